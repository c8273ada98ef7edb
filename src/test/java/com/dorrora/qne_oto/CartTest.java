/*
 * Robolectric tests of the shopping cart for user 1, whose cart starts with two rows worth 167.0
 * in all, and user 2, who starts with an empty cart and no address. Totals are read as the text of
 * totalvalue, and a checkout is judged by the next started activity or the latest toast.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrora.model.KVModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Cart and its checkout limit (the 1000 rule). */
public class CartTest extends ShopTestBase {

	/** Adds goods to the user's cart as the product page does. */
	static void addToCart(int user, int goods) throws Exception {
		// The callback sets the flag to the reply's result, so the wait ends only once the add has
		// succeeded.
		boolean[] done = { false };
		PersonRemoteModel.LoadAddCartData(RuntimeEnvironment.getApplication(), Arrays.asList(new KVModel("user_id", user),
				new KVModel("goods_id", goods), new KVModel("num", 1)), m -> done[0] = m.result);
		waitFor(() -> done[0]);
	}

	static ShoppingCartActivity cart() throws Exception {
		ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		// Loading is done once one of the two layouts becomes visible: the rows, or the empty-cart
		// panel.
		waitFor(() -> a.findViewById(R.id.linearLayout1).getVisibility() == View.VISIBLE
				|| a.findViewById(R.id.layout_cart).getVisibility() == View.VISIBLE);
		return a;
	}

	static String total(Activity a) {
		return ((TextView) a.findViewById(R.id.totalvalue)).getText().toString();
	}

	@Test
	public void cartTotalsEditDeleteAndCheckout() throws Exception {
		logIn(1, "test");
		ShoppingCartActivity a = cart();
		ListView l = (ListView) a.findViewById(R.id.listView1);
		assertEquals(2, l.getCount());
		assertEquals("167.0", total(a)); // 49.00 x 2 + 69.00

		// untick and tick the first row (49.00 x 2)
		row(a, R.id.listView1, 0).findViewById(R.id.checkbox).performClick();
		// Unticking takes 49.00 x 2 = 98 off the total.
		assertEquals("69.0", total(a));
		row(a, R.id.listView1, 0).findViewById(R.id.checkbox).performClick();
		assertEquals("167.0", total(a));

		// edit the second row's quantity: floor 1, then 2, sent by 完成
		View r = row(a, R.id.listView1, 1);
		r.findViewById(R.id.btn_edit).performClick();
		r.findViewById(R.id.btn_minus).performClick();
		// At quantity 1, minus is refused with a toast.
		assertEquals("商品数不能小于1", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.btn_plus).performClick();
		// The second edit click sends the new quantity, and the total grows by 69.00 to 98 + 138 =
		// 236.
		r.findViewById(R.id.btn_edit).performClick();
		waitFor(() -> total(a).equals("236.0"));

		// delete the first row
		r = row(a, R.id.listView1, 0);
		r.findViewById(R.id.btn_edit).performClick();
		r.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only the second row remains: 69.00 x 2 = 138.
		waitFor(() -> l.getCount() == 1 && total(a).equals("138.0"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.calculate).performClick();
		// 138 is under the limit and user 1 has an address, so the order screen opens.
		assertEquals(IntoOrderActivity.class.getName(), started(a).getComponent().getClassName());
		// the cart's rows still open their goods
		l.performItemClick(null, 0, 0);
		assertEquals(315, started(a, ProductDetailsActivity.class).getIntExtra("pid", 0));
	}

	@Test
	public void loggedOutAndEmptyCart() throws Exception {
		ShoppingCartActivity a = cart();
		// When logged out, the login button shows, and tapping it opens Login.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nologin_btn).getVisibility());
		a.findViewById(R.id.nologin_btn).performClick();
		assertEquals(Login.class.getName(), started(a).getComponent().getClassName());

		logIn(2, "guest");
		ShoppingCartActivity empty = cart();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_cart).getVisibility());
		// The guest's empty cart shows the empty panel, and tapping that panel opens the product
		// list.
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.linearLayout1).getVisibility());
		empty.findViewById(R.id.layout_cart).performClick();
		assertEquals(AllProduct.class.getName(), started(empty).getComponent().getClassName());
	}

	@Test
	public void checkoutLimitOf1000() throws Exception {
		// one unit over 1000 passes; the guest has no address, so the address list opens
		logIn(2, "guest");
		// Goods 316 alone costs 1299.0, a single unit over the limit, which is allowed.
		addToCart(2, 316);
		ShoppingCartActivity one = cart();
		assertEquals("1299.0", total(one));
		one.findViewById(R.id.calculate).performClick();
		// The checkout then stops at the missing address and opens the address list with a toast.
		assertEquals(MyAddressActivity.class.getName(), started(one).getComponent().getClassName());
		assertEquals("您的收货地址为空，请先增加收货地址", ShadowToast.getTextOfLatestToast());

		// more than one unit over 1000 is stopped
		logIn(1, "test");
		addToCart(1, 316);
		ShoppingCartActivity many = cart();
		// 1299 plus the 167 already in the cart is 1466, over 1000 across several goods, so
		// checkout is refused with the limit toast.
		assertEquals("1466.0", total(many));
		many.findViewById(R.id.calculate).performClick();
		assertEquals("根据海关规定，单笔订单总价不可以超过1000元，如果单笔订单为一件且不可分割的商品除外.", ShadowToast.getTextOfLatestToast());
		// The pause and the main-looper idle let any posted start run, so the null below means no
		// screen was started.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(many).getNextStartedActivity());
	}
}
