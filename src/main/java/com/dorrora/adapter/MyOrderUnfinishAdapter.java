/*
 * Binds unfinished orders from baseModel.dataArray into myorder_unfinish_item rows, using the same
 * status-code switches as the other order lists. It also wires two action controls per row to a
 * caller-supplied MyOrderClickListener. On each bind, the row's holder records the current
 * position and order_id and becomes the tag of both status_btn and pay_btn. A click comes back
 * through MyOrderClickListener.onClick, which reads that tag and dispatches by the clicked view's
 * class name, giving a Button to myOnClick and a TextView to myOnClickTextView. The action area is
 * hidden for orders that are paid or cancelled.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.MyOrderModel;
import com.dorrora.qne_oto.R;

public class MyOrderUnfinishAdapter extends BaseAdapter {
	private Context context;
	BaseModel baseModel;
	/**
	 * Shared by every row, so one listener instance receives the clicks for the whole list and
	 * must use the position it is given to find the order.
	 */
	private MyOrderClickListener mListener;

	public MyOrderUnfinishAdapter(Context context, BaseModel baseModel,
			MyOrderClickListener mListener) {
		this.context = context;
		this.baseModel = baseModel;
		this.mListener = mListener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myorder_unfinish_item, null);
			holder.order_sn = (TextView) convertView
					.findViewById(R.id.order_sn);
			holder.pay_status = (TextView) convertView
					.findViewById(R.id.pay_status);
			holder.order_status = (TextView) convertView
					.findViewById(R.id.order_status);
			holder.shipping_status = (TextView) convertView
					.findViewById(R.id.shipping_status);
			holder.total_fee = (TextView) convertView
					.findViewById(R.id.total_fee);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.status_btn = (Button) convertView
					.findViewById(R.id.status_btn);
			holder.pay_btn = (TextView) convertView.findViewById(R.id.pay_btn);

			holder.relative_statusbutton = (RelativeLayout) convertView
					.findViewById(R.id.relative_statusbutton);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position and the tags are reset on every bind, so a recycled row's buttons report
		// the order the row now shows rather than the one it was created for.
		holder.position = position;
		holder.status_btn.setOnClickListener(mListener);
		holder.pay_btn.setOnClickListener(mListener);

		// The holder, not the row view, becomes the buttons' tag; MyOrderClickListener.onClick
		// depends on reading a ViewHolder from the clicked control itself.
		holder.status_btn.setTag(holder);
		holder.pay_btn.setTag(holder);

		MyOrderModel myorderModel = (MyOrderModel) baseModel.dataArray
				.get(position);

		holder.order_sn.setText(myorderModel.order_sn);

		// parseInt throws NumberFormatException on null or non-numeric text; a code outside 0–5
		// leaves the text from the row's previous bind.
		int order_status = Integer.parseInt(myorderModel.order_status);
		switch (order_status) {
		case 0:
			holder.order_status.setText("未确认");
			break;
		case 1:
			holder.order_status.setText("已确认 ");
			break;
		case 2:
			holder.order_status.setText("已取消");
			break;
		case 3:
			holder.order_status.setText("无效");
			break;
		case 4:
			holder.order_status.setText("退货");
			break;
		case 5:
			holder.order_status.setText("已确认");
			break;
		}
		int shipping_status = Integer.parseInt(myorderModel.shipping_status);
		switch (shipping_status) {
		case 0:
			holder.shipping_status.setText("未发货");
			break;
		case 1:
			holder.shipping_status.setText("已发货");
			break;
		case 2:
			holder.shipping_status.setText("确认收货");
			break;
		case 3:
			holder.shipping_status.setText("备货中");
			break;
		case 4:
			holder.shipping_status.setText("已发货");
			break;
		}
		int pay_status = Integer.parseInt(myorderModel.pay_status);
		switch (pay_status) {
		case 0:
			holder.pay_status.setText("未付款");
			break;
		case 1:
			holder.pay_status.setText("付款中");
			break;
		case 2:
			holder.pay_status.setText("已付款");
			break;
		}

		// A pay code of 2 or an order code of 2 hides the whole action area; for example pay 0
		// with order 1 shows it. Visibility is set on both branches, so a recycled row never
		// carries over the wrong state.
		if (pay_status == 2 || order_status == 2) {
			holder.relative_statusbutton.setVisibility(View.GONE);
		} else {
			holder.relative_statusbutton.setVisibility(View.VISIBLE);
		}

		holder.total_fee.setText(myorderModel.total_fee);
		holder.goods_name.setText(myorderModel.goods.get(0).goods_name);
		// Stored so that a click handler holding this holder, through the button's tag, can read
		// the id of the order on the row.
		holder.order_id = myorderModel.order_id;
		return convertView;
	}

	public static abstract class MyOrderClickListener implements
			View.OnClickListener {
		public abstract void myOnClick(int position, View v);

		public abstract void myOnClickTextView(int position, View v);

		@Override
		public void onClick(View v) {
			// pay_btn is a TextView, so its clicks go to myOnClickTextView while status_btn clicks
			// go to myOnClick; the names are matched exactly, so subclasses are ignored.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (v.getClass().getName().equals("android.widget.Button")) {
				myOnClick(holder.position, v);
			} else if (v.getClass().getName().equals("android.widget.TextView")) {
				myOnClickTextView(holder.position, v);
			}
		}
	}

	/**
	 * Its members are public so that click handlers outside the adapter can read position and
	 * order_id from the tag.
	 */
	public static final class ViewHolder {
		public RelativeLayout relative_statusbutton;
		public TextView order_sn, shipping_status, pay_status,order_status, pay_btn,
				total_fee, goods_name, goods_number;
		public String order_id;
		public Button status_btn;
		public int position;
	}

}
