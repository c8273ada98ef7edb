/*
 * Keeps the UpopPayMoney screen and its data loading. onStart takes the bonus handed over through
 * Constants.bonus, and the pay button calls AlipayStandIn.pay. When that returns true,
 * PersonRemoteModel.LoadPayMoneyData reports the payment, with this activity as listener, and the
 * reply comes back through parseJsonToModel.
 */
package com.dorrora.qne_oto;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alipay.AlipayStandIn;
import com.dorrora.constants.Constants;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.model.BaseModel;
import com.dorrora.model.BonusModel;
import com.dorrora.model.KVModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The UpopPayMoney summary whose pay button pays the amount due through Alipay. Once paid, the
 * server is told the order, its log id, the amount and the bonus picked in BonusActivity.
 */
public class AliPayMoney extends UpopPayMoney {
	/**
	 * The bonus picked for this visit, or null; it is read only when paying.
	 */
	BonusModel bonus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String order_id = getIntent().getStringExtra("order_id");
				if (AlipayStandIn.pay(AliPayMoney.this, order_id, money_paid)) {
					// The user id comes from the stored login, so this code assumes a user is
					// logged in.
					int user_id = new PersonSharePreference(AliPayMoney.this)
							.getLoginModel().getUser_id();
					List<KVModel> param = new ArrayList<KVModel>();
					param.add(new KVModel("user_id", user_id));
					param.add(new KVModel("trade_id", order_id));
					param.add(new KVModel("log_id", getIntent().getStringExtra("log_id")));
					param.add(new KVModel("money_paid", money_paid));
					// When no bonus was picked, 0 is sent as bonus_id.
					param.add(new KVModel("bonus_id", bonus == null ? 0 : bonus.bonus_id));
					PersonRemoteModel.LoadPayMoneyData(AliPayMoney.this, param, AliPayMoney.this);
				} else {
					Toast.makeText(AliPayMoney.this, "支付失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Like the bonus value, the picked bonus counts for this visit only (none if the value
		// was used up elsewhere, as UpopPayMoney does with a bonus picked there)
		bonus = bonusvalue.equals("0.00") ? null : Constants.bonus;
		Constants.bonus = null;
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// The parent handles every reply first; only a PayMoney reply is acted on here.
		super.parseJsonToModel(baseModel);
		if (baseModel.type.equals("PayMoney")) {
			Toast.makeText(this, baseModel.message + "", Toast.LENGTH_LONG).show();
			// On failure the screen stays open, so the user can press pay again.
			if (baseModel.result) {
				finish();
			}
		}
	}
}
