/*
 * Single-method interface whose implementers receive a BaseModel to act on.
 */
package com.dorrora.interfaces;

import com.dorrora.model.BaseModel;

public interface LocalModelParser {
	public void parseJsonToModel(BaseModel currentModel);
}
