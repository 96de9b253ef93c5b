/*
 * Backup menu screen: fills a ListView from BackupMenuAdapter, sends item clicks to
 * BackupMenuClickListener and shows the prompt text.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dortarex.MobiShield.R;

public class ActivityBackup extends Activity
{
	private ListView menuList;
	
	private TextView promptText;

	private BackupMenuAdapter adapter;
    
    /**
     * Created during field initialization with this activity, before onCreate runs. It is attached
     * to the list only after the adapter is set.
     */
    private AdapterView.OnItemClickListener itemClickListener = new BackupMenuClickListener(this);
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlist);
		
		menuList = (ListView) findViewById(R.id.listMobiShield);
	        
		adapter = new BackupMenuAdapter(this);
      
		menuList.setAdapter(adapter);
        
		menuList.setOnItemClickListener(itemClickListener);

		promptText = (TextView)findViewById(R.id.txtPrompt);
	    promptText.setVisibility(View.VISIBLE);	

	    if(" MobiShield_professional".equals("MobiShield_free")){
        	
	    	AdView adView = (AdView)findViewById(R.id.adView);

	        adView.loadAd(new AdRequest());
	    }
	}
}
