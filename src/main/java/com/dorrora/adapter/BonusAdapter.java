/*
 * Binds each bonus entry in a shared BaseModel list to one list row. getView inflates the row
 * layout only when no recycled view is passed in. It caches the row's text views in a ViewHolder
 * stored as the view's tag, then fills them from the BonusModel at that position.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.BonusModel;
import com.dorrora.qne_oto.R;

public class BonusAdapter extends BaseAdapter {

	BaseModel baseModel;
	private Context context;

	public BonusAdapter(Context context, BaseModel baseModel) {
		super();
		this.context = context;
		this.baseModel = baseModel;
	}

	@Override
	public int getCount() {
		// The row count is read from dataArray on every call, so the adapter shows whatever the
		// model list holds when the list asks.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bonus_listview, null);

			viewHolder.type_name = (TextView) convertView
					.findViewById(R.id.type_name);
			viewHolder.type_money = (TextView) convertView
					.findViewById(R.id.type_money);
			viewHolder.use_startdate = (TextView) convertView
					.findViewById(R.id.use_startdate);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status);
			viewHolder.use_enddate = (TextView) convertView
					.findViewById(R.id.use_enddate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every entry of dataArray must be a BonusModel, or this cast throws ClassCastException.
		BonusModel bonusModel = (BonusModel) baseModel.dataArray.get(position);

		viewHolder.type_name.setText(bonusModel.type_name + ":");
		viewHolder.type_money.setText(bonusModel.type_money);
		// status must be a decimal integer string, or parseInt throws NumberFormatException. Codes
		// 0 to 3 each pick a fixed label. Any other code sets nothing, so a recycled row keeps the
		// status text it showed before.
		switch (Integer.parseInt(bonusModel.status)) {
		case 0:
			viewHolder.status.setText("未开始");
			break;
		case 1:
			viewHolder.status.setText("已过期");
			break;
		case 2:
			viewHolder.status.setText("未使用");
			break;
		case 3:
			viewHolder.status.setText("已使用");
			break;
		default:
			break;
		}
		viewHolder.use_startdate.setText(bonusModel.use_startdate);
		viewHolder.use_enddate.setText(bonusModel.use_enddate);

		return convertView;
	}

	static final class ViewHolder {
		TextView type_name;

		TextView type_money;

		TextView status;

		TextView use_startdate;

		TextView use_enddate;

	}

}
