/*
 * Traffic settings list, reusing the nettrafficlist layout with the custom title bar.
 * TrafficSettingsAdapter supplies the rows and NetTrafficSettingsItemListener handles clicks. A
 * ClearTrafficListener is kept in dialogClickListener so dialogs opened from this screen can use
 * it. Each resume redraws the rows.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.content.DialogInterface;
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

public class ActivityNetTrafficSettings extends Activity {

    private ListView listView;
    /**
     * Package-visible so the item listener can reach the adapter.
     */
    TrafficSettingsAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new NetTrafficSettingsItemListener(this);
    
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
        txtTitle.setText(this.getString(R.string.TRAFFIC_SETTINGS));

        listView = (ListView) this.findViewById(R.id.listNetTraffic);
        adapter = new TrafficSettingsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

    }
    
    /**
     * Created together with the activity and held for any dialog built here that needs a click
     * handler.
     */
    DialogInterface.OnClickListener dialogClickListener = new ClearTrafficListener(this);

    @Override
    protected void onResume(){
    	super.onResume();
        // Redraws the rows on every return to the foreground, so anything the adapter computes at
        // draw time is current without building a new adapter.
        adapter.notifyDataSetChanged();
    }
    
    

    
}
