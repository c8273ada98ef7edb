/*
 * Turns strings into MD5 hex text with the JDK MessageDigest.
 */
package com.dorrora.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of str.
	 */
	public static String getMD5Str(String str) {
		StringBuilder sb = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < digest.length; i++) {
				// & 0xff widens the signed byte to 0..255, so byte -1 prints as "ff", and %02x
				// pads 10 to "0a".
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
