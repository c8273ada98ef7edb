/*
 * Lists the stored login's orders, fetched with finished=0, and lets each row be paid for or
 * cancelled. Setup runs in onStart rather than onCreate, so each time the screen becomes visible
 * again, e.g. after returning from AliPayMoney, param, page, listeners, model and adapter are
 * rebuilt and page 1 is requested afresh. parseJsonToModel handles two kinds of response, told
 * apart by baseModel.type. List pages are appended as in the other order screens, and a successful
 * cancel clears the list and reloads page 1. The adapter reports row buttons through
 * myClickListener, which opens payment or asks to confirm a cancel.
 */
package com.dorrora.qne_oto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrora.adapter.MyOrderUnfinishAdapter;
import com.dorrora.adapter.MyOrderUnfinishAdapter.MyOrderClickListener;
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

public class MyOrderUnfinishActivity extends BasicActivity implements LocalModelParser{
	private PullToRefreshListView listView;
	ListView actualListView;
	MyOrderUnfinishAdapter myOrderAdapter;
	private BaseModel baseModel1;
	int user_id;
	int page;
	List<KVModel> param;
	PersonSharePreference personSharePreference;
	boolean isLastPage;
	LoginModel loginModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_unfinish);
		listView=(PullToRefreshListView) findViewById(R.id.listView1);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Reset on every onStart; a true value left from an earlier visit would otherwise block
		// paging.
		isLastPage=false;
		showRequestDialog("正在加载");
		
		// 下拉刷新，上拉刷新
		 personSharePreference=new PersonSharePreference(this);
		loginModel=personSharePreference.getLoginModel();
		 user_id=loginModel.getUser_id();
		 param=new ArrayList<KVModel>();
		page=1;
		KVModel userParam=new KVModel("user_id", user_id);
		KVModel finishedParam=new KVModel("finished", 0);
		KVModel pageParam=new KVModel("page", page);
		param.add(pageParam);
		param.add(userParam);
		param.add(finishedParam);
		
		// parseJsonToModel acts on the answer only if its type is MyOrderUnfinish.
		PersonRemoteModel.LoadMyOrderUnfinishData(this,param,this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the refreshable list are one above the data index, unlike the
				// adapter callbacks below, which index dataArray directly.
				MyOrderModel myOrderModel=(MyOrderModel) baseModel1.dataArray.get(position-1);
				String order_id=myOrderModel.order_id;
				Intent intent=new Intent(MyOrderUnfinishActivity.this,DetailOrderActivity.class);
				intent.putExtra("order_id", order_id);
				startActivity(intent);
				
				
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				if(param!=null){
					baseModel1.dataArray.clear();
					myOrderAdapter.notifyDataSetChanged();
					page=1;
					isLastPage=false;
					KVModel pageModel=new KVModel("page", page);
					param.set(0, pageModel);
					PersonRemoteModel.LoadMyOrderUnfinishData(MyOrderUnfinishActivity.this,param,MyOrderUnfinishActivity.this);
				}else{
					listView.onRefreshComplete();
				}
				

			}
		});
		
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						
						if(param!=null&&(isLastPage==false)){
							KVModel pageParam=new KVModel("page", page);
							param.set(0, pageParam);
							PersonRemoteModel.LoadMyOrderUnfinishData(MyOrderUnfinishActivity.this,param, MyOrderUnfinishActivity.this);
						} else {
							Toast.makeText(MyOrderUnfinishActivity.this, "数据加载完毕",Toast.LENGTH_LONG).show();
						}

					}
					
				});
		
		 actualListView = listView.getRefreshableView();
		 // A new model and adapter on each onStart drop rows from the previous visit;
		 // myClickListener is already set because field initializers run at construction.
		 baseModel1=new BaseModel(null);
		 myOrderAdapter=new MyOrderUnfinishAdapter(this, baseModel1, myClickListener);
		 actualListView.setAdapter(myOrderAdapter);
	}


	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		mDialog.dismiss();
		// A response of any other type skips both blocks but still dismisses the dialog and stops
		// the refresh.
		if(baseModel.type.equals("MyOrderUnfinish")){
			if(baseModel.result){
				// Appends, so pages accumulate; page then points at the next page to fetch.
				baseModel1.dataArray.addAll(baseModel.dataArray);
				myOrderAdapter.notifyDataSetChanged();
				page++;
			}else{
				isLastPage=true;//已经没有数据了
			}
		}
		
		if(baseModel.type.equals("CancelOrder")){
			if(baseModel.result){
				Toast.makeText(this, "取消成功", Toast.LENGTH_LONG).show(); 
				// After a successful cancel the list is refetched from page 1, using the same
				// reset as pull-down refresh.
				baseModel1.dataArray.clear();
				myOrderAdapter.notifyDataSetChanged();
				page=1;
				isLastPage=false;
				KVModel pageModel=new KVModel("page", page);
				param.set(0, pageModel);
				PersonRemoteModel.LoadMyOrderUnfinishData(this,param,this);
			}else{
				Toast.makeText(this, "取消失败", Toast.LENGTH_LONG).show();
			}
			
		}
		// Runs for every response type so the refresh spinner always stops.
		listView.onRefreshComplete();
	}
/**
 * Callbacks from the adapter's row buttons; position here is already a dataArray index, so no
 * offset is subtracted.
 */
private MyOrderClickListener myClickListener =new MyOrderClickListener() {
		

		@Override
		public void myOnClickTextView(int position, View v) {
			MyOrderModel myOrderModel=(MyOrderModel) baseModel1.dataArray.get(position);
			// Starts payment by handing the row's order_id to AliPayMoney.
			Intent intent=new Intent(MyOrderUnfinishActivity.this,AliPayMoney.class);
			intent.putExtra("order_id", myOrderModel.order_id);
			startActivity(intent);
		}
		
		@Override
		public void myOnClick(int position, View v) {
			// Declared final so the dialog's positive-button listener can read it after this
			// method returns.
			final MyOrderModel myOrderModel=(MyOrderModel) baseModel1.dataArray.get(position);
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(MyOrderUnfinishActivity.this);
			   dialog.setTitle("取消订单");
			   dialog.setMessage("确定取消?");
			   dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					KVModel userParam=new KVModel("user_id", user_id);
					KVModel trade_idParam=new KVModel("trade_id", myOrderModel.order_id);
					// Appends to the shared param list, so the cancel request also carries page,
					// user_id and finished; the two added entries stay in param for later loads
					// until onStart rebuilds it, while index 0 stays page.
					param.add(userParam);
					param.add(trade_idParam);
					PersonRemoteModel.LoadCancelOrderData(MyOrderUnfinishActivity.this, param, MyOrderUnfinishActivity.this);
				}
			});
			   dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog, int which) {

			     // Declining only closes the dialog; no request is sent.
			     dialog.cancel();

			    }

			   });
			   dialog.create().show();
			
		}
	};
}
