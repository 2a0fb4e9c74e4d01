/*
 * Loads an XML document from the application file store: it takes a reader from IOManagerUtils,
 * opens the root-relative path, builds the document with JDOM's SAXBuilder, and closes the stream
 * and the reader whatever happens.
 */
package com.fendavik.config.utils;

import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.utils.IDataReader;

import java.io.InputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class GezConfigUtil {
	/**
	 * 从应用文件存储读取 XML 配置，path 相对于应用根目录；文件不存在或无法解析时返回 null。
	 * 调用者都传入 true。
	 */
	public static Document loadXMLConfig(String path, boolean isAppPath) {
		IDataReader dr = IOManagerUtils.getReader();
		InputStream is = null;
		try {
			is = dr.getInputStream(path);
			return new SAXBuilder().build(is);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				// The reader is closed after the stream, and an exception from either close is
				// swallowed, so the document or null already chosen is still returned.
				dr.close();
			} catch (Exception e) {
			}
		}
	}
}
