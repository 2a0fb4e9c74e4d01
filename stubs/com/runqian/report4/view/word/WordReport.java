/*
 * Stand-in for the report engine, which is not rebuilt: a report is a text template whose
 * ${name} marks are filled in from the context's parameters, and a Word export writes that text.
 */
package com.runqian.report4.view.word;

import com.runqian.report4.usermodel.PageBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class WordReport {
	private String text = "";

	public void export(PageBuilder pageBuilder) {
		text = pageBuilder.getReport().getText();
	}

	public void saveTo(OutputStream os) throws IOException {
		os.write(text.getBytes(StandardCharsets.UTF_8));
		os.flush();
	}
}
