/*
 * Reads licence details from the report engine's ExtCellSet and keeps per-user expiry-reminder
 * flags in the licConfig config model. getLicInfo can point the engine at another licence file
 * before buildLicInfo copies its fields into a LicInfo. getLicTipInfo combines the days left with
 * the user's flag, and setUnTip and setUseTip turn one user's flag off or on. setNewDic switches
 * the licence file, records it in the report config and turns every user's flag back on. The
 * instance methods list product names and versions from WEB-INF/licConfig.xml as Base64 text.
 */
package com.ixrotor.console.licConfig;

import com.runqian.mis2.util.DBAccess;
import com.runqian.report4.model.engine.ExtCellSet;
import com.ixrotor.common.util.Base64Util;
import com.ixrotor.console.model.ConfigModel;
import com.ixrotor.console.model.ConfigModelFactory;
import com.ixrotor.schedule.utils.PathUtils;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class LicUtil {
	public static LicInfo getLicInfo(String licPath, String mark) throws Exception{
		ExtCellSet ecs = ExtCellSet.get();
		// An empty path keeps the licence already loaded. Mark "1" means licPath is relative to
		// the application root, and any other mark uses it as given. get is called again after
		// setLicenseFileName so the data comes from the new file.
		if(!"".equals(licPath)) {
			if(mark.equals("1")) {
				licPath = PathUtils.getAppRealPath() + licPath.replace(";", "");
				ExtCellSet.setLicenseFileName(licPath);
				ecs = ExtCellSet.get();	
			} else {
				licPath = licPath.replace(";", "");
				ExtCellSet.setLicenseFileName(licPath);
				ecs = ExtCellSet.get();	
			}
		}				
		LicInfo licInfo = buildLicInfo(ecs);
		return licInfo;
	}
	
	private static LicInfo buildLicInfo(ExtCellSet ecs) throws Exception{
		LicInfo licInfo=new LicInfo();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		int expirationTime = ecs.getExpirationTime();
		String expirationTimeStr = "无限制";
		if(expirationTime != -1) {
			// Engine times are seconds, and the 1000L makes the product a long; an int multiply
			// would overflow past about 2147483 seconds. For example, 86400 formats as 1970-01-02
			// in a UTC zone.
			expirationTimeStr = String.valueOf(sdf.format(new Date(ecs.getExpirationTime() * 1000L)));
		}
		licInfo.setEndTime(expirationTimeStr);
		licInfo.setProductName(ecs.getProductName());
		licInfo.setProjectName(ecs.getProjectName());
		licInfo.setCustomerName(ecs.getCustomerName());
		licInfo.setIntegratorName(ecs.getIntegratorName());
		licInfo.setLogo(ecs.getProviderLogo());
		licInfo.setPrompt(ecs.getPrompt());
		licInfo.setProviderHTTP(ecs.getProviderHTTP());
		licInfo.setProviderName(ecs.getProviderName());
		licInfo.setProviderTel(ecs.getProviderTel());
		licInfo.setType(String.valueOf(ecs.getType()));
		licInfo.setVersion(String.valueOf(ecs.getVersion()));
		int effectTime = ecs.getEffectTime();
		String effectTimeStr = "无限制";
		if(effectTime != -1) {
			effectTimeStr = String.valueOf(sdf.format(new Date(ecs.getEffectTime() * 1000L)));
		}
		licInfo.setEffectTime(effectTimeStr);
		licInfo.setCopyright(ecs.getCopyright());
		return licInfo;
	}
	
	public static JSONObject getLicTipInfo(String userId) throws Exception {
		ConfigModel configModel = ConfigModelFactory.getModel("licConfig");
		configModel.load();
		String licExpireTip = configModel.getConfig("licExpireTip");
		// expireTipDay must be stored as an integer string; otherwise parseInt throws out of the
		// method.
		int expireTipDay = Integer.parseInt(configModel.getConfig("expireTipDay"));
		int remainderDays = 0;
		
		String expireDay = "无限制";
		boolean canUse = true;
		boolean isDaysTip = false;
		ExtCellSet ecs = ExtCellSet.get();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		if(ecs.getExpirationTime() != -1){
			expireDay = sdf.format(new Date(ecs.getExpirationTime() * 1000L));
			// Integer division truncates toward zero: 36 hours left gives 1 day, and 12 hours past
			// expiry still gives 0 while canUse is already false.
			remainderDays = (ecs.getExpirationTime() - (int)(System.currentTimeMillis() / 1000)) / 60 / 60/ 24;
			canUse = System.currentTimeMillis() <= ecs.getExpirationTime() * 1000L;
			if(remainderDays  <= expireTipDay) {
				isDaysTip = true;
			} 
		}
		
		JSONObject jsonObj = new JSONObject();
		boolean isUserTip = false;
		try {
			// licExpireTip holds a JSON object keyed by user id. A user with no entry, or a value
			// that fails to parse, is never tipped.
			JSONObject jsonUserObj = new JSONObject(licExpireTip);
			if(jsonUserObj.has(userId)) {
				isUserTip = jsonUserObj.getBoolean(userId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean isTip = false;
		// A tip needs both the user's flag and the date window; with no expiry, isDaysTip stays
		// false.
		if(isUserTip && isDaysTip) {
			isTip = true;
		}
		jsonObj.put("isTip", isTip);
		jsonObj.put("canUseDay", remainderDays);
		jsonObj.put("canUseDate", expireDay);
		jsonObj.put("canUse", canUse);
		return jsonObj;
	}
	
	public static void setUnTip(String userId) throws Exception {
		ConfigModel configModel = ConfigModelFactory.getModel("licConfig");
		configModel.load();
		String licExpireTip = configModel.getConfig("licExpireTip");
		try {
			JSONObject jsonUserObj = new JSONObject(licExpireTip);
			// Only users already present are changed; an unknown user id is not added.
			if(jsonUserObj.has(userId)) {
				jsonUserObj.put(userId, false);
			} 
			configModel.setConfig("licExpireTip", jsonUserObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Saves even when parsing failed, in which case the stored value is left as it was.
		configModel.forceSave(true);
	}
	
	public static void setUseTip(String userId) throws Exception {
		ConfigModel configModel = ConfigModelFactory.getModel("licConfig");
		configModel.load();
		String licExpireTip = configModel.getConfig("licExpireTip");
		try {			
			JSONObject jsonUserObj = new JSONObject(licExpireTip);
			// Same rule as setUnTip: only an existing entry is flipped, here to true.
			if(jsonUserObj.has(userId)) {
				jsonUserObj.put(userId, true);
			} 
			configModel.setConfig("licExpireTip", jsonUserObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		configModel.forceSave(true);
	}

	public static void setNewDic(String licName) throws Exception {
		String licPath = PathUtils.getAppPhyPath() + "/WEB-INF/"+ licName;
		ExtCellSet.setLicenseFileName(licPath);
		
		ConfigModel configModel = ConfigModelFactory.getModel("report");
		configModel.load();
		// Stored relative to the application root, so licName a.lic gives /WEB-INF/a.lic.
		String lic = "/WEB-INF/"+licName;
		configModel.setConfig("license", lic );
		configModel.forceSave(true);
		
		// licExpireTip 保存在 licConfig.xml 中
		ConfigModel licConfigModel = ConfigModelFactory.getModel("licConfig");
		licConfigModel.load();
		String licExpireTip = licConfigModel.getConfig("licExpireTip");
		try {	
			if(licExpireTip != null && !"".equals(licExpireTip)) {
				JSONObject jsonUserObj = new JSONObject(licExpireTip);
				Iterator<String> it = jsonUserObj.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					// Stores the string "true", which getBoolean in getLicTipInfo also reads as
					// true.
					jsonUserObj.put(key, "true");
				}
				licConfigModel.setConfig("licExpireTip", jsonUserObj.toString());
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		licConfigModel.forceSave(true);
		DBAccess.initWhiteArray();
	}
	
	public  JSONArray getProductName() throws Exception{
		JSONArray array = new JSONArray();
		
		String path = PathUtils.getAppPhyPath()+"/WEB-INF/licConfig.xml";
		SAXBuilder builder = new SAXBuilder();
		Document document = builder.build(new FileInputStream(path));
		Element root = document.getRootElement();
		// Each productName element yields a pair of its id attribute and the Base64 of its text.
		List list = root.getChildren("productName");
		for(int i=0;i<list.size();i++){
			Element productName = (Element)list.get(i);
			String name = Base64Util.Base64Encode(productName.getText());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(0, productName.getAttributeValue("id"));
			jsonArray.put(1, name);
			array.put(jsonArray);
		}
		
		return array;
	}
	
	public JSONArray getProductVersion(String id) throws Exception{
		JSONArray array = new JSONArray();
		
		SAXBuilder builder = new SAXBuilder();
		String path = PathUtils.getAppPhyPath()+"/WEB-INF/licConfig.xml";
		Document document = builder.build(new FileInputStream(path));
		Element root = document.getRootElement();
		
		List list = root.getChildren("productVersion");
		for(int i=0;i<list.size();i++){
			Element productVersion = (Element)list.get(i);
			// Keeps only productVersion elements whose ref attribute equals id; each pair repeats
			// that id next to the Base64 version text.
			if(productVersion.getAttributeValue("ref").equals(id)){
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(0, id);
				jsonArray.put(1, Base64Util.Base64Encode(productVersion.getText()));
				array.put(jsonArray);
			}
		}
		
		return array;
	}

}
