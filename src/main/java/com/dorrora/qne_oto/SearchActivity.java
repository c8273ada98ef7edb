/*
 * Searches products by keyword and shows the results in a pull-to-refresh list that loads further
 * pages as the user reaches the end. Three actions send the shared param list, whose first pair is
 * the page. The search button starts a fresh query at page 1, pull-to-refresh repeats the last
 * query from page 1, and reaching the last item asks for the current page. parseJsonToModel
 * appends each page to baseModel1, which the adapter reads, advances page, and sets isLastPage
 * when a reply is empty, short or failed.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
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

public class SearchActivity extends Activity implements LocalModelParser {

	/**
	 * Stops end-of-list loading once set; a new search or a refresh clears it.
	 */
	boolean isLastPage;
	private PullToRefreshListView listView;
	private EditText search_text;
	private BaseModel baseModel1;
	private Button search_button;
	SearchAdapter searchAdapter;
	/**
	 * Next page to request: 1 after a search or refresh, and raised by one after each non-empty
	 * reply.
	 */
	int page;
	/**
	 * Null until the first search; the refresh and end-of-list handlers check it to know whether a
	 * query exists.
	 */
	List<KVModel> param;
	ListView actualListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searcher_activity);

		initialView();
		isLastPage=false;
		search_text.requestFocus();
		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				isLastPage = false;
				// Built fresh with the page pair first and the keywords second, the order the
				// other handlers rely on when they replace index 0.
				param = new ArrayList<KVModel>();
				// Old results are cleared before the request, so the new reply is appended to an
				// empty list.
				baseModel1.dataArray.clear();
				searchAdapter.notifyDataSetChanged();
				KVModel keyWordsParam = new KVModel("keywords",
						search_text.getText().toString().trim());
				KVModel pageParam = new KVModel("page", page);
				param.add(pageParam);
				param.add(keyWordsParam);
				PersonRemoteModel.LoadSearchData(SearchActivity.this, param,
						SearchActivity.this);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the pull-to-refresh header takes position 0
				SearchModel searchModel = (SearchModel) baseModel1.dataArray
						.get(arg2-1);
				int pid = searchModel.goods_id;
				Intent intent = new Intent(SearchActivity.this,
						ProductDetailsActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (param != null) {
					baseModel1.dataArray.clear();
					searchAdapter.notifyDataSetChanged();
					page = 1 ;
					isLastPage = false;
					KVModel pageParam = new KVModel("page", page);
					// The "page" pair leads the list and is replaced, so each request carries one page.
					param.set(0, pageParam);
					PersonRemoteModel.LoadSearchData(SearchActivity.this,
							param, SearchActivity.this);
				}else {
					// With no query yet, no reply will arrive to stop the refresh indicator, so it
					// is stopped right away.
					listView.onRefreshComplete();
				}
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example: a search loads page 1 and its reply moves page to 2, so reaching the
				// end here sends page 2. With no query, or after the last page, only a toast is
				// shown.
				if (param != null && (isLastPage == false)) {
					KVModel pageParam = new KVModel("page", page);
					param.set(0, pageParam);
					PersonRemoteModel.LoadSearchData(SearchActivity.this, param,
							SearchActivity.this);
				} else {
					Toast.makeText(SearchActivity.this, "数据加载完毕",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		actualListView = listView.getRefreshableView();
		// Built empty and shared with the adapter. Results are added to its data array rather than
		// replacing it, so the adapter always reads the current list.
		baseModel1 = new BaseModel(null);
		searchAdapter = new SearchAdapter(SearchActivity.this, baseModel1);
		actualListView.setAdapter(searchAdapter);
	}

	protected void initialView() {
		search_text = (EditText) findViewById(R.id.search_edit);
		search_button = (Button) findViewById(R.id.search_button);
		listView = (PullToRefreshListView) findViewById(R.id.listView1);

	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		if (baseModel.type.equals("Search")) {
			if (baseModel.result) {
				// An empty result ends paging. On the first page it also means nothing was found:
				// the user is told and the search box is cleared.
				if (baseModel.dataArray.size() == 0) {
					isLastPage = true;
					if (page == 1) {
						Toast.makeText(SearchActivity.this, "你搜索的商品不存在",
								Toast.LENGTH_LONG).show();
						search_text.setText("");
					}
					searchAdapter.notifyDataSetChanged();
				} else {
					baseModel1.dataArray.addAll(baseModel.dataArray);
					searchAdapter.notifyDataSetChanged();
					page = page + 1;
					// fewer than a full page means there is nothing more to load
					if (baseModel.dataArray.size() < Constants.PAGE_SIZE) {
						isLastPage = true;
					}
				}
			} else {
				isLastPage = true;
			}

			// Runs for every Search reply, success or not, so the refresh indicator stops after
			// each search request.
			listView.onRefreshComplete();
		}
	}
}
