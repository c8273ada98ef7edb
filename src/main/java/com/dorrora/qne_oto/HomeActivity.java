/*
 * Drives the shop's home screen. onCreate sizes the five category buttons from the screen width
 * and starts four remote loads, whose results come back one at a time through parseJsonToModel. It
 * also wires clicks to the search, scanner, category, "more" and product-detail screens. An ad
 * carousel advances every five seconds from a Timer thread, which posts positions to the UI thread
 * through autoGalleryHandler; ImageTimerTask can be held on its own monitor, and timeThread wakes
 * it. Once hot goods arrive, a one-second timer keeps redrawing that grid. A version check runs at
 * start, and onDestroy stops the background loops.
 */
package com.dorrora.qne_oto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.adapter.HomeBestGoodsGridViewAdapter;
import com.dorrora.adapter.HomeHotGoodsGridViewAdapter;
import com.dorrora.adapter.HomeNewGoodsGridViewAdapter;
import com.dorrora.adapter.ImageAdapter;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.BestGoodsModel;
import com.dorrora.model.HotGoodsModel;
import com.dorrora.model.NewGoodsModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.dorrora.widgets.GuideGallery;
import com.dorrora.widgets.NoScrollGridView;
import com.example.qr_codescan.MipcaActivityCapture;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class HomeActivity extends BasicActivity implements LocalModelParser,
		View.OnClickListener {
	/**
	 * Stays null until a successful Ads response is handled in parseJsonToModel.
	 */
	public GuideGallery images_ga;// 轮播图
	private NoScrollGridView hotgoods_gridview, newgoods_gridview,
			bestgoods_gridview; // 热销商品、新品上市、最受欢迎列表
	/**
	 * Last hot, new and best-goods responses; the grid item listeners read products from their
	 * dataArray by click position. baseModel1 is stored for any HotGoods response, the other two
	 * only for a successful one with at least two items.
	 */
	private BaseModel baseModel1, baseModel2, baseModel3;
	private EditText search_text; // 搜索
	private ImageButton dimensioncode_button, naifen, niaobushi, yingyangpin,
			meizhuang, xihuyongpin; // 二维码、五个类别
	private TextView more_hotgoods, more_newgoods, more_bestgoods; // 更多
	/**
	 * Child index of the highlighted carousel dot; changePointView clears the dot at this index
	 * and then moves it to the new one.
	 */
	private int position = 0; // 当前指示点位置

	Intent intent;
	private Thread timeThread = null;
	/**
	 * If this is false when one of timeThread's 1.5 s sleeps ends, the thread restarts timeTask;
	 * the thread then sets it back to true on every pass.
	 */
	public boolean timeFlag = true;
	/**
	 * volatile so timeThread sees onDestroy's write; the thread leaves its loop after its current
	 * sleep, up to 1.5 s later.
	 */
	private volatile boolean isExit = false;
	public ImageTimerTask timeTask = null;
	public List<String> urls; // 轮播图url
	// 热销商品适配器
	HomeHotGoodsGridViewAdapter homeGridViewAdapter;
	// 热销商品倒计时刷新
	Timer countdownTimer;

	// 轮播图位置
	int galleryPosition = 0;
	// 跳转位置url
	public Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		getVersionName();

		timeTask = new ImageTimerTask();
		// autoGallery is created by a field initializer, so it already exists here; the first tick
		// comes 5 s after start and then every 5 s, on the Timer's own thread.
		autoGallery.scheduleAtFixedRate(timeTask, 5000, 5000);// task多线程计时器

		// 定时恢复轮播
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The monitor must be held to call notifyAll, or the call throws
					// IllegalMonitorStateException. Setting timeCondition first lets the task's
					// wait loop exit instead of waiting again.
					synchronized (timeTask) {
						if (!timeFlag) {
							timeTask.timeCondition = true;
							timeTask.notifyAll();
						}
					}
					// Re-arms the flag on every pass, so a false value is picked up only by the
					// first check after it was set.
					timeFlag = true;
				}
			}
		};
		timeThread.start();

		initialView();
		// 让搜索栏不弹出输入法
		search_text.setInputType(InputType.TYPE_NULL);

		// 获取屏幕的尺寸
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// Kept as a float so the divisions below keep their fractions until the int casts truncate
		// them.
		float screenwidth = display.getWidth();

		// 设置类别按钮的外边距
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				naifen.getLayoutParams());
		// margin takes naifen's width and height and gets 2-pixel margins on all sides; every
		// LinearLayout.LayoutParams below is built from it, so all five buttons share those
		// margins.
		margin.setMargins(2, 2, 2, 2);
		// Example on a 1080-pixel-wide screen: naifen is (1072*2)/3+2 = 716 wide and 1072/3 = 357
		// high, and niaobushi is 357 square. The 8 subtracted equals four side margins of 2 pixels
		// for this row's two buttons.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				margin);

		// 奶粉
		layoutParams1.height = (int) (((screenwidth - 8) * 1) / 3);
		layoutParams1.width = (int) (((screenwidth - 8) * 2) / 3 + 2);
		naifen.setLayoutParams(layoutParams1);
		// 尿不湿
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				margin);
		layoutParams2.height = (int) (((screenwidth - 8) * 1) / 3);
		layoutParams2.width = (int) (((screenwidth - 8) * 1) / 3);
		niaobushi.setLayoutParams(layoutParams2);

		// 营养品
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				margin);
		// The lower row subtracts 12 for the six 2-pixel side margins of three buttons. At 1080
		// each is 1068/3 = 356 square, and 3*356 + 12 = 1080.
		layoutParams3.height = (int) (((screenwidth - 12) * 1) / 3);
		layoutParams3.width = (int) (((screenwidth - 12) * 1) / 3);
		yingyangpin.setLayoutParams(layoutParams3);

		// 美妆
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				margin);
		layoutParams4.height = (int) (((screenwidth - 12) * 1) / 3);
		layoutParams4.width = (int) (((screenwidth - 12) * 1) / 3);
		meizhuang.setLayoutParams(layoutParams4);

		// 洗护用品
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
				margin);
		layoutParams5.height = (int) (((screenwidth - 12) * 1) / 3);
		layoutParams5.width = (int) (((screenwidth - 12) * 1) / 3);
		xihuyongpin.setLayoutParams(layoutParams5);

		// 加载对话框
		showRequestDialog("正在加载");

		// 请求轮播图、商品数据
		PersonRemoteModel.LoadAdData(this, this);
		PersonRemoteModel.LoadHotGoodsData(this, this);
		PersonRemoteModel.LoadNewGoodsData(this, this);
		PersonRemoteModel.LoadBestGoodsData(this, this);

		// 更多按钮监听器
		more_hotgoods.setOnClickListener(this);
		more_newgoods.setOnClickListener(this);
		more_bestgoods.setOnClickListener(this);

		// 搜索按钮监听器
		search_text.setOnClickListener(this);

		// 二维码按钮
		dimensioncode_button.setOnClickListener(this);
		// 五个类别按钮监听器
		naifen.setOnClickListener(this);
		niaobushi.setOnClickListener(this);
		yingyangpin.setOnClickListener(this);
		meizhuang.setOnClickListener(this);
		xihuyongpin.setOnClickListener(this);

		// 热销的商品，根据不同的id跳转到不同的产品详细信息页面
		hotgoods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same dataArray that the hot adapter displays. An adapter,
				// and so a click, exists only after a successful response, by which time
				// baseModel1 holds that response.
				HotGoodsModel hotGoodsModel = (HotGoodsModel) baseModel1.dataArray
						.get(position);
				int pid = hotGoodsModel.id;
				Intent intent = new Intent(HomeActivity.this,
						ProductDetailsActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
		});

		// 新品上市，根据不同的id跳转到不同的产品详细信息页面
		// 点击Item事件
		newgoods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// baseModel2 is replaced only in the branch that also sets this grid's adapter, so
				// position refers to the list on screen; the same holds for baseModel3 below.
				NewGoodsModel newGoodsModel = (NewGoodsModel) baseModel2.dataArray
						.get(position);
				int pid = newGoodsModel.id;

				Intent intent = new Intent(HomeActivity.this,
						ProductDetailsActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
		});

		// 最受欢迎，根据不同的id跳转到不同的产品详细信息页面
		// 点击Item事件
		bestgoods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BestGoodsModel bestGoodsModel = (BestGoodsModel) baseModel3.dataArray
						.get(position);
				int pid = bestGoodsModel.id;
				Log.i("pid", pid + "");
				Intent intent = new Intent(HomeActivity.this,
						ProductDetailsActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
		});

	}

	/**
	 * 轮播图Timer
	 */
	Timer autoGallery = new Timer();
	/**
	 * Built on the UI thread while the activity is constructed, so handleMessage runs there. The
	 * timer thread cannot touch views, so it posts the new selection here.
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				// pos is one past the gallery's selection at the time of the tick, as computed in
				// ImageTimerTask.
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 初始化控件
	 */
	void initialView() {
		more_hotgoods = (TextView) findViewById(R.id.more_hotgoods);
		more_newgoods = (TextView) findViewById(R.id.more_newgoods);
		more_bestgoods = (TextView) findViewById(R.id.more_bestgoods);
		hotgoods_gridview = (NoScrollGridView) findViewById(R.id.gridView1);
		newgoods_gridview = (NoScrollGridView) findViewById(R.id.gridView2);
		bestgoods_gridview = (NoScrollGridView) findViewById(R.id.gridView3);
		search_text = (EditText) findViewById(R.id.search_edit);
		dimensioncode_button = (ImageButton) findViewById(R.id.dimensioncode_button);
		naifen = (ImageButton) findViewById(R.id.naifen);
		xihuyongpin = (ImageButton) findViewById(R.id.xihuyongpin);
		meizhuang = (ImageButton) findViewById(R.id.meizhuang);
		niaobushi = (ImageButton) findViewById(R.id.niaobushi);
		yingyangpin = (ImageButton) findViewById(R.id.yingyangpin);
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Every case starts a new screen and leaves this one running. The five category cases open
		// the same WaterFallActivity and differ only in the cid and cat_name extras.
		switch (v.getId()) {
		case R.id.search_edit: // 搜索
			Intent search_edit = new Intent(this, SearchActivity.class);
			startActivity(search_edit);
			break;
		case R.id.dimensioncode_button: // 二维码
			Intent dimensioncode_button = new Intent(this,
					MipcaActivityCapture.class);
			startActivity(dimensioncode_button);
			break;
		case R.id.naifen: // 宝宝奶粉
			Intent naifen = new Intent(this, WaterFallActivity.class);
			naifen.putExtra("cid", 12);
			naifen.putExtra("cat_name", "宝宝奶粉");
			startActivity(naifen);
			break;
		case R.id.niaobushi: // 宝宝尿不湿
			Intent niaobushi = new Intent(this, WaterFallActivity.class);
			niaobushi.putExtra("cid", 24);
			niaobushi.putExtra("cat_name", "宝宝尿不湿");
			startActivity(niaobushi);
			break;
		case R.id.yingyangpin: // 营养品
			Intent yingyangpin = new Intent(this, WaterFallActivity.class);
			yingyangpin.putExtra("cid", 29);
			yingyangpin.putExtra("cat_name", "营养品");
			startActivity(yingyangpin);
			break;
		case R.id.meizhuang: // 美妆用品
			Intent meizhuang = new Intent(this, WaterFallActivity.class);
			meizhuang.putExtra("cid", 31);
			meizhuang.putExtra("cat_name", "美妆用品");
			startActivity(meizhuang);
			break;
		case R.id.xihuyongpin: // 洗护用品
			Intent xihuyongpin = new Intent(this, WaterFallActivity.class);
			xihuyongpin.putExtra("cid", 18);
			xihuyongpin.putExtra("cat_name", "宝宝洗护用品");
			startActivity(xihuyongpin);
			break;
		case R.id.more_hotgoods: // 热销商品更多
			Intent more_hotgoods = new Intent(this, MoreHotGoodsActivity.class);
			startActivity(more_hotgoods);
			break;
		case R.id.more_newgoods: // 新品上市更多
			Intent more_newgoods = new Intent(this, MoreNewGoodsActivity.class);
			startActivity(more_newgoods);
			break;
		case R.id.more_bestgoods:// 最受顾客喜欢更多
			Intent more_bestgoods = new Intent(this, MoreBestGoodsActivity.class);
			startActivity(more_bestgoods);
			break;
		}

	}

	/**
	 * 轮播图计时器
	 */
	public class ImageTimerTask extends TimerTask {
		/**
		 * While false, run blocks before advancing the carousel; timeThread sets it back to true
		 * under the same lock.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// Waits on the task's own monitor, the one timeThread locks before notifyAll. The
				// loop re-checks timeCondition after every wake-up, so an early wake does not
				// advance the carousel. An interrupt is cleared, and the wait resumes.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Before an Ads response, images_ga is null, so the exception is caught below and
				// the tick moves nothing. Example: selection 2 gives pos 3, which the handler then
				// selects on the UI thread.
				galleryPosition = images_ga.getSelectedItemPosition() + 1;
				System.out.println(galleryPosition + "");
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("pos", galleryPosition);
				msg.setData(data);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 轮播图点的实现
	 */
	public void changePointView(int cur) {
		// Example: with position 0 and cur 2, dot 0 goes back to feature_point, dot 2 gets
		// feature_point_cur, and position becomes 2. If either index has no child in the dot row,
		// nothing changes and position is kept.
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(position);
		View curView = pointLinear.getChildAt(cur);
		if (view == null || curView == null)
			return;
		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		position = cur;
	}

	/**
	 * 在这里实现获取到的数据的显示
	 */
	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Runs once per response, so mDialog is dismissed by whichever of the four arrives first.
		// The type string picks the block below; an unknown type changes nothing else.
		mDialog.dismiss();
		// 热销商品
		if (baseModel.type.equals("HotGoods")) {
			this.baseModel1 = baseModel;
			// A failed result or fewer than two items leaves the grid without an adapter, so its
			// item listener cannot fire.
			if (baseModel.result && baseModel.dataArray.size() >= 2) {
				homeGridViewAdapter = new HomeHotGoodsGridViewAdapter(this,
						baseModel, 2);
				hotgoods_gridview.setAdapter(homeGridViewAdapter);
				// Message 1 makes handler start the one-second timer that keeps redrawing this
				// adapter.
				handler.sendEmptyMessage(1);
			}
		}

		// 新品上市
		if (baseModel.type.equals("NewGoods")) {
			if (baseModel.result && baseModel.dataArray.size() >= 2) {
				this.baseModel2 = baseModel;
				HomeNewGoodsGridViewAdapter homeGridViewAdapter = new HomeNewGoodsGridViewAdapter(
						this, baseModel, 4);
				newgoods_gridview.setAdapter(homeGridViewAdapter);
			}
		}

		// 最受欢迎
		if (baseModel.type.equals("BestGoods")) {
			if (baseModel.result && baseModel.dataArray.size() >= 2) {
				this.baseModel3 = baseModel;
				HomeBestGoodsGridViewAdapter homeGridViewAdapter = new HomeBestGoodsGridViewAdapter(
						this, baseModel, 10);
				bestgoods_gridview.setAdapter(homeGridViewAdapter);
			}
		}

		// 轮播图
		if (baseModel.type.equals("Ads")) {
			if (baseModel.result) {
				BitmapFactory.decodeResource(getResources(), R.drawable.icon);

				images_ga = (GuideGallery) this.findViewById(R.id.image_wall_gallery);
				images_ga.setHomeActivity(this);

				ImageAdapter imageAdapter = new ImageAdapter(this, baseModel);
				images_ga.setAdapter(imageAdapter);
				// 轮播图点的显示
				LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
				pointLinear.setBackgroundColor(Color.argb(0, 0, 0, 0));
				// One dot per ad, added in order, so a dot's child index equals its ad position,
				// which changePointView relies on. The first dot starts highlighted, matching
				// position = 0.
				for (int i = 0; i < baseModel.dataArray.size(); i++) {
					ImageView pointView = new ImageView(this);
					if (i == 0)
						pointView
								.setBackgroundResource(R.drawable.feature_point_cur);
					else
						pointView
								.setBackgroundResource(R.drawable.feature_point);
					pointLinear.addView(pointView);
				}

			}
		}
	}
	
	
	/**
	 * 检查版本，版本过低时提示下载新版本
	 */
	private void getVersionName() {
		 
		 // The request is asynchronous; if onCompleted receives an exception or no object, the
		 // version check is simply skipped.
		 Ion.with(this)
			 .load("http://www.babyshop.example/plugins/interface/index.php?act=check_version")
			 .asJsonObject()
			 .setCallback(new FutureCallback<JsonObject>() {
			     @Override
			     public void onCompleted(Exception e, JsonObject result) {
			    	 if (e != null || result == null) {
			    		 return;
			    	 }
			    	 System.out.println("data1"+result.getAsJsonArray("data")
								.get(0).toString());
			    	 // Only the first element of data is read, and it must carry app_new_version,
			    	 // app_ban_version and app_url.
			    	 JsonObject versionInfo = (JsonObject) result.getAsJsonArray("data")
						.get(0);
					String app_new_version = versionInfo.get("app_new_version").getAsString();	
					String app_ban_version = versionInfo.get("app_ban_version").getAsString();	
					final String URL = versionInfo.get("app_url").getAsString();	
					
					System.out.println("app_new_version"+app_new_version);
					System.out.println("app_ban_version"+app_ban_version);
					
					try {  
			            PackageManager packageManager = getPackageManager();  
			            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);  
			            String version = packInfo.versionName;  
			            // The ban check comes first, so a banned version gets the forced dialog
			            // even if it is also older than the newest. Example with ban 1.2 and new
			            // 1.5: installed 1.2 compares as 0 and gets showDialog, 1.3 gets
			            // showDialog1, and 1.5 gets nothing. Exceptions here are only logged.
			            if(compareVersion(version, app_ban_version)<=0)
			            {
			            	showDialog(URL);
			            }else if(compareVersion(version, app_new_version)<0){
			            	showDialog1(URL);
			            }    
			        } catch (Exception e1) {  
			            e1.printStackTrace();  
			            
			        }
			     }
		});
		 
	 }
	 
	/**
	 * Compares dotted versions part by part as numbers, so 1.10 comes after 1.9; a missing part
	 * counts as 0.
	 */
	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A non-numeric part such as 0-beta in 1.0-beta makes parseInt throw
			// NumberFormatException, which getVersionName's catch absorbs. Example: 1.2 against
			// 1.2.0 compares 1=1, 2=2, then 0=0, and returns 0.
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
					i < y.length ? Integer.parseInt(y[i]) : 0);
			if (c != 0)
				return c;
		}
		return 0;
	}

	 /**
	  * Forced update. The only button opens URL through ACTION_VIEW and then finishes this
	  * activity; URL is the server's app_url.
	  */
	 public void showDialog(final String URL){
		 
		 AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
			.setTitle("登录提示")
			.setMessage("当前版本已经停止使用，请下载最新版本！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
	               @Override   
	               public void onClick(DialogInterface dialog, int which) {  
	            	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));   
               		finish();
	           } })
	           .create();  
           dialog.show();
	 }
	 
	 /**
	  * Optional update. 确定 opens URL and finishes, like showDialog, while 退出 only dismisses the
	  * dialog and leaves the home screen running.
	  */
	 public void showDialog1(final String URL){
		 
		 AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
			.setTitle("登录提示")
			.setMessage("有新版本，是否更新")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
	               @Override   
	               public void onClick(DialogInterface dialog, int which) {   
		               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));   
	               		finish();
            	   }
           })
           .setNeutralButton("退出", new DialogInterface.OnClickListener() {   
               @Override   
               public void onClick(DialogInterface dialog, int which) {   
            	   dialog.dismiss(); 
               }   
           })
           .create();  
		 dialog.show();
	 }

	/**
	 * 刷新热销商品列表
	 */
	Handler subhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// Called once per second by countdownTimer's task; notifyDataSetChanged makes the
				// hot grid rebind its visible items.
				homeGridViewAdapter.notifyDataSetChanged();
			}
				break;
			}
		};
	};

	/**
	 * handler接收信息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mDialog.dismiss();
			switch (msg.what) {
			case 1: {
				// Each message 1 creates a new Timer and stores it in countdownTimer. The first
				// tick comes after 1 ms and then every 1000 ms, each posting message 0 to
				// subhandler, because the timer thread cannot touch the adapter's views.
				countdownTimer = new Timer();
				countdownTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						subhandler.sendEmptyMessage(0);
					}
				}, 1, 1 * 1000);
			}
			}
		}
	};
	
	/**
	 * Stops the carousel timer, its resume thread and the countdown refresh with the screen.
	 */
	@Override
	protected void onDestroy() {
		// Set before cancelling so timeThread stops looping; countdownTimer is still null if no
		// successful hot-goods response ever arrived.
		isExit = true;
		autoGallery.cancel();
		if (countdownTimer != null)
			countdownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0, it makes the first
	 * press always show the toast.
	 */
	private long exitTime = 0;
	
	/**
	 * 点击按钮再按一次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a press at 10000 ms shows the toast and records 10000. A second press at
			// 11500 is within 2000 ms and exits, while one at 12500 shows the toast again.
			// System.exit ends the whole process, not just this screen.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), 
				"再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key, so the default finish-on-back never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
