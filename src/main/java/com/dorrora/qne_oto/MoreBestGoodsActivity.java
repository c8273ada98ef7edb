/*
 * Shows the best-goods list in a grid and opens a product's details when a cell is tapped.
 * onCreate inflates the layout, looks up the views, and starts the best-goods load with this
 * activity as the LocalModelParser callback. It also wires the grid and back-button clicks.
 * parseJsonToModel keeps the returned model and, on success, attaches an adapter sized to the
 * model's dataArray. Grid positions index that same dataArray, so the stored model and the adapter
 * have to stay in step.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dorrora.adapter.HomeBestGoodsGridViewAdapter;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.BestGoodsModel;
import com.dorrora.remotemodel.PersonRemoteModel;

public class MoreBestGoodsActivity extends Activity implements LocalModelParser {
	private GridView gridView;
	private RelativeLayout button_back;
	/**
	 * Null until parseJsonToModel runs, but the grid has no cells to tap before the adapter is set
	 * there.
	 */
	private BaseModel baseModel1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_bestgoods);
		initialView();
		PersonRemoteModel.LoadBestGoodsData(this, this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position maps straight into dataArray because the adapter was built from this
				// same model with count dataArray.size(), so the third cell (position 2) is
				// element 2.
				BestGoodsModel bestGoodsModel = (BestGoodsModel) baseModel1.dataArray
						.get(position);
				int pid = bestGoodsModel.id;
				Intent intent = new Intent(MoreBestGoodsActivity.this,ProductDetailsActivity.class);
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
		gridView = (GridView) findViewById(R.id.bestgoods_gridView1);
		button_back=(RelativeLayout)findViewById(R.id.button_back);
	}
	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		baseModel1 =baseModel;
		// On a false result the model is still stored but no adapter is set, so the grid stays
		// empty.
		if (baseModel.result) {
			HomeBestGoodsGridViewAdapter homeGridViewAdapter = new HomeBestGoodsGridViewAdapter(
					MoreBestGoodsActivity.this, baseModel,
					baseModel.dataArray.size());
			gridView.setAdapter(homeGridViewAdapter);
		}

	}

}
