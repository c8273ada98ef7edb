/*
 * Home screen showing product categories in a grid, reloaded from
 * PersonRemoteModel.LoadCategoryData on every start. The response arrives in parseJsonToModel.
 * Tapping a category opens WaterFallActivity with its cid and cat_name, and tapping the search
 * field opens SearchActivity. Back must be pressed twice within two seconds to exit the app.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorrora.adapter.CategoryListViewAdapter;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.CategoryModel;
import com.dorrora.remotemodel.PersonRemoteModel;

public class CategoryActivity extends BasicActivity implements LocalModelParser{
	private GridView cat_gridview;
	private EditText search_text;
	private RelativeLayout all_btn;
	private BaseModel baseModel1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		initialView();
		
		// The search field only opens the search screen, so no keyboard is shown
		search_text.setInputType(InputType.TYPE_NULL);
		
		cat_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Grid positions map directly to dataArray indices. This works only after a
				// successful load has set the adapter.
				CategoryModel model = (CategoryModel) baseModel1.dataArray.get(position);
				int cid =  model.cat_id;
				String cat_name = model.cat_name;
				Intent intent = new Intent(CategoryActivity.this, WaterFallActivity.class);
				intent.putExtra("cid", cid);
				intent.putExtra("cat_name", cat_name);
				startActivity(intent);
			}
		});
		
		search_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CategoryActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		PersonRemoteModel.LoadCategoryData(CategoryActivity.this, this);
	}
	
	void initialView(){
		cat_gridview = (GridView) findViewById(R.id.cat_gridview);
		search_text = (EditText) findViewById(R.id.index_search_edit);
	}


	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// The model is kept even when result is false, but the grid gets an adapter only on
		// success.
		baseModel1 = baseModel;
		if(baseModel.result){
			CategoryListViewAdapter categoryListViewAdapter = new CategoryListViewAdapter(CategoryActivity.this, baseModel);
		    cat_gridview.setAdapter(categoryListViewAdapter);
		}
}
	/**
	 * Time of the last back press that showed the warning. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;
	// Pressing back twice within two seconds exits the app
@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
		    && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: first press at time t sets exitTime to t. A second press at t+1500 ms is
			// within 2000 ms and exits, while a press at t+2500 shows the toast again and restarts
			// the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
			    Toast.makeText(getApplicationContext(), "再按一次退出程序",
			    Toast.LENGTH_SHORT).show();
			    exitTime = System.currentTimeMillis();
			} else {
			    finish();
			    // finish() alone would only close this activity, so the process is also ended.
			    System.exit(0);
			}
			// Returning true consumes the back key, so the default behaviour of closing the
			// activity never runs on a single press.
			return true;
		  }
		  return super.onKeyDown(keyCode, event);
	}
}
