/*
 * Holds the criteria and the result of one console log query. ConsoleLogUtil reads the date range,
 * the module type and the business filter words from it, and returns a new instance that carries
 * the matched text; for a whole-log read, that instance also carries the first and last dates
 * found. Every String field starts as the empty string, which the filters treat as no restriction,
 * so a caller sets only the fields it wants to filter on.
 */
package com.ixrotor.console.logConfig;

import java.util.ArrayList;
import java.util.List;

public class ConsoleLogInfo {
	// 日志信息
 	private String logMessage = "";
 	private List<String> serverList = new ArrayList();
 	/**
 	 * Dates are yyyy-MM-dd text and are compared as strings by ConsoleLogUtil.inRange.
 	 */
 	private String startTime = "";
 	private String endTime = "";
	private String type = "";
	// 日志级别
	private String loglevel = "";
	// 业务日志的模块、登录IP、操作用户
	private String moduleMark = "";
	private String loginIp = "";
	private String operateUser = "";
	// 过滤条件的其他条件
	private String otherFilter = "";

	public String getLogMessage() {
		return logMessage;
	}

	public void setLogMessage(String logMessage) {
		this.logMessage = logMessage;
	}

	public List<String> getServerList() {
		return serverList;
	}

	public void setServerList(List<String> serverList) {
		this.serverList = serverList;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoglevel() {
		return loglevel;
	}

	public void setLoglevel(String loglevel) {
		this.loglevel = loglevel;
	}
	
	public String getModuleMark() {
		return moduleMark;
	}

	public void setModuleMark(String moduleMark) {
		this.moduleMark = moduleMark;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public String getOperateUser() {
		return operateUser;
	}

	public void setOperateUser(String operateUser) {
		this.operateUser = operateUser;
	}

	public String getOtherFilter() {
		return otherFilter;
	}

	public void setOtherFilter(String otherFilter) {
		this.otherFilter = otherFilter;
	}
}
