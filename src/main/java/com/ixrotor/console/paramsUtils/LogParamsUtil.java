/*
 * Turns console log requests into calls on ConsoleLogUtil, reading request parameters and either
 * filling a caller-supplied JSONObject or saving or uploading log text. The system and business
 * log queries each have two modes chosen by isInit. The initial query returns the log text
 * together with the default filter values, while a later query builds a ConsoleLogInfo from the
 * submitted filters and returns only the matching log text. Most text parameters arrive Base64
 * encoded and are decoded with Base64Util, while start and end times are passed through as sent.
 */
package com.ixrotor.console.paramsUtils;

import com.ixrotor.common.util.Base64Util;
import com.ixrotor.console.logConfig.ConsoleLogInfo;
import com.ixrotor.console.logConfig.ConsoleLogUtil;
import com.ixrotor.console.servlet.UserDefineServlet;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class LogParamsUtil {
	/**
	 * console  各个属性值的查询
	 * @param request
	 * @param jsonObj
	 */
	public static void selectSysLog(HttpServletRequest request,JSONObject jsonObj) throws Exception{
		// Any value other than the exact string true, including a missing parameter, selects the
		// filtered query.
		String isInit=request.getParameter("isInit");
		if("true".equals(isInit)){	//初始查询
			ConsoleLogInfo ci=ConsoleLogUtil.selectInitSysLog();
			
			// initSysLog holds the log text; the other keys carry the servers, time range and
			// range type that ConsoleLogUtil returned.
			jsonObj.put("initSysLog", ci.getLogMessage());
			jsonObj.put("servers", ci.getServerList());
			jsonObj.put("sysStartTime", ci.getStartTime());
			jsonObj.put("sysEndTime", ci.getEndTime());
			jsonObj.put("searchRange", ci.getType());
		}else{
			String serverName=  Base64Util.Base64Decode(request.getParameter("serverNames"));  
			String startTime=request.getParameter("startTime");
			String endTime=request.getParameter("endTime")  ;
						
			String searchRange=  Base64Util.Base64Decode(request.getParameter("type")) ;
			ConsoleLogInfo cli = new ConsoleLogInfo();
			cli.setStartTime(startTime);
			cli.setEndTime(endTime);
			cli.setType(searchRange);
			ConsoleLogInfo ci=ConsoleLogUtil.selectFilterSysLog(cli);
			
			// Filtered results go under SysLogMessage, a different key from the initial
			// initSysLog.
			jsonObj.put("SysLogMessage", ci.getLogMessage());
		}		
	}
	/**
	 * console  各个属性值的查询
	 * @param request
	 * @param jsonObj
	 */
	public static void selectBusinessLog(HttpServletRequest request,JSONObject jsonObj)throws Exception{
		String isInit=request.getParameter("isInit");
		
		if("true".equals(isInit)){	//初始查询
			// Initial mode also returns the default level, module, login IP and user filters
			// alongside the time range.
			ConsoleLogInfo ci=ConsoleLogUtil.selectInitBusinessLog();
			jsonObj.put("initBizLog", ci.getLogMessage());
			
			jsonObj.put("bizStartTime", ci.getStartTime());
			jsonObj.put("bizEndTime", ci.getEndTime());
			jsonObj.put("loginIp",ci.getLoginIp());
			jsonObj.put("loglevel", ci.getLoglevel());
			jsonObj.put("moduleMark",ci.getModuleMark());
			jsonObj.put("operateUser",ci.getOperateUser());
		}else{
			String startTime=request.getParameter("startTime");
			String endTime=request.getParameter("endTime");
			
			String loglevel=Base64Util.Base64Decode(request.getParameter("loglevel"));
			String moduleMark=Base64Util.Base64Decode(request.getParameter("moduleMark"));
			String loginIp =Base64Util.Base64Decode(request.getParameter("loginIp"));
			String operateUser =Base64Util.Base64Decode(request.getParameter("operateUser"));
			// otherFilter is optional and decoded only when present and non-empty, so null or an
			// empty string reaches the filter unchanged; the four fields above are decoded
			// unconditionally.
			String otherFilter=request.getParameter("otherFilter");
			if(otherFilter!=null && !"".equals(otherFilter)){
				otherFilter=Base64Util.Base64Decode(otherFilter);
			}
			
			ConsoleLogInfo cli = new ConsoleLogInfo();
			cli.setStartTime(startTime);
			cli.setEndTime(endTime);
			cli.setLoglevel(loglevel);
			cli.setModuleMark(moduleMark);
			cli.setLoginIp(loginIp);
			cli.setOperateUser(operateUser);
			cli.setOtherFilter(otherFilter);
			
			ConsoleLogInfo ci=ConsoleLogUtil.selectFilterBusinessLog(cli);
			
			// Filtered results use bizLogMessage, while the initial query uses initBizLog.
			jsonObj.put("bizLogMessage", ci.getLogMessage());
		}
	}

	/**
	 * console 保存logmessage为指定的文件
	 * @param request
	 */
	public static void saveLog(HttpServletRequest request) throws Exception{
		String logMessage = request.getParameter("logMessage");
		
		logMessage=Base64Util.Base64Decode(logMessage);
		
		String savePath = request.getParameter("savePath");
		savePath = Base64Util.Base64Decode(savePath);
		
		String fileName = request.getParameter("fileName");
		fileName = Base64Util.Base64Decode(fileName);
		// 保存的文件须位于应用目录内
		UserDefineServlet.checkInAppPath(new File(savePath, fileName).getPath());
		// The check covers savePath joined with fileName, e.g. logs and a.txt give logs/a.txt on
		// Unix, and it runs before the save, so saving happens only if it returns normally.
		ConsoleLogUtil.saveLog(logMessage,savePath,fileName);
	}

	/**
	 * 上传文件到远程的位置
	 * @param request
	 */
	public static void uploadLog(HttpServletRequest request)throws Exception{
		String logMessage = request.getParameter("logMessage");
		logMessage=Base64Util.Base64Decode(logMessage);
		
		String userInfo = request.getParameter("userInfo");
		userInfo=Base64Util.Base64Decode(userInfo);
		
		// Both values are decoded before the call, so ConsoleLogUtil receives plain text for the
		// message and the user info.
		ConsoleLogUtil.uploadLog(logMessage, userInfo);
	}

}
