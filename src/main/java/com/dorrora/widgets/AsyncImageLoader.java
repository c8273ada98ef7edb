/*
 * Keeps only the Context given to its constructor and has no methods.
 */
package com.dorrora.widgets;

import android.content.Context;

public class AsyncImageLoader {
	private Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
	}
}
