/*
 * Manages report display settings, packing them into one JSON string stored under the paramsData
 * key of configs. doLoad reads config entries from showReportStyleConfig.xml and adds
 * remoteSaveHome taken from viewConfig.xml, each file looked up under /mis2/vrsr/config/ first and
 * /WEB-INF/ second. doSave reverses this: it splits the JSON back out, sends remoteSaveHome to
 * viewConfig.xml through saveRemoteSaveHome, and writes every other key to
 * showReportStyleConfig.xml through an IDataWriter. doSave needs paramsData in configs and clears
 * configs afterwards.
 */
package com.ixrotor.console.model;

import com.fendavik.config.utils.GezConfigUtil;
import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.utils.IDataWriter;
import com.ixrotor.view.ViewConfig;

import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.json.JSONObject;

public class ShowReportConfigModel extends ConfigModel {
	/**
	 * Set on load and after each save; doSave passes it to the modification check.
	 */
	private Date loadTime = null;
	public void hotReload() {

	}

	public boolean isSupportHotReload() {
		return false;
	}

	@Override
	public void doLoad() throws Exception {
		this.loadTime = new Date();
		JSONObject paramsJson = new JSONObject();
		
		Document doc = loadConfigDocument("/mis2/vrsr/config/", "showReportStyleConfig.xml");
		Element root = doc.getRootElement();
		List<Element> child = root.getChildren("config");
		for (int i = 0 ; i < child.size(); i++ ){
			Element childElement = child.get(i);
			String name = childElement.getChildText("name");
			// Values in this file come from a text child, whereas viewConfig.xml uses a value
			// child.
			String value = childElement.getChildText("text");
			// Entries whose name is the literal string null are left out of the JSON.
			if(!name.equals("null"))
				paramsJson.put(name, value);
		}
		String remoteSaveHome = getRemoteSaveHome();
		// getRemoteSaveHome returns name=value, e.g. remoteSaveHome=/data/out, which splits into
		// [remoteSaveHome, /data/out], so /data/out is stored. A value containing another = is cut
		// there, and an empty value leaves a single piece, so nothing is added.
		if(!"".equals(remoteSaveHome) && remoteSaveHome != null){
			String[] homeArr = remoteSaveHome.split("=");
			if(homeArr.length > 1)
				paramsJson.put("remoteSaveHome", homeArr[1]);
		}
		// The whole parameter set is kept as one JSON text under a single key, which doSave parses
		// back.
		configs.put("paramsData", paramsJson.toString());
	}

	public void doSave(boolean isForceSave) throws Exception {
		String filePath = "/mis2/vrsr/config/showReportStyleConfig.xml";
		if(!isForceSave)
			assertNotModifiedByOthers(filePath, this.loadTime);
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("\r\n");
		sb.append("<reportConfig>").append("\r\n");
		
		// paramsData must be present; a missing key makes toString fail before anything is
		// written.
		String paramsData = configs.get("paramsData").toString();
		JSONObject paramsJson = new JSONObject(paramsData);
		
		String[] paramsName = JSONObject.getNames(paramsJson);
		XMLOutputter outputter = new XMLOutputter(); // 转义名称和值中的 & < >
		for (int i = 0; i < paramsName.length; i++) {
			String paramName = paramsName[i];
			String paramValue = paramsJson.getString(paramName);
			if(paramValue == null)
				paramValue = "";
			// remoteSaveHome is written to viewConfig.xml at once, before the style file itself,
			// and is not repeated in showReportStyleConfig.xml.
			if("remoteSaveHome".equals(paramName)){
				saveRemoteSaveHome("remoteSaveHome", paramValue);
			}else{
				sb.append("\t\t").append("<config>").append("\r\n");
				sb.append("\t\t").append("<name>" + outputter.escapeElementEntities(paramName) + "</name>").append("\r\n");
				sb.append("\t\t").append("<text>" + outputter.escapeElementEntities(paramValue) + "</text>").append("\r\n");
				sb.append("\t").append("</config>").append("\r\n");
			}
		}
		sb.append("</reportConfig>");
		IDataWriter dw = null;
		OutputStream os = null;
		try{
			
			dw = IOManagerUtils.getWriter();
			os = dw.getOutputStream(filePath);
			os.write(sb.toString().getBytes("UTF-8"));	
			// Records the save time with the writer, and loadTime is reset to match for the next
			// non-forced save.
			dw.updateFileLastModifyTime(filePath, new Date());
			this.loadTime = new Date();
		}catch (Exception e) {
			throw e;
		}finally{
			if(os != null)
				os.close();
			if(dw != null)
				dw.close();
		}
		// Cleared after saving, so paramsData is absent until doLoad runs again.
		this.configs.clear();
		if(this.isSupportHotReload())
			this.hotReload();
	}
	/**
	 * 获取远程保存标示
	 * */
	public String getRemoteSaveHome() throws Exception{
		// Several entries named remoteSaveHome are appended back to back with no separator; none
		// yields an empty string.
		StringBuffer remoteSaveHome = new StringBuffer();
		Document doc = loadConfigDocument("/mis2/vrsr/config/", "viewConfig.xml");
		Element root = doc.getRootElement();
		List<Element> child = root.getChildren("config");
		for (int i = 0 ; i < child.size(); i++ ){
			Element childElement = child.get(i);
			String name = childElement.getChildText("name");
			String value = childElement.getChildText("value");
			if(name.equals("remoteSaveHome")){
				remoteSaveHome.append(name + "=" + value);
			}
		}
		return remoteSaveHome.toString();
	}
	
	/**
	 * 保存远程保存标示
	 * */
	public void saveRemoteSaveHome( String textName, String value ) throws Exception{
		String filepath = "/mis2/vrsr/config/viewConfig.xml";
		// The in-memory ViewConfig setting changes before the file is read or written, so it is
		// updated even if the write then fails.
		ViewConfig.setRemoteSaveHome(value);
		
		IDataWriter dw = null;
		OutputStream os = null;
		Document doc = loadConfigDocument("/mis2/vrsr/config/", "viewConfig.xml");
		try{
			Element root = doc.getRootElement();
			List<Element> child = root.getChildren("config");
			for (int i = 0; i < child.size(); i++) {
				Element childElement = child.get(i);
				String name = childElement.getChildText("name");
				// Every config entry with the given name gets its value text replaced; all other
				// entries and elements are written back unchanged.
				if(name.equals(textName)){
					Element node = childElement.getChild("value");
					node.setText(value);
				}
					
			}
			dw = IOManagerUtils.getWriter();
			os = dw.getOutputStream(filepath);
			StringWriter out = new StringWriter();
			XMLOutputter outputter = new XMLOutputter();
			// The whole document is serialized to a string first, then written as UTF-8 bytes.
			outputter.output(doc, out);
			String sReturn = out.toString();
			os.write(sReturn.getBytes("UTF-8"));
		}catch (Exception e) {
			throw e;
		}finally{
			if(os != null)
				os.close();
			if(dw != null)
				dw.close();
		}
		
	}
	
	/*
	 * 加载配置文件，找不到时从/WEB-INF/下加载
	 * */
	private Document loadConfigDocument(String path, String fileName){
		Document doc = GezConfigUtil.loadXMLConfig(path + fileName, true);
		// If neither location yields a document, null is returned and the callers' getRootElement
		// then fails.
		if (doc == null) {
			doc = GezConfigUtil.loadXMLConfig("/WEB-INF/" + fileName, true);
		}
		return doc;
	}
}
