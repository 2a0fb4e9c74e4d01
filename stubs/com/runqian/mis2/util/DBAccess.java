/*
 * Stand-in for the mis2 framework's database access class. It hands every call on to JDBC; the
 * URL is the "dbUrl" setting of mis2.properties, where "{appPath}" stands for the web app's root
 * folder (the shipped setting opens an embedded H2 database that runs schema.sql).
 */
package com.runqian.mis2.util;

import com.ixrotor.schedule.utils.PathUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBAccess {
	private Connection conn;

	public DBAccess() throws SQLException {
		String url = ReadConfInfo.getPropery("dbUrl").replace("{appPath}", PathUtils.getAppPhyPath());
		conn = DriverManager.getConnection(url);
	}

	/**
	 * Runs any statement on a statement of its own; answers its ResultSet, or null where it gives none.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		Statement st = conn.createStatement();
		return st.execute(sql) ? st.getResultSet() : null;
	}

	public int executeUpdate(String sql) throws SQLException {
		Statement st = conn.createStatement();
		try {
			return st.executeUpdate(sql);
		} finally {
			st.close();
		}
	}

	public void close() {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The engine refreshes its licence white list here; the stand-in has none.
	 */
	public static void initWhiteArray() {
	}
}
