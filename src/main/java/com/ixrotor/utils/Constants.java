package com.ixrotor.utils;

import java.io.File;

/**
 * 报表升级工具的路径
 */
public class Constants {
	// 升级工具根目录
	public static String DIR_PATH;
	// 升级日志目录
	public static String LOG_PATH;

	/**
	 * 由 DIR_PATH 得出日志目录
	 */
	public static void setPath() {
		LOG_PATH = DIR_PATH + File.separator + "log";
	}
}
