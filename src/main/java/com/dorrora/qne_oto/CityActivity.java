/*
 * Lets the user pick a city under a parent region given by the launching intent. onCreate requests
 * that region's children, and parseJsonToModel receives the result, keeps it and shows it in the
 * list. A tap stores the chosen city's name and id in AddressSharedPreference and opens
 * BlockActivity for that city's sub-regions. onStart closes this screen whenever a city is already
 * stored, so coming back after a choice ends the activity.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrora.adapter.ProvinceListAdapter;
import com.dorrora.data.AddressSharedPreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.RegionModel;
import com.dorrora.remotemodel.PersonRemoteModel;

public class CityActivity extends Activity implements LocalModelParser{

	private ListView listView;
	private RelativeLayout button_back;
	private BaseModel baseModel1;
	AddressSharedPreference addressSharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressSharedPreference = new AddressSharedPreference(this);
		setContentView(R.layout.province);
        initial();
        String parent_id1 =getIntent().getStringExtra("parent_id1");
        // The list stays empty until the response reaches parseJsonToModel through this activity,
        // which is passed here as the LocalModelParser.
        PersonRemoteModel.LoadRegionData(CityActivity.this, parent_id1, this);
        listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position indexes baseModel1.dataArray, the same model handed to the adapter.
				// Rows exist only after a successful load, so baseModel1 is set by the time a row
				// can be tapped.
				RegionModel regionModel=(RegionModel) baseModel1.dataArray.get(position);
				// The chosen region's id becomes the parent for the next level down.
				String parent_id2 =regionModel.region_id;
				addressSharedPreference.setCity(regionModel.region_name);
				addressSharedPreference.setCityId(regionModel.region_id);
				Intent intent = new Intent(CityActivity.this,BlockActivity.class);
				intent.putExtra("parent_id2", parent_id2);
				startActivity(intent);

			}
		});
        button_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();

			}

		});


	}

	@Override
	protected void onStart() {
		super.onStart();
		// Once a city has been stored, this screen is no longer needed
		if (addressSharedPreference.getCity().length()>0) {
			this.finish();
		}

	}

	protected void initial(){
		listView = (ListView) findViewById(R.id.listview);
		button_back =(RelativeLayout) findViewById(R.id.button_back);
	}


	@Override
	public void parseJsonToModel(BaseModel baseModel) {


		// The model is kept even when result is false, but the list only gets an adapter on
		// success.
		baseModel1=baseModel;
		if(baseModel.result){
					ProvinceListAdapter provinceListAdapter = new ProvinceListAdapter(CityActivity.this, baseModel);
					listView.setAdapter(provinceListAdapter);
		}
	}

}
