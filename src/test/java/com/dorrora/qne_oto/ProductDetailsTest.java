/*
 * Checks the product page for goods 301 and 302 from the seeded shop data: the shown name, prices
 * and brand, the detail image list, the login gate on adding to cart, and the buy and cart
 * buttons. open() returns only once the goods name has filled in, which marks the detail answer as
 * applied.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.data.QRNumSharedPreference;
import com.dorrora.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProductDetailsTest extends ShopTestBase {

	private static ProductDetailsActivity open(int pid) throws Exception {
		final ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent().putExtra("pid", pid)).setup().get();
		waitFor(() -> text(page, R.id.goods_name).length() > 0);
		return page;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Product page: details and prices, detail images, login needed to add, adding binds the scanned store, to cart. */
	@Test
	public void productPageShowsDetailsAndAddsToCart() throws Exception {
		ProductDetailsActivity page = open(301);
		assertEquals("荷兰原装婴儿配方奶粉1段 800g", text(page, R.id.goods_name));
		assertEquals("198.00", text(page, R.id.shop_price));
		assertEquals("268.00", text(page, R.id.market_price));
		assertEquals("美素乳业", text(page, R.id.goods_brand));
		page.findViewById(R.id.btn_product_detail).performClick();
		Intent images = started(page, ProductImageActivity.class);
		assertEquals(301, images.getIntExtra("pid", 0));
		final ListView rows = Robolectric.buildActivity(ProductImageActivity.class, images).setup().get()
				.findViewById(R.id.listView1);
		waitFor(() -> rows.getChildCount() == 2);
		ViewGroup.LayoutParams first = rows.getChildAt(0).findViewById(R.id.itemimage).getLayoutParams();
		// Each detail image row is expected at 640 by 480 proportions in integer arithmetic: a row
		// 720 wide must be 540 high.
		assertEquals(first.width * 480 / 640, first.height);

		page.findViewById(R.id.addcart_btn).performClick();
		// Without a stored login, adding to the cart opens Login instead.
		started(page, Login.class);

		LoginModel user = new LoginModel();
		user.user_id = 1;
		user.user_name = "test";
		new PersonSharePreference(page).saveLoginModel(user);
		final QRNumSharedPreference scanned = new QRNumSharedPreference(page);
		// A store id left by a scan makes the add also bind that store; the test expects the id to
		// be cleared once it is bound.
		scanned.setStoreId("1");
		page = open(302);
		// On this page the price is expected in the ￥…元 form, unlike the bare 198.00 shown for
		// goods 301.
		assertEquals("￥208.00元", text(page, R.id.shop_price));
		page.findViewById(R.id.addcart_btn).performClick();
		waitFor(() -> ShadowToast.showedToast("店铺绑定成功") && ShadowToast.showedToast("已经成功添加到购物车"));
		assertEquals("", scanned.getStoreId());
		page.findViewById(R.id.buy_btn).performClick();
		// Buy and the cart button both open the cart with classname 1; each started() call
		// consumes its own intent.
		assertEquals(1, started(page, ShoppingCartActivity.class).getIntExtra("classname", 0));
		page.findViewById(R.id.tocart_btn).performClick();
		assertEquals(1, started(page, ShoppingCartActivity.class).getIntExtra("classname", 0));
	}
}
