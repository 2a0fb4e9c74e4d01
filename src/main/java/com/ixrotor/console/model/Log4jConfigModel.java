/*
 * Reads and rewrites a log4j properties file whose path comes from the report model's logConfig
 * setting. doLoad stores five values under short keys, while doSave matches configs against full
 * property names, so values to save must be set under full keys such as log4j.appender.LOG2.File.
 * doSave copies the file line by line and replaces only the values of matching log4j lines, then
 * hotReload reads the file again and passes it to Logger.setPropertyConfig.
 */
package com.ixrotor.console.model;

import com.runqian.base4.util.Logger;
import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.utils.IDataReader;
import com.ixrotor.utils.IDataWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

/**
 * 配置Log4j模型。保存时以 log4j 配置文件中的完整属性名作为 key，
 * 如：setConfig("log4j.appender.LOG2.File", "...")
 */
public class Log4jConfigModel extends ConfigModel {
	private Date loadTime = null;

	public void hotReload() throws Exception {
		// 以刚保存的 log4j 配置文件重新配置日志
		Properties pro = new Properties();
		IDataReader dr = IOManagerUtils.getReader();
		try (InputStream is = dr.getInputStream(this.getFilePath())) {
			pro.load(is);
		} finally {
			dr.close();
		}
		Logger.setPropertyConfig(pro);
	}

	public boolean isSupportHotReload() {
		return true;
	}

	public void doLoad() throws Exception {
		loadTime = new Date();

		IDataReader dr = null;
		InputStream is = null;
		try {
			// 打开文件
			dr = IOManagerUtils.getReader();
			is = dr.getInputStream(this.getFilePath());
			Properties prop = new Properties();
			prop.load(is);
			String level = prop.getProperty("log4j.logger.runqianReportLogger");
			// Example: DEBUG,LOG1,LOG2 leaves DEBUG; a value without ,LOG1,LOG2 makes lastIndexOf
			// return -1, and substring throws.
			level = level.substring(0, level.lastIndexOf(",LOG1,LOG2"));
			configs.put("level", level);
			configs.put("consolePattern", prop.getProperty("log4j.appender.LOG1.layout.ConversionPattern"));
			configs.put("fileName", prop.getProperty("log4j.appender.LOG2.File"));
			String size = prop.getProperty("log4j.appender.LOG2.MaxFileSize");
			// Example: 10MB becomes 10; a missing property throws NullPointerException and leaves
			// the later keys unset.
			size = size.substring(0, size.lastIndexOf("MB"));
			configs.put("size", size);
			configs.put("filePattern", prop.getProperty("log4j.appender.LOG2.layout.ConversionPattern"));
		} catch (Exception e) {
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
			// 关闭IDataReader
			if (dr != null) {
				dr.close();
			}
		}
	}

	public void doSave(boolean isForceSave) throws Exception {
		String path = this.getFilePath();
		// 检测文件是否改变过
		if (!isForceSave) {
			assertNotModifiedByOthers(path, loadTime);
		}

		IDataReader dr = null;
		InputStream is = null;
		IDataWriter dw = null;
		OutputStream os = null;
		try {
			// 打开文件
			dr = IOManagerUtils.getReader();
			is = dr.getInputStream(path);
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8")); 

			String str = "";
			// 整理后的字符串
			StringBuffer sb = new StringBuffer();
			while ((str = br.readLine()) != null) {
				// Only lines that start with log4j are parsed, and other lines are copied as read;
				// the key keeps any spaces around =, so it must match a configs key exactly, and a
				// line without = throws ArrayIndexOutOfBoundsException.
				if (str.startsWith("log4j")) {
					// 分割成key=value数组，值中的"="保留
					String[] array = str.split("=", 2);
					sb.append(array[0]);
					if (configs.containsKey(array[0])) {
						sb.append("=" + configs.get(array[0]));
					} else {
						sb.append("=" + array[1]);
					}
					sb.append(System.getProperty("line.separator"));
				} else {
					sb.append(str + System.getProperty("line.separator"));
				}
			}
			
			dw = IOManagerUtils.getWriter();
			os = dw.getOutputStream(path);

			os.write(sb.toString().getBytes("UTF-8"));

			// 修改后更新保存时间
			dw.updateFileLastModifyTime(path, new Date());

			// 更新loadTime
			loadTime = new Date();
		} catch (Exception e) {
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
			// 关闭IDataReader
			if (dr != null) {
				dr.close();
			}
			if (os != null) {
				os.close();
			}
			// 关闭IDataWriter
			if (dw != null) {
				dw.close();
			}
		}

		// 如果子类支持热更新，就直接调用hotReload来实现热更新
		if (this.isSupportHotReload()) {
			hotReload();
		}
	}

	public void setConfig(String name, String value) {
		String filename = "";
		if ("log4j.appender.LOG2.File".equals(name)) {
			for (int i = 0; i < value.length(); i++) {
				String temp = value.substring(i, i + 1);
				byte[] b = temp.getBytes();
				// 多字节字符（如中文）转成 \\u 转义
				if (b.length > 1) {
					filename = filename + String.format("\\u%04x", (int) temp.charAt(0));
				} else {
					filename += temp;
				}
			}
			configs.put(name, filename);
		} else {
			configs.put(name, value);
		}
	}

	/**
	 * Loads the report model when its configs are empty, and because getModel returns a new
	 * instance, this load runs on every call.
	 */
	public String getFilePath() throws Exception {
		// 取到report配置文件
		ConfigModel configModel = ConfigModelFactory.getModel("report");
		if (configModel.getConfigs().size() == 0) {
			// 载入report配置
			configModel.load();
		}
		// 日志配置文件路径
		return configModel.getConfig("logConfig");
	}
}
