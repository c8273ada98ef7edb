/*
 * Runs a paged product search and shows results in a pull-to-refresh list, adding each page as it
 * arrives. The search button and onStart both start a new search. Each reset clears the shown
 * items, sets page back to 1 and builds param with the page at index 0 and the keywords at index
 * 1. Pull-to-refresh and reaching the last row only replace index 0 with the current page number.
 * Each request goes through PersonRemoteModel.LoadSearchData, whose results come back in
 * parseJsonToModel; that method advances page and sets isLastPage, which controls whether
 * scrolling loads more.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrora.adapter.SearchAdapter;
import com.dorrora.constants.Constants;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.SearchModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AllProduct extends BasicActivity implements LocalModelParser{
	 private PullToRefreshListView listView;
		ListView actualListView;
		private EditText search_text;
		private Button search_button;
		private BaseModel baseModel1;
		SearchAdapter searchAdapter;
		List<KVModel> param;
		/**
		 * Next page number to request. It starts at 1 on each reset and goes up by one after each
		 * successful page.
		 */
		int page;
		/**
		 * True once a page comes back short or a request fails, so reaching the end of the list
		 * stops requesting more.
		 */
		boolean isLastPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searcher_activity);
		initialView();
		isLastPage = false;
		
		search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		                showRequestDialog("正在加载");
		                page = 1;
		                isLastPage = false;
		                // A fresh list is needed because the other listeners overwrite index 0 by
		                // position and expect exactly the page and keywords entries.
		                param = new ArrayList<KVModel>();
		                baseModel1.dataArray.clear();
		                searchAdapter.notifyDataSetChanged();
		                KVModel keyWordsParam = new KVModel("keywords",search_text.getText().toString().trim());
	    	            KVModel pageParam = new KVModel("page",page);
	    	            param.add(pageParam);
	    	            param.add(keyWordsParam);
	    	            PersonRemoteModel.LoadSearchData(AllProduct.this, param,AllProduct.this); 
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The pull-to-refresh header occupies the first row
				SearchModel searchModel = (SearchModel) baseModel1.dataArray.get(position-1);
				int pid = searchModel.goods_id;
				Intent intent = new Intent(AllProduct.this, ProductDetailsActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
	}
});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			   String label = DateUtils.formatDateTime(getApplicationContext(),                   System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			                   // Update the LastUpdatedLabel
			   refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			   // param is null only if no search has been built yet, so there is nothing to repeat
			   // and the spinner is just stopped.
			   if(param!=null)
			   {
				   baseModel1.dataArray.clear();
				   searchAdapter.notifyDataSetChanged();
				   page = 1;
				   isLastPage = false;
		            KVModel pageParam = new KVModel("page",page);
	    	        // Index 0 holds the page entry, so the keywords from the last search are kept
	    	        // while paging restarts.
	    	        param.set(0, pageParam);
	    	        PersonRemoteModel.LoadSearchData(AllProduct.this, param, AllProduct.this);
			   }else {
				   listView.onRefreshComplete();
			   }
			 } 
		
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// page already points at the next unread page. For example, after page 1 loads,
				// page is 2, so this requests page 2.
				if(param!=null&&!isLastPage)
				{
					 KVModel pageParam = new KVModel("page",page);
 	    	         param.set(0, pageParam);
 	    	         PersonRemoteModel.LoadSearchData(AllProduct.this, param, AllProduct.this);
				}else {
					Toast.makeText(AllProduct.this , "数据加载完毕", Toast.LENGTH_LONG).show();
		 }
				
	  }
});
		  actualListView = listView.getRefreshableView();
    	  // The adapter reads from baseModel1.dataArray, so results are appended to this one model
    	  // rather than swapping adapters. The listeners above only use it later, once the view is
    	  // shown.
    	  baseModel1 = new BaseModel(null);
    	  searchAdapter = new SearchAdapter(AllProduct.this, baseModel1);
    	  Log.i("Search", ""+baseModel1.dataArray.size());
		  actualListView.setAdapter(searchAdapter);
	}
	@Override
	protected void onStart() {
        super.onStart();
        showRequestDialog("正在加载");
        page = 1;
        isLastPage = false;
        baseModel1.dataArray.clear();
        searchAdapter.notifyDataSetChanged();
        param = new ArrayList<KVModel>();
        KVModel keyWordsParam = new KVModel("keywords",search_text.getText().toString().trim());
        KVModel pageParam = new KVModel("page",page);
        param.add(pageParam);
        param.add(keyWordsParam);
        PersonRemoteModel.LoadSearchData(AllProduct.this, param,AllProduct.this); 
    }
		    protected void initialView() {
		    	search_text = (EditText) findViewById(R.id.search_edit);
		    	search_button = (Button) findViewById(R.id.search_button);
		    	listView = (PullToRefreshListView) findViewById(R.id.listView1);		    	
		    }

			@Override
			public void parseJsonToModel(BaseModel baseModel) {
	       // Closes the loading dialog from showRequestDialog before the response type is checked.
	       mDialog.dismiss();
		  if(baseModel.type.equals("Search"))
				{
			    if(baseModel.result)
			    {
			       baseModel1.dataArray.addAll(baseModel.dataArray);
			       Log.i("Search", ""+baseModel1.dataArray.size());
			       searchAdapter.notifyDataSetChanged();
			       page++;
			       // A page with fewer than Constants.PAGE_SIZE items is treated as the last one,
			       // so the next end-of-list reach shows the finished toast instead of a request.
			       if(baseModel.dataArray.size()<Constants.PAGE_SIZE)
			       {
			    	   isLastPage = true;
			       }
				}else {
					isLastPage = true;
				}
			    // Stops the pull-to-refresh spinner for search responses, whether the request
			    // succeeded or failed.
			    listView.onRefreshComplete();
		    }
			}

}
