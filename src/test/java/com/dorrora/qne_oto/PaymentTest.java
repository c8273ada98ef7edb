/*
 * Works on the seeded unpaid order 3 through UpopPayMoney and its subclass AliPayMoney. summary()
 * opens either screen with the extras the order screen sends and waits until the real-pay amount
 * shows. pickBonus() goes to BonusActivity, picks a bonus, and runs the summary through its
 * lifecycle so it takes up the choice. AlipayStandIn.setPaid decides whether the Alipay attempt
 * succeeds. It is set through a static call, so every test puts it back to false in a finally
 * block.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.AlipayStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Payment summary with a bonus, and Alipay payment, on the seeded unpaid order 3. */
public class PaymentTest extends ShopTestBase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The summary of order 3 (277.00 + tax 32.96 + shipping 10.00), opened as the order screen does. */
	static <T extends UpopPayMoney> ActivityController<T> summary(Class<T> screen) throws Exception {
		logIn(1, "test");
		// 319.96 is 277.00 goods + 32.96 tax + 10.00 shipping.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_id", "3").putExtra("order_amount", "319.96");
		ActivityController<T> c = Robolectric.buildActivity(screen, i.putExtra("log_id", "3")).setup();
		waitFor(() -> text(c.get(), R.id.realpay_amount).equals("319.96"));
		return c;
	}

	/** Picks 满200减20 in the usable bonuses and comes back. */
	static void pickBonus(ActivityController<? extends UpopPayMoney> c) throws Exception {
		c.get().findViewById(R.id.usebonus).performClick();
		Intent i = started(c.get());
		// The bonus screen is opened with fromwhere 2.
		assertEquals(2, i.getIntExtra("fromwhere", 0));
		BonusActivity b = Robolectric.buildActivity(BonusActivity.class, i).setup().get();
		ListView l = (ListView) b.findViewById(R.id.bonus_listview);
		// Row 1 is the 满200减20 bonus; picking it closes the bonus screen.
		l.performItemClick(row(b, R.id.bonus_listview, 1), 1, 1);
		assertTrue(b.isFinishing());
		// The summary shows the pick only after it comes back to the foreground, so the controller
		// runs it through stop, restart and resume, as happens on returning from the bonus screen.
		c.pause().stop().restart().resume();
	}

	@Test
	public void summaryDeductsPickedBonus() throws Exception {
		// 使用红包 before the order has loaded opens nothing
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpopPayMoney.class).putExtra("order_id", "3");
		// Only create() is run, so the order has not loaded and the bonus button starts nothing.
		UpopPayMoney early = Robolectric.buildActivity(UpopPayMoney.class, i).create().get();
		early.findViewById(R.id.usebonus).performClick();
		assertNull(shadowOf(early).getNextStartedActivity());

		ActivityController<UpopPayMoney> c = summary(UpopPayMoney.class);
		UpopPayMoney u = c.get();
		assertEquals("3", text(u, R.id.order_id));
		assertEquals("￥277.00元", text(u, R.id.formated_goods_amount));
		assertEquals("￥32.96元", text(u, R.id.formated_tax));
		assertEquals("￥10.00元", text(u, R.id.formated_shipping_fee));
		assertEquals("0.00", text(u, R.id.bonus_amount));
		pickBonus(c);
		// 319.96 - 20.00 bonus = 299.96, and the bonus field shows 20.00.
		waitFor(() -> text(u, R.id.realpay_amount).equals("299.96"));
		assertEquals("20.00", text(u, R.id.bonus_amount));
	}

	@Test
	public void alipayPaysAndTellsTheServer() throws Exception {
		ActivityController<AliPayMoney> c = summary(AliPayMoney.class);
		AliPayMoney a = c.get();
		a.findViewById(R.id.pay_btn).performClick();
		// setPaid has not been called yet, so the first attempt reports failure.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		pickBonus(c);
		waitFor(() -> text(a, R.id.realpay_amount).equals("299.96"));
		AlipayStandIn.setPaid(true);
		try {
			a.findViewById(R.id.pay_btn).performClick();
			waitFor(() -> a.isFinishing());
		} finally {
			AlipayStandIn.setPaid(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), DetailOrderActivity.class).putExtra("order_id", "3");
		DetailOrderActivity d = Robolectric.buildActivity(DetailOrderActivity.class, detail).setup().get();
		// A filled pay_time on the detail screen shows the server has recorded the payment.
		waitFor(() -> text(d, R.id.pay_time).length() > 0);
	}

	@Test
	public void bonusPickedForUnionPayIsNotPaidWithAlipay() throws Exception {
		// The bonus is picked on the UnionPay summary. The Alipay summary for the same order is
		// then opened, and its payment must still succeed.
		pickBonus(summary(UpopPayMoney.class));
		ActivityController<AliPayMoney> c = summary(AliPayMoney.class);
		AlipayStandIn.setPaid(true);
		try {
			c.get().findViewById(R.id.pay_btn).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			AlipayStandIn.setPaid(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}
}
