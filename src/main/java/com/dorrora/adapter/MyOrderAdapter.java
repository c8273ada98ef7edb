/*
 * Supplies a ListView with order rows taken from baseModel.dataArray, casting each element to
 * MyOrderModel and inflating myorder_finish_item for it. getView reuses a recycled row through the
 * ViewHolder stored as its tag. It parses the order, shipping and payment status strings as
 * integers, maps each through a switch to a label, and then shows the fee and the count and name
 * of the first goods entry. MyOrderClickListener reads a ViewHolder from the clicked view's tag
 * and passes its position to myOnClick.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.MyOrderModel;
import com.dorrora.qne_oto.R;

public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	BaseModel baseModel;

	public MyOrderAdapter(Context context, BaseModel baseModel) {
		this.context = context;
		this.baseModel = baseModel;
	}

	@Override
	public int getCount() {

		// Count and items are read live from the shared dataArray, so after that list changes the
		// owner has to call notifyDataSetChanged to keep the ListView consistent.
		return baseModel.dataArray.size();
	}

	@Override
	public Object getItem(int position) {

		return baseModel.dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a particular order
		// once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the findViewById lookups run only for a brand-new row; recycled rows get
		// the same holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myorder_finish_item, null);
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
			holder.goods_number = (TextView) convertView
					.findViewById(R.id.goods_number);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind, so a recycled row reports the order it shows now.
		holder.position = position;
		MyOrderModel myorderModel = (MyOrderModel) baseModel.dataArray
				.get(position);
		holder.order_sn.setText(myorderModel.order_sn);
		// parseInt throws NumberFormatException on null or non-numeric text. A code outside 0–5
		// matches no case and leaves whatever text the recycled row last held.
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
		// Codes 1 and 4 share the same label; a code outside 0–4 leaves the previous text in
		// place.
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
		int pay_status = Integer
				.parseInt(myorderModel.pay_status);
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
		holder.total_fee.setText(myorderModel.total_fee);
		// Only goods.get(0) is read, so an order with an empty goods list throws
		// IndexOutOfBoundsException here; a goods_number of "3" yields 共3件商品.
		holder.goods_number.setText("共"+myorderModel.goods.get(0).goods_number+"件商品");
		holder.goods_name.setText(myorderModel.goods.get(0).goods_name);
		return convertView;
	}

	public static abstract class MyOrderClickListener implements
			View.OnClickListener {
		public abstract void myOnClick(int position, View v);

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (v.getClass().getName()
					.equals("android.widget.Button")) {
				myOnClick(holder.position, v);
			}
		}
	}

	/**
	 * Caches one row's child views plus the position getView last bound to it.
	 */
	final static class ViewHolder {
		TextView order_sn, shipping_status, pay_status, order_status,
				total_fee, goods_name,goods_number;
		Button delete;
		int position;
	}

}
