package com.dorrora.qne_oto;

/* 
 * This class was automatically generated and should not be edited.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	

}
