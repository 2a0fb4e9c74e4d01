/*
 * Drives ConsoleServlet, and UserDefineServlet twice, through TestApp after TestApp.start has run
 * before each test. The tests check the getAll answers for each model, the conversion of an
 * old-form t_res row, and saves of show-report, report and log settings. They also cover the guard
 * against saving over a file changed since the load, applying a saved configuration, and the
 * refusal of paths outside the app. json and post take a servlet name followed by alternating
 * parameter names and values.
 */
package com.ixrotor.console;

import static com.ixrotor.console.TestApp.b64;
import static com.ixrotor.console.TestApp.json;
import static com.ixrotor.console.TestApp.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.runqian.mis2.util.DBAccess;

import java.io.File;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class ConsoleServletTest {
	@Before
	public void start() throws Exception {
		TestApp.start();
	}

	/**
	 * Opens a settings session for a model: getAll must answer resValue 0, with the whole answer
	 * as the failure message, and the returned sessionName is what later set and start_use calls
	 * pass back.
	 */
	private static String session(String model) throws Exception {
		JSONObject all = json("ConsoleServlet", "action", "getAll", "model", model);
		assertEquals(all.toString(), 0, all.getInt("resValue"));
		return all.getString("sessionName");
	}

	@Test
	public void getAllAnswersEachModelsSettings() throws Exception {
		// The expected values are the settings the app holds after TestApp.start; toolbarBtns
		// lists only the buttons that are switched on.
		JSONObject show = json("ConsoleServlet", "action", "getAll", "model", "showReport");
		assertEquals("font,color", show.getString("allowedFormatAdjust"));
		assertEquals("needPrint,needSaveAsExcel,needSaveAsWord,needSaveAsPdf", show.getString("toolbarBtns"));
		assertEquals("/data/reportCached", show.getString("remoteSaveHome"));
		assertEquals("DEBUG", json("ConsoleServlet", "action", "getAll", "model", "log").getString("level"));
		assertEquals("10", json("ConsoleServlet", "action", "getAll", "model", "log").getString("size"));
		assertEquals("/WEB-INF/log4j.properties", json("ConsoleServlet", "action", "getAll", "model", "report").getString("logConfig"));
		assertEquals("30", json("ConsoleServlet", "action", "getAll", "model", "licConfig").getString("expireTipDay"));
		// For the schedule model only the presence of a session name is checked.
		assertTrue(json("ConsoleServlet", "action", "getAll", "model", "schedule").has("sessionName"));
	}

	@Test
	public void getAllByResIdTurnsTheOldFormIntoJsonAndWritesItBack() throws Exception {
		DBAccess db = new DBAccess();
		try {
			// Clearing both ids first lets the inserts below succeed even if an earlier run left
			// rows behind.
			db.executeUpdate("delete from t_res where RES_ID in (41, 42)");
			// Row 41 is in the old comma-separated form: name:value pairs, an empty
			// remoteSaveHome, and a Windows path whose drive letter brings a second colon.
			db.executeUpdate("insert into t_res values (41, 'title:console,needPrint:yes,allowedFormatAdjust:|a|b,remoteSaveHome:,logFile:D:\\tomcat\\r.log')");
			db.executeUpdate("insert into t_res values (42, '{\"needSaveAsCsv\":\"yes\"}')");
			JSONObject old = json("ConsoleServlet", "action", "getAll", "model", "showReport", "resID", "41");
			assertEquals("console", old.getString("title"));
			// The value must keep everything after the first colon, drive colon and backslashes
			// included.
			assertEquals("D:\\tomcat\\r.log", old.getString("logFile"));
			// The stored "|a|b" is answered as "a,b": the leading bar is dropped and the other
			// bars become commas.
			assertEquals("a,b", old.getString("allowedFormatAdjust"));
			// Only needPrint is set to yes in the row, so it is the only button listed.
			assertEquals("needPrint", old.getString("toolbarBtns"));
			// A getAll by resID answers without a session name.
			assertFalse(old.has("sessionName"));
			// The row has been rewritten as JSON, and the raw "|a|b" is kept in SYS_BACK2 rather
			// than the converted "a,b".
			ResultSet rs = db.executeQuery("select SYS_BACK2 from t_res where RES_ID = 41");
			rs.next();
			assertEquals("|a|b", new JSONObject(rs.getString(1)).getString("allowedFormatAdjust"));
			// Row 42 is already JSON, and its single yes button is answered directly.
			assertEquals("needSaveAsCsv", json("ConsoleServlet", "action", "getAll", "model", "showReport", "resID", "42").getString("toolbarBtns"));
		} finally {
			db.close();
		}
	}

	@Test
	public void setShowReportSavesTheStyleAndRemoteSaveHome() throws Exception {
		String session = session("showReport");
		// The settings travel as one JSON text, Base64-encoded through b64 into paramsData.
		String data = "{\"allowedFormatAdjust\":\"|font&size\",\"needPrint\":\"no\",\"needSaveRemote\":\"yes\",\"remoteSaveHome\":\"/srv/cache\"}";
		assertEquals(0, json("ConsoleServlet", "action", "set", "model", "showReport", "sessionName", session, "paramsData", b64(data)).getInt("resValue"));
		JSONObject show = json("ConsoleServlet", "action", "getAll", "model", "showReport");
		// The leading bar of "|font&size" is dropped on the way back, and the ampersand survives.
		assertEquals("font&size", show.getString("allowedFormatAdjust"));
		// After the save only needSaveRemote is listed: buttons missing from the data, such as
		// needSaveAsExcel, are no longer on, and needPrint is sent as no.
		assertEquals("needSaveRemote", show.getString("toolbarBtns"));
		assertEquals("/srv/cache", show.getString("remoteSaveHome"));
		// The remote save home is also written into viewConfig.xml.
		assertTrue(read("mis2/vrsr/config/viewConfig.xml").contains("/srv/cache"));
	}

	@Test
	public void normalSaveOfReportSettingsLaterThanASecondAfterLoadSaves() throws Exception {
		String session = session("report");
		// The pause puts the save more than a second after the session's load.
		Thread.sleep(1200);
		// Entry performance maps the form fields to report settings; path and the Base64 name
		// select where the named configuration perf is also kept.
		JSONObject answer = json("ConsoleServlet", "action", "set", "model", "report", "entry", "performance", "sessionName", session,
				"define", "<yes&no>", "cachedReportDir", "/cache", "paramTimeOut", "30", "cachedIdPrefix", "A", "reportTimeout", "60",
				"concurrentForReport", "5", "waitForReport", "10", "waitTimeForReport", "20", "cellNum", "9999",
				"path", TestApp.file("userDefine").getPath(), "name", b64("perf"));
		assertEquals(answer.toString(), 0, answer.getInt("resValue"));
		// reportConfig.xml gets the new cache folder and keeps the logConfig value that this entry
		// does not send.
		String saved = read("WEB-INF/reportConfig.xml");
		assertTrue(saved.contains("<value>/cache</value>"));
		assertTrue(saved.contains("<value>/WEB-INF/log4j.properties</value>"));
		// The user configuration is stored as perf.json, with cellNum kept under the key
		// maxCellNum.
		assertEquals("9999", new JSONObject(read("userDefine/perf.json")).getString("maxCellNum"));
		// "<yes&no>" comes back unchanged, so XML special characters survive the save as the
		// alwaysReloadDefine value.
		assertEquals("<yes&no>", json("ConsoleServlet", "action", "getAll", "model", "report").getString("alwaysReloadDefine"));
	}

	@Test
	public void saveAfterAnotherSaveAnswersFileHasSavedUnlessForced() throws Exception {
		String session = session("report");
		String before = read("WEB-INF/reportConfig.xml");
		// Moving the modification time a minute ahead makes the file look changed after this
		// session loaded it.
		TestApp.file("WEB-INF/reportConfig.xml").setLastModified(System.currentTimeMillis() + 60000);
		String[] params = { "action", "set", "model", "report", "entry", "server", "sessionName", session, "license", "/WEB-INF/b.lic",
				"logConfig", "/WEB-INF/log4j.properties", "path", TestApp.file("userDefine").getPath(), "name", b64("srv") };
		JSONObject answer = json("ConsoleServlet", params);
		// The save is refused with resValue 1 and errorInfo FileHasSaved, and the file text is
		// exactly as before.
		assertEquals(1, answer.getInt("resValue"));
		assertEquals("FileHasSaved", answer.getString("errorInfo"));
		assertEquals(before, read("WEB-INF/reportConfig.xml"));

		// The same request again, with isForceSave=true appended as one more name and value pair.
		String[] forced = java.util.Arrays.copyOf(params, params.length + 2);
		forced[params.length] = "isForceSave";
		forced[params.length + 1] = "true";
		assertEquals(0, json("ConsoleServlet", forced).getInt("resValue"));
		// The forced save writes the new licence path.
		assertTrue(read("WEB-INF/reportConfig.xml").contains("<value>/WEB-INF/b.lic</value>"));
		// UserDefineServlet finds the configuration srv, saved by the forced request under
		// userDefine, by its Base64 name.
		JSONObject saved = json("UserDefineServlet", "action", "load", "entry", "server", "conName", b64("srv"), "path", "/userDefine");
		assertEquals("/WEB-INF/b.lic", saved.getJSONObject("config").getString("license"));
	}

	@Test
	public void setLogWritesTheLog4jProperties() throws Exception {
		// Both formats are sent Base64-encoded, and the file name has a non-ASCII letter so its
		// encoding is tested on the way back.
		JSONObject answer = json("ConsoleServlet", "action", "set", "model", "log", "logLevel", "INFO", "ConsoleLogFormat", b64("%p %m%n"),
				"fileName", "WEB-INF/logs/café.log", "fileSize", "20", "FileLogFormat", b64("%d %m%n"));
		assertEquals(0, answer.getInt("resValue"));
		JSONObject log = json("ConsoleServlet", "action", "getAll", "model", "log");
		assertEquals("INFO", log.getString("level"));
		assertEquals("20", log.getString("size"));
		// FileLogFormat comes back as filePattern and fileSize as size.
		assertEquals("%d %m%n", log.getString("filePattern"));
		assertEquals("WEB-INF/logs/café.log", log.getString("fileName"));
	}

	@Test
	public void startUseAppliesASavedConfigurationToTheReportSettings() throws Exception {
		String folder = TestApp.file("userDefine").getPath();
		// First a named configuration prod is saved through UserDefineServlet into /userDefine.
		assertEquals(0, json("UserDefineServlet", "action", "save", "entry", "server", "name", b64("prod"), "path", "/userDefine",
				"license", "/WEB-INF/prod.lic", "logConfig", "/WEB-INF/log4j.properties", "jspCharset", "GBK", "appUrlPrefix", "/app",
				"reportFileHome", "/rf", "treeImagesPath", "/img", "errorPage", "/e.jsp", "jreInstallName", "jre", "jreVersion", "1.8")
				.getInt("resValue"));
		String session = session("report");
		// start_use with the session applies prod: the answer echoes its config, and the report
		// settings then carry its licence.
		JSONObject answer = json("ConsoleServlet", "action", "start_use", "sessionName", session, "conName", b64("prod"), "path", folder,
				"entry", "server");
		assertEquals(0, answer.getInt("resValue"));
		assertEquals("GBK", answer.getJSONObject("config").getString("jspCharset"));
		assertEquals("/WEB-INF/prod.lic", json("ConsoleServlet", "action", "getAll", "model", "report").getString("license"));

		// The parent of the app folder is a path outside the app.
		String outside = TestApp.APP.getParent();
		// start_use and set with a path outside the app both answer with the invalid-path message,
		// and no out.json is written there.
		assertEquals("无效路径！", json("ConsoleServlet", "action", "start_use", "sessionName", session, "conName", b64("prod"), "path", outside,
				"entry", "server").getString("errorInfo"));
		assertEquals("无效路径！", json("ConsoleServlet", "action", "set", "model", "report", "entry", "server", "sessionName", session,
				"path", outside, "name", b64("out")).getString("errorInfo"));
		assertFalse(new File(outside, "out.json").exists());
	}
}
