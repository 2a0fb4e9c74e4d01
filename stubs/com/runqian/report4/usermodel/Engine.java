/*
 * Stand-in for the report engine, which is not rebuilt: a report is a text template whose
 * ${name} marks are filled in from the context's parameters, and a Word export writes that text.
 */
package com.runqian.report4.usermodel;

import com.runqian.report4.model.ReportDefine;

import java.util.Map;

public class Engine {
	private IReport report;
	private Context context;

	public Engine(IReport report, Context context) {
		this.report = report;
		this.context = context;
	}

	public IReport calc() {
		String text = report.getText();
		for (Map.Entry<String, Object> param : context.getParams().entrySet()) {
			Object value = param.getValue();
			text = text.replace("${" + param.getKey() + "}", value == null ? "" : value.toString());
		}
		return new ReportDefine(text);
	}
}
