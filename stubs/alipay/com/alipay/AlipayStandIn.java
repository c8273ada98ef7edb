/*
 * Stands in for the Alipay payment service (its app SDK, cashier and servers), which is not
 * rebuilt here. AliPayMoney asks it to pay an order; it answers unpaid unless a test has called
 * setPaid(true).
 */
package com.alipay;

import android.app.Activity;

public class AlipayStandIn {
	private static boolean paid;

	public static void setPaid(boolean paid) {
		AlipayStandIn.paid = paid;
	}

	/** Pays amount for orderId; returns whether it was paid. */
	public static boolean pay(Activity activity, String orderId, String amount) {
		// Answers only from the flag set by setPaid, false until a test sets it, and ignores the
		// activity, order and amount; no cashier opens and nothing is charged.
		return paid;
	}
}
