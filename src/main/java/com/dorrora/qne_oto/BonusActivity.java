/*
 * Lists the logged-in user's bonuses. The "fromwhere" extra decides the mode. With value 2, the
 * screen is opened from an order: it requests only bonuses usable for the "total" extra, and
 * tapping one saves it and closes. Any other value, with 1 as the default, shows all of the user's
 * bonuses without selection. Both requests answer through parseJsonToModel, which fills the list.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.adapter.BonusAdapter;
import com.dorrora.constants.Constants;
import com.dorrora.data.BonusSharedPreference;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.BonusModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.PersonRemoteModel;

public class BonusActivity extends Activity implements LocalModelParser{
    private ListView bonus_listview;
    private BaseModel baseModel1;
    private RelativeLayout button_back;
    private TextView bonusname;
    private BonusSharedPreference bonusSharedPreference;
	private double total;
	/**
	 * 2 means opened from an order. Any other value shows the plain bonus list.
	 */
	private int fromwhere;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonus);
		initialView();
		bonusSharedPreference = new BonusSharedPreference(BonusActivity.this);
        button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
});
}

	@Override
	protected void onStart() {
	    super.onStart();
	    PersonSharePreference personSharePreference = new PersonSharePreference(BonusActivity.this);
		LoginModel model = personSharePreference.getLoginModel();
		// The user id is read again on every start, so each return to the screen loads bonuses for
		// the currently saved login.
		int user_id = model.getUser_id();
	    Intent intent = getIntent();
	    fromwhere = intent.getIntExtra("fromwhere", 1);
	    // Opened from an order: list only bonuses usable for the order total and let the user pick one
	    if(fromwhere == 2){
	    // total arrives as a string. A missing or non-numeric value makes Double.parseDouble
	    // throw, so callers using mode 2 must pass a number string.
	    total = Double.parseDouble(intent.getStringExtra("total"));
	    System.out.print("from 2 .getIntent:total = ");
	    System.out.println(total);
	    bonusname.setText("可用红包");
	    PersonRemoteModel.LoadBonus1Data(BonusActivity.this, user_id,total,this);
	    // The click listener is set only in mode 2, so rows in the plain list cannot be selected.
	    bonus_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		      BonusModel model = (BonusModel) baseModel1.dataArray.get(position);
		      String bonus_value = model.type_money;
		      // The chosen bonus is stored twice: its money value in BonusSharedPreference and the
		      // whole model in the static Constants.bonus, where code elsewhere in the app can
		      // read it after this screen finishes.
		      bonusSharedPreference.setBonusValue(bonus_value);
	          Constants.bonus = model;
	          finish();
			}
        });
	    }else{
	    	PersonRemoteModel.LoadBonusData(BonusActivity.this, user_id, this);
	    }
     }
protected void initialView() {
    	bonus_listview = (ListView) findViewById(R.id.bonus_listview);
    	bonusname = (TextView) findViewById(R.id.bonusname);
    	button_back = (RelativeLayout) findViewById(R.id.button_back);
}
@Override
public void parseJsonToModel(BaseModel baseModel) {
	
  // Only responses typed "MyBonus" are handled. Any other type is ignored.
  if(baseModel.type.equals("MyBonus"))
  {
	  baseModel1 = baseModel;
	  
	  if(baseModel.result)
	  {
		  // A successful but empty result shows a toast instead of an adapter, so the list keeps
		  // its earlier contents.
		  if(baseModel.dataArray.size()>0)
		  {
		         BonusAdapter bonusadapter = new BonusAdapter(BonusActivity.this, baseModel);
		         bonus_listview.setAdapter(bonusadapter);
		  }else {
			  Toast.makeText(BonusActivity.this, "您目前没有可用红包", Toast.LENGTH_LONG).show();
	  }
	}
  }
}
}
