/*
 * Shows the payment options from baseModel.dataArray, one RadioButton per PaymentModel, and keeps
 * at most one checked across recycled rows. The states map holds each position's checked flag. A
 * click clears every flag, records the option's pay_id in pay_selectedIndex, sets the clicked
 * position's flag and calls notifyDataSetChanged. getView then re-checks each button from the map
 * rather than from the widget.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dorrora.model.BaseModel;
import com.dorrora.model.PaymentModel;
import com.dorrora.qne_oto.R;

import java.util.HashMap;

public class PaymentAdapter extends BaseAdapter {
	private Context context;
	BaseModel baseModel;
	/**
	 * Stays empty until an option is clicked; afterwards it holds the pay_id of the last option
	 * clicked.
	 */
	public String pay_selectedIndex = "";
	// 用于记录用户选择的选项，String存放的是position
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public PaymentAdapter(Context context, BaseModel baseModel) {
		this.context = context;
		this.baseModel = baseModel;
	}

	@Override
	public int getCount() {
		return baseModel.dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return baseModel.dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.payment_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The lookup and a new click listener run on every bind, so each listener captures the
		// position of the row it was last bound to.
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.radioButton1);
		holder.radioButton = radio;
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing all flags before setting one keeps a single choice: after option 0 was
				// chosen, a click on option 1 sets "0" to false and "1" to true.
				for (String key : states.keySet()) {
					states.put(key, false);

				}
				PaymentModel model = (PaymentModel) baseModel.dataArray
						.get(position);
				pay_selectedIndex = model.pay_id;

				states.put(String.valueOf(position), radio.isChecked());
				PaymentAdapter.this.notifyDataSetChanged();
			}
		});
		boolean res = false;
		// A missing entry counts as unchecked and is stored as false, so every displayed position
		// ends up with a key that the next click can clear.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;

		holder.radioButton.setChecked(res);
		PaymentModel paymentModel = (PaymentModel) baseModel.dataArray
				.get(position);
		holder.radioButton.setText(paymentModel.pay_name);
		return convertView;
	}

	final static class ViewHolder {
		RadioButton radioButton;
	}
}
