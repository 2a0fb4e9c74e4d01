/*
 * Stand-in for the separate integration tool, which is not rebuilt: it logs what it was asked.
 */
package com.ixrotor.productTools.integrationTool;

import com.ixrotor.productTools.integrationTool.util.LogFileUtil;

import java.util.Arrays;

public class IntegrationProcess {
	public static void process(String mode, String[] conn, String[] modules, String type) throws Exception {
		LogFileUtil.log("integration asked: mode=" + mode + " conn=" + Arrays.toString(conn) + " modules="
				+ Arrays.toString(modules) + " type=" + type);
	}
}
