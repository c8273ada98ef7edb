/*
 * Checks the order tabs (unfinished, cancelled, finished), the order detail, and the status labels
 * of the two order adapters. Each tab screen is built from the intent of the TabHost's current
 * tab, so clicking a tab on MyOrderActivity first picks which intent tab() returns. row() forces a
 * measure and layout so the ListView creates its child views, and rows() leaves out header and
 * footer views. scrollToEnd calls the PullToRefreshListView scroll callbacks directly, and
 * statusLabels builds orders from JSON without any server.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrora.adapter.MyOrderAdapter;
import com.dorrora.adapter.MyOrderUnfinishAdapter;
import com.dorrora.model.BaseModel;
import com.dorrora.model.MyOrderModel;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders and the order adapters' status labels. */
public class OrdersTest extends ShopTestBase {

	static Intent tab(TabActivity a) {
		return shadowOf(shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	static ListView list(android.app.Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView1)).getRefreshableView();
	}

	/** Rows shown, headers left out. */
	static int rows(ListView l) {
		// The adapter count includes the header and footer views, so both are subtracted to leave
		// only order rows.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static View row(ListView l, int i) {
		// Without a layout pass the ListView has no children to return. At 1600 pixels tall the
		// few rows here all fit, and the child index is offset by the header views.
		l.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 1600);
		return l.getChildAt(l.getHeaderViewsCount() + i);
	}

	/** The list reports being scrolled to its end and coming to rest. */
	static void scrollToEnd(android.app.Activity a) {
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.listView1);
		ListView l = list(a);
		// Reports children 0 through childCount out of getCount as visible, so the last item
		// counts as shown, then reports the list idle.
		pull.onScroll(l, 0, l.getChildCount(), l.getCount());
		pull.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void unfinishedOrders() throws Exception {
		logIn(1, "test");
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		MyOrderUnfinishActivity unfinished = Robolectric.buildActivity(MyOrderUnfinishActivity.class, tab(orders)).setup().get();
		ListView l = list(unfinished);
		waitFor(() -> rows(l) == 1);
		View row = row(l, 0);
		assertEquals("未付款", text(row, R.id.pay_status));
		assertEquals(View.VISIBLE, row.findViewById(R.id.relative_statusbutton).getVisibility());

		// scrolled to the end: page 2 is asked for, there is none, then the list says so
		waitFor(() -> {
			// The scroll is repeated inside the wait because the page-2 request and its empty
			// answer are asynchronous. The loop stops once the all-loaded toast appears.
			scrollToEnd(unfinished);
			return "数据加载完毕".equals(ShadowToast.getTextOfLatestToast());
		});

		row.findViewById(R.id.pay_btn).performClick();
		Intent pay = shadowOf(unfinished).getNextStartedActivity();
		assertEquals(AliPayMoney.class.getName(), pay.getComponent().getClassName());
		// The pay button on the unpaid row opens Alipay for that order, id 3.
		assertEquals("3", pay.getStringExtra("order_id"));

		row.findViewById(R.id.status_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消?", shadowOf(confirm).getMessage());
		// Confirming the cancel removes the order, so the unfinished list ends with no rows.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(l));

		// The cancel tab is selected first, so tab() returns the cancelled screen's intent.
		orders.findViewById(R.id.cancel).performClick();
		MyOrderCancelActivity cancelled = Robolectric.buildActivity(MyOrderCancelActivity.class, tab(orders)).setup().get();
		waitFor(() -> rows(list(cancelled)) == 2);
		assertEquals("已取消", text(row(list(cancelled), 0), R.id.order_status));
		// scrolled to the end twice: the request still names one page
		for (int i = 0; i < 2; i++)
			waitFor(() -> {
				scrollToEnd(cancelled);
				return cancelled.isLastPage;
			});
		// After two last-page scrolls the request parameters still hold one "page" entry, so
		// repeated scrolls do not append more.
		assertEquals(1, cancelled.param.stream().filter(p -> p.key.equals("page")).count());
	}

	@Test
	public void finishedOrderDetail() throws Exception {
		logIn(1, "test");
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		orders.findViewById(R.id.finish).performClick();
		MyOrderFinishActivity finished = Robolectric.buildActivity(MyOrderFinishActivity.class, tab(orders)).setup().get();
		ListView l = list(finished);
		waitFor(() -> rows(l) == 1);
		View row = row(l, 0);
		assertEquals("已付款", text(row, R.id.pay_status));
		assertEquals("确认收货", text(row, R.id.shipping_status));

		// The click position counts header views, so the header count is the position of the first
		// order row.
		l.performItemClick(row, l.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(finished).getNextStartedActivity();
		assertEquals("1", detail.getStringExtra("order_id"));
		DetailOrderActivity d = Robolectric.buildActivity(DetailOrderActivity.class, detail).setup().get();
		ListView goods = (ListView) d.findViewById(R.id.listview);
		waitFor(() -> goods.getAdapter() != null && text(d.getWindow().getDecorView(), R.id.consignee).equals("张三"));
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals("ST2010000001", text(d.getWindow().getDecorView(), R.id.invoice_no));
		// Only the format is checked: ￥, digits, a point, two decimals, then 元.
		assertTrue(text(d.getWindow().getDecorView(), R.id.formated_total_fee).matches("￥\\d+\\.\\d\\d元"));
	}

	static MyOrderModel order(String orderStatus, String shippingStatus, String payStatus) {
		// The JSON uses the parser's lenient form with unquoted keys and single quotes. Its one
		// goods line has goods_number 2, which the finished adapter shows as "共2件商品".
		return new MyOrderModel(JsonParser.parseString("{order_sn:'1',order_id:'1',total_fee:'1',order_status:'" + orderStatus
				+ "',shipping_status:'" + shippingStatus + "',pay_status:'" + payStatus + "',goods:[{goods_id:1,goods_name:'a',goods_number:'2',subtotal:'1'}]}")
				.getAsJsonObject());
	}

	@Test
	public void statusLabels() {
		// order_status, shipping_status, pay_status -> labels; the buttons show unless paid or cancelled
		String[][] cases = { { "0", "0", "0", "未确认", "未发货", "未付款", "y" }, { "1", "1", "1", "已确认", "已发货", "付款中", "y" },
				{ "2", "3", "0", "已取消", "备货中", "未付款", "n" }, { "3", "4", "2", "无效", "已发货", "已付款", "n" },
				{ "4", "2", "1", "退货", "确认收货", "付款中", "y" }, { "5", "2", "2", "已确认", "确认收货", "已付款", "n" } };
		// For example, order_status 5 gets the same label as 1, and shipping_status 2 shows as
		// confirmed receipt.
		for (String[] c : cases) {
			// The model is built with a null source, and the order is added straight to its
			// dataArray.
			BaseModel m = new BaseModel(null);
			m.dataArray.add(order(c[0], c[1], c[2]));
			View u = new MyOrderUnfinishAdapter(RuntimeEnvironment.getApplication(), m, null).getView(0, null, null);
			View f = new MyOrderAdapter(RuntimeEnvironment.getApplication(), m).getView(0, null, null);
			for (View v : new View[] { u, f }) {
				assertEquals(c[3], text(v, R.id.order_status));
				assertEquals(c[4], text(v, R.id.shipping_status));
				assertEquals(c[5], text(v, R.id.pay_status));
			}
			// Only the unfinished adapter is checked for the button bar; the finished view is
			// checked for the goods count.
			assertEquals(c[6].equals("y") ? View.VISIBLE : View.GONE, u.findViewById(R.id.relative_statusbutton).getVisibility());
			assertEquals("共2件商品", text(f, R.id.goods_number));
		}
	}
}
