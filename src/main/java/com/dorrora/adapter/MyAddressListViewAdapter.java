/*
 * Lists delivery addresses from AddressModel entries in a shared BaseModel list. Each row shows
 * the consignee, the full address and the phone number. Rows reuse the cached ViewHolder from a
 * recycled view, so each bind only replaces text.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrora.model.AddressModel;
import com.dorrora.model.BaseModel;
import com.dorrora.qne_oto.R;

public class MyAddressListViewAdapter extends BaseAdapter {

	BaseModel baseModel;
	private Context context;
	/**
	 * Row count, fixed at construction. It must not exceed dataArray's size, since each position
	 * below it indexes that list.
	 */
	int size;

	public MyAddressListViewAdapter(Context context, BaseModel baseModel,
			int size) {
		super();
		this.context = context;
		this.baseModel = baseModel;
		this.size = size;
	}

	@Override
	public int getCount() {
		return this.size;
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
					R.layout.myaddress_listview_item, null);

			viewHolder.consignee = (TextView) convertView
					.findViewById(R.id.consignee);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressModel addressModel = (AddressModel) baseModel.dataArray
				.get(position);
		viewHolder.consignee.setText(addressModel.consignee);
		// The address line joins the province and city names with their suffix characters, then
		// the district and the street address, with no separators. For example, province "A", city
		// "B", district "C" and address "D" show "A省B市CD".
		viewHolder.address.setText(addressModel.province_show + "省"
				+ addressModel.city_show + "市" + addressModel.district_show
				+ addressModel.address);
		viewHolder.tel.setText(addressModel.tel);

		return convertView;
	}

	static final class ViewHolder {
		// 收货人
		TextView consignee;

		// 详细地址
		TextView address;

		// 联系电话
		TextView tel;

	}

}
