/*
 * Stores province, city and block names and IDs, plus a separate group of Original values, in the
 * private preferences file named addressInfo. Each setter writes one string key and commits it at
 * once. Each getter reads that key back and returns an empty string if it was never written.
 * Separate instances that open the same file read and write the same stored values.
 */
package com.dorrora.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AddressSharedPreference {
	private SharedPreferences sp;
	private String addressInfo = "addressInfo";
	private SharedPreferences.Editor editor;
	
	/**
	 * The one editor lives as long as the object; every setter adds one key to it and commits, so
	 * no write is left pending between calls.
	 */
	public AddressSharedPreference(Context context){
		sp = context.getSharedPreferences(addressInfo, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void setProvince(String province){
		editor.putString("provinceName", province);
		editor.commit();
	}
	
	public String getProvince(){
		return sp.getString("provinceName", "");
	}
	
	public void setCity(String city){
		editor.putString("cityName", city);
		editor.commit();
	}
	
	public String getCity(){
		return sp.getString("cityName", "");
	}
	
	public void setBlock(String block){
		editor.putString("blockName", block);
		editor.commit();
	}
	
	public String getBlock(){
		return sp.getString("blockName", "");
	}
	
	/**
	 * The Original keys are stored apart from provinceName, provinceId and the other keys, so
	 * setting one group never changes the other.
	 */
	public void setOriginal(String original){
		editor.putString("Original", original);
		editor.commit();
	}
	
	public String getOriginal(){
		return sp.getString("Original", "");
	}
	
	public String getOriginalProvinceId(){
		return sp.getString("OriginalProvinceId", "");
	}
	
	public void setOriginalProvinceId(String original){
		editor.putString("OriginalProvinceId", original);
		editor.commit();
	}
	
	public String getOriginalCityId(){
		return sp.getString("OriginalCityId", "");
	}
	
	public void setOriginalCityId(String original){
		editor.putString("OriginalCityId", original);
		editor.commit();
	}
	
	public String getOriginalBlockId(){
		return sp.getString("OriginalBlockId", "");
	}
	
	public void setOriginalBlockId(String original){
		editor.putString("OriginalBlockId", original);
		editor.commit();
	}
	
	public void setProvinceId(String id){
		editor.putString("provinceId", id);
		editor.commit();
	}
	
	public String getProvinceId(){
		return sp.getString("provinceId", "");
	}
	
	public String getCityId(){
		return sp.getString("cityId", "");
	}
	
	public void setCityId(String id){
		editor.putString("cityId", id);
		editor.commit();
	}
	
	public String getBlockId(){
		return sp.getString("blockId", "");
	}
	
	public void setBlockId(String id){
		editor.putString("blockId", id);
		editor.commit();
	}
}
