/*
 * Fills a grid of featured goods from BestGoodsModel entries in a shared BaseModel list. It uses
 * the same item layout and view ids as the new-goods grid. Each cell shows a name, a price and a
 * thumbnail that AsyncImageHelper loads into the cached image view.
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
import com.dorrora.model.BestGoodsModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;

public class HomeBestGoodsGridViewAdapter extends BaseAdapter {

	BaseModel baseModel;
	private Context context;
	/**
	 * Number of cells to show, fixed at construction. It must not exceed dataArray's size, since
	 * getView and getItem index dataArray at every position below it.
	 */
	int size;

	public HomeBestGoodsGridViewAdapter(Context context, BaseModel baseModel,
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
		BestGoodsModel bestGoodsModel = (BestGoodsModel) baseModel.dataArray
				.get(position);

		viewHolder.name.setText(bestGoodsModel.name);
		// The promotional price is shown only when is_promote is exactly "1" and promote_price is
		// non-empty; otherwise the regular shop_price is used. Both fields must be non-null, or
		// equals throws.
		if (bestGoodsModel.is_promote.equals("1")&&!bestGoodsModel.promote_price.equals("")) {
			viewHolder.shop_price.setText("￥" + bestGoodsModel.promote_price);
		} else{
			viewHolder.shop_price.setText("￥" + bestGoodsModel.shop_price);
		}
		
		

		AsyncImageHelper.loadImage(viewHolder.img, bestGoodsModel.thumb);
		return convertView;
	}

	static final class ViewHolder {
		// 商品图片
		ImageView img;

		TextView name;
		TextView shop_price;

	}

}
