/*
 * Shows each shipping option as a row with a radio button and a description, and makes the rows
 * act as a single-choice group. Recycled row views cannot hold their own checked state, so it
 * lives in the states map, keyed by the position as a string. getView reads that map on every
 * bind, and the click listener rewrites it. After a click, the chosen option's shipping_id is
 * copied into ship_selectedIndex for callers to read.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.ShippingModel;
import com.dorrora.qne_oto.R;

import java.util.HashMap;

public class ShippingAdapter extends BaseAdapter {
	private Context context;

	BaseModel baseModel;

	/**
	 * This map grows as rows are bound, because any position not yet present is stored as false.
	 * So the click handler's clearing loop covers every row shown so far.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public String ship_selectedIndex = "";

	public ShippingAdapter(Context context, BaseModel baseModel) {
		this.context = context;
		this.baseModel = baseModel;
	}


	public int getCount() {
		return baseModel.dataArray.size();
	}

	public Object getItem(int position) {
		return baseModel.dataArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shipping_item, null);
			viewHolder.shipping_desc = (TextView) convertView
					.findViewById(R.id.shipping_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final RadioButton radio = ((RadioButton) convertView
				.findViewById(R.id.radioButton1));
		viewHolder.radioButton = radio;
		// The listener is attached again on every bind, because a recycled view may still carry a
		// listener that captured an earlier position.
		viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// single choice: clear every other selection first
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				ShippingModel shippingModel = (ShippingModel) baseModel.dataArray.get(position);
				ship_selectedIndex = shippingModel.shipping_id;
				// Example: tapping row 2 sets every key to false and then "2" to true.
				// notifyDataSetChanged then rebinds all rows, so only row 2 shows as checked.
				states.put(String.valueOf(position), radio.isChecked());
				notifyDataSetChanged();
			}
		});
		boolean res = false;
		// A missing key and false both mean unchecked. The missing case is written back as false
		// so later clicks can clear it.
		if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;
		viewHolder.radioButton.setChecked(res);
		ShippingModel shippingModel = (ShippingModel)baseModel.dataArray.get(position);
		viewHolder.shipping_desc.setText(shippingModel.shipping_desc);
		viewHolder.radioButton.setText(shippingModel.shipping_name);
		return convertView;
	}

	static final class ViewHolder {
		TextView shipping_desc;
		RadioButton radioButton;
	}
}
