/*
 * Shows the new-goods list in a grid and opens product details for a tapped cell. onCreate
 * inflates the layout, finds the views, and starts the new-goods load with this activity as the
 * LocalModelParser callback. It then wires the clicks. parseJsonToModel stores the reply and, on
 * success, installs an adapter whose item count is the size of its dataArray.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dorrora.adapter.HomeNewGoodsGridViewAdapter;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.NewGoodsModel;
import com.dorrora.remotemodel.PersonRemoteModel;

public class MoreNewGoodsActivity extends Activity implements LocalModelParser {
	private GridView gridView;
	private RelativeLayout button_back;
	/**
	 * Set only in parseJsonToModel; before then the grid has no adapter and so no cells to tap.
	 */
	private BaseModel baseModel1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_newgoods);
		initialView();
		PersonRemoteModel.LoadNewGoodsData(this, this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell position is used as the dataArray index, which holds because the
				// adapter was built from this very model.
				NewGoodsModel newGoodsModel = (NewGoodsModel) baseModel1.dataArray
						.get(position);
				int pid = newGoodsModel.id;
				Intent intent = new Intent(MoreNewGoodsActivity.this,ProductDetailsActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}

		});
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	protected void initialView(){
		gridView = (GridView) findViewById(R.id.newgoods_gridView1);
		button_back=(RelativeLayout)findViewById(R.id.button_back);
	}
	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		baseModel1 =baseModel;
		// When result is false nothing is shown, though the model is still kept in baseModel1.
		if (baseModel.result) {
			HomeNewGoodsGridViewAdapter homeGridViewAdapter = new HomeNewGoodsGridViewAdapter(
					MoreNewGoodsActivity.this, baseModel,
					baseModel.dataArray.size());
			gridView.setAdapter(homeGridViewAdapter);
		}

	}

}
