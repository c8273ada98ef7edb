/*
 * Carries a response's result flag and message, plus a list and an object slot for parsed
 * BasicModel entries.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BaseModel {
	public boolean result;
	public String message;
	public String type;
	public List<BasicModel> dataArray;
    public BasicModel dataObject;
    /**
     * Json解析时创建的初始化Model
     * @param json
     */
    public BaseModel(JsonObject json){
    	// With a null json, result stays false and message stays null, but the containers below
    	// are still created.
    	if(json != null){
    		result = json.get("result").getAsBoolean();
    		if(!json.get("message").isJsonNull())
    			message = json.get("message").getAsString();
    	}
    	dataArray = new ArrayList<BasicModel>();
    	dataObject = new BasicModel();
    }

    /**
     * This constructor leaves dataArray and dataObject null.
     */
    public BaseModel(boolean result,String message,String type){
    	this.result = result;
    	this.message = message;
    	this.type = type;
    }
}
