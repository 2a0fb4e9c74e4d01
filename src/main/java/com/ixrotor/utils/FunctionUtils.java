/*
 * Checks whether a function id belongs to the current licence; the short id is boxed to Short for
 * contains, so it matches only Short elements.
 */
package com.ixrotor.utils;

import com.ixrotor.license.LicenseUtils;

public class FunctionUtils {
	/**
	 * 当前许可是否包含该功能
	 */
	public static boolean isAvailable(short id) {
		return LicenseUtils.getCurrentFunctions().contains(id);
	}
}
