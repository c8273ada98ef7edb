/*
 * Binds product entries into grid cells showing a name, a price and an asynchronously loaded
 * thumbnail. Cell views are reused through a ViewHolder stored as the view's tag. The price shown
 * is the promotional price when one is present, and the regular shop price otherwise.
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
import com.dorrora.model.WaterFallModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;

public class WaterFallGridViewAdapter extends BaseAdapter {
	private Context context;

	BaseModel baseModel;
	
	int size;
	
	public WaterFallGridViewAdapter(Context context, BaseModel baseModel) {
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
		// Inflation and the findViewById lookups happen only for new views; recycled views take
		// the cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.waterfall_item, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.waterfall_name);
			viewHolder.shop_price = (TextView) convertView
					.findViewById(R.id.waterfall_shop_price);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.waterfall_imageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WaterFallModel waterFallModel = (WaterFallModel) baseModel.dataArray.get(position);
		viewHolder.name.setText(waterFallModel.goods_name);
		// Example: with promote_price "59" and shop_price "79" the cell shows ￥59; with
		// promote_price empty it shows ￥79. promote_price must not be null here.
		if(waterFallModel.promote_price.equals("")) {
			viewHolder.shop_price.setText("￥"+waterFallModel.shop_price);
		} else {
			viewHolder.shop_price.setText("￥"+waterFallModel.promote_price);
		}
		
		// The load is requested on every bind, recycled views included, so the image view is
		// always asked for the current row's thumbnail.
		AsyncImageHelper.loadImage(viewHolder.img, waterFallModel.goods_thumb);
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		TextView shop_price;
		ImageView img;
	}
}
