/*
 * Stand-in for the licence library: the functions a licence can hold, and those the current
 * licence holds, which are none, since no licence is valid here.
 */
package com.ixrotor.license;

import java.util.ArrayList;
import java.util.List;

public class LicenseUtils {
	private static final String[] NAMES = { "Flash统计图", "调度引擎", "调度管理", "手机报表服务器", "Flash打印", "通用查询",
			"复杂模式设计器", "多维分析MDA2", "多别名", "扩展资源权限", "数据结构权限", "总阀值控制", "填报下发单级", "填报下发多级",
			"管理看板-系统用户定义", "管理看板-系统管理员定义", "自定义分组报表", "自定义交叉报表", "自定义自由报表", "自定义组合报表", "主题分析",
			"别名管理", "智能Excel导入" };

	public static List getAllFunctions() {
		List<FunctionInfo> list = new ArrayList<FunctionInfo>();
		for (int i = 0; i < NAMES.length; i++) {
			list.add(new FunctionInfo((short) (i + 1), NAMES[i]));
		}
		list.add(new FunctionInfo((short) 45, "智能控制台"));
		return list;
	}

	/**
	 * The ids (Short) of the licensed functions: none.
	 */
	public static List getCurrentFunctions() {
		return new ArrayList<Short>();
	}
}
