package com.ixrotor.console.logConfig;

import java.util.ArrayList;
import java.util.List;

public class ConsoleLogUtil {

	/*
	 * 系统日志 selectInitSysLog()：查询第一篇系统日志 selectFilterSysLog()：查询系统日志
	 */
	public static ConsoleLogInfo selectInitSysLog() throws Exception {
		// Each call builds a new ConsoleLogInfo, so callers may change the result freely.
		ConsoleLogInfo cli = new ConsoleLogInfo();
		// 日志内容
		cli.setLogMessage("第一篇系统日志");

		// 日志所在服务器列表
		List<String> list = new ArrayList();
		String str = "服务器A";
		list.add(str);
		cli.setServerList(list);
		cli.setStartTime("2013-01-06");
		cli.setEndTime("2013-01-09");

		// Only system logs set type. Business logs set level, IP, module and user instead, and any
		// field not set keeps the empty-string default from ConsoleLogInfo.
		cli.setType("所有模块");

		return cli;
	}

	public static ConsoleLogInfo selectFilterSysLog(ConsoleLogInfo logInfo) throws Exception {
		ConsoleLogInfo cli = new ConsoleLogInfo();
		// 日志内容
		cli.setLogMessage("系统日志信息");

		return cli;
	}

	/*
	 * 业务日志 selectInitBusinessLog()：查询第一篇业务日志 selectFilterBusinessLog()：查询业务日志
	 */
	public static ConsoleLogInfo selectInitBusinessLog() throws Exception {
		ConsoleLogInfo cli = new ConsoleLogInfo();
		// 日志内容
		cli.setLogMessage("第一篇业务日志");

		cli.setStartTime("2013-02-03");
		cli.setEndTime("2013-02-06");
		cli.setLoglevel("1");
		cli.setLoginIp("192.168.0.1");
		cli.setModuleMark("A");
		cli.setOperateUser("demoUser");
		return cli;
	}

	public static ConsoleLogInfo selectFilterBusinessLog(ConsoleLogInfo logInfo) throws Exception {
		ConsoleLogInfo cli = new ConsoleLogInfo();
		// 日志内容
		cli.setLogMessage("业务日志信息");

		return cli;
	}

	public static void saveLog(String logMessage, String savePath, String fileName) throws Exception {
	}

	public static void uploadLog(String logMessage, String userInfo) throws Exception {
	}
}
