/*
 * Keeps a store id and a product id as strings in the private preferences file qrnum; each value
 * is committed when it is set, and an unset one reads back as an empty string.
 */
package com.dorrora.data;

import android.content.Context;
import android.content.SharedPreferences;

public class QRNumSharedPreference {
	private SharedPreferences sp;
	private String qrnum = "qrnum";
	private SharedPreferences.Editor editor;
	
	public QRNumSharedPreference(Context context){
		sp = context.getSharedPreferences(qrnum, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void setStoreId(String id){
		editor.putString("storeId", id);
		editor.commit();
	}
	
	public String getStoreId(){
		return sp.getString("storeId", "");
	}
	
	public void setProductId(String id){
		editor.putString("productId", id);
		editor.commit();
	}
	
	public String getProductId(){
		return sp.getString("productId", "");
	}
}
