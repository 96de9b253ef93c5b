/*
 * Lists the SIM cards stored in six numbered preference slots, each row shown as "simtype : imsi".
 * Adding or picking a SIM is handled by listener classes built with this activity. loadSimList
 * builds the rows from the preferences, and refreshList installs a new SimListAdapter over a
 * freshly loaded list. Code that changes the slots can therefore call refreshList to show the
 * change.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的SIM卡列表
 */
public class ActivitySIMList extends Activity {

    String selectedSim="";
    String imsi;
    Context context;
    SecurityDatabase pinStore;

    List simList;
    private ListView simListView;
    private SimListAdapter simAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new SimListItemClickListener(this);

    /**
     * Slots 1 to 6 are read in order and slots with an empty imsi are skipped. With only slot 3
     * filled, the result is one row built from simtype3 and imsi3. A slot that has an imsi but no
     * type gives a row that starts with " : ".
     */
    final List loadSimList(){
        List    simRows=new ArrayList();
        String  imsi="";
        String  simType="";
        int     i;
        for(i=1;i<7;i++){
            imsi=AppUtils.getStringPref(this,"imsi"+Integer.toString(i),"DortaRex_MobiShield","");
            simType=AppUtils.getStringPref(this,"simtype"+Integer.toString(i),"DortaRex_MobiShield","");
            if(!imsi.equals("")) simRows.add(simType+" : "+imsi);
        }
        return simRows;
    }

    public final void refreshList() {
        simList=loadSimList();
        simAdapter=new SimListAdapter(this,simList);
        this.simListView.setAdapter(simAdapter);
    }
    
    public ActivitySIMList() {}

    
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.sim);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        //showhide
        ((ImageView)(findViewById(R.id.imgLogo))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtMobiShield))).setVisibility(View.GONE);
        ((ImageButton)(findViewById(R.id.btnTitlebar))).setVisibility(View.GONE);
        ((Button)(findViewById(R.id.btnModifyPwd))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtTitle))).setVisibility(View.VISIBLE);
        ((TextView)(findViewById(R.id.txtTitle))).setText(getString(R.string.ADD_SIM));
        context=this;
        // simList is loaded here and loaded again by refreshList two lines later. The ListView
        // must be looked up before refreshList runs, because refreshList uses simListView.
        simList=loadSimList();
        this.simListView = (ListView) this.findViewById(R.id.ListSIM);
        refreshList();
        this.simListView.setOnItemClickListener(this.itemClickListener);
        ((LinearLayout)findViewById(R.id.LLADD)).setOnClickListener(new AddSimClickListener(this));
        pinStore=new SecurityDatabase(this);
    }

}
