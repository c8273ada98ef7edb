/*
 * Empty supertype that lets every response model sit in BaseModel's dataArray or dataObject.
 */
package com.dorrora.model;

public class BasicModel {
	public BasicModel(){
		
	}
}
