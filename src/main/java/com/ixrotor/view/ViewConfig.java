/*
 * The remote save folder is static, so one value serves the whole JVM and each call to
 * setRemoteSaveHome replaces it.
 */
package com.ixrotor.view;

/**
 * 报表展现的运行时配置
 */
public class ViewConfig {
	// 集群缓存报表文件的远程保存路径
	private static String remoteSaveHome;

	public static void setRemoteSaveHome(String home) {
		remoteSaveHome = home;
	}
}
