/*
 * Drives the Me screen and the profile screen against the shop server's seeded users 1 and 2. It
 * checks which screen each tap starts when logged out and when logged in, and how profile edits
 * are refused, saved and read back. The logged-in checks run on a second PersonalActivity built
 * after logIn, not on the first one. Server answers land on the main looper, so every check on
 * loaded data goes through waitFor.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.model.MyInformationModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me screen and the profile. */
public class PersonalTest extends ShopTestBase {

	/**
	 * Clicks the view, then takes the next started intent off the shadow's queue, so each call
	 * uses up one intent. If the click started nothing it gives null, and the callers'
	 * getComponent() then throws.
	 */
	static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void me() throws Exception {
		PersonalActivity out = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// With no stored login the name field shows the log-in/register prompt and the exit row is
		// gone; both the orders row and the name lead to Login.
		assertEquals("登录/注册", text(out, R.id.login_username));
		assertEquals(View.GONE, out.findViewById(R.id.exitview).getVisibility());
		assertEquals(Login.class.getName(), tap(out, R.id.my_order).getComponent().getClassName());
		assertEquals(Login.class.getName(), tap(out, R.id.login_username).getComponent().getClassName());

		logIn(1, "test");
		PersonalActivity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals("test", text(me, R.id.login_username));
		assertEquals(View.VISIBLE, me.findViewById(R.id.exitview).getVisibility());
		assertEquals(MyOrderActivity.class.getName(), tap(me, R.id.my_order).getComponent().getClassName());
		assertEquals(MyInformationActivity.class.getName(), tap(me, R.id.my_information).getComponent().getClassName());
		Intent bonus = tap(me, R.id.my_bonus);
		assertEquals(BonusActivity.class.getName(), bonus.getComponent().getClassName());
		// The bonus screen gets fromwhere 1. The default 0 passed to getIntExtra would mean the
		// extra was missing.
		assertEquals(1, bonus.getIntExtra("fromwhere", 0));
		assertEquals(MyAddressActivity.class.getName(), tap(me, R.id.my_address).getComponent().getClassName());
		assertEquals(MyRealShopActivity.class.getName(), tap(me, R.id.my_realshop).getComponent().getClassName());
		Intent callMe = tap(me, R.id.my_callme);
		assertEquals(MyCallMeActivity.class.getName(), callMe.getComponent().getClassName());
		// Building MyCallMeActivity from the intent it was started with only checks that it sets
		// up without throwing.
		Robolectric.buildActivity(MyCallMeActivity.class, callMe).setup();

		me.findViewById(R.id.my_exit).performClick();
		// Exit first shows a dialog; only its positive button logs out. The logout is awaited,
		// because the stored login is cleared after the click returns.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !PersonSharePreference.isUserLogin(me));
		assertEquals(Login.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profile() throws Exception {
		logIn(1, "test");
		MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		// The profile comes from the server for user 1; the other seeded fields are read once the
		// name has filled in.
		waitFor(() -> text(info, R.id.user_name).equals("test"));
		assertEquals("男", text(info, R.id.sex));
		assertEquals("1990-05-20", text(info, R.id.birthday));
		assertEquals("13800138000", text(info, R.id.mobile_phone));
		assertEquals("test@example.com", text(info, R.id.email));

		((EditText) info.findViewById(R.id.user_name)).setText("guest");
		// Renaming user 1 to guest, the name user 2 holds, is refused: the toast reads 添加失败 (add
		// failed) and the screen stays open.
		info.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());

		((EditText) info.findViewById(R.id.user_name)).setText("test");
		((EditText) info.findViewById(R.id.sex)).setText("女");
		((EditText) info.findViewById(R.id.birthday)).setText("1990-06-01");
		// With the name restored, changing sex and birthday saves. Success finishes the screen
		// with 保存成功 (saved), and a fresh screen reads the new values back from the server.
		info.findViewById(R.id.btn_save).performClick();
		waitFor(info::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		MyInformationActivity again = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		waitFor(() -> text(again, R.id.user_name).equals("test"));
		assertEquals("女", text(again, R.id.sex));
		assertEquals("1990-06-01", text(again, R.id.birthday));

		((EditText) again.findViewById(R.id.sex)).setText("秘密");
		// A sex value outside 男/女, here 秘密, is stored and comes back exactly as typed.
		again.findViewById(R.id.btn_save).performClick();
		waitFor(again::isFinishing);
		MyInformationActivity third = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		waitFor(() -> text(third, R.id.user_name).equals("test"));
		assertEquals("秘密", text(third, R.id.sex));

		// no phone: 无 is shown, and saving unedited keeps the phone empty
		logIn(2, "guest");
		MyInformationActivity guest = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		// User 2 has no phone, so the field shows 无 (none) instead of an empty string.
		waitFor(() -> text(guest, R.id.mobile_phone).equals("无"));
		guest.findViewById(R.id.btn_save).performClick();
		waitFor(guest::isFinishing);
		// A one-element array lets the callback lambda hand back its value, since captured locals
		// must be effectively final; null means no answer has come yet.
		String[] phone = { null };
		// The phone is read from the server through the remote model rather than from a screen, so
		// what was stored is checked directly.
		PersonRemoteModel.LoadMyInformationData(RuntimeEnvironment.getApplication(), 2,
				m -> phone[0] = ((MyInformationModel) m.dataObject).mobile_phone);
		waitFor(() -> phone[0] != null);
		assertEquals("", phone[0]);
	}
}
