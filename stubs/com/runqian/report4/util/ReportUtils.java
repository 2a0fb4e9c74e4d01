/*
 * Stand-in for the report engine, which is not rebuilt: a report is a text template whose
 * ${name} marks are filled in from the context's parameters, and a Word export writes that text.
 */
package com.runqian.report4.util;

import com.runqian.report4.model.ReportDefine;
import com.runqian.report4.usermodel.IReport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ReportUtils {
	public static IReport read(String path) throws Exception {
		return new ReportDefine(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}
}
