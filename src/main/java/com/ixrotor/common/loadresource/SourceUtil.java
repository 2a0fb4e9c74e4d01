/*
 * Opens a file by its full path for reading; the caller owns the stream and must close it, and a
 * missing file fails when the stream is opened.
 */
package com.ixrotor.common.loadresource;

import java.io.FileInputStream;
import java.io.InputStream;

public class SourceUtil {
	/**
	 * 取得配置文件的输入流，path 为文件的完整路径
	 */
	public static InputStream getConfigInputStream(String path) throws Exception {
		return new FileInputStream(path);
	}
}
