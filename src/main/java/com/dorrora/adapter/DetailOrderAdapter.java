/*
 * Binds the goods lines of an order, held as DetailOrderModel entries in a shared BaseModel list,
 * to list rows. Each row is inflated once and its four text views are cached in a ViewHolder on
 * the view's tag. Recycled rows skip the view lookups and only have their text replaced.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.DetailOrderModel;
import com.dorrora.qne_oto.R;

public class DetailOrderAdapter extends BaseAdapter {

	BaseModel baseModel;
	private Context context;

	public DetailOrderAdapter(Context context, BaseModel baseModel) {
		super();
		this.context = context;
		this.baseModel = baseModel;
	}

	@Override
	public int getCount() {
		// The count is read from dataArray on each call rather than stored, so it tracks the
		// list's current size.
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
					R.layout.detailorder_listviewitem, null);

			viewHolder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.goods_number = (TextView) convertView
					.findViewById(R.id.goods_number);
			viewHolder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			viewHolder.subtotal = (TextView) convertView
					.findViewById(R.id.subtotal);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every entry must be a DetailOrderModel or the cast fails. All four values are set as the
		// strings given, with no formatting.
		DetailOrderModel detailOrderModel = (DetailOrderModel) baseModel.dataArray
				.get(position);

		viewHolder.goods_name.setText(detailOrderModel.goods_name);
		viewHolder.goods_number.setText(detailOrderModel.goods_number);
		viewHolder.goods_price.setText(detailOrderModel.goods_price);
		viewHolder.subtotal.setText(detailOrderModel.subtotal);

		return convertView;
	}

	static final class ViewHolder {
		// 商品名称
		TextView goods_name;

		// 商品数量
		TextView goods_number;

		// 商品价格
		TextView goods_price;

		// 商品小计
		TextView subtotal;
	}

}
