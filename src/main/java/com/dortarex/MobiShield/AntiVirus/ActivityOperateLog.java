/*
 * Shows the stored operate log, which holds the entries saved when scans finish or the monitor is
 * switched. onCreate sets up the custom title bar and binds an OperateLogAdapter to logList. The
 * database object is created there but is opened only inside loadOperateLogs. Each resume shows a
 * progress dialog, hides the list and starts OperateLogLoadThread. loadOperateLogs clears logList
 * and refills it with one ScanRecord per database row, so the adapter, which holds the same list,
 * sees the new contents.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityOperateLog extends Activity {

    TextView emptyText;
    Handler handler = new OperateLogHandler(this);
    com.dortarex.MobiShield.core.SecurityDatabase database;
    OperateLogAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * This is the same list instance handed to the adapter in onCreate; loadOperateLogs changes it
     * in place rather than replacing it.
     */
    List logList;
    ListView listView;

    // Reads all operate log rows from the database into the list
    static void loadOperateLogs(ActivityOperateLog log) {
        try {
            log.database.open();
            // The list is cleared before reading so that each load replaces the previous rows
            // instead of appending to them.
            log.logList.clear();
            Cursor cursor = log.database.queryOperateLogs();
            if (cursor != null) {
                // An empty result skips the loop, and the cursor and database are still closed
                // below.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        ScanRecord record = new ScanRecord();
                        // Columns are looked up by name for each row, and all twelve values are
                        // copied into the record one by one.
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String operateTime = cursor.getString(cursor.getColumnIndex("operatetime"));
                        int operateType = cursor.getInt(cursor.getColumnIndex("operatetype"));
                        int virusCount = cursor.getInt(cursor.getColumnIndex("viruscount"));
                        int dangersCount = cursor.getInt(cursor.getColumnIndex("dangerscount"));
                        String virusName = cursor.getString(cursor.getColumnIndex("virusname"));
                        String fileName = cursor.getString(cursor.getColumnIndex("filename"));
                        int operateStatus = cursor.getInt(cursor.getColumnIndex("operatestatus"));
                        int intSave1 = cursor.getInt(cursor.getColumnIndex("intsave1"));
                        String strSave1 = cursor.getString(cursor.getColumnIndex("strsave1"));
                        int intSave2 = cursor.getInt(cursor.getColumnIndex("intsave2"));
                        String strSave2 = cursor.getString(cursor.getColumnIndex("strsave2"));
                        record.setId(id);
                        record.setName(operateTime);
                        // The operatetype column goes into size: it holds 0 or 1 from scans and 3
                        // from monitor changes made in ActivityMobiShield.
                        record.setSize(operateType);
                        record.setCount(virusCount);
                        record.setDangersCount(dangersCount);
                        record.setVirusName(virusName);
                        record.setFileName(fileName);
                        record.setOperateStatus(operateStatus);
                        record.setIntSave1(intSave1);
                        record.setStrSave1(strSave1);
                        record.setIntSave2(intSave2);
                        record.setStrSave2(strSave2);
                        log.logList.add(record);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                log.database.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_CUSTOM_TITLE must be requested before setContentView,
        // and setFeatureInt applies the title layout afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.operatelog);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // The shared title layout carries controls used by other screens; here they are hidden and
        // only the title text is shown.
        findViewById(R.id.imgLogo).setVisibility(View.GONE);
        findViewById(R.id.txtMobiShield).setVisibility(View.GONE);
        findViewById(R.id.btnTitlebar).setVisibility(View.GONE);
        findViewById(R.id.btnModifyPwd).setVisibility(View.GONE);
        TextView viewTitle = (TextView) findViewById(R.id.txtTitle);
        viewTitle.setVisibility(View.VISIBLE);
        viewTitle.setText(getString(R.string.VIEW_OPERATE_LOG));
        viewTitle.setTextSize(20.0f);
        this.listView = (ListView) findViewById(R.id.listOperateLog);
        this.emptyText = (TextView) findViewById(R.id.operateLogListNull);
        // The list is created before the adapter so that the adapter holds this exact instance.
        this.logList = new ArrayList();
        this.adapter = new OperateLogAdapter(this, getBaseContext(), this.logList);
        this.listView.setAdapter(this.adapter);
        // The database is created here but is opened and closed by loadOperateLogs on each load.
        this.database = new com.dortarex.MobiShield.core.SecurityDatabase(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads on every resume, so returning to this screen shows new entries. The list is hidden
     * (GONE) behind a non-cancellable dialog while OperateLogLoadThread runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.listView.setVisibility(View.GONE);
        new OperateLogLoadThread(this).start();
    }
}
