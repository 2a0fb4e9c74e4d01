/*
 * Each call hands out a new LocalFileStore, so a reader and a writer are separate objects over the
 * same root taken from PathUtils.
 */
package com.ixrotor.ngr.data;

import com.ixrotor.utils.IDataReader;
import com.ixrotor.utils.IDataWriter;

/**
 * 取得应用文件存储的读写器。
 */
public class IOManagerUtils {
	public static IDataReader getReader() {
		return new LocalFileStore();
	}

	public static IDataWriter getWriter() {
		return new LocalFileStore();
	}
}
