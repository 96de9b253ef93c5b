/*
 * Entry menu for traffic monitoring. It builds the custom title bar, fills the list from
 * NetTrafficMenuAdapter and sends item clicks to NetTrafficItemClickListener. When monitoring is
 * enabled, creating this screen also starts ServiceNetTraffic.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

public class ActivityNetTraffic extends Activity {

    private ListView listView;
    private NetTrafficMenuAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new NetTrafficItemClickListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.nettrafficlist);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ImageView imgLogo = (ImageView) this.findViewById(R.id.imgLogo);
        imgLogo.setVisibility(View.GONE);
        TextView txtMobiShield = (TextView) this.findViewById(R.id.txtMobiShield);
        txtMobiShield.setVisibility(View.GONE);
        ImageButton btnTitlebar = (ImageButton) this.findViewById(R.id.btnTitlebar);
        btnTitlebar.setVisibility(View.GONE);
        Button btnModifyPwd = (Button) this.findViewById(R.id.btnModifyPwd);
        btnModifyPwd.setVisibility(View.GONE);
        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(this.getString(R.string.TRAFFIC_MONITOR));
        
        listView = (ListView) this.findViewById(R.id.listNetTraffic);
        adapter = new NetTrafficMenuAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        // The default of true means a fresh install with no stored preference starts the service.
        // If the service is already running, startService only delivers another start call, which
        // makes ServiceNetTraffic set its refresh mode again.
        if(AppUtils.getBooleanPref(this, "EnableTrafficMonitor", "DortaRex_MobiShield", true))
        {
            Intent intent = new Intent(this,ServiceNetTraffic.class);
            startService(intent);
        }

    }
}
