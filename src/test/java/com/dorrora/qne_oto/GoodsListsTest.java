/*
 * Walks through the goods-listing screens: the category grid and tiles, the paged category list,
 * keyword search, the all-goods list, and the more hot/new/best grids. Each test builds a screen
 * with Robolectric and waits for the server data to fill its adapter. It then clicks and reads the
 * intent it launched through started(). Paging is driven by scrollToEnd, which stands the list at
 * its end and then reports it idle, and by pullDown, which sends a drag gesture that refreshes the
 * list. Row counts written as 2 + n include the list's two header rows.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GoodsListsTest extends ShopTestBase {

	/**
	 * Joins cid and name into one string so one assert checks both. For example, cid 35 with 直邮区
	 * gives "35直邮区"; a missing cid adds 0.
	 */
	private static String category(Intent i) {
		return i.getIntExtra("cid", 0) + i.getStringExtra("cat_name");
	}

	/** The user scrolls to the end of a pull-to-refresh list and lets go. */
	private static void scrollToEnd(PullToRefreshAdapterViewBase<?> list) throws Exception {
		final AbsListView view = (AbsListView) list.getRefreshableView();
		// The idle state is reported only after the wait confirms that the second-to-last row is
		// on screen, so the list is already at its end when it comes to rest.
		view.setSelection(view.getCount() - 2);
		waitFor(() -> view.getLastVisiblePosition() >= view.getCount() - 2);
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The user scrolls back to the top, pulls the list down and lets go. */
	private static void pullDown(PullToRefreshAdapterViewBase<?> list) throws Exception {
		final AbsListView view = (AbsListView) list.getRefreshableView();
		view.setSelection(0);
		waitFor(() -> view.getFirstVisiblePosition() == 0);
		// All events share down time t and their event times rise with y, so they arrive in order.
		// The finger moves from y 10 to 400, a pull of 390 pixels, before it lifts.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 400; y += 40)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** The category grid comes from the server; a category opens its goods; search. */
	@Test
	public void categoryTabOpensCategoriesAndSearch() throws Exception {
		CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		final GridView grid = screen.findViewById(R.id.cat_gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(12, grid.getAdapter().getCount());
		// Position 11 is the twelfth and last cell, which opens category 35.
		grid.performItemClick(null, 11, 11);
		assertEquals("35直邮区", category(started(screen, WaterFallActivity.class)));
		screen.findViewById(R.id.index_search_edit).performClick();
		started(screen, SearchActivity.class);
	}

	/** Category tiles: twelve, each with its own cid and name; search and scanner. */
	@Test
	public void categoryTilesOpenTheirCategories() throws Exception {
		CategoryActivity1 screen = Robolectric.buildActivity(CategoryActivity1.class).setup().get();
		int[] tiles = { R.id.baobaonaifen, R.id.baobaofushi, R.id.baobaoyongpin, R.id.baobaoxihuyongpin,
				R.id.baobaochuxingyongpin, R.id.mamayongpin, R.id.mamashipin, R.id.shenghuoyongpin,
				R.id.baobaoniaobushi, R.id.baobaoyingyangpin, R.id.meizhuangyongpin, R.id.zhiyou };
		// All tiles are gathered into one string, so a single failure shows every mismatch at
		// once.
		String opened = "";
		for (int tile : tiles) {
			screen.findViewById(tile).performClick();
			opened += category(started(screen, WaterFallActivity.class)) + " ";
		}
		assertEquals("12宝宝奶粉 6宝宝辅食 17宝宝用品 18宝宝洗护 19宝宝出行用品 20妈妈用品 21妈妈食品 "
				+ "33生活用品 24宝宝纸尿裤 29营养保健 31美妆用品 35直邮区 ", opened);
		screen.findViewById(R.id.index_search_edit).performClick();
		started(screen, SearchActivity.class);
		screen.findViewById(R.id.index_camer_button).performClick();
		started(screen, MipcaActivityCapture.class);
	}

	/** A category's goods in pages up to last_page, then "all loaded"; pull to refresh; item -> product. */
	@Test
	public void categoryGoodsPageUntilTheLastPage() throws Exception {
		Intent intent = new Intent().putExtra("cid", 12).putExtra("cat_name", "宝宝奶粉");
		WaterFallActivity screen = Robolectric.buildActivity(WaterFallActivity.class, intent).setup().get();
		assertEquals("宝宝奶粉", ((TextView) screen.findViewById(R.id.titlename)).getText());
		final PullToRefreshAdapterViewBase<?> list = screen.findViewById(R.id.waterfall_gridView);
		final AdapterView<?> grid = (AdapterView<?>) list.getRefreshableView();
		// The first page holds 10 goods and the second brings the total to 12. A third scroll then
		// loads nothing more and only shows the all-loaded toast.
		waitFor(() -> grid.getCount() == 10);
		scrollToEnd(list);
		waitFor(() -> grid.getCount() == 12);
		scrollToEnd(list);
		assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
		pullDown(list);
		// The refresh reloads from the first page, so the count falls back to 10.
		waitFor(() -> grid.getCount() == 10);
		grid.performItemClick(null, 1, 1);
		assertEquals(302, started(screen, ProductDetailsActivity.class).getIntExtra("pid", 0));
	}

	/** Keyword search pages by 10, nothing found -> toast; all goods list; item -> product. */
	@Test
	public void searchFindsPagesAndSaysNotFound() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final PullToRefreshAdapterViewBase<?> results = search.findViewById(R.id.listView1);
		final ListView rows = (ListView) results.getRefreshableView();
		EditText field = search.findViewById(R.id.search_edit);
		field.setText("奶粉");
		search.findViewById(R.id.search_button).performClick();
		// Both screens' results have two header rows: a first page of 10 shows as 12, and a second
		// page of 5 shows as 17.
		waitFor(() -> rows.getCount() == 2 + 10);
		scrollToEnd(results);
		waitFor(() -> rows.getCount() == 2 + 15);
		// Position 12, after the two headers, is the first row of the second page.
		rows.performItemClick(null, 12, 12);
		assertEquals(312, started(search, ProductDetailsActivity.class).getIntExtra("pid", 0));
		field.setText("火星车");
		search.findViewById(R.id.search_button).performClick();
		// dragged before the answer: the cleared list has been told
		long t = SystemClock.uptimeMillis();
		// The drag starts at y 100 and moves from 140 to 400 on the emptied list while the search
		// for a missing product is still pending. The test then expects the not-found toast, a
		// cleared field, and only the two header rows left.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int y = 140; y <= 400; y += 40)
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
		waitFor(() -> "你搜索的商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", field.getText().toString());
		waitFor(() -> rows.getCount() == 2);
		// a full last page: the next page is refused, paging stops and the rows stay
		field.setText("婴儿 粉");
		search.findViewById(R.id.search_button).performClick();
		waitFor(() -> rows.getCount() == 2 + 10);
		scrollToEnd(results);
		// The wait reads the activity's isLastPage flag directly. The count check that follows
		// shows that the refused page removed none of the 10 rows.
		waitFor(() -> search.isLastPage);
		assertEquals(2 + 10, rows.getCount());

		AllProduct all = Robolectric.buildActivity(AllProduct.class).setup().get();
		final ListView allRows = (ListView) ((PullToRefreshAdapterViewBase<?>) all.findViewById(R.id.listView1)).getRefreshableView();
		waitFor(() -> allRows.getCount() == 2 + 10);
		allRows.performItemClick(null, 1, 1);
		assertEquals(301, started(all, ProductDetailsActivity.class).getIntExtra("pid", 0));
	}

	/** The more hot / new / best goods grids -> product page. */
	@Test
	public void moreGoodsGridsOpenProducts() throws Exception {
		// Each row holds the screen class, the grid id, the expected cell count, and the pid
		// opened by the cell at position 1.
		Object[][] screens = { { MoreHotGoodsActivity.class, R.id.hotgoods_gridView1, 3, 304 },
				{ MoreNewGoodsActivity.class, R.id.newgoods_gridView1, 6, 306 },
				{ MoreBestGoodsActivity.class, R.id.bestgoods_gridView1, 11, 302 } };
		for (Object[] s : screens) {
			// The class comes out of an Object array, so the cast to Class<Activity> is unchecked.
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) s[0]).setup().get();
			final GridView grid = screen.findViewById((Integer) s[1]);
			waitFor(() -> grid.getAdapter() != null);
			assertEquals(s[2], grid.getAdapter().getCount());
			grid.performItemClick(null, 1, 1);
			assertEquals(s[3], started(screen, ProductDetailsActivity.class).getIntExtra("pid", 0));
		}
	}
}
