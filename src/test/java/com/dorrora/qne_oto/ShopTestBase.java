package com.dorrora.qne_oto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}
}
