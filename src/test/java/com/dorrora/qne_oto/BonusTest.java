/*
 * Tests the bonus screen in its two modes and checks the server's usable-bonus cut-off directly.
 * In fromwhere 1 the screen lists every bonus. In fromwhere 2 it lists the bonuses usable for the
 * given total, and a tap hands the bonus over and closes the screen.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrora.constants.Constants;
import com.dorrora.data.BonusSharedPreference;
import com.dorrora.model.BaseModel;
import com.dorrora.model.BasicModel;
import com.dorrora.model.BonusModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bonuses and LoadBonus1Data's usable-bonus rule. */
public class BonusTest extends ShopTestBase {

	static BonusActivity open(int fromwhere, String total) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BonusActivity.class).putExtra("fromwhere", fromwhere);
		return Robolectric.buildActivity(BonusActivity.class, i.putExtra("total", total)).setup().get();
	}

	@Test
	public void bonuses() throws Exception {
		logIn(1, "test");
		// fromwhere 1 needs no total; all six seeded bonuses of user 1 show, used and expired ones
		// too.
		BonusActivity all = open(1, null);
		ListView l = (ListView) all.findViewById(R.id.bonus_listview);
		waitFor(() -> l.getAdapter() != null);
		assertEquals(6, l.getAdapter().getCount());

		BonusActivity pick = open(2, "300.00");
		ListView usable = (ListView) pick.findViewById(R.id.bonus_listview);
		waitFor(() -> usable.getAdapter() != null);
		assertEquals("可用红包", ((TextView) pick.findViewById(R.id.bonusname)).getText().toString());
		assertEquals(2, usable.getAdapter().getCount());
		// Cleared first, so the check below proves that the tap set it.
		Constants.bonus = null;
		// Row 1 of the two usable rows is bonus 2, worth 20.00.
		usable.performItemClick(null, 1, 1);
		assertEquals(2, Constants.bonus.bonus_id);
		assertEquals("20.00", new BonusSharedPreference(pick).getBonusValue());
		assertTrue(pick.isFinishing());

		logIn(2, "guest");
		open(2, "300.00");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您目前没有可用红包", ShadowToast.getTextOfLatestToast());
	}

	/** Ids of the user's bonuses LoadBonus1Data lets through for an amount. */
	static String usable(double total) throws Exception {
		StringBuilder ids = new StringBuilder();
		// The one-slot array lets the callback hand its model out of the lambda.
		BaseModel[] answer = new BaseModel[1];
		PersonRemoteModel.LoadBonus1Data(RuntimeEnvironment.getApplication(), 1, total, m -> answer[0] = m);
		waitFor(() -> answer[0] != null);
		for (BasicModel b : answer[0].dataArray)
			ids.append(((BonusModel) b).bonus_id);
		return ids.toString();
	}

	@Test
	public void usableBonusRule() throws Exception {
		// seeded: 1 (min 0), 2 (min 200), 3 (min 500) usable; 4 expired, 5 not yet started, 6 used
		assertEquals("1", usable(0));
		// 199.99 misses bonus 2's minimum of 200, while 200 itself passes, so the minimum counts
		// as reached when the total equals it.
		assertEquals("1", usable(199.99));
		assertEquals("12", usable(200));
		// Expired, not yet started and used bonuses stay out however large the total is.
		assertEquals("123", usable(10000));
	}
}
