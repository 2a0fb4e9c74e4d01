/*
 * Writing side of the application file store: it opens output streams and sets modification times
 * for root-relative paths, and close releases the writer.
 */
package com.ixrotor.utils;

import java.io.OutputStream;
import java.util.Date;

/**
 * 应用文件存储的写入接口，路径相对于应用根目录，如 "/WEB-INF/licConfig.xml"
 */
public interface IDataWriter {
	OutputStream getOutputStream(String path) throws Exception;

	void updateFileLastModifyTime(String path, Date date) throws Exception;

	void close() throws Exception;
}
