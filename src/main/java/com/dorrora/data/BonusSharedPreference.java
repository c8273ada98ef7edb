/*
 * Stores a single bonus value as a string in the private preferences file named bonusprice.
 */
package com.dorrora.data;

import android.content.Context;
import android.content.SharedPreferences;

public class BonusSharedPreference {
	private SharedPreferences sp;
	private String bonusprice = "bonusprice";
	private SharedPreferences.Editor editor;
	
	public BonusSharedPreference(Context context){
		sp = context.getSharedPreferences(bonusprice, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void setBonusValue(String value){
		editor.putString("bonusValue", value);
		editor.commit();
	}
	
	/**
	 * Returns "0.00" until setBonusValue has been called, while the other stores here default to
	 * an empty string.
	 */
	public String getBonusValue(){
		return sp.getString("bonusValue", "0.00");
	}
}
