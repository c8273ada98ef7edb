/*
 * Shows hot goods in a grid like the other "more" screens, and also redraws that grid once per
 * second after the data arrives. parseJsonToModel stores the model, installs the adapter and posts
 * message 1 to handler, which starts a Timer. Each tick runs off the UI thread and only posts
 * message 0 to subhandler, which calls notifyDataSetChanged on the adapter. onDestroy cancels the
 * timer so ticks stop once the activity is gone.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dorrora.adapter.HomeHotGoodsGridViewAdapter;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.HotGoodsModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import java.util.Timer;
import java.util.TimerTask;

public class MoreHotGoodsActivity extends BasicActivity implements LocalModelParser {
	private GridView gridView;
	private RelativeLayout button_back;
	private BaseModel baseModel1;
	HomeHotGoodsGridViewAdapter homeGridViewAdapter;
	/**
	 * Stays null until the first successful load, which is why onDestroy checks it before
	 * cancelling.
	 */
	Timer timer;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// refresh the grid every second
				timer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						// The task runs on the Timer's own thread, so it only posts a message.
						// subhandler, a field created with the activity, then touches the adapter
						// on that handler's thread.
						subhandler.sendEmptyMessage(0);
					}
				};
				// The first tick comes after 1 ms, then one every 1000 ms at a fixed rate, until
				// onDestroy cancels it.
				timer.scheduleAtFixedRate(task, 1, 1000);
				break;				
			}
		}
	};
	Handler subhandler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// homeGridViewAdapter is assigned before message 1 is sent, so it is already set
				// by the first tick.
				homeGridViewAdapter.notifyDataSetChanged();	
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_hotgoods);
		initialView();
		PersonRemoteModel.LoadHotGoodsData(this, this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HotGoodsModel hotGoodsModel = (HotGoodsModel) baseModel1.dataArray
						.get(position);
				int pid = hotGoodsModel.id;
				Intent intent = new Intent(MoreHotGoodsActivity.this,ProductDetailsActivity.class);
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
		gridView = (GridView) findViewById(R.id.hotgoods_gridView1);
		button_back=(RelativeLayout)findViewById(R.id.button_back);
	}
	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		baseModel1 =baseModel;
		// A false result sets no adapter and starts no timer.
		if (baseModel.result) {
			 homeGridViewAdapter = new HomeHotGoodsGridViewAdapter(
					MoreHotGoodsActivity.this, baseModel,
					baseModel.dataArray.size());
			gridView.setAdapter(homeGridViewAdapter);
			// Sent only after the adapter exists; the timer that refreshes it starts from this
			// message.
			handler.sendEmptyMessage(1);
		}

	}

}
