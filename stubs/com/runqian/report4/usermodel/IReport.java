/*
 * Stand-in for the report engine, which is not rebuilt: a report is a text template whose
 * ${name} marks are filled in from the context's parameters, and a Word export writes that text.
 */
package com.runqian.report4.usermodel;

public interface IReport {
	String getText();
}
