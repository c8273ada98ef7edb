/*
 * Shows an order's amount breakdown and the amount left to pay after a bonus is taken off. onStart
 * reads the bonus value saved in BonusSharedPreference, shows it, resets the stored value to
 * "0.00", and requests the order details for the "order_id" intent extra. The reply reaches
 * parseJsonToModel, which fills in the amount fields and subtracts the bonus from order_amount.
 * The bonus button opens BonusActivity with the order total, and because onStart runs again on
 * return, any bonus value stored in the meantime is read and applied.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrora.data.BonusSharedPreference;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.DetailOrderModel1;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import java.util.ArrayList;
import java.util.List;

public class UpopPayMoney extends Activity implements LocalModelParser{
	
	private Button pay_btn;
	private TextView order_id;
	private TextView order_amount;
	private TextView formated_goods_amount;
	private TextView formated_shipping_fee;
	private TextView bonus_amount;
	private TextView formated_tax;
	private TextView realpay_amount;
	private RelativeLayout button_back;
	private Button usebonus;
	private BaseModel baseModel1;
	private BonusSharedPreference bonusSharedPreference;
	DetailOrderModel1 detailOrderModel1;
	/**
	 * Kept as text and parsed as a double in parseJsonToModel, so it must hold numeric text such
	 * as "0.00".
	 */
	String  bonusvalue;
	/**
	 * order_amount minus bonusvalue, and money_paid is the same value as text.
	 */
	double realprice;
	String money_paid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay);
		initialView();
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UpopPayMoney.this.finish();
				
			}
		});
		usebonus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// the order details may not have been loaded yet
				if(detailOrderModel1!=null && detailOrderModel1.order_amount!=null){
					// "fromwhere" 2 and the order total go to the bonus screen.
					Intent intent = new Intent(UpopPayMoney.this,BonusActivity.class);
					intent.putExtra("fromwhere", 2);
					intent.putExtra("total", detailOrderModel1.order_amount);
					startActivity(intent);
				}
				
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		bonusSharedPreference = new BonusSharedPreference(this);
		bonusvalue = bonusSharedPreference.getBonusValue();
		bonus_amount.setText(bonusSharedPreference.getBonusValue());
		// The stored value is reset right after being read, so a chosen bonus applies to one load
		// only; the next onStart reads "0.00" unless a new value has been stored.
		bonusSharedPreference.setBonusValue("0.00");
		String order_id1 = getIntent().getStringExtra("order_id");
		order_id.setText(order_id1);
		PersonSharePreference personSharePreference = new PersonSharePreference(UpopPayMoney.this);
		LoginModel loginModel = personSharePreference.getLoginModel();
		int user_id = loginModel.getUser_id();
		List<KVModel> param = new ArrayList<KVModel>();
		KVModel userParam = new KVModel("user_id", user_id);
		// The order id is sent under the key "trade_id".
		KVModel order_idParam = new KVModel("trade_id", order_id1);
		param.add(userParam);
		param.add(order_idParam);
		PersonRemoteModel.LoadDetailOrder1Data(UpopPayMoney.this, param,UpopPayMoney.this);
	}
	
	protected void initialView(){
		order_id = (TextView) findViewById(R.id.order_id);
		order_amount = (TextView) findViewById(R.id.order_amount);
		pay_btn = (Button) findViewById(R.id.pay_btn);
		button_back = (RelativeLayout) findViewById(R.id.button_back);
		usebonus = (Button) findViewById(R.id.usebonus);
		formated_goods_amount = (TextView) findViewById(R.id.formated_goods_amount);
		formated_tax = (TextView) findViewById(R.id.formated_tax);
		formated_shipping_fee = (TextView) findViewById(R.id.formated_shipping_fee);
		bonus_amount = (TextView) findViewById(R.id.bonus_amount);
		realpay_amount = (TextView) findViewById(R.id.realpay_amount);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Only "DetailOrder1" replies are handled; any other type is ignored.
		if(baseModel.type.equals("DetailOrder1")){
			baseModel1 = baseModel;
			if(baseModel.result){
				detailOrderModel1 = (DetailOrderModel1) baseModel.dataObject;
				formated_goods_amount.setText(detailOrderModel1.formated_goods_amount);
				formated_tax.setText(detailOrderModel1.formated_tax);
				formated_shipping_fee.setText(detailOrderModel1.formated_shipping_fee);
				order_amount.setText(detailOrderModel1.order_amount);
				// The amount is parsed from the text just shown rather than from the model field:
				// "120.00" minus a bonus of "20.00" gives 100.0, which is shown as "100.0".
				realprice = (Double.parseDouble(order_amount.getText().toString().trim()) - Double.parseDouble(bonusvalue));
				money_paid = realprice + "";
				realpay_amount.setText(money_paid);
			}
		}
		
	}


	
}
