/*
 * Converts text to and from standard Base64 over its UTF-8 bytes, with an overload that decodes a
 * request parameter by name.
 */
package com.ixrotor.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求参数的 Base64 编解码（UTF-8 文本），null 仍为 null。
 */
public class Base64Util {
	public static String Base64Encode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String Base64Decode(String text) {
		if (text == null) {
			return null;
		}
		// Input that is not valid Base64 makes the decoder throw IllegalArgumentException instead
		// of returning null.
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

	/**
	 * 解码请求参数 paramName 的值
	 */
	public static String Base64Decode(String paramName, HttpServletRequest request) {
		// An absent parameter gives null from getParameter, so the result is null rather than an
		// error.
		return Base64Decode(request.getParameter(paramName));
	}
}
