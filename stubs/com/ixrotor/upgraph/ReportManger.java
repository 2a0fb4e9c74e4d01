/*
 * Stand-in for the converter of old report files, which is not rebuilt: it writes the report
 * unchanged as prefix + name into saveAsPath (beside the original where saveAsPath is null).
 */
package com.ixrotor.upgraph;

import com.ixrotor.reduction.LogManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ReportManger {
	public LogManager logm = LogManager.getInstance();

	/**
	 * Answers false where the report can't be read or written.
	 */
	public boolean parseReport(String path, String saveAsPath, String prefix) {
		File source = new File(path);
		File folder = saveAsPath == null ? source.getAbsoluteFile().getParentFile() : new File(saveAsPath);
		try {
			folder.mkdirs();
			Files.copy(source.toPath(), new File(folder, prefix + source.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
