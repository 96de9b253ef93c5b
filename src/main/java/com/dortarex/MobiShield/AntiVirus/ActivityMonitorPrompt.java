/*
 * Shows a prompt for a file or an installed package that the monitor flagged. onCreate reads the
 * item's details from intent extras, picks one of three message texts, and wires the uninstall and
 * ignore buttons to listener classes that are built with this activity. The log database is opened
 * and the package-removed receiver is registered in onCreate, and both stay live until onDestroy
 * closes and unregisters them.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

public class ActivityMonitorPrompt extends Activity {
    private Button ignoreButton;
    com.dortarex.MobiShield.core.SecurityDatabase logDatabase;
    private String fileDirectory = "";
    String fileName = "";
    String filePath = "";
    /**
     * True when the extras carried a non-empty package name, false for a plain file.
     */
    boolean hasPackage = false;
    String packageName = "";
    private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);
    private TextView promptText;
    private Button uninstallButton;
    String virusName = "";
    /**
     * Filled from Mobi_VirusRowID; Bundle.getLong returns 0 when the key is missing.
     */
    long virusRowId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // FEATURE_LEFT_ICON must be requested before setContentView, and
        // its drawable set after.
        window.requestFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.monitor_tip);
        window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.mobishield);
        this.logDatabase = new com.dortarex.MobiShield.core.SecurityDatabase(this);
        this.logDatabase.open();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.virusRowId = extras.getLong("Mobi_VirusRowID");
            this.packageName = extras.getString("Mobi_pakgname");
            this.fileName = extras.getString("Mobi_filename");
            this.filePath = extras.getString("Mobi_filepath");
            this.virusName = extras.getString("Mobi_virusname");
            // The directory is the text before the last "-" or "/", whichever comes later, e.g.
            // "/a/b-1" gives "/a/b" and "/a/b.apk" gives "/a".
            this.fileDirectory = this.filePath.substring(0, Math.max(this.filePath.lastIndexOf("-"), this.filePath.lastIndexOf("/")));
        }
        this.promptText = (TextView) findViewById(R.id.prompt_Text);
        this.uninstallButton = (Button) findViewById(R.id.uninstallok);
        this.ignoreButton = (Button) findViewById(R.id.ignor_cancel);
        String tip = "";
        // An empty package name means a plain file, and the message names both the file and the
        // virus. With a package, the virus name "danger" selects a danger text that names only the
        // file, and any other name uses the app text with both values.
        if (this.packageName.equals("")) {
            tip = String.format(getString(R.string.MonitorFtip), this.fileName, this.virusName);
            this.hasPackage = false;
        } else {
            if (this.virusName.equals("danger")) {
                tip = String.format(getString(R.string.APP_MONITOR_DANGER_TIP), this.fileName);
            } else {
                tip = String.format(getString(R.string.Monitortip), this.fileName, this.virusName);
            }
            this.hasPackage = true;
        }
        this.promptText.setText(tip);
        this.promptText.setTextSize(16.0f);
        this.uninstallButton.setOnClickListener(new DeleteClickListener(this));
        this.ignoreButton.setOnClickListener(new FinishClickListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(this.packageRemovedReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate and removes the receiver registered there; each
        // call must run once for each onCreate.
        this.logDatabase.close();
        unregisterReceiver(this.packageRemovedReceiver);
    }
}
