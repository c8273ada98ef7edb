/*
 * Pairs a key with either a string or an int value; whichever one is not set stays null or 0.
 */
package com.dorrora.model;

//将一个键值对的数据封装为了model来传递
public class KVModel{
	public String key,value;
	public int id_value;
	
	public KVModel(String k,String v){
		this.key = k;
		this.value = v;
	}
	
	public KVModel(String k,int v){
		this.key = k;
		this.id_value = v;
	}
}
