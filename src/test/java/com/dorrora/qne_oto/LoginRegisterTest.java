/*
 * Drives the Login and RegisterActivity screens through their fields and buttons. After each click
 * it checks the dialog, the toast, the next activity or the stored login. dialog() reads the
 * latest dialog and dismisses it, so the next check cannot pick up a stale one. answered() waits
 * for the server's reply dialog and skips any dialog whose class is not exactly AlertDialog.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.dorrora.data.PersonSharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, register, and register's length checks. */
public class LoginRegisterTest extends ShopTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The message of the dialog showing now; closes it. */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting isShowing makes sure the dialog read is the one shown now, not one already
		// dismissed.
		assertTrue(d.isShowing());
		d.dismiss();
		return shadowOf(d).getMessage().toString();
	}

	/** A plain dialog (not the loading one) is showing. */
	static boolean answered() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The class must match exactly, so a dialog of an AlertDialog subclass does not count as
		// an answer.
		return d != null && d.getClass() == AlertDialog.class && d.isShowing();
	}

	@Test
	public void login() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.username, "test");
		login.findViewById(R.id.login_btn).performClick();
		// Only the username is filled, so the login is refused before any request is sent.
		assertEquals("用户名或密码不能为空", dialog());

		type(login, R.id.password, "654321");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(LoginRegisterTest::answered);
		assertEquals("帐号或密码有误！", dialog());
		// A wrong password leaves no stored login.
		assertFalse(PersonSharePreference.isUserLogin(login));

		type(login, R.id.password, "123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		assertEquals(1, new PersonSharePreference(login).getLoginModel().getUser_id());
		assertEquals("test", new PersonSharePreference(login).getLoginModel().getUser_name());

		Login again = Robolectric.buildActivity(Login.class).setup().get();
		again.findViewById(R.id.register_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	static RegisterActivity fill(String name, String password) {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.username, name);
		type(r, R.id.password, password);
		type(r, R.id.email, "abc@example.com");
		type(r, R.id.telnumber, "13700137000");
		type(r, R.id.identity, "11010519491231002X");
		type(r, R.id.realname, "王五");
		return r;
	}

	@Test
	public void register() throws Exception {
		RegisterActivity r = fill("abc", "123456");
		// A realname of a single space is refused as empty, so whitespace alone does not count as
		// a value.
		type(r, R.id.realname, " ");
		r.findViewById(R.id.register_btn).performClick();
		assertEquals("信息不能为空", dialog());

		r = fill("test", "123456");
		r.findViewById(R.id.register_btn).performClick();
		waitFor(LoginRegisterTest::answered);
		assertEquals("用户名 test 已经存在", dialog());

		r = fill("abc", "123456");
		r.findViewById(R.id.register_btn).performClick();
		waitFor(r::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		assertEquals(AllProduct.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		assertEquals("abc", new PersonSharePreference(r).getLoginModel().getUser_name());
		// The new account is given user id 3 and is stored as logged in right after registering.
		assertEquals(3, new PersonSharePreference(r).getLoginModel().getUser_id());
	}

	@Test
	public void registerLengthChecks() {
		// Every pair is too short once spaces are trimmed: " ab " leaves 2 characters and "12345 "
		// leaves 5, so padding does not get past the check. The first assert argument names the
		// failing pair.
		String[][] refused = { { "ab", "123456" }, { " ab ", "123456" }, { "abc", "12345" }, { "abc", "12345 " } };
		for (String[] c : refused) {
			RegisterActivity r = fill(c[0], c[1]);
			r.findViewById(R.id.register_btn).performClick();
			assertEquals(c[0] + "/" + c[1], "用户名不可小于3位，密码不可小于6位", dialog());
		}
	}
}
