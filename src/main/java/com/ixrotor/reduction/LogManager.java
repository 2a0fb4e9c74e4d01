/*
 * Buffers timestamped lines for one file being upgraded: start names the file and clears the
 * buffer, succeed, raqError and end add lines, and createLogTxt writes the buffer into
 * Constants.LOG_PATH. The static sia holds the instance last started or created by getInstance, so
 * callers reaching it through getInstance share that buffer. start has to run before the other
 * calls, because end and createLogTxt use the file name it sets.
 */
package com.ixrotor.reduction;

import com.ixrotor.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 报表升级日志：记录当前处理的文件，createLogTxt 把它写成日志目录下的一个 txt。
 */
public class LogManager {
	// 共享实例，正在记录的 LogManager
	public static LogManager sia;

	private String fileName;
	private StringBuffer lines = new StringBuffer();

	public static synchronized LogManager getInstance() {
		if (sia == null) {
			sia = new LogManager();
		}
		return sia;
	}

	/**
	 * 开始记录一个文件，本实例成为共享实例
	 */
	public void start(String file) {
		// Taking over sia makes getInstance return this instance from now on, and clearing the
		// buffer drops the lines of any earlier file.
		sia = this;
		fileName = file;
		lines.setLength(0);
		add("开始升级 " + file);
	}

	public void succeed(String text) {
		add(text);
	}

	public void raqError(String text) {
		add("错误：" + text);
	}

	public void end() {
		add("结束 " + fileName);
	}

	private void add(String text) {
		// Each line carries a second-precision timestamp and ends with the platform line
		// separator.
		lines.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append(" ").append(text)
				.append(System.getProperty("line.separator"));
	}

	/**
	 * 把刚处理的文件的日志写到 Constants.LOG_PATH 下的 文件名.txt
	 */
	public void createLogTxt() throws Exception {
		// LOG_PATH comes from Constants.setPath, which builds it from DIR_PATH, so setPath has to
		// have run before this call.
		File dir = new File(Constants.LOG_PATH);
		dir.mkdirs();
		// Only the last name part of the file is used: "/reports/a.raq" gives "a.raq.txt", and an
		// existing log of that name is overwritten.
		OutputStream os = new FileOutputStream(new File(dir, new File(fileName).getName() + ".txt"));
		try {
			os.write(lines.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			os.close();
		}
	}
}
