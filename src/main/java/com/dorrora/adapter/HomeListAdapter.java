/*
 * Binds HomeModel entries from a shared BaseModel list to list rows that show a title, a
 * description and an image. Each row is inflated once and its views are cached in a ViewHolder set
 * as the tag. On each bind the text is replaced and the image address is passed to
 * AsyncImageHelper.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.HomeModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;

public class HomeListAdapter extends BaseAdapter {

	BaseModel baseModel;
	Context context;

	public HomeListAdapter(Context context, BaseModel baseModel) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_list_item, null);

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.textView1);

			viewHolder.description = (TextView) convertView
					.findViewById(R.id.textView2);

			viewHolder.img = (ImageView) convertView.findViewById(R.id.avator);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every entry must be a HomeModel, or the cast throws ClassCastException. Unlike the grid
		// adapters, this adapter takes its count from dataArray, so every entry is shown.
		HomeModel homeModel = (HomeModel) baseModel.dataArray.get(position);
		viewHolder.title.setText(homeModel.name);
		viewHolder.description.setText(homeModel.description);

		AsyncImageHelper.loadImage(viewHolder.img, homeModel.image);

		return convertView;
	}

	static final class ViewHolder {
		ImageView img;
		TextView title;
		TextView description;
	}
	
}
