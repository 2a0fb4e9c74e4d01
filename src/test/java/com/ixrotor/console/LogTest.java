/*
 * Before each test, writes report.log with one undated header line and three dated entries A, B
 * and C. The tests then check the system and business log queries of ConsoleLogAndLicServlet: the
 * initial load, filters by date range, module, user, level, IP and free text, a missing file, and
 * saving and uploading log text.
 */
package com.ixrotor.console;

import static com.ixrotor.console.TestApp.b64;
import static com.ixrotor.console.TestApp.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import standin.LicenceServer;

public class LogTest {
	/**
	 * A spans two lines; its indented second line stays with A in every result.
	 */
	private static final String A = "[2026-03-01 10:00:00] INFO 报表中心 user=admin ip=127.0.0.1 opened a.raq\n  at detail";
	/**
	 * B is the only line with module 调度 and level ERROR, dated between A and C.
	 */
	private static final String B = "[2026-03-02 11:00:00] ERROR 调度 user=bob ip=10.0.0.2 failed";
	private static final String C = "[2026-03-05 09:00:00] DEBUG 报表中心 user=bob ip=127.0.0.1 saved";

	@Before
	public void start() throws Exception {
		TestApp.start();
		// The header has no date, so it appears only when no date bound is given.
		TestApp.write("WEB-INF/logs/report.log", "header without date\n" + A + "\n" + B + "\n" + C + "\n");
	}

	/**
	 * Runs a system log query over the given dates; the module is Base64-encoded, and serverNames
	 * is an encoded empty text.
	 */
	private static String sys(String start, String end, String type) throws Exception {
		return json("ConsoleLogAndLicServlet", "action", "selectSysLog", "startTime", start, "endTime", end, "type", b64(type),
				"serverNames", b64("")).getString("SysLogMessage");
	}

	/**
	 * Runs a business log query: the six head entries come first, then the filters as name and
	 * value pairs.
	 */
	private static String biz(String start, String end, String... filters) throws Exception {
		String[] params = new String[6 + filters.length];
		String[] head = { "action", "selectBusinessLog", "startTime", start, "endTime", end };
		System.arraycopy(head, 0, params, 0, 6);
		for (int i = 0; i < filters.length; i += 2) {
			params[6 + i] = filters[i];
			// otherFilter values and empty values go unchanged, and others are Base64-encoded:
			// ("loglevel", "ERROR") gives "loglevel" and b64("ERROR"), while ("loglevel", "")
			// stays empty.
			params[7 + i] = "otherFilter".equals(filters[i]) || "".equals(filters[i + 1]) ? filters[i + 1] : b64(filters[i + 1]);
		}
		return json("ConsoleLogAndLicServlet", params).getString("bizLogMessage");
	}

	@Test
	public void initialSystemLogIsTheWholeLogWithItsDates() throws Exception {
		JSONObject log = json("ConsoleLogAndLicServlet", "action", "selectSysLog", "isInit", "true");
		// The initial load answers the whole file, header included, with the first and last entry
		// dates.
		assertEquals("header without date\n" + A + "\n" + B + "\n" + C + "\n", log.getString("initSysLog"));
		assertEquals("2026-03-01", log.getString("sysStartTime"));
		assertEquals("2026-03-05", log.getString("sysEndTime"));
		// The one server listed is the local host's name.
		assertEquals(InetAddress.getLocalHost().getHostName(), log.getJSONArray("servers").getString(0));
		// The default search range is the all-modules value that the filter test below also sends.
		assertEquals("所有模块", log.getString("searchRange"));
	}

	@Test
	public void systemLogFilterTakesTheDateRangeAndModule() throws Exception {
		// From 03-01 to 03-04 with module 报表中心 only A matches: B has another module and C falls
		// after the end date.
		assertEquals(A + "\n", sys("2026-03-01", "2026-03-04", "报表中心"));
		// A start date alone with all modules gives B and C; the header drops out once any date
		// bound is given.
		assertEquals(B + "\n" + C + "\n", sys("2026-03-02", "", "所有模块"));
		// An end date alone and no module gives A and B.
		assertEquals(A + "\n" + B + "\n", sys("", "2026-03-02", ""));
		// With no dates, type "with" keeps only the header, the one line containing that text.
		assertEquals("header without date\n", sys("", "", "with"));
		// A start after every entry gives an empty text.
		assertEquals("", sys("2027-01-01", "", ""));
	}

	@Test
	public void businessLogIsFilteredByEachGivenValue() throws Exception {
		JSONObject init = json("ConsoleLogAndLicServlet", "action", "selectBusinessLog", "isInit", "true");
		assertTrue(init.getString("initBizLog").contains(B));
		assertEquals("2026-03-01", init.getString("bizStartTime"));
		// The initial business answer has an empty level.
		assertEquals("", init.getString("loglevel"));
		// An empty level adds no condition; only C has module 报表中心, user bob and IP 127.0.0.1.
		assertEquals(C + "\n", biz("", "", "moduleMark", "报表中心", "operateUser", "bob", "loglevel", "", "loginIp", "127.0.0.1"));
		// otherFilter is already Base64 from the caller, since biz passes it unchanged; "a.raq"
		// occurs only in A.
		assertEquals(A + "\n", biz("", "2026-03-04", "otherFilter", b64("a.raq")));
		// Equal start and end dates include that whole day, so B is found.
		assertEquals(B + "\n", biz("2026-03-02", "2026-03-02", "loglevel", "ERROR"));
	}

	@Test
	public void noLogFileGivesAnEmptyText() throws Exception {
		TestApp.file("WEB-INF/logs/report.log").delete();
		assertEquals("", json("ConsoleLogAndLicServlet", "action", "selectSysLog", "isInit", "true").getString("initSysLog"));
		assertEquals("", sys("", "", "报表中心"));
	}

	@Test
	public void logIsSavedToTheGivenFile() throws Exception {
		File folder = TestApp.file("saved-logs");
		// A save into a folder inside the app answers retValue 1 and writes the decoded text.
		assertEquals(1, json("ConsoleLogAndLicServlet", "action", "logSave", "logMessage", b64("日志内容"), "savePath",
				b64(folder.getPath()), "fileName", b64("a.log")).getInt("retValue"));
		assertEquals("日志内容", TestApp.read("saved-logs/a.log"));
		File outside = new File(TestApp.APP.getParent(), "saved-logs");
		// Deleting first makes the existence check below depend only on this call.
		new File(outside, "a.log").delete();
		// A folder outside the app is refused with retValue 0 and no file is written.
		assertEquals(0, json("ConsoleLogAndLicServlet", "action", "logSave", "logMessage", b64("日志内容"), "savePath",
				b64(outside.getPath()), "fileName", b64("a.log")).getInt("retValue"));
		assertFalse(new File(outside, "a.log").exists());
	}

	@Test
	public void logIsUploadedToTheRemoteServer() throws Exception {
		assertEquals(1, json("ConsoleLogAndLicServlet", "action", "logUpload", "logMessage", b64("日志内容"), "userInfo",
				b64("admin 张三")).getInt("retValue"));
		// The upload reaches LicenceServer as path and action, then the decoded message and user
		// info as parameters.
		assertEquals("/ros/servlet/LicenceServlet?action=uploadLog logMessage=日志内容&userInfo=admin 张三", LicenceServer.RECEIVED.get(0));
	}
}
