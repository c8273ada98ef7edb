/*
 * Covers the tab host start screen and the home screen against the seeded shop: tab switching, the
 * goods grids and countdown, the ad carousel, the version check and the back-twice exit. It also
 * checks that closed screens leave no timer threads behind. The carousel is played by hand: the
 * test cancels the home screen's own timer and runs its task directly, so the ads move only when
 * the test says so.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrora.adapter.HomeHotGoodsGridViewAdapter;
import com.dorrora.model.BaseModel;
import com.dorrora.model.HotGoodsModel;
import com.dorrora.widgets.GuideGallery;
import com.example.qr_codescan.MipcaActivityCapture;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StartAndHomeTest extends ShopTestBase {

	/**
	 * Judges the tab by the intent in its current spec, not by a running activity.
	 */
	private static String tabClass(TabHost tabs) {
		return shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	/** Start: four tabs; a radio button switches the tab. */
	@Test
	public void startShowsFourTabsThatTheRadioButtonsSwitch() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		RadioGroup group = index.findViewById(R.id.radiobutton_group);
		String labels = "";
		for (int i = 0; i < group.getChildCount(); i++)
			labels += ((TextView) group.getChildAt(i)).getText() + " ";
		// The radio labels in order are Home, Category, Cart and Me, each followed by a space.
		assertEquals("首页 分类 购物车 我的 ", labels);
		TabHost tabs = index.getTabHost();
		assertEquals(HomeActivity.class.getName(), tabClass(tabs));
		index.findViewById(R.id.tab_cart).performClick();
		// The tab tag is the button's label, here 购物车 (cart).
		assertEquals("购物车", tabs.getCurrentTabTag());
		assertEquals(ShoppingCartActivity.class.getName(), tabClass(tabs));
		index.findViewById(R.id.tab_personal).performClick();
		assertEquals(PersonalActivity.class.getName(), tabClass(tabs));
	}

	/** Home: goods grids, countdown, tiles, links; the ad carousel advances, its dots follow, a touch pauses it, a tap opens the ad. */
	@Test
	public void homeShowsGoodsAndRunsTheCarousel() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewGroup hot = home.findViewById(R.id.gridView1), dots = home.findViewById(R.id.gallery_point_linear);
		// The counts follow the seeded data: 2 hot goods, 3 ads with one dot each, and 4 and 10
		// items in the other grids. Waiting for all of them at once avoids reading a grid that is
		// still loading.
		waitFor(() -> hot.getChildCount() == 2 && dots.getChildCount() == 3
				&& ((ViewGroup) home.findViewById(R.id.gridView2)).getChildCount() == 4
				&& ((ViewGroup) home.findViewById(R.id.gridView3)).getChildCount() == 10);
		View first = hot.getChildAt(0);
		assertEquals("荷兰原装婴儿配方奶粉1段 800g", ((TextView) first.findViewById(R.id.name)).getText());
		assertEquals("￥198.00", ((TextView) first.findViewById(R.id.shop_price)).getText());
		// The seeded promotion is timed from when the server loaded, so its countdown starts just
		// under the full length: 2 days and 23 hours here.
		assertEquals("2", ((TextView) first.findViewById(R.id.day)).getText());
		assertEquals("23", ((TextView) first.findViewById(R.id.hour)).getText());

		home.findViewById(R.id.meizhuang).performClick();
		Intent tile = started(home);
		assertEquals(WaterFallActivity.class.getName(), tile.getComponent().getClassName());
		// cid and cat_name are joined so one assert checks both: category 31 named 美妆用品
		// (cosmetics).
		assertEquals("31美妆用品", tile.getIntExtra("cid", 0) + tile.getStringExtra("cat_name"));
		int[] links = { R.id.more_bestgoods, R.id.search_edit, R.id.dimensioncode_button };
		Class<?>[] opens = { MoreBestGoodsActivity.class, SearchActivity.class, MipcaActivityCapture.class };
		for (int i = 0; i < links.length; i++) {
			home.findViewById(links[i]).performClick();
			assertEquals(opens[i].getName(), started(home).getComponent().getClassName());
		}
		((GridView) home.findViewById(R.id.gridView2)).performItemClick(null, 1, 1);
		assertEquals(306, started(home).getIntExtra("pid", 0));

		// the carousel: the test plays its timer, whose tick selects position + 1; the dots follow
		home.autoGallery.cancel();
		GuideGallery gallery = home.findViewById(R.id.image_wall_gallery);
		home.timeTask.run();
		// One tick moves the selection from 0 to 1. The dots change afterwards, so the test waits
		// on the second dot before checking the gallery.
		waitFor(() -> isCur(dots.getChildAt(1)));
		assertEquals(1, gallery.getSelectedItemPosition());
		assertFalse(isCur(dots.getChildAt(0)));
		// a touch pauses it; the tap opens the shown ad's url; it resumes after
		long t = SystemClock.uptimeMillis();
		View ad = gallery.getSelectedView();
		// The touch point is the middle of the shown ad in gallery coordinates; y uses the height
		// alone, taking the ad's top as 0.
		float x = ad.getLeft() + ad.getWidth() / 2f, y = ad.getHeight() / 2f;
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// ACTION_DOWN alone clears timeCondition, which pauses the ticks while the finger is down.
		assertFalse(home.timeTask.timeCondition);
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the looper once, so the click that ACTION_UP set off is delivered before the
		// started intent is read.
		waitFor(() -> true);
		Intent open = started(home);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.shop.example/category.php?id=24", open.getDataString());
		// timeCondition turns true again after the tap, so the ticks resume.
		waitFor(() -> home.timeTask.timeCondition);
	}

	/** Closing the home or the hot goods screen ends the timers and threads it started. */
	@Test
	public void closedScreensStopTheirTimers() throws Exception {
		// each screen with the lists it loads: all are in before it closes
		Object[][] screens = { { HomeActivity.class, new int[] { R.id.gridView1, R.id.gridView2, R.id.gridView3, R.id.image_wall_gallery } },
				{ MoreHotGoodsActivity.class, new int[] { R.id.hotgoods_gridView1 } } };
		for (Object[] s : screens) {
			// Threads alive before the screen starts are remembered, so only threads this screen
			// started count against it.
			Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
			@SuppressWarnings("unchecked")
			ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) s[0]).setup();
			for (int list : (int[]) s[1])
				waitFor(() -> ((AdapterView<?>) screen.get().findViewById(list)).getAdapter() != null);
			screen.pause().stop().destroy();
			// Passes once no new thread is named Timer-… (the name java.util.Timer gives its
			// threads) and none has the screen's class on its stack.
			waitFor(() -> {
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
					if (!before.contains(t.getKey()) && (t.getKey().getName().startsWith("Timer-")
							|| Arrays.toString(t.getValue()).contains(((Class<?>) s[0]).getName())))
						return false;
				return true;
			});
		}
	}

	private static boolean isCur(View dot) {
		// A dot counts as current when its background was inflated from feature_point_cur.
		return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.feature_point_cur;
	}

	/** The hot goods countdown: time left to promote_end_date (seconds) as days and two-digit hours, minutes, seconds. */
	@Test
	public void hotGoodsCountdownShowsTheTimeLeft() {
		// A built but not set-up Activity is enough as the adapter's context.
		Activity home = Robolectric.buildActivity(Activity.class).get();
		// The end is 1 day, 11 hours, 1 minute and 30 seconds from now, in epoch seconds: 86400 +
		// 39600 + 60 + 30 seconds ahead.
		long end = new java.util.Date().getTime() / 1000 + 86400 + 11 * 3600 + 60 + 30;
		BaseModel goods = new BaseModel(null);
		// JsonParser.parseString reads leniently, so the unquoted names and values are accepted.
		goods.dataArray.add(new HotGoodsModel(JsonParser.parseString("{id:1,name:a,is_promote:'1',market_price:'9',"
				+ "shop_price:'8',thumb:t,url:u,promote_start_date:'0',promote_price:'7',promote_end_date:'" + end + "'}").getAsJsonObject()));
		View row = new HomeHotGoodsGridViewAdapter(home, goods, 1).getView(0, null, new FrameLayout(home));
		String left = "";
		for (int id : new int[] { R.id.shop_price, R.id.day, R.id.hour, R.id.minute, R.id.second })
			left += ((TextView) row.findViewById(id)).getText() + " ";
		// A second or more may pass between computing end and rendering, so the seconds field may
		// read 30 or 2x. The price shows promote_price 7 because the promotion is running.
		assertTrue(left, left.matches("￥7 1 11 01 (2.|30) "));
	}

	/** The version check: a version below app_new_version asks to update, one at or below app_ban_version stops. */
	@Test
	public void versionCheckAsksToUpdateOrStops() throws Exception {
		// The package info the app reads its version from is changed in place, before each
		// HomeActivity starts.
		android.content.pm.PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.versionName = "0.10"; // after 0.9, before 1.0
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AlertDialog update = versionDialog();
		assertEquals("有新版本，是否更新", shadowOf(update).getMessage());
		// The neutral button dismisses the update question: the dialog closes and the home screen
		// stays.
		update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(() -> true);
		assertFalse(update.isShowing());
		assertFalse(home.isFinishing());
		// 0.9 counts as at or below the banned version, so the app is stopped. The positive button
		// opens the download and finishes the screen.
		info.versionName = "0.9";
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AlertDialog stop = versionDialog();
		assertEquals("当前版本已经停止使用，请下载最新版本！", shadowOf(stop).getMessage());
		stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("http://www.shop.example/download/qne_oto.apk", started(home).getDataString());
		assertTrue(home.isFinishing());
	}

	/**
	 * The version check first shows a progress dialog, so this waits for the latest AlertDialog to
	 * be a plain one that is showing.
	 */
	private static AlertDialog versionDialog() throws Exception {
		waitFor(() -> {
			Dialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** One back press only warns; a second within 2 s leaves (Home, Category, Me, Cart). */
	@Test
	public void backTwiceLeavesTheApp() {
		Class<?>[] screens = { HomeActivity.class, CategoryActivity.class, PersonalActivity.class, ShoppingCartActivity.class };
		// The second back press calls System.exit, which would end the test JVM. This manager
		// turns that exit into a SecurityException the test can catch, and permits everything
		// else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			for (Class<?> screen : screens) {
				Activity a = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
				KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				a.dispatchKeyEvent(back);
				// 再按一次退出程序 reads "press once more to exit".
				assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
				assertFalse(a.isFinishing());
				try {
					a.dispatchKeyEvent(back);
					// Reaching fail means the second press did not try to exit.
					fail(screen.getSimpleName() + " stayed");
				} catch (SecurityException e) {
					assertTrue(a.isFinishing());
				}
			}
		} finally {
			// Removed even when an assert fails, so the exit block does not carry over to later
			// tests.
			System.setSecurityManager(null);
		}
	}
}
