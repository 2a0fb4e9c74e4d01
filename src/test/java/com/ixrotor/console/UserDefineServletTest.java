/*
 * Checks that UserDefineServlet saves, loads, validates and deletes a named configuration under a
 * path in the app copy. It also checks that bad paths, names and actions are refused with an
 * errorInfo text. Names go base64-encoded, paths plain.
 */
package com.ixrotor.console;

import static com.ixrotor.console.TestApp.b64;
import static com.ixrotor.console.TestApp.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class UserDefineServletTest {
	@Before
	public void start() throws Exception {
		TestApp.start();
	}

	@Test
	public void savedConfigurationIsLoadedValidatedAndDeleted() throws Exception {
		// resValue 0 means saved; the posted cellNum comes back on load as maxCellNum.
		assertEquals(0, json("UserDefineServlet", "action", "save", "entry", "performance", "name", b64("快速"), "path", "/conf",
				"define", "no", "cellNum", "500").getInt("resValue"));
		JSONObject loaded = json("UserDefineServlet", "action", "load", "entry", "performance", "conName", b64("快速"), "path", "/conf");
		assertEquals("500", loaded.getJSONObject("config").getString("maxCellNum"));
		assertTrue(json("UserDefineServlet", "action", "validate", "entry", "performance", "conName", b64("快速"), "path", "/conf").has("saveName"));
		// validate answers saveName only for a name that has been saved.
		assertFalse(json("UserDefineServlet", "action", "validate", "entry", "performance", "conName", b64("other"), "path", "/conf").has("saveName"));
		assertTrue(json("UserDefineServlet", "action", "delete", "entry", "performance", "conName", b64("快速"), "path", "/conf").getBoolean("delFlag"));
		// The configuration lives as conf/<name>.json in the app copy, so delete removes that
		// file.
		assertFalse(TestApp.file("conf/快速.json").exists());
	}

	@Test
	public void pathsOutsideTheAppAndNamesWithSlashesAreRefused() throws Exception {
		// "x", which lacks a leading slash, and "/../.." and "/../x", which climb out of the app,
		// are each refused.
		assertEquals("无效路径！", json("UserDefineServlet", "action", "save", "entry", "server", "name", b64("a"), "path",
				"x").getString("errorInfo"));
		assertEquals("无效路径！", json("UserDefineServlet", "action", "load", "entry", "server", "conName", b64("a"), "path",
				"/../..").getString("errorInfo"));
		assertEquals("无效路径！", json("UserDefineServlet", "action", "validate", "entry", "server", "conName", b64("a"), "path",
				"/../x").getString("errorInfo"));
		// A name holding a path part is refused even when the path is valid.
		assertEquals("无效配置名！", json("UserDefineServlet", "action", "save", "entry", "server", "name", b64("../a"), "path",
				"/conf").getString("errorInfo"));
		assertEquals("无效动作！", json("UserDefineServlet", "action", "other", "entry", "server").getString("errorInfo"));
		// Deleting a name never saved answers resValue 1.
		assertEquals(1, json("UserDefineServlet", "action", "delete", "entry", "server", "conName", b64("none"), "path", "/conf").getInt("resValue"));
	}
}
