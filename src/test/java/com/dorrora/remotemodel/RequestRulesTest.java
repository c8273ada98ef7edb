/*
 * Plain JUnit tests, with no Android screen, for two request rules: how BasicRemoteModel.urlMerge
 * appends parameters and how BaseModel reads an answer's result, message and data.
 */
package com.dorrora.remotemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Arrays;

public class RequestRulesTest {

	/** A string value is sent as is; an int value, or an empty or missing string, sends the int (0 when unset). */
	@Test
	public void urlMergeSendsStringsOrInts() {
		// The Chinese value is appended unencoded, and the repeated keywords is appended again in
		// list order rather than replacing the first.
		assertEquals("i.php?act=search&keywords=奶粉&page=2&keywords=0&store_id=0",
				BasicRemoteModel.urlMerge("i.php?act=search", Arrays.asList(new KVModel("keywords", "奶粉"),
						new KVModel("page", 2), new KVModel("keywords", ""), new KVModel("store_id", (String) null))));
	}

	/** An answer's message may be JSON null: it stays null and the result is still read. */
	@Test
	public void baseModelTakesANullMessage() {
		BaseModel answer = new BaseModel(JsonParser.parseString("{\"result\":true,\"message\":null,\"data\":[]}").getAsJsonObject());
		assertTrue(answer.result);
		assertNull(answer.message);
		assertEquals(0, answer.dataArray.size());
		// The answer with data missing entirely still gives its result and message.
		answer = new BaseModel(JsonParser.parseString("{\"result\":false,\"message\":\"商品不存在\"}").getAsJsonObject());
		assertFalse(answer.result);
		assertEquals("商品不存在", answer.message);
	}
}
