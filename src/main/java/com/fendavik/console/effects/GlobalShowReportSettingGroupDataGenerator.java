/*
 * Fills the saved show-report settings into the form description passed in params under
 * effectDetail. generate loads the showReport config model and turns its paramsData string into a
 * JSON object with parseParamsData. It then walks each group's details and writes a value into
 * each detail's setting cell. The groups array is changed in place and returned, or null on a JSON
 * error.
 */
package com.fendavik.console.effects;

import com.fendavik.view.effects.impl.DefaultGroupDataGenerator;
import com.ixrotor.console.model.ConfigModel;
import com.ixrotor.console.model.ConfigModelFactory;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalShowReportSettingGroupDataGenerator extends
		DefaultGroupDataGenerator {

	@Override
	public JSONArray generate(Map<String, Object> params) {
		JSONObject effectDetail = (JSONObject) params.get("effectDetail");
		try {
			JSONArray groups = effectDetail.getJSONArray("groups");

			JSONObject paramsDataJson = new JSONObject(); // 没有保存的设置时各项为空
			try {
				ConfigModel configModel = ConfigModelFactory
						.getModel("showReport");
				configModel.load();
				Map configDataMap = configModel.getConfigs();
				String paramsData = (String) configDataMap.get("paramsData");
				if (paramsData != null && !"".equals(paramsData)) {
					paramsDataJson = this.parseParamsData(paramsData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// count grows by one for each matched setting name and for each toolbar entry checked;
			// once it passes the number of saved keys, both loops stop and the remaining cells
			// keep their incoming value.
			for (int i = 0, count = 0; i < groups.length()
					&& count <= paramsDataJson.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				JSONArray details = group.getJSONArray("details");
				for (int j = 0; j < details.length()
						&& count <= paramsDataJson.length(); j++) {
					JSONObject detailObject = details.getJSONObject(j);

					JSONArray cells = detailObject.getJSONArray("cells");
					JSONArray cellArray = cells.getJSONArray(0);

					// The setting object sits at index 1 of the first cell row, and its name is
					// the key looked up in the saved settings.
					JSONObject setJson = cellArray.getJSONObject(1);
					String paramName = setJson.getString("name");

					String paramValue = "";
					if (paramsDataJson.has(paramName)) {
						paramValue = paramsDataJson.getString(paramName);
						count++;
					} else if ("toolbarBtns".equals(paramName)) {
						// For toolbarBtns the incoming value lists button keys; with "a,b,c" and
						// saved a=yes, c=no, the result is "a,", trimmed to "a".
						String[] setValueArray = setJson.getString("value").split(
								",");
						for (int k = 0; k < setValueArray.length; k++) {
							if ("yes".equals(paramsDataJson
									.optString(setValueArray[k]))) {
								paramValue = paramValue + setValueArray[k] + ",";
							}
							count++;
						}
						// strip the trailing comma
						if (paramValue.length() > 0) {
							paramValue = paramValue.substring(0,paramValue.length()-1);
						}
					}
					setJson.put("value", paramValue);
				}
			}
			return groups;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * paramsData 以 JSON 保存；allowedFormatAdjust 由 "|a|b" 转为 "a,b"
	 */
	private JSONObject parseParamsData(String paramsData) {
		try {
			JSONObject paramsDataJson = new JSONObject(paramsData);
			String paramValue = paramsDataJson.optString("allowedFormatAdjust");
			if (!"".equals(paramValue)) {
				paramValue = paramValue.substring(1);
				paramValue = paramValue.replace("|", ",");
				paramsDataJson.put("allowedFormatAdjust", paramValue);
			}
			return paramsDataJson;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse failure gives an empty object, so generate behaves as if nothing were saved.
		return new JSONObject();
	}
}
