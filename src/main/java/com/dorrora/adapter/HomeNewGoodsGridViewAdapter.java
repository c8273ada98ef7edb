/*
 * Fills a grid of new goods from NewGoodsModel entries in a shared BaseModel list. Each cell shows
 * a name, the shop price and a thumbnail loaded through AsyncImageHelper. Cells reuse the cached
 * ViewHolder from a recycled view's tag, so each bind only sets values.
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
import com.dorrora.model.NewGoodsModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;

public class HomeNewGoodsGridViewAdapter extends BaseAdapter {

	BaseModel baseModel;
	private Context context;
	/**
	 * Cell count, given at construction and returned by getCount. It must not exceed dataArray's
	 * size, since each position below it indexes that list.
	 */
	int size;

	public HomeNewGoodsGridViewAdapter(Context context, BaseModel baseModel,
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
					R.layout.home_new_goods_item, null);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.new_name);
			viewHolder.shop_price = (TextView) convertView
					.findViewById(R.id.new_shop_price);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.new_imageView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewGoodsModel newShopModel = (NewGoodsModel) baseModel.dataArray
				.get(position);

		viewHolder.name.setText(newShopModel.name);
		// Only the regular shop_price is shown, prefixed with the currency sign. There is no
		// promotion check as in the other goods grids.
		viewHolder.shop_price.setText("￥" + newShopModel.shop_price);

		AsyncImageHelper.loadImage(viewHolder.img, newShopModel.thumb);
		return convertView;
	}

	static final class ViewHolder {
		// 商品图片
		ImageView img;

		TextView name;
		TextView shop_price;

	}

}
