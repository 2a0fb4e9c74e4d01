/*
 * Serves the console's configuration screens and answers every GET or POST with one JSON object,
 * where resValue is 0 on success or 1 with errorInfo on failure. getAll reads a resource's
 * settings from t_res.SYS_BACK2, converting old comma and colon text into JSON. When no settings
 * are stored there, it loads a ConfigModel from the factory, keeps it in the session under a
 * generated name and returns that name. start_use and set take that name back to reuse the same
 * model, copy values into it from a saved JSON file or from request parameters, and then save or
 * force-save it.
 */
package com.ixrotor.console.servlet;

import com.runqian.mis2.util.DBAccess;
import com.ixrotor.common.util.Base64Util;
import com.ixrotor.console.model.ConfigModel;
import com.ixrotor.console.model.ConfigModelFactory;
import com.ixrotor.console.paramsUtils.FileOperateUtil;
import com.ixrotor.utils.FunctionUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Servlet implementation class ConsoleServlet
 */
public class ConsoleServlet extends HttpServlet {
	private static final long serialVersionUID = -3328319625664609760L;
	/**
	 * Values of the action parameter; any other value, including a missing one, skips all three
	 * branches and still returns resValue 0.
	 */
	public static final String ACTION_GETALL = "getAll";
	public static final String ACTION_SART_USE = "start_use";
	public static final String ACTION_SET = "set";

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// GET is handled exactly like POST, so both accept the same parameters and give the same
		// JSON reply.
		doPost(req, resp);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType("text/html");
		// Must run before the first getParameter call, or non-ASCII parameter values would not be
		// decoded as UTF-8.
		req.setCharacterEncoding("UTF-8");
		resp.setCharacterEncoding("UTF-8");
		// The writer is taken up front but written only once, at the end, after success or failure
		// is known.
		PrintWriter out = resp.getWriter();
		String action = req.getParameter("action");
		// Computed for every request but added to the reply only on success, since the put at the
		// end of the try is skipped by an exception.
		boolean isAvailable = FunctionUtils.isAvailable((short) 45);
		String model =req.getParameter("model");
		String isForceSave =req.getParameter("isForceSave");
		// Defaulting to "false" means only the literal value "true" selects forceSave instead of
		// save.
		if(isForceSave==null){
			isForceSave = "false";
		}		
		
