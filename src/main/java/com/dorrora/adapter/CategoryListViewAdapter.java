/*
 * Shows one category image per list row for each CategoryModel in the shared BaseModel list, sized
 * from the screen width. getView reuses a recycled row through the ViewHolder kept in its tag and
 * resizes the image view. It then passes the image address to AsyncImageHelper for loading.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.CategoryModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;
import com.dorrora.widgets.AsyncImageLoader;

public class CategoryListViewAdapter extends BaseAdapter {
	
	
	

	BaseModel baseModel;
	private Context context;
	private AsyncImageLoader imageLoader;
	/**
	 * Holds the holder of the row bound most recently. getView overwrites it on every call, so it
	 * is only meaningful within a single getView call.
	 */
	ViewHolder viewHolder=null;
	public CategoryListViewAdapter(Context context, BaseModel baseModel) {
		super();
		this.context = context;
		this.baseModel = baseModel;
		
		 imageLoader = new AsyncImageLoader(context);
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
	ImageView imageView;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_listview_item, null);

			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.imageView1);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CategoryModel categoryModel = (CategoryModel) baseModel.dataArray
				.get(position);
		
		
		WindowManager  wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		  Display display = wm.getDefaultDisplay(); 
		   float screenwidth=display.getWidth(); 
		  // The image is sized to half the screen width and a quarter of it in height, a 2:1 box.
		  // On a 1080-pixel-wide display that is 540 by 270. The size is recomputed and applied
		  // again on every bind.
		  float  nHeight=(float) (screenwidth*0.5);
		  ViewGroup.LayoutParams para; 
		  para=viewHolder.img.getLayoutParams(); 
		  para.width=(int) (screenwidth*0.5 ); 
		  para.height=(int) (nHeight*0.5 );
		  viewHolder.img.setLayoutParams(para);;
		  
		  AsyncImageHelper.loadImage(viewHolder.img,categoryModel.cat_images);
	
		return convertView;
	}

	static final class ViewHolder {
		//类别图片
		ImageView img;
		
	
		
		

	}

}
