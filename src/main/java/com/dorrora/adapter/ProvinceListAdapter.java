/*
 * Lists RegionModel entries from baseModel.dataArray as rows of province_item, showing each
 * region_name in the province_name view. Recycled rows get their holder back from the view's tag,
 * so inflation and the lookup happen once per row view.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.RegionModel;
import com.dorrora.qne_oto.R;

public class ProvinceListAdapter extends BaseAdapter {
	private Context context;
	BaseModel baseModel;

	public ProvinceListAdapter(Context context, BaseModel baseModel) {
		this.context = context;
		this.baseModel = baseModel;
	}

	@Override
	public int getCount() {
		// Rows come one-to-one from dataArray; with an empty list the ListView shows nothing.
		return baseModel.dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return baseModel.dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, not a region identifier.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.province_item, null);
			holder.region_name = (TextView) convertView.findViewById(R.id.province_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element must be a RegionModel, or the cast throws ClassCastException.
		RegionModel regionModel = (RegionModel) baseModel.dataArray
				.get(position);
		holder.region_name.setText(regionModel.region_name);
		return convertView;
	}

	final static class ViewHolder {
		TextView region_name;
	}
}
