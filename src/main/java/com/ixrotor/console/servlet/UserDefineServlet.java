/*
 * Saves, loads, deletes and checks the names of user-defined configurations, each kept as a JSON
 * file under the application's physical directory. doPost reads the "entry" and "action"
 * parameters and calls one handler. It then writes one JSON object back: resValue 0 on success, or
 * resValue 1 with errorInfo when anything throws. Names arrive Base64-encoded and are decoded
 * first. File paths join the app directory, a client-supplied "path" and the name, and
 * checkInAppPath rejects any resolved path outside the app directory.
 */
package com.ixrotor.console.servlet;

import com.ixrotor.common.util.Base64Util;
import com.ixrotor.console.paramsUtils.FileOperateUtil;
import com.ixrotor.schedule.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDefineServlet extends HttpServlet{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The "action" parameter is compared with these values; any other value, or none, produces an
	 * error reply.
	 */
	public static final String ACTION_SAVE = "save";
	public static final String ACTION_LOAD = "load";
	public static final String ACTION_DELETE = "delete";
	public static final String ACTION_VALIDATE = "validate";
	
	public static final String ENTRY_SERVER = "server";
	public static final String ENTRY_PERFORMANCE = "performance";
	public static final String ENTRY_SHOWREPORT = "showReport";
	public static final String ENTRY_SCHEDULE = "schedule";
	
	
	
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// GET requests take the same path as POST.
		doPost(req, resp);
	}
	
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		resp.setContentType("text/html");
		// The request encoding must be set before the first getParameter call, or parameters may
		// be decoded with the default charset.
		req.setCharacterEncoding("UTF-8");
		resp.setCharacterEncoding("UTF-8");
		JSONObject jsonData = new JSONObject();
		try {
			String entry = req.getParameter("entry");
			// Every action needs "entry" present, even those whose handlers ignore it.
			if(entry == null){
				throw new Exception("无效入口名！");
			}
			String action = req.getParameter("action");
			if(ACTION_SAVE.equals(action)){
				this.saveUserDefine(entry, req);
			}else if(ACTION_LOAD.equals(action)){
				this.loadUserDefine(jsonData, entry, req);
			}else if(ACTION_DELETE.equals(action)){
				this.deleteUserDefine(entry, req, jsonData);
			}else if(ACTION_VALIDATE.equals(action)){
				this.validateName(jsonData, req);
			}else{
				throw new Exception("无效动作！");
			}
			jsonData.put("resValue", 0);
		} catch (Exception e) {
			try {
				jsonData.put("resValue", 1);
				jsonData.put("errorInfo", e.getMessage());
			} catch (JSONException e1) {
			}
			e.printStackTrace();
		}
		// Reached on both success and failure, so the client always gets one JSON line.
		PrintWriter writer = resp.getWriter();
		writer.println(jsonData);
	}
	
	/**
	 * 校验配置名称
	 * @param jsonData
	 * @param req
	 */
	private void validateName(JSONObject jsonData,HttpServletRequest req) throws Exception{
		String conName = req.getParameter("conName");
		conName = Base64Util.Base64Decode(conName);
		String path = req.getParameter("path");
		String filePath = PathUtils.getAppPhyPath()+path;
		// Only the directory is checked here, since no file name is built from conName.
		checkInAppPath(filePath);
		List<String> fileList = FileOperateUtil.getFileList(filePath);
		for (int i = 0; i < fileList.size(); i++) {
			String fileName = fileList.get(i);
			if(fileName.endsWith(".json")){
				// The name is cut at the first ".json", so "a.json.json" becomes "a".
				String configName = fileName.substring(0, fileName.indexOf(".json"));
				// The match ignores case, so conName "Report" matches "report.json"; saveName is
				// put only on a match and is absent otherwise.
				if(conName.equalsIgnoreCase(configName)){
					jsonData.put("saveName", 0);
				}
			}
		}
		// The decoded name is encoded again so the client gets the same form it sent.
		jsonData.put("conName", Base64Util.Base64Encode(conName));
	}
	
	/**
	 * 保存配置
	 * @param entry 入口
	 * @param req
	 */
	private void saveUserDefine(String entry,HttpServletRequest req)
			throws Exception{
		/** ============= 保存文件=============*/
		String defineName = req.getParameter("name");
		defineName = Base64Util.Base64Decode(defineName);
		if(defineName == null){
			throw new Exception("无效配置名！");
		}
		JSONObject jsonData = new JSONObject();
		// Only the server and performance entries add fields; any other entry saves an empty JSON
		// object.
		if(ENTRY_SERVER.equals(entry)){
			String license = req.getParameter("license");
			String logConfig = req.getParameter("logConfig");
			String jspCharset = req.getParameter("jspCharset");
			String webUrl = req.getParameter("appUrlPrefix");
			String fileHome = req.getParameter("reportFileHome");
			String imagesPath = req.getParameter("treeImagesPath");
			String errorPage = req.getParameter("errorPage");
			String jreInstallName = req.getParameter("jreInstallName");
			String jreVersion = req.getParameter("jreVersion");
			jsonData.put("license", license);
			jsonData.put("logConfig", logConfig);
			jsonData.put("jspCharset", jspCharset);
			jsonData.put("webUrl", webUrl);
			jsonData.put("fileHome", fileHome);
			jsonData.put("imagesPath", imagesPath);
			jsonData.put("errorPage", errorPage);
			jsonData.put("jreInstallName", jreInstallName);
			jsonData.put("jreVersion", jreVersion);
		}else if(ENTRY_PERFORMANCE.equals(entry)){
			String define = req.getParameter("define");
			String cachedReportDir = req.getParameter("cachedReportDir");
			String paramTimeOut = req.getParameter("paramTimeOut");
			String cachedIdPrefix = req.getParameter("cachedIdPrefix");
			String reportTimeout = req.getParameter("reportTimeout");
			String concurrentForReport = req.getParameter("concurrentForReport");
			String waitForReport = req.getParameter("waitForReport");
			String waitTimeForReport = req.getParameter("waitTimeForReport");
			String cellNum = req.getParameter("cellNum");
			jsonData.put("define", define);
			jsonData.put("cachedReportDir", cachedReportDir);
			// Several request names differ from the stored keys, e.g. paramTimeOut is stored as
			// cachedParamsTimeout.
			jsonData.put("cachedParamsTimeout", paramTimeOut);
			jsonData.put("cachedIdPrefix", cachedIdPrefix);
			jsonData.put("cachedReportTimeout", reportTimeout);
			jsonData.put("maxConcurrentForReport", concurrentForReport);
			jsonData.put("maxWaitForReport", waitForReport);
			jsonData.put("maxWaitTimeForReport", waitTimeForReport);
			jsonData.put("maxCellNum", cellNum);
		}
		String path = req.getParameter("path");
		// configFilePath rejects names containing separators and paths that resolve outside the
		// app directory.
		String filePath = configFilePath(PathUtils.getAppPhyPath()+path, defineName);
		FileOperateUtil.saveFile(filePath, jsonData.toString());
	}
	
	/**
	 * 生成配置文件路径，配置文件须位于应用目录内
	 * @param dir
	 * @param name
	 */
	public static String configFilePath(String dir, String name) throws Exception{
		// Names with '/' or '\' are refused so the file stays directly in dir; a null name passes
		// and produces "null.json".
		if(name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0)){
			throw new Exception("无效配置名！");
		}
		// For example, dir "/app/conf" and name "a" give "/app/conf/a.json".
		String filePath = dir+"/"+name+".json";
		checkInAppPath(filePath);
		return filePath;
	}
	
	/**
	 * 校验路径位于应用目录内
	 * @param filePath
	 */
	public static void checkInAppPath(String filePath) throws Exception{
		String base = new File(PathUtils.getAppPhyPath()).getCanonicalPath();
		// Canonical paths resolve ".." and links; with base "/app", "/app/conf/../../etc/x"
		// becomes "/etc/x" and is rejected.
		String target = new File(filePath).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/app2/x" from matching base "/app".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if(!target.equals(base) && !target.startsWith(prefix)){
			throw new Exception("无效路径！");
		}
	}
	
	/**
	 * 读取配置
	 * @param jsonData
	 * @param entry
	 * @param req
	 */
	private void loadUserDefine(JSONObject jsonData,String entry,HttpServletRequest req) throws Exception{
		String conName = req.getParameter("conName");
		conName = Base64Util.Base64Decode(conName);
		String path = req.getParameter("path");
		String filePath = PathUtils.getAppPhyPath()+path;
		filePath = configFilePath(filePath, conName);
		String data = FileOperateUtil.getFileContent(filePath);
		// Content that is not a JSON object throws here, and doPost turns that into resValue 1.
		JSONObject filedata = new JSONObject(data);
		jsonData.put("config", filedata);
	}
	
	/**
	 * 删除配置
	 * @param entry
	 * @param req
	 */
	private void deleteUserDefine(String entry,HttpServletRequest req,JSONObject jsonData) throws Exception{
		String defineName = req.getParameter("conName");
		defineName = Base64Util.Base64Decode(defineName);
		if(defineName == null){
			throw new Exception("无效配置名！");
		}
		/**========删除文件=========*/
		String path = req.getParameter("path");
		String filePath = configFilePath(PathUtils.getAppPhyPath()+path, defineName);
		FileOperateUtil.deleteFile(filePath);
		// Set once deleteFile returns without throwing.
		jsonData.put("delFlag", true);
	}
}
