/*
 * Blocking GET that returns the whole response body as one string. Call it off the main thread.
 */
package com.dorrora.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkHelper {
	/**
	 * The body of a GET on url, read as UTF-8.
	 */
	public static String getStringFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The bytes are decoded once, after all of them are in, so a multi-byte character
			// split between two 1024-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
