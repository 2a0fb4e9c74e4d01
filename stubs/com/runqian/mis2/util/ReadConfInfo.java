/*
 * Stand-in for the mis2 framework's settings reader: reads mis2.properties, which ships in the
 * web app's classes folder.
 */
package com.runqian.mis2.util;

import java.io.InputStream;
import java.util.Properties;

public class ReadConfInfo {
	public static String getPropery(String name) {
		Properties props = new Properties();
		try {
			InputStream is = ReadConfInfo.class.getResourceAsStream("/mis2.properties");
			try {
				props.load(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("mis2.properties can't be read", e);
		}
		return props.getProperty(name);
	}
}
