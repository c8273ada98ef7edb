/*
 * Lets the user pick a block from the regions under the parent id passed in the "parent_id2"
 * extra. The list comes from PersonRemoteModel.LoadRegionData and arrives in parseJsonToModel.
 * Tapping a row saves its name and id in AddressSharedPreference and closes the screen.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.os.Bundle;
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

public class BlockActivity extends Activity implements LocalModelParser{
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
        String parent_id2 = this.getIntent().getStringExtra("parent_id2");     
		// The response is delivered to parseJsonToModel below, which fills the list.
		PersonRemoteModel.LoadRegionData(this, parent_id2, this);
		
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rows map to dataArray by position with no header offset. Taps are possible only
				// after a successful response has set the adapter.
				RegionModel regionModel = (RegionModel) baseModel1.dataArray.get(position);
				addressSharedPreference.setBlock(regionModel.region_name);
				addressSharedPreference.setBlockId(regionModel.region_id);
				finish();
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
			// A block has already been chosen
			if(addressSharedPreference.getBlock().length()>0){
				finish();
			}
		}
protected void initial() {
         listView = (ListView) findViewById(R.id.listview);
         button_back = (RelativeLayout) findViewById(R.id.button_back);
 }

@Override
public void parseJsonToModel(BaseModel baseModel) {
	  // The model is kept even on failure so the click handler indexes the same data the adapter
	  // shows.
	  baseModel1 = baseModel;
	  if(baseModel.result)
	  {
	    ProvinceListAdapter provinceListAdapter = new ProvinceListAdapter(BlockActivity.this, baseModel);
	    listView.setAdapter(provinceListAdapter);
  }
}
	
}
