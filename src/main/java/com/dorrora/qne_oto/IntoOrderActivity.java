/*
 * Drives the order confirmation screen. On create it asks the server for shipping and payment
 * options, and on each start it reloads the logged-in user's addresses. Every reply comes back
 * through parseJsonToModel and is handled by its type. The address reply fills the recipient
 * fields and address_id. Commit reads the chosen shipping and payment ids from the adapters and,
 * when both are set, runs the customs check first. A positive "CheckUser" reply sends the order,
 * and a successful "IntoOrder" reply may open a payment screen before this one closes.
 */
package com.dorrora.qne_oto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.adapter.PaymentAdapter;
import com.dorrora.adapter.ShippingAdapter;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.AddressModel;
import com.dorrora.model.BaseModel;
import com.dorrora.model.IntoOrderModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.KJCheckUserRemoteModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.dorrora.widgets.NoScrollListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class IntoOrderActivity extends BasicActivity implements LocalModelParser {
	private TextView consignee;
	private TextView address;
	private TextView tel;
	private RelativeLayout button_back;
	private RelativeLayout relativeLayout;
	private Button btn_commit;
	private NoScrollListView shipping_list;
	private NoScrollListView pay_list;

	ShippingAdapter shippingAdapter;
	PaymentAdapter paymentAdapter;
	/**
	 * user_id and user_name come from the stored login in onStart; address_id comes from the
	 * latest "MyAddress" reply and is sent with the order.
	 */
	private int user_id;
	private String user_name;
	private String address_id;
	private String shipping;
	private String pay;

	public int lastSelectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intoorder);
		initialView();
		// This dialog is dismissed by whichever reply reaches parseJsonToModel first, since every
		// reply type dismisses it.
		showRequestDialog("正在加载");
		// Both loads are started together, so their replies may arrive in either order; each one
		// builds only its own adapter.
		PersonRemoteModel.LoadShippingData(this, this);
		PersonRemoteModel.LoadPaymentData(this, this);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returning from the address screen runs onStart again, which reloads the address
				// list.
				Intent intent = new Intent(IntoOrderActivity.this,
						AddressChoiceActivity.class);
				startActivity(intent);
			}
		});
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Selections are read from the adapters at click time. An empty string means
				// nothing was chosen in that list, or the list has not arrived. These values are
				// kept in fields because the "IntoOrder" reply handler checks pay later.
				pay = paymentAdapter == null ? "" : paymentAdapter.pay_selectedIndex;
				shipping = shippingAdapter == null ? "" : shippingAdapter.ship_selectedIndex;

				// Both ids set starts the customs check, and each of the other three combinations
				// shows a toast naming what is missing. For example, shipping "1" with an empty
				// pay asks only for a payment method.
				if (pay.length() > 0 && shipping.length() > 0) {
					// Customs registration is checked before the order is placed
					try {
						KJCheckUserRemoteModel.LoadHaiGuanData(
								IntoOrderActivity.this, user_name,
								IntoOrderActivity.this);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (pay.length() == 0 && shipping.length() > 0) {
					Toast.makeText(IntoOrderActivity.this, "请选择付款方式",
							Toast.LENGTH_LONG).show();
				} else if (pay.length() > 0 && shipping.length() == 0) {
					Toast.makeText(IntoOrderActivity.this, "请选择物流方式",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(IntoOrderActivity.this, "请选择物流方式和付款方式",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		PersonSharePreference personSharePreference = new PersonSharePreference(
				this);
		LoginModel loginModel = personSharePreference.getLoginModel();
		user_id = loginModel.getUser_id();
		user_name = loginModel.getUser_name();
		// The reply is handled under type "MyAddress".
		PersonRemoteModel.LoadAddressData(this, user_id, this);
	}

	protected void initialView() {
		shipping_list = (NoScrollListView) findViewById(R.id.shipping_list);
		pay_list = (NoScrollListView) findViewById(R.id.pay_list);
		consignee = (TextView) findViewById(R.id.consignee);
		address = (TextView) findViewById(R.id.address);
		tel = (TextView) findViewById(R.id.tel);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		button_back = (RelativeLayout) findViewById(R.id.button_back);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Replies for every type dismiss the dialog here, including the customs check and order
		// replies.
		mDialog.dismiss();
		if (baseModel.type.equals("MyAddress")) {
			if (baseModel.result) {
				// The extra comes from the intent that started this screen, and it defaults to 0,
				// the first address. It must be a valid index into dataArray, because get on a
				// shorter list throws.
				int address_selectedIndex = getIntent().getIntExtra(
						"address_selectedIndex", 0);
				AddressModel addressModel = (AddressModel) baseModel.dataArray
						.get(address_selectedIndex);
				consignee.setText(addressModel.consignee);
				// The display names are joined with the province and city suffixes. For example,
				// "广东", "广州", "天河" and "路1号" show as "广东省广州市天河路1号".
				address.setText(addressModel.province_show + "省"
						+ addressModel.city_show + "市"
						+ addressModel.district_show + addressModel.address);
				tel.setText(addressModel.tel);
				address_id = addressModel.address_id;
			}
		} else if (baseModel.type.equals("Shipping")) {
			if (baseModel.result) {
				shippingAdapter = new ShippingAdapter(this, baseModel);
				shipping_list.setAdapter(shippingAdapter);
			}
		} else if (baseModel.type.equals("Payment")) {
			if (baseModel.result) {
				paymentAdapter = new PaymentAdapter(this, baseModel);
				pay_list.setAdapter(paymentAdapter);
			}
		} else if (baseModel.type.equals("IntoOrder")) {
			if (baseModel.result) {
				Toast.makeText(this, "订单生成成功", Toast.LENGTH_LONG).show();
				IntoOrderModel intoOrderModel = (IntoOrderModel) baseModel.dataObject;

				// pay still holds the id read at the last commit. "4" opens AliPayMoney with the
				// amount, order id and log id, while "7" opens UpopPayMoney without the log id.
				// Any other id opens no payment screen, but this screen still finishes after the
				// success toast.
				if (pay.equals("4")) {
					Intent intent = new Intent(IntoOrderActivity.this,
							AliPayMoney.class);
					intent.putExtra("order_amount",
							intoOrderModel.order_amount);
					intent.putExtra("order_id", intoOrderModel.order_id);
					intent.putExtra("log_id", intoOrderModel.log_id);
					startActivity(intent);
				} else if (pay.equals("7")) {
					Intent intent = new Intent(IntoOrderActivity.this,
							UpopPayMoney.class);
					intent.putExtra("order_amount",
							intoOrderModel.order_amount);
					intent.putExtra("order_id", intoOrderModel.order_id);
					startActivity(intent);
				}
				IntoOrderActivity.this.finish();

			} else {
				// A failure with an empty message shows nothing.
				if (!baseModel.message.isEmpty()) {
					Toast.makeText(this, baseModel.message + "", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (baseModel.type.equals("CheckUser")) {
			if (baseModel.result) {
				// The order uses the pay and shipping ids captured at commit time and the
				// address_id from the latest address reply.
				List<KVModel> param = new ArrayList<KVModel>();
				KVModel userId = new KVModel("user_id", user_id);
				KVModel payParam = new KVModel("pay", pay);
				KVModel shippingParam = new KVModel("shipping", shipping);
				KVModel addressId = new KVModel("address_id", address_id);
				param.add(userId);
				param.add(payParam);
				param.add(shippingParam);
				param.add(addressId);
				PersonRemoteModel.LoadIntoOrderData(this, param, this);
			} else {
				// This screen stays open, so the user can commit again after returning from
				// registration.
				Toast.makeText(this, "请先进行海关备案", Toast.LENGTH_LONG).show();
				Intent intentBeian = new Intent(this, HaiGuanBeiAnActivity.class);
				startActivity(intentBeian);
			}
		}
	}
}
