/*
 * Full-screen splash screen that shows the welcome layout and, three seconds later, runs a
 * WelcomeRunnable bound to this activity. The back key is swallowed while it is shown.
 * checkLoginState and autoLogin each open their own SecurityDatabase, close it in finally, and
 * return 0 or -1.
 */
package com.dortarex.MobiShield.Main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

public class ActivityWelcome extends Activity{
	
	/**
	 * Created in onCreate but never opened here; the two check methods use their own instances.
	 */
	SecurityDatabase accountDatabase;
	/**
	 * Returns 0 when some account is recorded as logged in, and -1 when none is or when the lookup
	 * throws.
	 */
	final int checkLoginState(){
		int ret = -1;
		SecurityDatabase db = new SecurityDatabase(this);
		db.open();

		try {
			String userName = db.getLoggedInEmail();
			if (userName != null)
				ret = 0;
			else
				ret = -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = -1;
		} finally {
			db.close();
		}	
		return ret;
	}

	/**
	 * Returns 0 when the last login account is registered on this phone and can be logged in
	 * again, -1 otherwise. The database is closed in every case.
	 */
	final int autoLogin(){
		SecurityDatabase db = new SecurityDatabase(this);
		db.open();
		try {
			return db.getRegistState(db.getLastLoginEmail()) == 0 ? 0 : -1;
		} finally {
			db.close();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag and the no-title feature are set before setContentView, which
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.welcome );	
		accountDatabase = new SecurityDatabase(this);
		
		// The Handler is created on the main thread, so the runnable runs there after 3000 ms.
		new Handler().postDelayed(new WelcomeRunnable(this), 3000);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes back, so the splash cannot be left before the runnable fires.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		return true;
    	}
        return super.onKeyDown(keyCode, event);   
    }

}
