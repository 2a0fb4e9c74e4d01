/*
 * Stand-in for the report engine, which is not rebuilt: a report is a text template whose
 * ${name} marks are filled in from the context's parameters, and a Word export writes that text.
 */
package com.runqian.report4.usermodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class Context {
	private Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void setParamValue(String name, Object value) {
		params.put(name, value);
	}

	Map<String, Object> getParams() {
		return params;
	}
}
