/*
 * Exercises the licence and contact actions of ConsoleLogAndLicServlet through TestApp after
 * TestApp.start has run before each test. The tests cover licence info for a file other than the
 * current one, expiry tips per signed-in user and their switch, a licence update, saving and
 * reading contact data, an application sent on to LicenceServer, a Word document from a report
 * template, and the product and version lists. Requests made by the servlet are checked through
 * LicenceServer.RECEIVED.
 */
package com.ixrotor.console;

import static com.ixrotor.console.TestApp.b64;
import static com.ixrotor.console.TestApp.json;
import static com.ixrotor.console.TestApp.post;
import static com.ixrotor.console.TestApp.read;
import static com.ixrotor.console.TestApp.unb64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.runqian.report4.model.engine.ExtCellSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import standin.LicenceServer;

public class LicenceAndContactTest {
	@Before
	public void start() throws Exception {
		TestApp.start();
	}

	/**
	 * Signs in as userId first, so the tip that follows is the one for that signed-in user.
	 */
	private static JSONObject tip(String userId) throws Exception {
		post("SignIn", "userId", userId);
		return json("ConsoleLogAndLicServlet", "action", "getLicTipInfo").getJSONObject("licTip");
	}

	@Test
	public void licInfoMarksEveryFunctionAsNotLicensedAndSetsTheCurrentLicenceBack() throws Exception {
		// A known current licence name is set first, so the end of the test can check that
		// getLicInfo puts it back after reading the other file.
		ExtCellSet.setLicenseFileName("/current.lic");
		JSONObject info = json("ConsoleLogAndLicServlet", "action", "getLicInfo", "licPath", b64("/WEB-INF/other.lic"), "mark", "1");
		assertEquals(1, info.getInt("retValue"));
		// The Base64 licPath is answered resolved against the app root.
		assertEquals(TestApp.APP.getPath() + "/WEB-INF/other.lic", info.getString("licPath"));
		// An empty funcIDs list and no checkmark image in either list mean that no function is
		// shown as licensed.
		assertEquals(0, info.getJSONArray("funcIDs").length());
		// Both function lists arrive Base64-encoded and are decoded before checking.
		String base = unb64(info.getString("listJsonBase"));
		String other = unb64(info.getString("listJsonOther"));
		assertTrue(base.contains("调度引擎") && other.contains("智能控制台"));
		assertFalse((base + other).contains("checkmark3.png"));
		assertEquals("/current.lic", ExtCellSet.getLicenseFileName());
	}

	@Test
	public void tipIsSwitchedForTheSignedInUserAndOnlyAListedUserIsTipped() throws Exception {
		JSONObject tip = tip("admin");
		// admin is tipped and cannot use the licence.
		assertTrue(tip.getBoolean("isTip"));
		assertFalse(tip.getBoolean("canUse"));
		post("ConsoleLogAndLicServlet", "action", "setLicTipEnabledOrDisabled", "isEnabled", "false");
		// Disabling stores a JSON map from user to flag in licConfig.xml, here admin set to false.
		assertTrue(read("WEB-INF/licConfig.xml").contains("{\"admin\":false}"));
		assertFalse(tip("admin").getBoolean("isTip"));
		post("ConsoleLogAndLicServlet", "action", "setLicTipEnabledOrDisabled", "isEnabled", "true");
		assertTrue(tip("admin").getBoolean("isTip"));
		// guest is never tipped, because only users listed in the map are.
		assertFalse(tip("guest").getBoolean("isTip"));
	}

	@Test
	public void noTipOutsideExpireTipDay() throws Exception {
		// An expireTipDay of -999999 puts the licence outside the tip window, so even admin gets
		// no tip.
		TestApp.write("WEB-INF/licConfig.xml", read("WEB-INF/licConfig.xml").replace("<value>30</value>", "<value>-999999</value>"));
		assertFalse(tip("admin").getBoolean("isTip"));
	}

	@Test
	public void updateLicSetsTheLicenceAndTipsEveryListedUserAgain() throws Exception {
		post("SignIn", "userId", "admin");
		post("ConsoleLogAndLicServlet", "action", "setLicTipEnabledOrDisabled", "isEnabled", "false");
		// The trailing semicolon of "new.lic;" is not kept: the licence is saved as
		// /WEB-INF/new.lic.
		assertEquals(1, json("ConsoleLogAndLicServlet", "action", "updateLic", "licName", b64("new.lic;")).getInt("retValue"));
		assertTrue(read("WEB-INF/reportConfig.xml").contains("<value>/WEB-INF/new.lic</value>"));
		// The update turns admin's tip back on after it was disabled above.
		assertTrue(tip("admin").getBoolean("isTip"));
	}

