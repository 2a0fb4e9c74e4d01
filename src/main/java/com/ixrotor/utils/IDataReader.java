/*
 * Reading side of the application file store: it opens streams and reports modification times for
 * root-relative paths, and close releases the reader.
 */
package com.ixrotor.utils;

import java.io.InputStream;
import java.util.Date;

/**
 * 应用文件存储的读取接口，路径相对于应用根目录，如 "/WEB-INF/licConfig.xml"
 */
public interface IDataReader {
	InputStream getInputStream(String path) throws Exception;

	Date getFileLastModifyTime(String path) throws Exception;

	void close() throws Exception;
}
