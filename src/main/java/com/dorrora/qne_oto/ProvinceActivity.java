/*
 * Lists regions for picking a province and opens the city screen for the chosen one. onCreate
 * requests region data for parent id "1" with this activity as parser. parseJsonToModel keeps the
 * reply in baseModel1 and, when it succeeded, shows it through ProvinceListAdapter. A tap saves
 * the province name and id in the address preferences and passes the id to CityActivity as
 * "parent_id1".
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrora.adapter.ProvinceListAdapter;
import com.dorrora.data.AddressSharedPreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.RegionModel;
import com.dorrora.remotemodel.PersonRemoteModel;

public class ProvinceActivity extends Activity implements LocalModelParser {

	private BaseModel baseModel1;
	private ListView listView;
	private RelativeLayout button_back;
	AddressSharedPreference addressSharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province);
		addressSharedPreference=new AddressSharedPreference(this);
		
		initial();
		PersonRemoteModel.LoadRegionData(this, "1", this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position indexes the reply's data array directly, which baseModel1
				// holds once the reply has arrived.
				RegionModel regionModel = (RegionModel) baseModel1.dataArray
						.get(arg2);
				String parent_id = regionModel.region_id;
				Intent intent = new Intent(ProvinceActivity.this,
						CityActivity.class);
				addressSharedPreference.setProvince(regionModel.region_name);
				addressSharedPreference.setProvinceId(regionModel.region_id);
				intent.putExtra("parent_id1", parent_id);
				Log.i("hhh", regionModel.region_id);
				startActivity(intent);
			}
		});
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
		// a province has already been chosen
		if (addressSharedPreference.getProvince().length()>0) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	protected void initial() {
		listView = (ListView) findViewById(R.id.listview);
		button_back = (RelativeLayout) findViewById(R.id.button_back);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Stored before the result check, so baseModel1 tracks the latest reply even when that
		// reply failed.
		baseModel1 = baseModel;
		if (baseModel.result) {
			ProvinceListAdapter provinceListAdapter = new ProvinceListAdapter(
					this, baseModel);
			listView.setAdapter(provinceListAdapter);
		}
	}
}
