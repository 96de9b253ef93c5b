/*
 * Robolectric tests that drive the account screens with the MainTestSupport helpers: they type
 * into fields, click buttons, then check the next started activity or the dialog shown. Effects
 * are read back from the stored password hash, the hint and the login state per email, and from
 * the preferences UserEMail, UserPWD, HasRegistered, HasLogin and ReceiveTel. Tests that need an
 * existing account create it first with seed.
 */
package com.dortarex.MobiShield.Main;

import static com.dortarex.MobiShield.Main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration pages, login from page 2 and from the account screen, the account screen, the password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  /**
   * opentype 0 opens page 2 for registering and 1 for logging in, matching what the register and
   * login buttons of page 1 send.
   */
  private static ActivityRegisterPage2 page2(int openType) {
    return Robolectric.buildActivity(ActivityRegisterPage2.class,
        new Intent(app(), ActivityRegisterPage2.class).putExtra("opentype", openType)).setup().get();
  }

  /**
   * Fills all four fields and always sets the hint to "my pet".
   */
  private static void fillRegister(ActivityRegisterPage2 p, String email, String pwd, String confirm) {
    type(p, R.id.editEmail, email);
    type(p, R.id.editPwd, pwd);
    type(p, R.id.editConfirmPwd, confirm);
    type(p, R.id.editPwdHint, "my pet");
  }

  @Test
  public void registrationRunsThroughTheFourPages() {
    ActivityRegisterPage1 p1 = Robolectric.buildActivity(ActivityRegisterPage1.class).setup().get();
    click(p1, R.id.btnRegLater);
    awaitActivity(ActivityMain.class);
    click(p1, R.id.btnLogin);
    // The login button opens page 2 in login mode, while the register button opens it in register
    // mode.
    assertEquals(1, awaitActivity(ActivityRegisterPage2.class).getIntExtra("opentype", -1));
    click(p1, R.id.btnReg);
    Intent i = awaitActivity(ActivityRegisterPage2.class);
    assertEquals(0, i.getIntExtra("opentype", -1));

    ActivityRegisterPage2 p2 = Robolectric.buildActivity(ActivityRegisterPage2.class, i).setup().get();
    fillRegister(p2, "ann@mail.example", "secret", "secret");
    click(p2, R.id.btnNext);
    Intent p3Intent = awaitActivity(ActivityRegisterPage3.class);
    // The store keeps the hashed password, while the preferences keep the typed one; the new
    // account counts as logged in with state 0.
    assertEquals(AppUtils.hashPassword("secret"), password("ann@mail.example"));
    assertEquals(0, loginState("ann@mail.example"));
    assertEquals("ann@mail.example", prefs().getString("UserEMail", ""));
    assertEquals("secret", prefs().getString("UserPWD", ""));
    assertTrue(prefs().getBoolean("HasRegistered", false) && prefs().getBoolean("HasLogin", false));

    // Registering the same email again is refused with USER_HAS_EXIST and starts nothing.
    ActivityRegisterPage2 again = page2(0);
    fillRegister(again, "ann@mail.example", "other1", "other1");
    click(again, R.id.btnNext);
    awaitDialog(R.string.USER_HAS_EXIST);
    assertNull(nextActivity());

    ActivityRegisterPage3 p3 = Robolectric.buildActivity(ActivityRegisterPage3.class, p3Intent).setup().get();
    // The phone page refuses an empty number and then text that is not a number before accepting
    // one and storing it as ReceiveTel.
    click(p3, R.id.btnNext);
    awaitDialog(R.string.PHONE_NUMBER_CNAT_BE_EMPTY);
    type(p3, R.id.editPhoneNum, "call me");
    click(p3, R.id.btnNext);
    awaitDialog(R.string.SIMalterContent5);
    type(p3, R.id.editPhoneNum, "+15551234567");
    click(p3, R.id.btnNext);
    Intent p4Intent = awaitActivity(ActivityRegisterPage4.class);
    assertEquals("+15551234567", prefs().getString("ReceiveTel", ""));

    ActivityRegisterPage4 p4 = Robolectric.buildActivity(ActivityRegisterPage4.class, p4Intent).setup().get();
    click(p4, R.id.btnOK);
    awaitActivity(ActivityMain.class);
  }

  @Test
  public void registerFormRefusesBadInput() {
    ActivityRegisterPage2 p = page2(0);
    // The checks come in this order: the email format, then the password length ("ab" is too
    // short), then a confirmation that differs only in case.
    fillRegister(p, "not-an-email", "secret", "secret");
    click(p, R.id.btnNext);
    awaitDialog(R.string.NAME_CAN_NOT_BE_NULL);
    fillRegister(p, "bob@mail.example", "ab", "ab");
    click(p, R.id.btnNext);
    awaitDialog(R.string.PWD_LENTH_LIMIT);
    fillRegister(p, "bob@mail.example", "secret", "secreT");
    click(p, R.id.btnNext);
    awaitDialog(R.string.TWO_PWD_INCONSISTENT);
    assertNull(nextActivity());
  }

  @Test
  public void loginFromPage2() {
    // The last argument false seeds the account as not logged in.
    seed("ann@mail.example", "secret", "", false);
    ActivityRegisterPage2 p = page2(1);
    type(p, R.id.editEmail, "ann@mail.example");
    type(p, R.id.editPwd, "wrong");
    click(p, R.id.btnNext);
    awaitDialog(R.string.PWD_WRONG);
    // The wrong password is still typed, yet an unknown email reports USER_NO_EXIST instead of
    // PWD_WRONG.
    type(p, R.id.editEmail, "nobody@mail.example");
    click(p, R.id.btnNext);
    awaitDialog(R.string.USER_NO_EXIST);
    type(p, R.id.editEmail, "ann@mail.example");
    type(p, R.id.editPwd, "secret");
    click(p, R.id.btnNext);
    awaitActivity(ActivityMain.class);
    assertEquals(app().getString(R.string.LOGIN_SUCC), ShadowToast.getTextOfLatestToast());
    // the same, last-logged-in account logs in again: its state is set
    assertEquals(0, loginState("ann@mail.example"));
    assertTrue(prefs().getBoolean("HasLogin", false));
  }

  @Test
  public void loginFromAccountScreen() {
    seed("ann@mail.example", "secret", "", false);
    ActivityAccountMng a = Robolectric.buildActivity(ActivityAccountMng.class).setup().get();
    // A logged-out account screen labels the button LOAD.
    assertEquals(app().getString(R.string.LOAD), ((Button) a.findViewById(R.id.btnLogin)).getText().toString());
    type(a, R.id.editEmail, "ann@mail.example");
    type(a, R.id.editPwd, "wrong");
    click(a, R.id.btnLogin);
    awaitDialog(R.string.PWD_WRONG);
    type(a, R.id.editEmail, "nobody@mail.example");
    click(a, R.id.btnLogin);
    awaitDialog(R.string.USER_NO_EXIST);
    type(a, R.id.editEmail, "ann@mail.example");
    type(a, R.id.editPwd, "secret");
    click(a, R.id.btnLogin);
    // A successful login finishes the account screen.
    await(a::isFinishing);
    assertEquals(app().getString(R.string.LOGIN_SUCC), ShadowToast.getTextOfLatestToast());
    assertEquals(0, loginState("ann@mail.example"));
    assertEquals("secret", prefs().getString("UserPWD", ""));
    assertTrue(prefs().getBoolean("HasLogin", false));
  }

  @Test
  public void accountScreenLogsOutRegistersAndShowsTheHint() {
    seed("ann@mail.example", "secret", "my pet", true);
    ActivityAccountMng a = Robolectric.buildActivity(ActivityAccountMng.class).setup().get();
    Button login = a.findViewById(R.id.btnLogin);
    // Logged in, the button reads EXIT and the email field cannot be edited.
    assertEquals(app().getString(R.string.EXIT), login.getText().toString());
    assertFalse(((EditText) a.findViewById(R.id.editEmail)).isEnabled());
    click(a, R.id.btnHint);
    assertEquals("my pet", dialogText());
    ActivityRegisterPage2 p2 = page2(1); // the login page offers the same stored hint
    assertEquals(View.VISIBLE, p2.findViewById(R.id.btnHint).getVisibility());
    click(p2, R.id.btnHint);
    assertEquals("my pet", dialogText());
    // While logged in, the register button asks with a dialog first instead of opening page 2.
    click(a, R.id.btnRegister);
    awaitDialog(R.string.REGISTEROPTION);
    click(a, R.id.btnModifyPwd);
    awaitActivity(ActivityModifyPassword.class);

    click(a, R.id.btnLogin);
    // Logging out sets the state to -1, clears HasLogin and relabels the button LOGIN.
    assertEquals(-1, loginState("ann@mail.example"));
    assertFalse(prefs().getBoolean("HasLogin", true));
    assertEquals(app().getString(R.string.LOGIN), login.getText().toString());
    click(a, R.id.btnModifyPwd);
    awaitDialog(R.string.MODIFY_PWD_NOT_LOGIN);
    click(a, R.id.btnRegister);
    // Logged out, register opens page 2 in register mode, with parent 1.
    Intent reg = awaitActivity(ActivityRegisterPage2.class);
    assertEquals(0, reg.getIntExtra("opentype", -1));
    assertEquals(1, reg.getIntExtra("parent", -1));
  }

  /**
   * Fills the current password, the new one, the confirmation and the hint, then submits.
   */
  private static void fillModify(ActivityModifyPassword m, String current, String pwd, String confirm, String hint) {
    type(m, R.id.wordedit1, current);
    type(m, R.id.wordedit2, pwd);
    type(m, R.id.wordedit3, confirm);
    type(m, R.id.editPwdHint, hint);
    click(m, R.id.passwordeditButton01);
  }

  @Test
  public void changePassword() {
    seed("ann@mail.example", "secret", "old hint", true);
    ActivityModifyPassword m = Robolectric.buildActivity(ActivityModifyPassword.class).setup().get();
    // Each refusal shows its own dialog: a wrong current password, an empty new one, a mismatch,
    // and a new password equal to the old one.
    fillModify(m, "wrong", "fresh1", "fresh1", "");
    awaitDialog(R.string.PWD_WRONG);
    fillModify(m, "secret", "", "", "");
    awaitDialog(R.string.NEW_PWD_CANT_BE_NULL);
    fillModify(m, "secret", "fresh1", "fresh2", "");
    awaitDialog(R.string.TWO_PWD_INCONSISTENT);
    fillModify(m, "secret", "secret", "secret", "");
    awaitDialog(R.string.NEWPWD_SAME_OLDPWD);
    // An overlong hint is refused with the same length message as a short password.
    fillModify(m, "secret", "fresh1", "fresh1", "a hint that is much longer than thirty");
    awaitDialog(R.string.PWD_LENTH_LIMIT);
    // None of the refused attempts changed the stored hash.
    assertEquals(AppUtils.hashPassword("secret"), password("ann@mail.example"));

    fillModify(m, "secret", "fresh1", "fresh1", "new hint");
    await(m::isFinishing);
    assertEquals(app().getString(R.string.MODIFY_PWD_SUCCESSFUL), ShadowToast.getTextOfLatestToast());
    assertEquals(AppUtils.hashPassword("fresh1"), password("ann@mail.example"));
    assertEquals("new hint", hint("ann@mail.example"));

    SecurityDatabase db = db(); // logged out meanwhile: no stored password to check against
    // State -1 marks the account as logged out.
    db.setLoginState("ann@mail.example", -1);
    db.close();
    ActivityModifyPassword m2 = Robolectric.buildActivity(ActivityModifyPassword.class).setup().get();
    fillModify(m2, "fresh1", "fresh2", "fresh2", "");
    // The change fails even though the current password typed is right.
    awaitDialog(R.string.MODIFY_PWD_FAILED);
  }
}
