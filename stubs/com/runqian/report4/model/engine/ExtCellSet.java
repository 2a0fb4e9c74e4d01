/*
 * Stand-in for the report engine's licence holder. The licence format belongs to the engine,
 * which is not rebuilt: this stand-in verifies nothing, so every licence reads as not valid
 * (expiration and effect time 0, empty texts, every function "= false").
 */
package com.runqian.report4.model.engine;

public class ExtCellSet {
	private static final String[] FUNCTIONS = { "multi datasets", "special function", "special group",
			"coordinate", "multi input", "semantics", "added dataset", "sub report", "freezed header",
			"special pager", "special chart", "upload", "special input", "excel import", "offline input",
			"online report", "base OLAP", "online OLAP", "attribute", "expression prepare", "performance",
			"auto data struct", "scheduler", "input scheduler", "report center", "report group", "cluster",
			"local print" };

	private static String licenseFileName;

	public static ExtCellSet get() {
		return new ExtCellSet();
	}

	public static void setLicenseFileName(String name) {
		licenseFileName = name;
	}

	public static String getLicenseFileName() {
		return licenseFileName;
	}

	public String getLicenseString() {
		StringBuilder sb = new StringBuilder("not valid\n");
		for (String function : FUNCTIONS) {
			sb.append(function).append(" = false\n");
		}
		return sb.toString();
	}

	public int getExpirationTime() {
		return 0;
	}

	public int getEffectTime() {
		return 0;
	}

	public int getType() {
		return 0;
	}

	public int getVersion() {
		return 0;
	}

	public String getProductName() {
		return "";
	}

	public String getProjectName() {
		return "";
	}

	public String getCustomerName() {
		return "";
	}

	public String getIntegratorName() {
		return "";
	}

	public String getProviderLogo() {
		return "";
	}

	public String getPrompt() {
		return "";
	}

	public String getProviderHTTP() {
		return "";
	}

	public String getProviderName() {
		return "";
	}

	public String getProviderTel() {
		return "";
	}

	public String getCopyright() {
		return "";
	}
}
