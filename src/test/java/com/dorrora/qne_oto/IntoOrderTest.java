/*
 * Covers the order confirmation screen: reaching it from user 1's cart, switching to another
 * address, the checks before commit, and placing an order paid by Alipay or UnionPay. It also
 * covers how the offered shipping methods depend on the cart loaded last. open() waits until the
 * consignee, the shipping list and the pay list have all arrived, since each comes from its own
 * request. shipping() and shippingAfterCart() wrap PersonRemoteModel callbacks in a done flag and
 * poll it.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrora.model.BasicModel;
import com.dorrora.model.ShippingModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Order confirmation and the direct-mail shipping filter. */
public class IntoOrderTest extends ShopTestBase {

	static IntoOrderActivity open(Intent intent, String consignee) throws Exception {
		IntoOrderActivity o = Robolectric.buildActivity(IntoOrderActivity.class, intent).setup().get();
		// A loaded screen shows two shipping and two payment options. The consignee text tells
		// which address is in use.
		waitFor(() -> text(o, R.id.consignee).equals(consignee) && count(o, R.id.shipping_list) == 2 && count(o, R.id.pay_list) == 2);
		return o;
	}

	/** The order screen that user test's cart opens on checkout. */
	static IntoOrderActivity checkout() throws Exception {
		logIn(1, "test");
		ShoppingCartActivity cart = CartTest.cart();
		cart.findViewById(R.id.calculate).performClick();
		// The order screen is built from the intent that the cart's checkout click launched, so it
		// gets the same extras.
		return open(started(cart), "张三");
	}

	static String text(IntoOrderActivity o, int id) {
		return ((TextView) o.findViewById(id)).getText().toString();
	}

	static int count(IntoOrderActivity o, int id) {
		ListView l = (ListView) o.findViewById(id);
		// Before the data arrives the list has no adapter, so 0 is returned instead of calling
		// getCount.
		return l.getAdapter() == null ? 0 : l.getCount();
	}

	@Test
	public void confirmOrderWithAnotherAddress() throws Exception {
		IntoOrderActivity first = checkout();

		// change the address: the second one
		first.findViewById(R.id.relativeLayout1).performClick();
		AddressChoiceActivity choice = Robolectric.buildActivity(AddressChoiceActivity.class, started(first)).setup().get();
		ListView l = (ListView) choice.findViewById(R.id.listView1);
		// Row 1 is the second address. The choice screen sends its index back in an intent flagged
		// CLEAR_TOP, and a fresh order screen is built from that intent.
		l.performItemClick(row(choice, R.id.listView1, 1), 1, 1);
		Intent back = started(choice);
		assertEquals(1, back.getIntExtra("address_selectedIndex", 0));
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		IntoOrderActivity o = open(back, "李四");
		assertEquals("浙江省杭州市西湖区文三路20号", text(o, R.id.address));
		assertEquals("13900139000", text(o, R.id.tel));

		o.findViewById(R.id.btn_commit).performClick();
		// With nothing chosen, commit gives the combined message. With only shipping chosen, it
		// asks for payment alone.
		assertEquals("请选择物流方式和付款方式", ShadowToast.getTextOfLatestToast());
		row(o, R.id.shipping_list, 0).findViewById(R.id.radioButton1).performClick();
		o.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());

		// 支付宝 (pay id 4): customs check passes for "test", the order is placed, Alipay opens
		row(o, R.id.pay_list, 0).findViewById(R.id.radioButton1).performClick();
		o.findViewById(R.id.btn_commit).performClick();
		Intent pay = started(o);
		assertEquals(AliPayMoney.class.getName(), pay.getComponent().getClassName());
		assertEquals("196.87", pay.getStringExtra("order_amount")); // 167.00 + tax 19.87 + 10.00 shipping
		// Order id and log id both come back as 4 for the newly placed order.
		assertEquals("4", pay.getStringExtra("order_id"));
		assertEquals("4", pay.getStringExtra("log_id"));
		assertEquals("订单生成成功", ShadowToast.getTextOfLatestToast());
		assertTrue(o.isFinishing());
	}

	@Test
	public void unionPayOrderOpensItsSummary() throws Exception {
		IntoOrderActivity o = checkout();
		row(o, R.id.shipping_list, 0).findViewById(R.id.radioButton1).performClick();
		row(o, R.id.pay_list, 1).findViewById(R.id.radioButton1).performClick();
		o.findViewById(R.id.btn_commit).performClick();
		assertEquals("4", started(o, UpopPayMoney.class).getStringExtra("order_id"));
	}

	/** Commit before the shipping and payment lists have come: nothing is chosen yet. */
	@Test
	public void commitBeforeTheListsArrive() throws Exception {
		logIn(1, "test");
		// Only create() is run, not setup(), so the commit click comes before any list has
		// arrived. The closing wait shows that the lists still load afterwards.
		IntoOrderActivity o = Robolectric.buildActivity(IntoOrderActivity.class).create().get();
		o.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择物流方式和付款方式", ShadowToast.getTextOfLatestToast());
		waitFor(() -> count(o, R.id.shipping_list) == 2 && count(o, R.id.pay_list) == 2);
	}

	/** Shipping codes offered now. */
	static List<String> shipping() throws Exception {
		List<String> codes = new ArrayList<String>();
		boolean[] done = { false };
		PersonRemoteModel.LoadShippingData(RuntimeEnvironment.getApplication(), m -> {
			for (BasicModel s : m.dataArray)
				codes.add(((ShippingModel) s).shipping_code);
			done[0] = true;
		});
		waitFor(() -> done[0]);
		return codes;
	}

	/** Shipping codes offered after the user's cart has been loaded. */
	static List<String> shippingAfterCart(int user) throws Exception {
		boolean[] done = { false };
		PersonRemoteModel.LoadShoppingCartData(RuntimeEnvironment.getApplication(), user, m -> done[0] = true);
		waitFor(() -> done[0]);
		return shipping();
	}

	@Test
	public void directMailCartOffersOnlyDirectMailShipping() throws Exception {
		// before any cart has been loaded: the ordinary methods
		PersonRemoteModel.constant_zhiyou = null;
		assertEquals(Arrays.asList("sto_express", "sf_express"), shipping());
		// Once product 323 is in user 2's cart, loading that cart narrows shipping to zhiyou.
		// Loading user 1's cart afterwards brings back the two ordinary methods.
		CartTest.addToCart(2, 323);
		assertEquals(Arrays.asList("zhiyou"), shippingAfterCart(2));
		assertEquals(Arrays.asList("sto_express", "sf_express"), shippingAfterCart(1));
	}
}
