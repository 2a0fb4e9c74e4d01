/*
 * Prefixes each message with a timestamp and appends it as one UTF-8 line to the file named by
 * setLogPath, or prints it to standard output while no path is set.
 */
package com.ixrotor.productTools.integrationTool.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 升级工具的日志：设置路径前写到标准输出
 */
public class LogFileUtil {
	private static String logPath;

	public static void setLogPath(String path) {
		logPath = path;
	}

	/**
	 * Synchronized so concurrent callers write whole lines one after another; each call opens the
	 * file in append mode and closes it again.
	 */
	public static synchronized void log(String text) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text;
		if (logPath == null) {
			System.out.println(line);
			return;
		}
		File file = new File(logPath);
		file.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(file, true);
			try {
				os.write((line + System.getProperty("line.separator")).getBytes(StandardCharsets.UTF_8));
			} finally {
				os.close();
			}
		} catch (Exception e) {
			// A failed write is only printed, so log never throws to its caller.
			e.printStackTrace();
		}
	}
}
