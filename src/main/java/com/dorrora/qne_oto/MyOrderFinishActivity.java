/*
 * Lists the stored login's orders, fetched with the filter finished=1, in a pull-to-refresh list
 * that pages on reaching the last row. It reuses MyOrderCancelAdapter and LoadMyOrderCancelData
 * and differs from MyOrderCancelActivity only in the finished value and its empty-list message.
 * onCreate puts the page entry first in a shared param list, sends the first request, and hooks
 * refresh and paging listeners. Each response reaches parseJsonToModel, which appends rows and
 * advances page, or marks the last page. Tapping a row opens DetailOrderActivity with its
 * order_id.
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

public class MyOrderFinishActivity extends BasicActivity implements LocalModelParser{
	private PullToRefreshListView listView;
	ListView actualListView;
	MyOrderCancelAdapter myOrderAdapter;
	private BaseModel baseModel1;
	int user_id;
	int page;
	/**
	 * Shared request parameters; refresh and paging overwrite index 0, so the page entry must
	 * remain first.
	 */
	List<KVModel> param;
	/**
	 * True after a response with result false; paging then only shows a toast.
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
					// List positions are offset by one from the data index, so position 1 reads
					// dataArray.get(0).
					MyOrderModel myOrderModel=(MyOrderModel) baseModel1.dataArray.get(position-1);
					String order_id=myOrderModel.order_id;
					Intent intent=new Intent(MyOrderFinishActivity.this,DetailOrderActivity.class);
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
		// The only request value that differs from MyOrderCancelActivity.
		KVModel finishedParam=new KVModel("finished", 1);
		KVModel pageParam=new KVModel("page", page);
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
					// Clearing and resetting before the reload keeps fresh first-page rows from
					// landing after old ones.
					baseModel1.dataArray.clear();
					myOrderAdapter.notifyDataSetChanged();
					page=1;
					isLastPage=false;
					KVModel pageModel=new KVModel("page", page);
					param.set(0, pageModel);
					PersonRemoteModel.LoadMyOrderCancelData(MyOrderFinishActivity.this,param,MyOrderFinishActivity.this);
				}else{
					// Stops the spinner, as no response will arrive to do it.
					listView.onRefreshComplete();
				}
			}
		});
		
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						
						// page already points past the last loaded page; e.g. after pages 1 and 2
						// succeed it is 3.
						if(param!=null&&(isLastPage==false)){
							KVModel pageParam=new KVModel("page", page);
							param.set(0, pageParam);
							PersonRemoteModel.LoadMyOrderData(MyOrderFinishActivity.this,param, MyOrderFinishActivity.this);
						} else {
							Toast.makeText(MyOrderFinishActivity.this, "数据加载完毕",Toast.LENGTH_LONG).show();
						}

					}
					
				});
		
		 actualListView = listView.getRefreshableView();
		 baseModel1=new BaseModel(null);
		 // Adapter and activity share baseModel1; later edits to its dataArray become visible
		 // through notifyDataSetChanged.
		 myOrderAdapter=new MyOrderCancelAdapter(this,baseModel1);
		 actualListView.setAdapter(myOrderAdapter);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		mDialog.dismiss();
		if(baseModel.result){
			// Pages accumulate in dataArray, so the toast below fires only if nothing at all has
			// loaded.
			baseModel1.dataArray.addAll(baseModel.dataArray);
			if(baseModel1.dataArray.size()==0){
				Toast.makeText(MyOrderFinishActivity.this, "您尚未有完成的订单！！！", Toast.LENGTH_LONG).show();
			}
			myOrderAdapter.notifyDataSetChanged();
			page++;
		}else{
			// No result means no further pages; page keeps its value.
			isLastPage=true;
		}
		// Called on success and failure alike so the refresh indicator always ends.
		listView.onRefreshComplete();
	}

}
