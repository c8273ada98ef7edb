/*
 * Lists the stored login's orders, fetched with the filter finished=-1, page by page in a
 * pull-to-refresh list. onCreate builds a shared param list whose first entry is always the page
 * number and sends the first request. It then wires pull-down to reset and reload, and reaching
 * the last row to fetch the next page. Every response comes back through parseJsonToModel, which
 * appends rows to baseModel1 (the adapter's backing model) and advances page, or sets isLastPage
 * when the result is false. Tapping a row opens DetailOrderActivity for that order.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrora.adapter.MyOrderCancelAdapter;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.model.MyOrderModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderCancelActivity extends BasicActivity implements LocalModelParser{
	private PullToRefreshListView listView;
	ListView actualListView;
	MyOrderCancelAdapter myOrderAdapter;
	private BaseModel baseModel1;
	int user_id;
	/**
	 * Next page to request; starts at 1 and is raised only by a successful response.
	 */
	int page;
	/**
	 * Request parameters; index 0 must stay the page entry because refresh and paging replace it
	 * with param.set(0, ...).
	 */
	List<KVModel> param;
	/**
	 * Set when a response has result false; blocks further paging until a pull-down refresh clears
	 * it.
	 */
	boolean isLastPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_finish);
		showRequestDialog("正在加载");
		listView=(PullToRefreshListView) findViewById(R.id.listView1);
		 listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The refreshable list reports positions one higher than the data index, so
					// position 1 maps to dataArray.get(0).
					MyOrderModel myOrderModel=(MyOrderModel) baseModel1.dataArray.get(position-1);
					String order_id=myOrderModel.order_id;
					Intent intent=new Intent(MyOrderCancelActivity.this,DetailOrderActivity.class);
					intent.putExtra("order_id", order_id);
					startActivity(intent);
					
					
				}
			});
		// 下拉刷新，上拉刷新
		 isLastPage=false;
		PersonSharePreference personSharePreference=new PersonSharePreference(this);
		LoginModel loginModel=personSharePreference.getLoginModel();
		 user_id=loginModel.getUser_id();
		
		param=new ArrayList<KVModel>();
		page=1;
		KVModel userParam=new KVModel("user_id", user_id);
		KVModel finishedParam=new KVModel("finished", -1);
		KVModel pageParam=new KVModel("page", page);
		// Page goes in first so later set(0, ...) calls replace it; e.g. for page 3 the list reads
		// [page=3, user_id, finished=-1].
		param.add(pageParam);
		param.add(userParam);
		param.add(finishedParam);
		
		PersonRemoteModel.LoadMyOrderCancelData(this,param,this);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(param!=null){
					// Rows are cleared and page and isLastPage reset before the reload, so the new
					// first page is not appended after stale rows.
					baseModel1.dataArray.clear();
					myOrderAdapter.notifyDataSetChanged();
					page=1;
					isLastPage=false;
					KVModel pageModel=new KVModel("page", page);
					param.set(0, pageModel);
					PersonRemoteModel.LoadMyOrderCancelData(MyOrderCancelActivity.this,param,MyOrderCancelActivity.this);
				}else{
					// Ends the refresh animation here, since no request was sent and no response
					// will end it.
					listView.onRefreshComplete();
				}

				

			}
		});
		
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						
						// Sends the current page value, which a successful response has already
						// advanced; e.g. after page 1 loads, page is 2.
						if(param!=null&&(isLastPage==false)){
							KVModel pageParam=new KVModel("page", page);
							param.set(0, pageParam);
							PersonRemoteModel.LoadMyOrderData(MyOrderCancelActivity.this,param, MyOrderCancelActivity.this);
						} else {
							Toast.makeText(MyOrderCancelActivity.this, "数据加载完毕",Toast.LENGTH_LONG).show();
						}

					}
					
				});
		
		 actualListView = listView.getRefreshableView();
		 baseModel1=new BaseModel(null);
		 // The adapter shares baseModel1, so changes to its dataArray show once
		 // notifyDataSetChanged is called.
		 myOrderAdapter=new MyOrderCancelAdapter(this,baseModel1);
		 actualListView.setAdapter(myOrderAdapter);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		mDialog.dismiss();
		if(baseModel.result){
			// Appends rather than replaces, so pages accumulate; the empty-list toast shows only
			// when the combined list is still empty.
			baseModel1.dataArray.addAll(baseModel.dataArray);
			if(baseModel1.dataArray.size()==0){
				Toast.makeText(MyOrderCancelActivity.this, "您尚未有取消的订单！！！", Toast.LENGTH_LONG).show();
			}
			myOrderAdapter.notifyDataSetChanged();
			page++;
		}else{
			// A false result counts as the end of the data; page is left unchanged.
			isLastPage=true;
		}
		// Runs for both outcomes so the pull-down spinner stops either way.
		listView.onRefreshComplete();
	}

}
