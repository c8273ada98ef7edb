/*
 * Shows a product's detail images as a full-width vertical list. onCreate reads the product id
 * from the intent, sends a detail request with this activity as its parser and shows a loading
 * dialog. parseJsonToModel closes the dialog and, for a successful non-empty "ProductDetail1"
 * reply, installs an adapter over the reply's data array. The adapter sizes each row from the
 * width and height stored in the item, so the image fills the screen width at its own aspect
 * ratio, then hands the image view and source to the async helper.
 */
package com.dorrora.qne_oto;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.ProductDetailModel1;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.dorrora.utils.AsyncImageHelper;
import com.dorrora.widgets.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductImageActivity extends BasicActivity implements
		LocalModelParser {
	private RelativeLayout back;
	private ListView listView;
	/**
	 * Holder for the row being bound; getView reassigns it on every call, so its value only holds
	 * inside one getView call.
	 */
	ProductImageAdapter.ViewHolder viewHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productiamge);
		back = (RelativeLayout) findViewById(R.id.button_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.listView1);
		listView.setDividerHeight(0);
		// Falls back to a fixed product id when the intent carries no "pid" extra.
		int pid = getIntent().getIntExtra("pid", 316);
		List<KVModel> param = new ArrayList<KVModel>();
		KVModel pidParam = new KVModel("goods_id", pid);
		param.add(pidParam);
		PersonRemoteModel.LoadProductDetailData1(this, param, this);
		showRequestDialog("正在加载");

	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Dismissed before any check, so the loading dialog closes on every reply, including
		// failed ones and other types.
		mDialog.dismiss();
		if (baseModel.type.equals("ProductDetail1") && baseModel.result) {
			// An empty image list gets a toast and no adapter, so the list stays blank.
			if (baseModel.dataArray.size() == 0) {
				Toast.makeText(ProductImageActivity.this, "该商品尚未有详情图片！！！",
						Toast.LENGTH_LONG).show();
			} else {
				ProductImageAdapter productImageAdapter = new ProductImageAdapter(
						this, baseModel);
				listView.setAdapter(productImageAdapter);
			}
		}
	}

	public class ProductImageAdapter extends BaseAdapter {
		ArrayList<String> arrayList;
		BaseModel baseModel;
		Context context;

		public ProductImageAdapter(Context context, BaseModel baseModel) {
			this.context = context;
			this.baseModel = baseModel;
			new AsyncImageLoader(context);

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
		public View getView(int position, View contentView, ViewGroup parent) {
			// A null convertView means a new row is inflated and its holder stored as the tag;
			// otherwise the recycled row's holder is read back from the tag.
			if (contentView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(context);
				contentView = mInflater.inflate(R.layout.productimage_item,
						null);
				viewHolder.img = (ImageView) contentView
						.findViewById(R.id.itemimage);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			// Each entry of the data array is cast to ProductDetailModel1; an entry of any other
			// type throws here.
			ProductDetailModel1 productDetailModel1 = (ProductDetailModel1) baseModel.dataArray
					.get(position);
			float imageWidth = productDetailModel1.width;
			float imageHeight = productDetailModel1.height;
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			float screenwidth = display.getWidth();
			// scale the image to the screen width, keeping its aspect ratio
			float nHeight = (imageHeight / imageWidth) * screenwidth;
			// Example: an 800 x 1200 image on a 1080-pixel-wide screen gets a 1080 x 1620 row,
			// since 1200 / 800 * 1080 = 1620; both values are truncated to int.
			ViewGroup.LayoutParams para = viewHolder.img.getLayoutParams();
			para.width = (int) screenwidth;
			para.height = (int) nHeight;
			viewHolder.img.setLayoutParams(para);
			AsyncImageHelper.loadImage(viewHolder.img,
					productDetailModel1.src);

			return contentView;

		}

		final class ViewHolder {
			ImageView img;
		}
	}

}
