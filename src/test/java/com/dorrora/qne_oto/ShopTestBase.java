/*
 * Base of the screen tests. Before every test it makes sure the shop server runs and reloads its
 * data, so a test may change carts, orders or profiles freely. Its helpers wait for asynchronous
 * answers by running the main looper between checks. Anything that comes from the server must be
 * read through waitFor or a helper built on it.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.model.LoginModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import shopstub.ShopServer;

/**
 * Runs each test against the shop server stand-in (stubs/server), put back to its data file first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	@Before
	public void startShop() {
		ShopServer.start();
		ShopServer.reset();
	}

	/** Runs the main looper until the condition holds: Ion answers on it. Fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 750 rounds of about 20 ms make the 15 s. The condition is checked right after each idle,
		// so one that already holds returns without sleeping.
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Stores a logged-in user as Login does. */
	static void logIn(int id, String name) {
		LoginModel m = new LoginModel();
		m.setUser_id(id);
		m.setUser_name(name);
		new PersonSharePreference(RuntimeEnvironment.getApplication()).saveLoginModel(m);
	}

	/** The intent of the screen the activity starts next, once it has started one. */
	static Intent started(Activity a) throws Exception {
		// peek waits without consuming; get then takes the intent, so a second call waits for a
		// further start.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The same, checked to open the given screen. */
	static Intent started(Activity a, Class<?> screen) throws Exception {
		Intent i = started(a);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Row i of a list on screen, once the list has laid out its rows. */
	static View row(Activity a, int listId, int i) throws Exception {
		ListView l = (ListView) a.findViewById(listId);
		// Waits until every adapter row is also laid out as a child, so getChildAt(i) is not null;
		// a list with more rows than fit never gets there and times out.
		waitFor(() -> l.getCount() > i && l.getChildCount() == l.getCount());
		return l.getChildAt(i);
	}
}
