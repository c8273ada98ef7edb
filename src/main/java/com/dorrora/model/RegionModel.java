/*
 * Copies a region's parent_id, region_id, region_name and region_type from JSON, keeping each as a
 * string even when the server sends a number.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class RegionModel extends BasicModel{
	public String parent_id,region_id,region_name,region_type;
	public RegionModel(JsonObject regionObj){
		this.parent_id = regionObj.get("parent_id").getAsString();
		this.region_id = regionObj.get("region_id").getAsString();
		this.region_name = regionObj.get("region_name").getAsString();
		this.region_type = regionObj.get("region_type").getAsString();
	}
}
