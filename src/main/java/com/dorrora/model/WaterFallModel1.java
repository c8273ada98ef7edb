/*
 * Holds only last_page, read from JSON as an int.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class WaterFallModel1 extends BasicModel{
	public int last_page;
	public WaterFallModel1(JsonObject wObj){
		this.last_page = wObj.get("last_page").getAsInt();
	}
}
