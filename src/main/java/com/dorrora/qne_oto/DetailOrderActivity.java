/*
 * Shows one order's details from two requests that share the same user id and trade id. onCreate
 * reads the order id from the intent and the user id from the stored login, then starts both
 * requests with this activity as the callback. parseJsonToModel tells the replies apart by their
 * type string. "DetailOrder" fills the goods list through DetailOrderAdapter. "DetailOrder1"
 * copies fifteen summary fields (amounts, consignee, contact details, times, invoice, shipping and
 * payment) into text views. The two replies are handled independently, so they can arrive in
 * either order.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrora.adapter.DetailOrderAdapter;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.DetailOrderModel1;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.dorrora.widgets.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class DetailOrderActivity extends Activity implements LocalModelParser{
	private BaseModel baseModel1;
	private NoScrollListView listView;
	private TextView formated_goods_amount,formated_tax,formated_shipping_fee,
	formated_total_fee,consignee,address,zipcode,tel,mobile,email
	,formated_add_time,pay_time,invoice_no,shipping_name,pay_name;
	private RelativeLayout button_back;
	/**
	 * Read once in onCreate from the stored login and sent with both requests.
	 */
	private int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailorder1);
		initial();
		Intent intent = getIntent();
		// The intent supplies "order_id", but the requests send it under the key "trade_id".
		String trade_id=intent.getStringExtra("order_id");
		PersonSharePreference personSharePreference = new PersonSharePreference(DetailOrderActivity.this);
		LoginModel loginModel=personSharePreference.getLoginModel();
        // Assumes a login model is stored, since its user id is read without a check.
        user_id=loginModel.getUser_id();

        List<KVModel> param = new ArrayList<KVModel>();
		KVModel userParam = new KVModel("user_id", user_id);
		KVModel order_idParam = new KVModel("trade_id", trade_id);
		param.add(userParam);
		param.add(order_idParam);
		// The same parameter list goes to both requests. The first returns the goods rows and the
		// second the order summary, told apart later by type.
		PersonRemoteModel.LoadDetailOrderData(DetailOrderActivity.this,
				param, DetailOrderActivity.this);
		PersonRemoteModel.LoadDetailOrder1Data(DetailOrderActivity.this,
				param, DetailOrderActivity.this);

		button_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();

			}

		});

	}

	/**
	 * Binds all views. It must run after setContentView and before parseJsonToModel can set text,
	 * or the fields are still null.
	 */
	protected void initial(){
    	formated_goods_amount=(TextView) findViewById(R.id.formated_goods_amount);
    	formated_tax=(TextView) findViewById(R.id.formated_tax);
    	formated_shipping_fee=(TextView) findViewById(R.id.formated_shipping_fee);
    	formated_total_fee=(TextView) findViewById(R.id.formated_total_fee);

    	consignee=(TextView) findViewById(R.id.consignee);
    	address=(TextView) findViewById(R.id.address);
    	zipcode=(TextView) findViewById(R.id.zipcode);
    	tel=(TextView) findViewById(R.id.tel);
    	mobile=(TextView) findViewById(R.id.mobile);
    	email=(TextView) findViewById(R.id.email);
    	formated_add_time=(TextView) findViewById(R.id.formated_add_time);
    	pay_time=(TextView) findViewById(R.id.pay_time);
    	invoice_no=(TextView) findViewById(R.id.invoice_no);
    	shipping_name=(TextView) findViewById(R.id.shipping_name);
    	pay_name=(TextView) findViewById(R.id.pay_name);


    	listView = (NoScrollListView) findViewById(R.id.listview);
    	button_back=(RelativeLayout)findViewById(R.id.button_back);
	}


	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// A reply of any other type is ignored. A failed "DetailOrder" reply leaves the list with
		// no adapter.
		if (baseModel.type.equals("DetailOrder")) {
			if (baseModel.result) {
				DetailOrderAdapter detailOrderAdapter = new DetailOrderAdapter(DetailOrderActivity.this, baseModel);
				listView.setAdapter(detailOrderAdapter);
			}

		}
		if (baseModel.type.equals("DetailOrder1")) {

			// Stored for any "DetailOrder1" reply, whether or not it succeeded.
			baseModel1=baseModel;
			if (baseModel.result) {
				// For this type, dataObject must be a DetailOrderModel1 or the cast throws. On
				// failure the text views keep their layout contents.
				DetailOrderModel1 detailOrderModel1=(DetailOrderModel1) baseModel.dataObject;
				formated_goods_amount.setText(detailOrderModel1.formated_goods_amount);
				formated_tax.setText(detailOrderModel1.formated_tax);
				formated_shipping_fee.setText(detailOrderModel1.formated_shipping_fee);
				formated_total_fee.setText(detailOrderModel1.formated_total_fee);
				consignee.setText(detailOrderModel1.consignee);
				address.setText(detailOrderModel1.address);
				zipcode.setText(detailOrderModel1.zipcode);
				tel.setText(detailOrderModel1.tel);
				mobile.setText(detailOrderModel1.mobile);
				email.setText(detailOrderModel1.email);
				formated_add_time.setText(detailOrderModel1.formated_add_time);
				pay_time.setText(detailOrderModel1.pay_time);
				invoice_no.setText(detailOrderModel1.invoice_no);
				shipping_name.setText(detailOrderModel1.shipping_name);
				pay_name.setText(detailOrderModel1.pay_name);





			}

		}

	}
}
