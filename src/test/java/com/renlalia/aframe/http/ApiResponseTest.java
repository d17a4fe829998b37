/*
 * Tests ApiResponse.parse on envelopes made of code, msg and data. One instance is reused for
 * several bodies, so each parse must replace what the previous one set.
 */
package com.renlalia.aframe.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiResponseTest {

	/**
	 * An empty anonymous subclass is enough to reach the parsing methods.
	 */
	private final ApiResponse response = new ApiResponse() {
	};

	@Test
	public void parsesEnvelopeDataAsObjectArrayOrText() throws Exception {
		Object payload = new Object();
		// setData stores a caller payload separately from the parsed body.
		response.setData(payload);

		response.parse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":[1,2]}}");
		assertEquals(0, response.getCode());
		assertEquals("ok", response.getMessage());
		assertEquals(2, response.getJsonObject().getJSONArray("list").length());
		// Object data fills only getJsonObject; the array data below fills only getJsonArray.
		assertNull(response.getJsonArray());

		response.parse("{\"code\":0,\"msg\":\"\",\"data\":[{\"id\":\"7\"}]}");
		assertNull(response.getJsonObject());
		assertEquals("7", response.getJsonArray().getJSONObject(0).getString("id"));

		response.parse("{\"code\":0,\"msg\":\"已添加\",\"data\":\"01\"}");
		// Text data comes back as it is, with the leading zero kept; the number 42 comes back as
		// the text 42.
		assertEquals("01", response.getStringData());
		assertEquals("已添加", response.getMessage());
		response.parse("{\"code\":0,\"data\":42}");
		assertEquals("42", response.getStringData());
		// Without msg the message is null, not the one from the previous parse.
		assertNull(response.getMessage());

		// The caller's payload survives every parse.
		assertSame(payload, response.getData());
	}

	@Test
	public void expiredLoginErrorsAndBadBodies() {
		response.parse("{\"code\":3,\"msg\":\"登录已过期\",\"data\":null}");
		assertEquals(3, response.getCode());
		assertEquals("登录已过期", response.getMessage());
		assertNull(response.getStringData());
		response.parse("{\"code\":39,\"message\":\"请重新登录\"}");
		assertEquals(39, response.getCode());
		// The message is also read from a key named message.
		assertEquals("请重新登录", response.getMessage());

		response.parse("<html>502</html>");
		// A non-JSON body, or one without code, never reads as the success code 0.
		assertNotEquals(0, response.getCode());
		response.parse("{\"msg\":\"no code\"}");
		assertNotEquals(0, response.getCode());
	}
}