		JSONObject jsonObj = new JSONObject();
		try {
			if (ACTION_GETALL.equals(action)) {
				// The millisecond timestamp makes the attribute name differ between getAll calls;
				// the client must send it back as sessionName for start_use and set.
				String sessionName = "Model_" + System.currentTimeMillis();
				String resID = req.getParameter("resID"); // 获取资源的 id号
				boolean isNull = true; // 判断从数据库读出的sys_back2是否为空
				// resID直接拼入SQL，只接受数字
				if (resID != null && !("").equals(resID) && resID.matches("\\d+")) { // resID不为空
					DBAccess dba = null;
					String sql = "select SYS_BACK2 from t_res where RES_ID="+resID;
					try {
						dba = new DBAccess();	
						ResultSet rs = dba.executeQuery(sql);
						// If several rows match, each non-empty value replaces jsonObj, so the
						// last one wins.
						while(rs.next()){
							if(rs.getString(1)!=null && !"".equals(rs.getString(1))){ // 该字段不为空
								isNull = false;
								String paramsData = rs.getString(1); // 从数据库取出的数据格式:title:自定义查询器的报表管理控制台,logFile:D:\\tomcat6.0\\controlConsole\\reportLog.log,logLevel:DEBUG,appendType:LOG1,needPrint:no,remoteSaveHome:D:/reportCached
								// Example: "title:x,logFile:D:\\a.log,needPrint:no" splits on
								// commas, and each pair splits at its first colon only, giving
								// logFile = "D:\\a.log"; a pair with no colon becomes a key with
								// an empty value.
								if(!paramsData.startsWith("{")){	// 如果读出的数据是老的还未转化为json的格式，则需要转一下
									String[] paramPairs = paramsData.split(",");
									JSONObject paramsDataJson = new JSONObject();
									for(int i=0; i<paramPairs.length;i++){
										String[] nameValue = paramPairs[i].split(":", 2); // 值中可含冒号，如盘符路径
										if(nameValue.length>1){
											paramsDataJson.put(nameValue[0], nameValue[1]);
										}else{
											paramsDataJson.put(nameValue[0], "");
										}
									}
									paramsData = paramsDataJson.toString();
									// Single quotes are doubled for the SQL literal; once
									// rewritten, later reads start with "{" and skip this
									// conversion.
									String updateSql = "update t_res set sys_back2='"+paramsDataJson.toString().replace("'", "''")+"' where res_id="+resID;
									dba.executeUpdate(updateSql); // 将修改后的数据格式更新到数据库
								}
								jsonObj = new JSONObject(paramsData); // 将从数据库读出的格式为json的数据存入json对象
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}finally{
						if(dba!=null){
							dba.close();
						}						
					}
				}
				if(isNull){ // resID为空或者sys_back2为空
					ConfigModel configModel = ConfigModelFactory.getModel(model); // 读取配置文件，并保存到map集合
					configModel.load();
					// The loaded model is kept in the session so start_use and set can change and
					// save this same instance.
					req.getSession().setAttribute(sessionName, configModel);
					
					Map<String, String> configMap = configModel.getConfigs();
					String configStr = configMap.get("paramsData");
					// 没有 paramsData 的模型直接返回其配置项
					jsonObj = configStr == null ? new JSONObject(configMap) : new JSONObject(configStr);
					jsonObj.put("sessionName", sessionName);
				}
				// The stored form is pipe-led, e.g. "|xls|pdf": the first character is dropped and
				// the remaining pipes become commas, giving "xls,pdf"; an empty value or a lone
				// "|" becomes "".
				if (jsonObj.has("allowedFormatAdjust")) { // 处理自定义查询器界面上的数据
					String allowedFormatAdjust = jsonObj.getString("allowedFormatAdjust");
					if(allowedFormatAdjust!=null && !"".equals(allowedFormatAdjust) && !"|".equals(allowedFormatAdjust)){
						allowedFormatAdjust = allowedFormatAdjust.substring(1);
						allowedFormatAdjust = allowedFormatAdjust.replaceAll("[|]", ",");
					}else {
						allowedFormatAdjust = "";
					}
					jsonObj.put("allowedFormatAdjust", allowedFormatAdjust);
				}
				
				// 根据保存到json对象中的btn值来判断哪些导出按钮需要显示
				List<String> toolbarBtnsList = new ArrayList<String>();
				toolbarBtnsList.add("needPrint");
				toolbarBtnsList.add("needDirectPrint");
				toolbarBtnsList.add("needSaveAsExcel");
				toolbarBtnsList.add("needSaveAsWord");
				toolbarBtnsList.add("needSaveAsPdf");
				toolbarBtnsList.add("needSaveAsText");
				toolbarBtnsList.add("needSaveAsCsv");
				toolbarBtnsList.add("needSaveRemote");
				
				String toolbarBtnsConfig = "";
				for (int i = 0; i < toolbarBtnsList.size(); i++) {
					String toolbarName = toolbarBtnsList.get(i);
					if(jsonObj.has(toolbarName) && "yes".equals(jsonObj.getString(toolbarName))){
						toolbarBtnsConfig += toolbarName+","; // 转为字符串，以逗号分割
					}
				}
				// Drops the trailing comma; with no flags enabled the result stays "".
				if(toolbarBtnsConfig.endsWith(",")) {
					toolbarBtnsConfig = toolbarBtnsConfig.substring(0, toolbarBtnsConfig.length()-1);
				}
				jsonObj.put("toolbarBtns", toolbarBtnsConfig);
				
				// 保存给用户集群缓存报表文件设置缓存路径
				if(jsonObj.has("remoteSaveHome")){
					if("".equals(jsonObj.getString("remoteSaveHome"))){
						jsonObj.put("remoteSaveHome", "D:/reportCached");// 默认
					}
				}else{
					jsonObj.put("remoteSaveHome", "D:/reportCached");// 默认
				}
				
			}else if(ACTION_SART_USE.equals(action)){
				String sessionName = req.getParameter("sessionName");
				// An unknown or expired sessionName gives null here, and the first setConfig call
				// then throws, which is reported as resValue 1.
				ConfigModel configModel = (ConfigModel)req.getSession().getAttribute(sessionName);	
				
				String conName = req.getParameter("conName");
				// The name arrives Base64-encoded; the decoded name and path locate the JSON file
				// written earlier by the set action.
				conName = Base64Util.Base64Decode(conName);//解码
				
				String path = req.getParameter("path");
				String filePath = UserDefineServlet.configFilePath(path, conName); // 须位于应用目录内
				
				String data = FileOperateUtil.getFileContent(filePath);//读取配置文件内容
				// The file must hold JSON; a missing key makes getString throw before save runs,
				// though setConfig calls already made stay in the session model.
				JSONObject filedata = new JSONObject(data);
				
				String entry = req.getParameter("entry");
				
				// Only "server" selects the server keys; any other entry loads the performance
				// keys, and a null entry throws.
				if (entry.equals("server")){
					// Some file keys differ from model keys (webUrl to appUrlPrefix, fileHome to
					// reportFileHome, imagesPath to treeImagesPath, define to alwaysReloadDefine),
					// mirroring how set writes the file.
					configModel.setConfig("license", filedata.getString("license"));
					configModel.setConfig("logConfig", filedata.getString("logConfig"));
					configModel.setConfig("jspCharset",filedata.getString("jspCharset"));
					configModel.setConfig("appUrlPrefix",filedata.getString("webUrl"));
					configModel.setConfig("reportFileHome",filedata.getString("fileHome"));
					configModel.setConfig("treeImagesPath",filedata.getString("imagesPath"));
					configModel.setConfig("errorPage",filedata.getString("errorPage"));
					configModel.setConfig("jreInstallName",filedata.getString("jreInstallName"));
					configModel.setConfig("jreVersion",filedata.getString("jreVersion"));
				}else{
					configModel.setConfig("alwaysReloadDefine", filedata.getString("define"));
					configModel.setConfig("cachedReportDir", filedata.getString("cachedReportDir"));
					configModel.setConfig("cachedParamsTimeout", filedata.getString("cachedParamsTimeout"));
					configModel.setConfig("cachedIdPrefix", filedata.getString("cachedIdPrefix"));
					configModel.setConfig("cachedReportTimeout", filedata.getString("cachedReportTimeout"));
					configModel.setConfig("maxConcurrentForReport", filedata.getString("maxConcurrentForReport"));
					configModel.setConfig("maxWaitForReport", filedata.getString("maxWaitForReport"));
					configModel.setConfig("maxWaitTimeForReport", filedata.getString("maxWaitTimeForReport"));
					configModel.setConfig("maxCellNum", filedata.getString("maxCellNum"));
				}
				if ("true".equals(isForceSave)) { // 强制保存模式（仅有配置信息保存到配置文件时，才采取强制更新配置文件）
					configModel.forceSave(true);
				} else {
					configModel.save();
				}
				// The file contents are returned so the client can refill its form.
				jsonObj.put("config", filedata);
			}else if(ACTION_SET.equals(action)){  // 从前台获取数据，然后保存到配置和文件中
				String sessionName = req.getParameter("sessionName");
				ConfigModel configModel = null;
				// Without a sessionName a fresh model is loaded from the factory, so the changes
				// are saved without touching any session copy.
				if (sessionName != null && !"".equals(sessionName)) { // sessionName不为空
					configModel = (ConfigModel)req.getSession().getAttribute(sessionName);
				} else { // 没有值
					configModel = ConfigModelFactory.getModel(model);
					configModel.load();
				}
				
				// model must be supplied here; a null value throws NullPointerException, which is
				// reported as resValue 1.
				if (model.equals("report")) {	// 报表保存
					String entry = req.getParameter("entry");
					// Each server parameter goes into the model and also into jsonData under the
					// file-side names that start_use reads back.
					if (entry.equals("server")){
						String license = req.getParameter("license");
						configModel.setConfig("license", license);
						
						String logConfig = req.getParameter("logConfig");
						configModel.setConfig("logConfig", logConfig);
						
						String jspCharset = req.getParameter("jspCharset");
						configModel.setConfig("jspCharset", jspCharset);
						
						String webUrl = req.getParameter("appUrlPrefix");
						configModel.setConfig("appUrlPrefix", webUrl);
						
						String fileHome = req.getParameter("reportFileHome");
						configModel.setConfig("reportFileHome", fileHome);
						
						String imagesPath = req.getParameter("treeImagesPath");
						configModel.setConfig("treeImagesPath", imagesPath);
						
						
						String errorPage = req.getParameter("errorPage");
						configModel.setConfig("errorPage", errorPage);
						
						String jreInstallName = req.getParameter("jreInstallName");
						configModel.setConfig("jreInstallName", jreInstallName);
						
						String jreVersion = req.getParameter("jreVersion");
						configModel.setConfig("jreVersion", jreVersion);

						
						String defineName = req.getParameter("name");
						defineName = Base64Util.Base64Decode(defineName);
						JSONObject jsonData = new JSONObject();
						jsonData.put("license", license);
						
						jsonData.put("logConfig", logConfig);
		
						jsonData.put("jspCharset", jspCharset);
						
						jsonData.put("webUrl", webUrl);
						
						jsonData.put("fileHome", fileHome);
						
						jsonData.put("imagesPath", imagesPath);
						
						jsonData.put("errorPage", errorPage);
						
						jsonData.put("jreInstallName", jreInstallName);
						
						jsonData.put("jreVersion", jreVersion);
						
						String path = req.getParameter("path");
						String filePath = UserDefineServlet.configFilePath(path, defineName);
						
						// The file is written before the model is saved below, so a failed save
						// still leaves this file in place.
						FileOperateUtil.saveFile(filePath, jsonData.toString());
						
					}else if(entry.equals("performance")){
						
						String define = req.getParameter("define");
						configModel.setConfig("alwaysReloadDefine", define);
						
						String cachedReportDir=req.getParameter("cachedReportDir");
						configModel.setConfig("cachedReportDir", cachedReportDir);
	
						String paramTimeOut = req.getParameter("paramTimeOut");
						configModel.setConfig("cachedParamsTimeout", paramTimeOut);
						
						String cachedIdPrefix = req.getParameter("cachedIdPrefix");
						configModel.setConfig("cachedIdPrefix", cachedIdPrefix);
						
						String reportTimeout = req.getParameter("reportTimeout");
						configModel.setConfig("cachedReportTimeout", reportTimeout);
						
						String concurrentForReport =req.getParameter("concurrentForReport");
						configModel.setConfig("maxConcurrentForReport", concurrentForReport);
						
						String waitForReport = req.getParameter("waitForReport");
						configModel.setConfig("maxWaitForReport", waitForReport);
						
						String waitTimeForReport = req.getParameter("waitTimeForReport");
						configModel.setConfig("maxWaitTimeForReport", waitTimeForReport);
						
						String cellNum = req.getParameter("cellNum");
						configModel.setConfig("maxCellNum", cellNum);
						
						String defineName = req.getParameter("name");
						defineName = Base64Util.Base64Decode(defineName);
						
						JSONObject jsonData = new JSONObject();
						jsonData.put("define", define);
						jsonData.put("cachedReportDir", cachedReportDir);
						jsonData.put("cachedParamsTimeout", paramTimeOut);
						jsonData.put("cachedIdPrefix", cachedIdPrefix);
						jsonData.put("cachedReportTimeout", reportTimeout);
						jsonData.put("maxConcurrentForReport", concurrentForReport);
						jsonData.put("maxWaitForReport", waitForReport);
						jsonData.put("maxWaitTimeForReport", waitTimeForReport);
						jsonData.put("maxCellNum", cellNum);
						
						String path = req.getParameter("path");
						String filePath = UserDefineServlet.configFilePath(path, defineName);
						
						FileOperateUtil.saveFile(filePath, jsonData.toString());
					}
					
				} else if (model.equals("log")) { //log4j保存
					// The logger value is the level plus two appender names, e.g. DEBUG gives
					// "DEBUG,LOG1,LOG2"; both layout patterns arrive Base64-encoded.
					configModel.setConfig("log4j.logger.runqianReportLogger", req.getParameter("logLevel") + ",LOG1,LOG2");
					configModel.setConfig("log4j.appender.LOG1.layout.ConversionPattern", Base64Util.Base64Decode(req.getParameter("ConsoleLogFormat")));
					configModel.setConfig("log4j.appender.LOG2.File", req.getParameter("fileName"));
					// The size is taken as megabytes, e.g. 10 becomes "10MB".
					configModel.setConfig("log4j.appender.LOG2.MaxFileSize", req.getParameter("fileSize")+"MB");
					configModel.setConfig("log4j.appender.LOG2.layout.ConversionPattern", Base64Util.Base64Decode(req.getParameter("FileLogFormat")));
				} else if (model.equals("showReport")) { //显示报表
					String paramsData = Base64Util.Base64Decode("paramsData", req);
					// Stored whole; a later getAll parses this value as JSON when it returns the
					// model's settings.
					configModel.setConfig("paramsData", paramsData);
				}
				
				// Other model values reach this point unchanged and the model is saved as loaded.
				if("true".equals(isForceSave)) { // 强制保存模式（仅有配置信息保存到配置文件时，才采取强制更新配置文件）					
					configModel.forceSave(true); 
				}else {
					configModel.save();
				}
				
			}
			jsonObj.put("resValue", 0);
			jsonObj.put("isAvailable",isAvailable);
		} catch (Exception e) {
			try {
				jsonObj.put("resValue", 1);
				jsonObj.put("errorInfo", e.getMessage());
			} catch (Exception e2) {
			}
			// A failure whose message is "FileHasSaved" is still reported with resValue 1 and
			// errorInfo, but its stack trace is not printed.
			if (!"FileHasSaved".equals(e.getMessage())) {
				e.printStackTrace();				
			}
		}
		
		// The single write point for both outcomes, so every request gets exactly one JSON object.
		out.println(jsonObj); // 将json对象通过响应返回前台
		
		out.flush();
		out.close();
	}

	/**
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {
		super.init();
	}

}