	@Test
	public void contactIsSavedAndReadBack() throws Exception {
		// Free-text fields are Base64-encoded, while customerId, Email, Qq and Tel are sent as
		// plain text.
		post("ConsoleLogAndLicServlet", "action", "saveContact", "customerId", "C1", "comAddr", b64("北京"), "comName", b64("ACME"),
				"conName", b64("张三"), "proName", b64("项目"), "Email", "a@b.c", "Qq", "123", "Tel", "555");
		JSONObject contact = json("ConsoleLogAndLicServlet", "action", "getContact");
		assertEquals("北京", contact.getString("comAddr"));
		assertEquals("张三", contact.getString("conName"));
		assertEquals("555", contact.getString("Tel"));
		// customerId is kept as its own element in licConfig.xml.
		assertTrue(read("WEB-INF/licConfig.xml").contains("<customerId>C1</customerId>"));
	}

	@Test
	public void applicationArrivesAtTheLicenceServer() throws Exception {
		String[] fields = { "customerId", "applyCustomerName", "applyProjectName", "contactName", "telephone", "address", "qq", "E_mail",
				"buyCustomerName", "endCustomerName", "licenseId", "projectName", "hint", "computerCode", "ip", "systemType",
				"productName", "productEdition", "startDate", "validDate", "remark" };
		// Each field takes a name slot and a value slot, with six more slots for the three request
		// pairs: 21 fields give 42 + 6 = 48 entries.
		String[] params = new String[fields.length * 2 + 6];
		for (int i = 0; i < fields.length; i++) {
			params[2 * i] = fields[i];
			// Every value is "v-" plus its field name, so each field can be found in what the
			// server received.
			params[2 * i + 1] = "v-" + fields[i];
		}
		String[] rest = { "action", "applyLic", "applyType", "apply", "licenseType", "0" };
		System.arraycopy(rest, 0, params, fields.length * 2, rest.length);
		assertEquals(1, json("ConsoleLogAndLicServlet", params).getInt("retValue"));
		// The first request LicenceServer recorded holds the servlet path and action, then the
		// parameters.
		String received = LicenceServer.RECEIVED.get(0);
		assertTrue(received, received.startsWith("/ros/servlet/LicenceServlet?action=apply "));
		// licenseType "0" reaches the server as the Base64 form of 永久授权.
		assertTrue(received.contains("computerCode=v-computerCode") && received.contains("licenseType=" + b64("永久授权")));
	}

	@Test
	public void wordIsMadeFromATemplateInsideTheReportFolderOnly() throws Exception {
		// The post answer is the document text itself, filled from the template with the decoded
		// values.
		String doc = post("ConsoleLogAndLicServlet", "action", "saveAsWord", "reportFileName", "licApplication.raq", "projectName",
				b64("项目"), "MacCode", "M1", "productName", b64("P"), "licVersion", b64("V"), "systemType", "linux", "prompt", b64("hi"),
				"companyName", b64("ACME"));
		assertTrue(doc, doc.contains("项目名称：项目") && doc.contains("机器码：M1"));
		// A template name climbing out of the report folder answers with an empty body.
		assertEquals("", post("ConsoleLogAndLicServlet", "action", "saveAsWord", "reportFileName", "../../WEB-INF/licConfig.xml"));
	}

	@Test
	public void productsAndTheVersionsOfOneProduct() throws Exception {
		JSONArray products = json("ConsoleLogAndLicServlet", "action", "getProductName").getJSONArray("productName");
		// Each product is an array of id and Base64 name.
		assertEquals("1", products.getJSONArray(0).getString(0));
		assertEquals("报表服务器", unb64(products.getJSONArray(0).getString(1)));
		JSONArray versions = json("ConsoleLogAndLicServlet", "action", "getProductVersion", "productId", b64("1")).getJSONArray("productVersion");
		// Product 1 has two versions, the second named 企业版, and product 2 has one.
		assertEquals(2, versions.length());
		assertEquals("企业版", unb64(versions.getJSONArray(1).getString(1)));
		assertEquals(1, json("ConsoleLogAndLicServlet", "action", "getProductVersion", "productId", b64("2")).getJSONArray("productVersion").length());
		// An unknown action answers retValue 0.
		assertEquals(0, json("ConsoleLogAndLicServlet", "action", "nothing").getInt("retValue"));
	}
}
