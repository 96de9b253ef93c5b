package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command, not a test of the suite (surefire runs it only when it is named:
 * mvn -B -q test -Dtest=StartProgram). It launches the program under Robolectric from the
 * manifest's MAIN/LAUNCHER activity with the stand-in server running, lets the splash pass and
 * prints the screen it lands on: its title and visible texts. Everything it creates lives in
 * temporary folders that are removed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

  @Test
  public void start() throws Exception {
    File data = Files.createTempDirectory("stand-in-server").toFile();
    StandInServer server = StandInServer.start(data);
    try {
      Application app = RuntimeEnvironment.getApplication();
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity screen = null;
      for (int i = 0; intent != null && i < 5; i++) {
        screen = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash
        intent = shadowOf(app).getNextStartedActivity();
      }
      StringBuilder out = new StringBuilder("\n=== Screen: ").append(screen.getClass().getName())
          .append("\n=== Title: ").append(screen.getTitle()).append('\n');
      print(screen.getWindow().getDecorView(), out);
      System.out.println(out);
    } finally {
      server.stop();
      Files.walk(data.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    }
  }

  /** Visible texts in layout order: buttons in [ ], empty fields as their hint in < >, images by description in ( ). */
  private static void print(View v, StringBuilder out) {
    if (!v.isShown()) return;
    if (v instanceof EditText) {
      TextView t = (TextView) v;
      out.append(t.length() > 0 ? t.getText() : "<" + t.getHint() + ">").append('\n');
    } else if (v instanceof Button) {
      out.append('[').append(((Button) v).getText()).append("]\n");
    } else if (v instanceof TextView && ((TextView) v).length() > 0) {
      out.append(((TextView) v).getText()).append('\n');
    } else if (v instanceof ImageView && v.getContentDescription() != null) {
      out.append('(').append(v.getContentDescription()).append(")\n");
    }
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
  }
}
