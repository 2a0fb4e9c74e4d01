/*
 * Reads, writes, deletes and lists plain files by path, with reads and writes using UTF-8.
 */
package com.ixrotor.console.paramsUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义配置文件的读写（UTF-8）
 */
public class FileOperateUtil {
	public static String getFileContent(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	public static void saveFile(String path, String text) throws Exception {
		File file = new File(path);
		// A bare name such as "a.txt" has no parent, so nothing is created; otherwise missing
		// folders are made so the write can succeed.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Without open options Files.write creates the file or truncates an existing one before
		// writing.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static void deleteFile(String path) throws Exception {
		// Unlike File.delete, Files.delete throws NoSuchFileException when the file is absent.
		Files.delete(Paths.get(path));
	}

	/**
	 * 目录下的文件名列表，目录不存在时为空
	 */
	public static List<String> getFileList(String folder) {
		List<String> names = new ArrayList<String>();
		// listFiles gives null when the folder is missing or is not a directory, hence the check;
		// subfolders are skipped by isFile.
		File[] files = new File(folder).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		return names;
	}
}
