/*
 * Calls three public entry points directly after TestApp.start has run before each test: the
 * show-report settings generator, ReportPropConfig, and LicApplicationUtil saving into t_lic. Each
 * result is checked against the app's kept files or database rows.
 */
package com.ixrotor.console;

import static org.junit.Assert.assertEquals;

import com.fendavik.console.effects.GlobalShowReportSettingGroupDataGenerator;
import com.ixrotor.console.licConfig.LicApplicationUtil;
import com.ixrotor.console.licConfig.LicInfo;
import com.ixrotor.console.logConfig.ReportPropConfig;
import com.runqian.mis2.util.DBAccess;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The public calls that no servlet makes, against the running app's files. */
public class PublicCallsTest {
	@Before
	public void start() throws Exception {
		TestApp.start();
	}

	/**
	 * Builds one named setting cell with name and value keys.
	 */
	private static JSONObject cell(String name, String value) {
		return new JSONObject().put("name", name).put("value", value);
	}

	/** The values that the generator fills into a fresh settings page of three settings. */
	private static String[] generate() {
		// Three details, each with one row of an empty cell and a named setting cell; the
		// generator fills the named cell.
		JSONArray details = new JSONArray();
		details.put(new JSONObject().put("cells", new JSONArray().put(new JSONArray().put(new JSONObject()).put(cell("allowedFormatAdjust", "")))));
		details.put(new JSONObject().put("cells", new JSONArray().put(new JSONArray().put(new JSONObject()).put(cell("toolbarBtns",
				"needPrint,needDirectPrint,needSaveAsExcel,needSaveAsWord,needSaveAsPdf,needSaveAsText,needSaveAsCsv,needSaveRemote")))));
		// A setting the generator does not know comes back with an empty value instead of its "x".
		details.put(new JSONObject().put("cells", new JSONArray().put(new JSONArray().put(new JSONObject()).put(cell("unknown", "x")))));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("effectDetail", new JSONObject().put("groups", new JSONArray().put(new JSONObject().put("details", details))));

		// Reads the value of the second cell in the first row of each detail, in detail order.
		JSONArray filled = new GlobalShowReportSettingGroupDataGenerator().generate(params).getJSONObject(0).getJSONArray("details");
		String[] values = new String[filled.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = filled.getJSONObject(i).getJSONArray("cells").getJSONArray(0).getJSONObject(1).getString("value");
		}
		return values;
	}

	@Test
	public void showReportSettingGroupsAreFilledFromTheKeptSettings() throws Exception {
		String[] values = generate();
		assertEquals("font,color", values[0]);
		// The toolbar value sent lists eight buttons, but only the ones the kept settings switch
		// on come back.
		assertEquals("needPrint,needSaveAsExcel,needSaveAsWord,needSaveAsPdf", values[1]);
		assertEquals("", values[2]);

		// With a style file that sets only needSaveAsCsv to yes, the toolbar holds just that
		// button.
		TestApp.write("mis2/vrsr/config/showReportStyleConfig.xml", "<reportConfig><config><name>needSaveAsCsv</name><text>yes</text></config></reportConfig>");
		assertEquals("needSaveAsCsv", generate()[1]);

		// Without the style file both known settings come back empty.
		TestApp.file("mis2/vrsr/config/showReportStyleConfig.xml").delete();
		values = generate();
		assertEquals("", values[0]);
		assertEquals("", values[1]);
	}

	@Test
	public void printPropertiesAreReadChangedAndSaved() {
		ReportPropConfig config = new ReportPropConfig();
		JSONObject attributes = config.getAttributeConfigs();
		assertEquals("bold", attributes.getString("letter"));
		assertEquals("#000000", attributes.getString("forecolor"));
		// The attribute map gives paperStyle as "9" while getPropValue gives the name "A4".
		assertEquals("9", attributes.getString("paperStyle"));
		assertEquals("A4", config.getPropValue("paperStyle"));
		config.setPropValue("paperStyle", "B5(JIS)");
		// Adding italic joins it to bold in letter as "bold,italic".
		config.setPropValue("italic", "italic");
		config.save();
		// A new instance reads the saved file, so these checks show that save wrote the changes.
		ReportPropConfig saved = new ReportPropConfig();
		assertEquals("B5(JIS)", saved.getPropValue("paperStyle"));
		assertEquals("bold,italic", saved.getAttributeConfigs().getString("letter"));
	}

	@Test
	public void licenceApplicationIsKeptAsOneRow() throws Exception {
		LicInfo info = new LicInfo();
		// Id 77 selects the row that the query below reads back.
		info.setLicInfoId(77);
		info.setCustomerName("ACME");
		info.setMacCode("MAC-1");
		LicApplicationUtil.saveLicApplicationInfo(info);
		DBAccess db = new DBAccess();
		try {
			ResultSet rs = db.executeQuery("select CUSTOMER_NAME, MAC_CODE, CONTACT_ID from t_lic where LIC_INFO_ID = 77");
			rs.next();
			assertEquals("ACME", rs.getString(1));
			assertEquals("MAC-1", rs.getString(2));
			// No contact was set, so CONTACT_ID is stored as NULL.
			assertEquals(null, rs.getObject(3));
		} finally {
			db.close();
		}
	}
}
