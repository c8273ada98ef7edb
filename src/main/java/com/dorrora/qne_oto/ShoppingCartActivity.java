/*
 * Shows the logged-in user's cart as a list with a running total for the checked rows, and sends
 * checkout, quantity edits and deletions to the server. onStart either requests the cart with
 * PersonRemoteModel.LoadShoppingCartData or, for a logged-out user, shows the login prompt. Every
 * remote reply comes back through parseJsonToModel, which branches on the reply's type string. The
 * cart reply is kept in baseModel1, and its dataArray positions index the rows for item clicks,
 * the edit/delete handler and the checkbox handler. Delete and update replies trigger a fresh cart
 * load, and checkout requests the user's addresses, whose reply opens either the address screen or
 * the order screen.
 */
package com.dorrora.qne_oto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.adapter.ShoppingCartListViewAdapter;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.model.ShoppingCartModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own LocalModelParser, so each PersonRemoteModel call here passes this activity as
 * the callback that receives the parsed reply.
 */
public class ShoppingCartActivity extends BasicActivity implements LocalModelParser,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private Button calculate;
	private TextView totalvalue;
	private CheckBox checkall;
	private ShoppingCartListViewAdapter shoppingCartAdapter;
	private int user_id;
	/**
	 * Latest ShoppingCart reply; it stays null until the first cart reply arrives, so the
	 * checkout, row-click and row-button handlers rely on that load having finished.
	 */
	private BaseModel baseModel1;
	private LinearLayout layout_cart;
	private RelativeLayout linearLayout1;
	private Button nologin_btn;
	/**
	 * Sum of price times quantity over every cart row, rounded to cents after each addition; only
	 * the ShoppingCart reply sets it, not the checkbox toggles, so the checkout rule always sees
	 * the full cart value.
	 */
	private float totalprice = 0;
	/**
	 * Sum of the quantities of all cart rows, used together with totalprice by the checkout rule.
	 */
	private int totalnumber = 0;
	/**
	 * Taken from the "classname" intent extra with a default of 0; the value 1 makes the back key
	 * simply close this screen.
	 */
	private int classname;
	/**
	 * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
	 * exits.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart1);
		initialView();
		classname = getIntent().getIntExtra("classname", 0);
		// The login button and the empty-cart panel are wired once here, because onStart only
		// toggles their visibility.
		nologin_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShoppingCartActivity.this,
						Login.class);
				startActivity(intent);
			}
		});
		layout_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShoppingCartActivity.this,
						AllProduct.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the screen returns, so the cart is reloaded after logging
		// in or after visiting other screens.
		if (PersonSharePreference.isUserLogin(this)) {
			// The loading dialog is dismissed at the top of parseJsonToModel when any reply
			// arrives.
			showRequestDialog("正在加载");
			PersonSharePreference personSharePreference = new PersonSharePreference(this);
			LoginModel loginModel = personSharePreference.getLoginModel();
			user_id = loginModel.getUser_id();
			PersonRemoteModel.LoadShoppingCartData(this, user_id, this);
			listView.setOnItemClickListener(this);
			calculate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Checkout is refused when the cart is empty, or when the total is above 1000
					// and there is more than one item: two items at 600 give 1200 with a count of
					// 2 and are refused, while one item at 1500 has a count of 1 and goes on to
					// the address check.
					if (baseModel1.dataArray.size() == 0) {
						Toast.makeText(ShoppingCartActivity.this, "您当前购物车为空！请先选择商品!",
								Toast.LENGTH_LONG).show();
					} else if ((totalprice > 1000) && (totalnumber > 1)) {
						Toast.makeText(
								ShoppingCartActivity.this,
								"根据海关规定，单笔订单总价不可以超过1000元，如果单笔订单为一件且不可分割的商品除外.",
								Toast.LENGTH_LONG).show();
					} else {
						// The address reply arrives as type "MyAddress" in parseJsonToModel, which
						// decides between the address screen and the order screen.
						PersonRemoteModel.LoadAddressData(ShoppingCartActivity.this, user_id,
								ShoppingCartActivity.this);

					}

				}
			});
		} else {
			nologin_btn.setVisibility(View.VISIBLE);
			layout_cart.setVisibility(View.VISIBLE);
			linearLayout1.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The list position indexes baseModel1.dataArray directly, and the row's goods_id is
		// passed to the detail screen as "pid".
		ShoppingCartModel shoppingCartModel = (ShoppingCartModel) baseModel1.dataArray
				.get(position);
		int pid = shoppingCartModel.goods_id;
		Intent intent = new Intent(ShoppingCartActivity.this, ProductDetailsActivity.class);
		intent.putExtra("pid", pid);
		startActivity(intent);

	}

	protected void initialView() {
		listView = (ListView) findViewById(R.id.listView1);
		calculate = (Button) findViewById(R.id.calculate);
		totalvalue = (TextView) findViewById(R.id.totalvalue);
		checkall = (CheckBox) findViewById(R.id.checkall);
		layout_cart = (LinearLayout) findViewById(R.id.layout_cart);
		linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);
		nologin_btn = (Button) findViewById(R.id.nologin_btn);
	}

	/**
	 * Passed to each new adapter. myOnClick switches a row between display mode and edit mode, and
	 * myOnClickCheckBox adjusts the shown total.
	 */
	private ShoppingCartListViewAdapter.MyClickListener mListener = new ShoppingCartListViewAdapter.MyClickListener() {

		@Override
		public void myOnClick(final int position, View v) {
			final ShoppingCartModel shoppingCartModel = (ShoppingCartModel) baseModel1.dataArray
					.get(position);
			// The clicked view must carry the adapter's ViewHolder as its tag, because all row
			// widgets are reached through it.
			final ShoppingCartListViewAdapter.ViewHolder viewHolder = (ShoppingCartListViewAdapter.ViewHolder) v.getTag();
			// The edit button's label is the mode flag: "编辑" (edit) means the row is being
			// displayed and should enter edit mode; any other label means "完成" (done) was pressed
			// and the change is committed.
			if (viewHolder.btn_edit.getText().equals("编辑")) {
				viewHolder.btn_edit.setText("完成");
				viewHolder.goods_number.setVisibility(View.INVISIBLE);
				viewHolder.goods_number1.setVisibility(View.INVISIBLE);
				viewHolder.goods_name.setVisibility(View.INVISIBLE);
				viewHolder.goods_price.setVisibility(View.INVISIBLE);
				viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
				// The quantity editor starts from the stored quantity; plus and minus change only
				// this text, and nothing is sent until "done" is pressed.
				viewHolder.goods_num2.setText(shoppingCartModel.goods_number);
				viewHolder.btn_delete.setVisibility(View.VISIBLE);
				viewHolder.btn_minus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						int num = Integer.parseInt(viewHolder.goods_num2.getText().toString());
						// The quantity cannot go below 1: from 3 a press gives 2, and at 1 it
						// stays 1 and shows a toast.
						if (num > 1) {
							num--;
							viewHolder.goods_num2.setText(num + "");
						} else {
							Toast.makeText(ShoppingCartActivity.this, "商品数不能小于1",
									Toast.LENGTH_LONG).show();
						}

					}
				});
				viewHolder.btn_plus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// No upper limit is applied here; the server receives whatever count the
						// text holds.
						int num = Integer.parseInt(viewHolder.goods_num2.getText().toString());
						num++;
						viewHolder.goods_num2.setText(num + "");

					}
				});
				viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(ShoppingCartActivity.this);
						dialog.setTitle("删除");
						dialog.setMessage("是否删除?");
						// On confirm, user_id and rec_id are sent; a successful "DeleteCart" reply
						// reloads the whole cart.
						dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								List<KVModel> param = new ArrayList<KVModel>();
								KVModel userParam = new KVModel("user_id", user_id);
								KVModel rec_idParam = new KVModel("rec_id",
										shoppingCartModel.rec_id);
								param.add(userParam);
								param.add(rec_idParam);
								PersonRemoteModel.LoadDeleteShoppingCartData(
										ShoppingCartActivity.this, param,
										ShoppingCartActivity.this);
							}
						});
						dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						dialog.create().show();
					}
				});
			} else {
				// The row is looked up by the position stored in the ViewHolder rather than by the
				// callback's position argument.
				ShoppingCartModel shoppingCartModel1 = (ShoppingCartModel) baseModel1.dataArray
						.get(viewHolder.position);
				int rec_id = shoppingCartModel1.rec_id;
				// The edited text is sent unchanged as "num"; a successful "UpdateCart" reply
				// reloads the cart, which rebuilds the adapter and recomputes the totals.
				String num = viewHolder.goods_num2.getText().toString();
				List<KVModel> param = new ArrayList<KVModel>();
				KVModel userParam = new KVModel("user_id", user_id);
				KVModel rec_idParam = new KVModel("rec_id", rec_id);
				KVModel numParam = new KVModel("num", num);
				param.add(userParam);
				param.add(rec_idParam);
				param.add(numParam);
				PersonRemoteModel.LoadUpdateCartData(ShoppingCartActivity.this, param,
						ShoppingCartActivity.this);
				// Display mode is restored at once, without waiting for the server reply.
				viewHolder.goods_number.setVisibility(View.VISIBLE);
				viewHolder.goods_number1.setVisibility(View.VISIBLE);
				viewHolder.goods_name.setVisibility(View.VISIBLE);
				viewHolder.goods_price.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout2.setVisibility(View.INVISIBLE);
				viewHolder.btn_edit.setText("编辑");
				viewHolder.btn_delete.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void myOnClickCheckBox(int position, View v) {

			ShoppingCartModel shoppingCartModel = (ShoppingCartModel) baseModel1.dataArray
					.get(position);
			ShoppingCartListViewAdapter.ViewHolder viewHolder = (ShoppingCartListViewAdapter.ViewHolder) v.getTag();
			if (viewHolder.checkBox.isChecked()) {
				// The displayed total is parsed back from its own text and changed by price times
				// quantity: showing 150.0 and unchecking a row priced "25.5" with quantity "2"
				// gives 150.0 − 51.0 = 99.0.
				float totalvalue1 = Float.parseFloat(totalvalue.getText().toString().trim());
				totalvalue1 = totalvalue1
						+ Float.parseFloat(shoppingCartModel.goods_price)
						* Float.parseFloat(shoppingCartModel.goods_number);
				// Rounds to cents: 12.345 × 100 = 1234.5, which rounds to 1235 and gives 12.35.
				totalvalue1 = (Math.round(totalvalue1 * 100)) / 100f;
				totalvalue.setText(totalvalue1 + "");
			} else {
				float totalvalue1 = Float.parseFloat(totalvalue.getText().toString().trim());
				totalvalue1 = totalvalue1
						- Float.parseFloat(shoppingCartModel.goods_price)
						* Float.parseFloat(shoppingCartModel.goods_number);
				totalvalue1 = (Math.round(totalvalue1 * 100)) / 100f;
				totalvalue.setText(totalvalue1 + "");
			}

		}
	};

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		mDialog.dismiss();
		if (baseModel.type.equals("ShoppingCart")) {
			// The reply is stored even when result is false, so later handlers index whatever
			// dataArray it carries.
			baseModel1 = baseModel;
			if (baseModel.result) {
				// An empty cart hides the list and the totals bar and shows only the
				// browse-products panel.
				if (baseModel.dataArray.size() == 0) {
					layout_cart.setVisibility(View.VISIBLE);
					nologin_btn.setVisibility(View.INVISIBLE);
					linearLayout1.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.INVISIBLE);
				} else {
					layout_cart.setVisibility(View.INVISIBLE);
					linearLayout1.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					// A new adapter is built for each cart reply, which discards any row left in
					// edit mode.
					shoppingCartAdapter = new ShoppingCartListViewAdapter(
							ShoppingCartActivity.this, baseModel, mListener);
					listView.setAdapter(shoppingCartAdapter);
					totalprice = 0;
					totalnumber = 0;
					// Every row is marked selected in the adapter's shared selection map, so the
					// starting total covers all rows: rows 10.5×2 and 3×1 give 21.0, then 24.0,
					// with totalnumber 3.
					for (int i = 0; i < baseModel1.dataArray.size(); i++) {
						ShoppingCartListViewAdapter.getIsSelected().put(i, true);
						ShoppingCartModel shoppingCartModel = (ShoppingCartModel) baseModel1.dataArray
								.get(i);
						totalprice = totalprice
								+ Float.parseFloat(shoppingCartModel.goods_price)
								* Float.parseFloat(shoppingCartModel.goods_number);
						totalprice = (Math.round(totalprice * 100)) / 100f;
						totalnumber = totalnumber + Integer.parseInt(shoppingCartModel.goods_number);
					}
					totalvalue.setText(totalprice + "");
				}

			}
		} else if (baseModel.type.equals("DeleteCart")) {
			if (baseModel.result) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				PersonRemoteModel.LoadShoppingCartData(ShoppingCartActivity.this, user_id,
						ShoppingCartActivity.this);
			} else
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
		} else if (baseModel.type.equals("UpdateCart")) {
			// A failed update shows nothing, and the row keeps its old quantity on screen.
			if (baseModel.result) {
				PersonRemoteModel.LoadShoppingCartData(ShoppingCartActivity.this, user_id,
						ShoppingCartActivity.this);
			}
		} else if (baseModel.type.equals("MyAddress")) {
			// baseModel1 stays the cart: its rows are still shown and tapped
			if (baseModel.result) {
				// An empty address list sends the user to add an address; otherwise the order
				// screen opens with no extras.
				if (baseModel.dataArray.size() == 0) {
					Toast.makeText(ShoppingCartActivity.this, "您的收货地址为空，请先增加收货地址",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(ShoppingCartActivity.this,
							MyAddressActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ShoppingCartActivity.this, IntoOrderActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When classname is not 1, back works as a double press: the first press records the time
		// and shows a hint, and a second press within 2000 ms finishes the activity and ends the
		// process with System.exit(0).
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (classname == 1) {
				this.finish();
			} else if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				Toast.makeText(this, "直接退出", Toast.LENGTH_LONG).show();
				finish();
				System.exit(0);
			}
		} else {

			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back event, so the default handling that finishes the
		// activity does not run.
		return true;
	}

	/**
	 * Needs shoppingCartAdapter, which exists only after a non-empty cart reply.
	 */
	private void dataChanged() {
		// 通知listView刷新
		shoppingCartAdapter.notifyDataSetChanged();
	}


}
