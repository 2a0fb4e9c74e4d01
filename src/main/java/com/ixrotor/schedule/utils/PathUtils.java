/*
 * Keeps the application root in a static field. The root is set at web-app start from the servlet
 * context's real path of "/", or directly through setAppPhyPath, and LocalFileStore prepends it to
 * every store path. Both getters return the same value.
 */
package com.ixrotor.schedule.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 应用根目录。web.xml 中注册为监听器，应用启动时取得部署目录（不带结尾分隔符）。
 */
public class PathUtils implements ServletContextListener {
	private static String appPath;

	public void contextInitialized(ServletContextEvent sce) {
		setAppPhyPath(sce.getServletContext().getRealPath("/"));
	}

	public void contextDestroyed(ServletContextEvent sce) {
	}

	/**
	 * 设置应用根目录，结尾的分隔符会被去掉
	 */
	public static void setAppPhyPath(String path) {
		// A relative root is resolved against the working directory, so "target/console" becomes
		// an absolute path.
		String root = new File(path).getAbsolutePath();
		// Trailing separators are stripped one at a time, but a root of length 1, such as "/", is
		// kept whole.
		while (root.length() > 1 && (root.endsWith("/") || root.endsWith("\\"))) {
			root = root.substring(0, root.length() - 1);
		}
		appPath = root;
	}

	public static String getAppPhyPath() {
		return appPath;
	}

	public static String getAppRealPath() {
		return appPath;
	}
}
