/*
 * Robolectric tests of the address book, which expect user 1 to start with two addresses. Screens
 * are driven by hand: each click's started intent is taken from the shadow, checked by open and
 * built into the next activity, and pause, stop and restart act as coming back to an activity.
 * addresses covers listing, adding, editing and deleting; pickerHandOver checks that a region pick
 * reaches only the form that started it.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses, region picker and the picker's hand-over through AddressSharedPreference. */
public class AddressTest extends ShopTestBase {

	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
		// Fails early if a click started a different screen than the one expected.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup();
	}

	/** Waits for the list's rows and taps row n. */
	static void tapRow(Activity a, int list, int n) throws Exception {
		ListView l = (ListView) a.findViewById(list);
		waitFor(() -> l.getAdapter() != null);
		// The view is null and n serves as both position and id, so the tapped list's listener
		// must use only those two values.
		l.performItemClick(null, n, n);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the list has count rows and row n shows the address. */
	static void shows(Activity a, int count, int n, String address) throws Exception {
		ListView l = (ListView) a.findViewById(R.id.listView1);
		// Building row n through getView and reading its address text waits out the reload that
		// follows a restart.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == count
				&& ((TextView) l.getAdapter().getView(n, null, l).findViewById(R.id.address)).getText().toString().equals(address));
	}

	/**
	 * Taps the area row of the form, then Province, City and Block rows p, c, b (b < 0: back out of
	 * Block), and brings the form back to the front.
	 */
	static void pick(ActivityController<? extends Activity> form, int p, int c, int b) throws Exception {
		form.get().findViewById(R.id.relativeLayout1).performClick();
		ActivityController<ProvinceActivity> province = open(ProvinceActivity.class, shadowOf(form.get()).getNextStartedActivity());
		tapRow(province.get(), R.id.listview, p);
		ActivityController<CityActivity> city = open(CityActivity.class, shadowOf(province.get()).getNextStartedActivity());
		tapRow(city.get(), R.id.listview, c);
		ActivityController<BlockActivity> block = open(BlockActivity.class, shadowOf(city.get()).getNextStartedActivity());
		if (b < 0)
			block.get().findViewById(R.id.button_back).performClick();
		else
			tapRow(block.get(), R.id.listview, b);
		// Block finishes itself both on a pick and on Back. City and Province must finish when
		// they come back to the front, which is what the restarts check.
		assertTrue(block.get().isFinishing());
		assertTrue(city.pause().stop().restart().get().isFinishing());
		assertTrue(province.pause().stop().restart().get().isFinishing());
		// The form resumes last, after the whole picker has closed, as it would on a device.
		form.pause().stop().restart().resume();
	}

	static void save(Activity form) throws Exception {
		form.findViewById(R.id.btn_save).performClick();
		waitFor(form::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addresses() throws Exception {
		logIn(1, "test");
		ActivityController<MyAddressActivity> list = Robolectric.buildActivity(MyAddressActivity.class).setup();
		shows(list.get(), 2, 0, "广东省广州市天河区体育西路100号");

		list.get().findViewById(R.id.newaddaddress).performClick();
		ActivityController<NewAddAddressActivity> add = open(NewAddAddressActivity.class, shadowOf(list.get()).getNextStartedActivity());
		((EditText) add.get().findViewById(R.id.consignee)).setText("王五");
		((EditText) add.get().findViewById(R.id.address)).setText("中山路1号");
		((EditText) add.get().findViewById(R.id.tel)).setText("13700137000");
		add.get().findViewById(R.id.btn_save).performClick();
		// Saving without an area is refused with the incomplete-form toast, and the form stays
		// open.
		assertEquals("请将您的信息填写完整", ShadowToast.getTextOfLatestToast());
		// Province 0, City 0, Block 1 gives the area checked next.
		pick(add, 0, 0, 1);
		assertEquals("广东省广州市越秀区", text(add.get(), R.id.area));
		save(add.get());
		// Restarting the list makes it load again; the new address is the third row, index 2.
		list.pause().stop().restart();
		shows(list.get(), 3, 2, "广东省广州市越秀区中山路1号");

		tapRow(list.get(), R.id.listView1, 1);
		ModifyAddressActivity edit = open(ModifyAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).get();
		assertEquals("浙江省杭州市西湖区", text(edit, R.id.area));
		// This address has no email, so the field shows empty text.
		assertEquals("", text(edit, R.id.email));
		((EditText) edit.findViewById(R.id.address)).setText("文三路21号");
		save(edit);
		list.pause().stop().restart();
		shows(list.get(), 3, 1, "浙江省杭州市西湖区文三路21号");

		tapRow(list.get(), R.id.listView1, 0);
		ModifyAddressActivity del = open(ModifyAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).get();
		del.findViewById(R.id.btn_del).performClick();
		// Confirms the delete dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(del::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		list.pause().stop().restart();
		// With row 0 gone, the address edited above moves up to row 0 and the count drops to 2.
		shows(list.get(), 2, 0, "浙江省杭州市西湖区文三路21号");
	}

	@Test
	public void pickerHandOver() throws Exception {
		logIn(1, "test");
		ActivityController<MyAddressActivity> list = Robolectric.buildActivity(MyAddressActivity.class).setup();
		// a pick on a cancelled form is not saved into another address
		list.get().findViewById(R.id.newaddaddress).performClick();
		ActivityController<NewAddAddressActivity> add = open(NewAddAddressActivity.class, shadowOf(list.get()).getNextStartedActivity());
		// Picks province 2, city 1, block 1, which is the area shown later as 江苏省苏州市吴中区, and then
		// cancels the form.
		pick(add, 2, 1, 1);
		add.get().findViewById(R.id.btn_cancel).performClick();
		assertTrue(add.get().isFinishing());
		tapRow(list.get(), R.id.listView1, 1);
		ModifyAddressActivity phone = open(ModifyAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).get();
		((EditText) phone.findViewById(R.id.tel)).setText("13900139001");
		save(phone);
		list.pause().stop().restart();
		ListView rows = list.get().findViewById(R.id.listView1);
		waitFor(() -> ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tel)).getText().toString().equals("13900139001"));
		// Row 1 kept its own area and street, so the cancelled form's pick did not reach this
		// save.
		shows(list.get(), 2, 1, "浙江省杭州市西湖区文三路20号");

		tapRow(list.get(), R.id.listView1, 0);
		ActivityController<ModifyAddressActivity> edit = open(ModifyAddressActivity.class, shadowOf(list.get()).getNextStartedActivity());
		// backing out before a block is picked keeps the address's own area
		pick(edit, 2, 1, -1);
		assertEquals("广东省广州市天河区", text(edit.get(), R.id.area));
		pick(edit, 2, 1, 1);
		assertEquals("江苏省苏州市吴中区", text(edit.get(), R.id.area));
		// leaving the app and coming back keeps the pick
		edit.pause().stop().restart().resume();
		assertEquals("江苏省苏州市吴中区", text(edit.get(), R.id.area));
		save(edit.get());
		list.pause().stop().restart();
		// The save keeps the street and takes the new area.
		shows(list.get(), 2, 0, "江苏省苏州市吴中区体育西路100号");
	}
}
