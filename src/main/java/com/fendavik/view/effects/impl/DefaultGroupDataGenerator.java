/*
 * The base generator hands back the groups array from the effectDetail object as it stands.
 */
package com.fendavik.view.effects.impl;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置页分组数据生成器：原样返回 effectDetail 的 groups，子类在其中填值。
 */
public class DefaultGroupDataGenerator {
	public JSONArray generate(Map<String, Object> params) {
		// params must hold a JSONObject under effectDetail; a missing entry or a missing groups
		// array makes this line or the next throw.
		JSONObject effectDetail = (JSONObject) params.get("effectDetail");
		return effectDetail.getJSONArray("groups");
	}
}
