/*
 * Stand-in for the report engine's logger: the engine is not rebuilt, so a new configuration
 * is taken and not applied.
 */
package com.runqian.base4.util;

import java.util.Properties;

public class Logger {
	public static void setPropertyConfig(Properties props) {
	}
}
