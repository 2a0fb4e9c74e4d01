/*
 * Public static root path of the application hosting the integration upgrade tool; it reads as
 * null until something assigns it.
 */
package com.ixrotor.productTools.integrationTool.util;

public class IntegrationConst {
	// 整合升级工具所在应用的根目录
	public static String localAppPath;
}
