/*
 * Static helpers that build dialogs on the given context, which must be able to show a window,
 * such as an Activity.
 */
package com.dorrora.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogFactory {
	/**
	 * The loading dialog showing systemInfo. The caller shows and dismisses it.
	 */
	public static Dialog creatRequestDialog(Context context, String systemInfo) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(systemInfo);
		return dialog;
	}

	public static void ToastDialog(Context context, String title, String message) {
		// The button has no listener, so a click only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).create().show();
	}
}
