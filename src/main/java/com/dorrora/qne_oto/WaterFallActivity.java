/*
 * Shows a category's products in a pull-to-refresh grid that loads pages from the server and opens
 * a product's details on tap. onCreate reads the category id and title from the intent, sends a
 * WaterFall1 request whose answer gives the last page number and a WaterFall request for the first
 * page of items, then wires the grid listeners. Both answers come back through parseJsonToModel,
 * which appends items to baseModel1 (the model the adapter reads) and advances page. Pulling down
 * clears the list and restarts at page 1, and reaching the last item requests the current page
 * until isLastPage is set.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.adapter.WaterFallGridViewAdapter;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.WaterFallModel;
import com.dorrora.model.WaterFallModel1;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class WaterFallActivity extends BasicActivity implements LocalModelParser {
	private PullToRefreshGridView gridView;
	private GridView mGridView;//必须有刷新控件套着才行
	private BaseModel baseModel1;
	/**
	 * Set when the page just loaded equals lastPage or a page request fails; it blocks further
	 * load-more requests until a refresh clears it.
	 */
	boolean isLastPage;
	
	/**
	 * Last page number taken from the WaterFall1 answer; it stays 0 until that answer arrives.
	 */
	private int lastPage;
	private TextView titlename;
	private RelativeLayout button_back;
	WaterFallGridViewAdapter waterFallGridViewAdapter;
	List<KVModel> param;
	List<KVModel> param1;
	/**
	 * Next page to request: it starts at 1 and goes up after each successful page, so load-more
	 * asks for the page after the last one shown.
	 */
	int page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterfall);
		
		initialView();
		isLastPage=false;
		showRequestDialog("正在加载");
		Intent intent=this.getIntent();
		// getIntExtra returns 18 when the intent carries no cid extra.
		int cid=intent.getIntExtra("cid", 18);
		String titlename1=intent.getStringExtra("cat_name");
		titlename.setText(titlename1);
		
		// Both lists hold the same KVModel objects in opposite orders; param must keep the page
		// entry at index 0, because the refresh and load-more listeners replace it with
		// param.set(0, ...).
		param=new ArrayList<KVModel>();
		param1=new ArrayList<KVModel>();
		
		page=1;
		KVModel categoryParam=new KVModel("category", cid);
		KVModel pageNum = new KVModel("page", page);
		param.add(pageNum);
		param.add(categoryParam);
		param1.add(categoryParam);
		param1.add(pageNum);
		PersonRemoteModel.LoadWaterFallData1(this, param1,this);
		PersonRemoteModel.LoadWaterFallData(this, param,this);
		
				/*列表项*/
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("position", position+"");
				// position indexes the same dataArray the adapter displays, so the tapped cell's
				// goods_id is passed on as pid.
				WaterFallModel waterFallModel= (WaterFallModel) baseModel1.dataArray.get(position);
				int pid=waterFallModel.goods_id;
							
				Intent intent = new Intent(WaterFallActivity.this,ProductDetailsActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			
			}
			
		});
		
				/*刷新items*/
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>(){

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				//刷新列表
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(param!=null){
					// Empties the shared list and redraws before reloading, so the page 1 answer
					// replaces the old items instead of being appended after them.
					baseModel1.dataArray.clear();
					waterFallGridViewAdapter.notifyDataSetChanged();
					page=1;
					isLastPage=false;
					KVModel pageNum = new KVModel("page", page);
					param.set(0, pageNum);
					PersonRemoteModel.LoadWaterFallData(WaterFallActivity.this, param,WaterFallActivity.this);
					
				}else{
					gridView.onRefreshComplete();
				}
				
			}
			
		});
		
				/*加载更多*/
		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
			@Override
			public void onLastItemVisible() {
					if(param!=null&&!isLastPage){
						// page already points past the last loaded page, so this requests the next
						// one.
						KVModel pageNum = new KVModel("page", page);
						param.set(0, pageNum);
						PersonRemoteModel.LoadWaterFallData(WaterFallActivity.this, param,WaterFallActivity.this);					
					}else{
						Toast.makeText(WaterFallActivity.this, "数据加载完毕", Toast.LENGTH_LONG).show();
						
					}			
				
			}
			
			
		});
		
		mGridView=gridView.getRefreshableView();
		// The adapter is built over baseModel1, so parseJsonToModel only has to append to
		// baseModel1.dataArray and notify for the grid to update.
		baseModel1=new BaseModel(null);	
		waterFallGridViewAdapter=new WaterFallGridViewAdapter(WaterFallActivity.this,baseModel1);
		mGridView.setAdapter(waterFallGridViewAdapter); 
		
		/*返回键*/
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	protected void initialView() {
		gridView=(PullToRefreshGridView) findViewById(R.id.waterfall_gridView);
		titlename=(TextView) findViewById(R.id.titlename);
		button_back=(RelativeLayout) findViewById(R.id.button_back);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Every answer, of either type, closes the loading dialog.
		mDialog.dismiss();
		if(baseModel.type.equals("WaterFall")){
			if(baseModel.result){
				baseModel1.dataArray.addAll(baseModel.dataArray);
				waterFallGridViewAdapter.notifyDataSetChanged();
				// Example: with lastPage 3, loading page 3 sets isLastPage and page becomes 4, so
				// the next scroll to the end only shows the toast.
				if(lastPage==page){
					isLastPage=true;
				}
				page++;
			}else{
				isLastPage=true;
			}
			gridView.onRefreshComplete();
		}
		
		// Only records the last page number; a failed WaterFall1 answer leaves lastPage unchanged.
		if("WaterFall1".equals(baseModel.type)){
			if(baseModel.result){
				WaterFallModel1 waterFallModel1=(WaterFallModel1) baseModel.dataObject;
				lastPage=waterFallModel1.last_page;
				
			}
		}
	}	
	
}
