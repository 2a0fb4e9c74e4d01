/*
 * Reads the log file named by the "log" configuration model and returns it to the console, either
 * as whole text or filtered by date range and keywords; it can also save a text to a file and post
 * it to a remote licence servlet. Every query rereads the file through readLog, which groups lines
 * into {date, text} entries. readWholeLog joins the entries and records their first and last
 * dates. filterLog keeps the entries inside the range that contain every non-empty word. Results
 * come back in a new ConsoleLogInfo, and the caller's object is not changed.
 */
package com.ixrotor.console.logConfig;

import com.ixrotor.console.licConfig.LicApplyToRos;
import com.ixrotor.console.model.ConfigModel;
import com.ixrotor.console.model.ConfigModelFactory;
import com.ixrotor.console.paramsUtils.FileOperateUtil;
import com.ixrotor.schedule.utils.PathUtils;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class ConsoleLogUtil {
	// 日志行中的日期
	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

	private static final String ALL_MODULES = "所有模块";

	/*
	 * 系统日志 selectInitSysLog()：整篇系统日志 selectFilterSysLog()：按条件查询系统日志
	 */
	public static ConsoleLogInfo selectInitSysLog() throws Exception {
		ConsoleLogInfo cli = readWholeLog();

		// 日志所在服务器列表：本服务器
		List<String> list = new ArrayList();
		// getLocalHost throws UnknownHostException when the host name cannot be resolved, and that
		// exception reaches the caller.
		list.add(InetAddress.getLocalHost().getHostName());
		cli.setServerList(list);

		// Only system logs set type. Business logs leave level, IP, module and user empty (no
		// filter), with the empty-string default from ConsoleLogInfo.
		cli.setType(ALL_MODULES);

		return cli;
	}

	/**
	 * 日期范围内、且含 type 所指模块的行；type 为所有模块或空时不按模块过滤
	 */
	public static ConsoleLogInfo selectFilterSysLog(ConsoleLogInfo logInfo) throws Exception {
		// The 所有模块 marker becomes the empty string, which containsAll skips, so no module word is
		// required; a null type passes through as null and is skipped the same way.
		String module = ALL_MODULES.equals(logInfo.getType()) ? "" : logInfo.getType();
		return filterLog(logInfo, module);
	}

	/*
	 * 业务日志 selectInitBusinessLog()：整篇业务日志 selectFilterBusinessLog()：按条件查询业务日志
	 */
	public static ConsoleLogInfo selectInitBusinessLog() throws Exception {
		return readWholeLog();
	}

	/**
	 * 日期范围内、且含给出的级别、模块、登录IP、操作用户和其他条件的行
	 */
	public static ConsoleLogInfo selectFilterBusinessLog(ConsoleLogInfo logInfo) throws Exception {
		return filterLog(logInfo, logInfo.getLoglevel(), logInfo.getModuleMark(), logInfo.getLoginIp(),
				logInfo.getOperateUser(), logInfo.getOtherFilter());
	}

	public static void saveLog(String logMessage, String savePath, String fileName) throws Exception {
		FileOperateUtil.saveFile(new File(savePath, fileName).getPath(), logMessage);
	}

	/**
	 * 把日志和用户信息提交到 licConfig.xml 中 rosUrl 所指的远程服务器
	 */
	public static void uploadLog(String logMessage, String userInfo) throws Exception {
		String[] hostAndPort = new LicApplyToRos().getHostAndPort();
		// hostAndPort is read as host, port and context path at indexes 0 to 2; a shorter array
		// throws before any request is built.
		PostMethod post = new PostMethod("http://" + hostAndPort[0] + ":" + hostAndPort[1] + "/" + hostAndPort[2]
				+ "/servlet/LicenceServlet?action=uploadLog");
		post.getParams().setContentCharset("UTF-8");
		post.setParameter("logMessage", logMessage);
		post.setParameter("userInfo", userInfo);
		try {
			new HttpClient().executeMethod(post);
		} finally {
			post.releaseConnection();
		}
	}

	private static ConsoleLogInfo readWholeLog() throws Exception {
		ConsoleLogInfo cli = new ConsoleLogInfo();
		StringBuilder text = new StringBuilder();
		for (String[] line : readLog()) {
			text.append(line[1]).append("\n");
			if (line[0] != null) {
				// Entries come in file order, so the first dated entry sets the start and each
				// later dated entry overwrites the end; a file with no dates leaves both empty.
				if ("".equals(cli.getStartTime())) {
					cli.setStartTime(line[0]);
				}
				cli.setEndTime(line[0]);
			}
		}
		cli.setLogMessage(text.toString());
		return cli;
	}

	private static ConsoleLogInfo filterLog(ConsoleLogInfo logInfo, String... words) throws Exception {
		StringBuilder text = new StringBuilder();
		for (String[] line : readLog()) {
			if (inRange(line[0], logInfo.getStartTime(), logInfo.getEndTime()) && containsAll(line[1], words)) {
				text.append(line[1]).append("\n");
			}
		}
		ConsoleLogInfo cli = new ConsoleLogInfo();
		cli.setLogMessage(text.toString());
		return cli;
	}

	/**
	 * 空的起止日期不限制该端；没有日期的条目只在两端都不限制时在内
	 */
	private static boolean inRange(String date, String startTime, String endTime) {
		// String comparison follows date order only because DATE always yields fixed-width
		// yyyy-MM-dd text; an undated entry fails any non-empty start bound.
		if (startTime != null && !"".equals(startTime) && (date == null || date.compareTo(startTime) < 0)) {
			return false;
		}
		return endTime == null || "".equals(endTime) || (date != null && date.compareTo(endTime) <= 0);
	}

	private static boolean containsAll(String line, String... words) {
		for (String word : words) {
			if (word != null && !"".equals(word) && line.indexOf(word) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 日志设置所指的日志文件的各条 {日期, 文本}：日期为行中第一个 yyyy-MM-dd，没有日期的行并入前一条；
	 * 日志文件不存在时为空
	 */
	private static List<String[]> readLog() throws Exception {
		ConfigModel logModel = ConfigModelFactory.getModel("log");
		logModel.load();
		File file = new File(logModel.getConfig("fileName"));
		if (!file.isAbsolute()) {
			file = new File(PathUtils.getAppPhyPath(), logModel.getConfig("fileName"));
		}
		List<String[]> lines = new ArrayList<String[]>();
		if (!file.isFile()) {
			return lines;
		}
		for (String line : FileOperateUtil.getFileContent(file.getPath()).split("\r?\n")) {
			Matcher m = DATE.matcher(line);
			boolean dated = m.find();
			// The first line always opens an entry, with a null date if it has none, so each later
			// undated line has an entry to join.
			if (dated || lines.isEmpty()) {
				lines.add(new String[] { dated ? m.group() : null, line });
			} else {
				String[] last = lines.get(lines.size() - 1);
				last[1] = last[1] + "\n" + line;
			}
		}
		return lines;
	}
}
