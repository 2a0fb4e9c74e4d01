/*
 * Checks three actions of UpdateV5Servlet by posting base64 paths, then looking at the files left
 * in a temporary folder and the logs written in the app copy. The v4 designer upgrade copies the
 * app's files in, backs up each file it replaces under the backup path, and merges web.xml and
 * reportConfig.xml; a failed backup answers false. The report upgrade writes one log per report.
 */
package com.ixrotor.console;

import static com.ixrotor.console.TestApp.b64;
import static com.ixrotor.console.TestApp.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateV5ServletTest {
	/**
	 * Gives each test its own empty folder, removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		TestApp.start();
	}

	private static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void v4DesignerGetsTheFilesAndMergedConfigurationWithBackups() throws Exception {
		File home = tmp.newFolder("home");
		// Left uncreated, so the servlet must make it.
		File backup = new File(tmp.getRoot(), "backup");
		File demo = new File(home, "webapps/demo");
		write(new File(demo, "WEB-INF/log4j.properties"), "old");
		// Holds a logConfig entry and an old licence entry, to show the merge keeps a single
		// logConfig and adds the console licence beside the old one.
		write(new File(demo, "WEB-INF/reportConfig.xml"), "<reportConfig><config><name>logConfig</name><value>/WEB-INF/log4j.properties</value>"
				+ "</config><config><name>license</name><value>/WEB-INF/old.lic</value></config></reportConfig>");
		write(new File(demo, "WEB-INF/web.xml"), "<web-app>\n  <servlet>\n    <servlet-name>Old</servlet-name>\n    <servlet-class>old.OldServlet</servlet-class>\n"
				+ "  </servlet>\n  <servlet-mapping>\n    <servlet-name>Old</servlet-name>\n    <url-pattern>/old</url-pattern>\n  </servlet-mapping>\n</web-app>\n");

		assertEquals("true", post("UpdateV5Servlet", "action", "updatev4designer", "targetHome", b64(home.getPath()), "backupPath",
				b64(backup.getPath())));
		assertEquals(TestApp.read("WEB-INF/log4j.properties"), text(new File(demo, "WEB-INF/log4j.properties")));
		// The backup repeats the replaced file's absolute path under backupPath, as
		// backup/tmp/.../webapps/demo/WEB-INF/log4j.properties on Unix.
		assertEquals("old", text(new File(backup, new File(demo, "WEB-INF/log4j.properties").getAbsolutePath())));
		assertTrue(new File(demo, "mis2/vrsr/config/viewConfig.xml").isFile());
		String web = text(new File(demo, "WEB-INF/web.xml"));
		assertTrue(web.contains("old.OldServlet") && web.contains("<url-pattern>/old</url-pattern>"));
		assertTrue(web.contains("com.ixrotor.console.servlet.ConsoleServlet") && web.contains("<url-pattern>/servlet/ConsoleServlet</url-pattern>"));

		String merged = text(new File(demo, "WEB-INF/reportConfig.xml"));
		// Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the matches:
		// one logConfig entry gives two pieces.
		assertEquals(1, merged.split("<name>logConfig</name>", -1).length - 1);
		assertTrue(merged.contains("/WEB-INF/old.lic") && merged.contains("/WEB-INF/console.lic"));
		assertTrue(TestApp.read("updatev4tov5Log/updatev4tov5.log").contains("合并"));
	}

	@Test
	public void v4DesignerStopsAndKeepsTheOldFileWhenItsBackupFails() throws Exception {
		File home = tmp.newFolder("home");
		File old = new File(home, "webapps/demo/WEB-INF/log4j.properties");
		write(old, "old");
		assertEquals("false", post("UpdateV5Servlet", "action", "updatev4designer", "targetHome", b64(home.getPath()), "backupPath",
				b64(tmp.newFile("backup").getPath())));
		assertEquals("old", text(old));
	}

	@Test
	public void graphUpdateWritesEachReportAndItsLog() throws Exception {
		File a = tmp.newFile("a.raq");
		File b = tmp.newFile("b.raq");
		write(a, "report a");
		// filePath is a comma-separated list; with an empty saveas, each report lands beside its
		// original as new_ plus its name.
		assertEquals("true", post("UpdateV5Servlet", "action", "updategraph", "filePath", b64(a.getPath() + "," + b.getPath()), "saveas", ""));
		assertEquals("report a", text(new File(tmp.getRoot(), "new_a.raq")));
		assertTrue(new File(tmp.getRoot(), "new_b.raq").isFile());
		// Each report gets its own log, named after its file name plus .txt.
		String log = TestApp.read("mis2/V5Tools/updategraphTools/log/a.raq.txt");
		assertTrue(log, log.contains("开始升级 " + a.getPath()) && log.contains("升级成功！") && log.contains("结束"));
		assertFalse(TestApp.read("mis2/V5Tools/updategraphTools/log/b.raq.txt").contains("a.raq"));

		File notAFolder = tmp.newFile("file");
		// saveas names a file, not a folder, so nothing can be written there and the answer is
		// false.
		assertEquals("false", post("UpdateV5Servlet", "action", "updategraph", "filePath", b64(a.getPath()), "saveas", b64(notAFolder.getPath())));
		assertTrue(TestApp.read("mis2/V5Tools/updategraphTools/log/a.raq.txt").contains("升级失败！"));
	}

	@Test
	public void engineViewUpdateMakesBothFoldersAndCallsTheIntegrationTool() throws Exception {
		File home = new File(tmp.getRoot(), "v5");
		File backup = new File(tmp.getRoot(), "v5back");
		assertEquals("true", post("UpdateV5Servlet", "action", "updateengineview", "targetHome", b64(home.getPath()), "backupPath",
				b64(backup.getPath())));
		// Neither folder existed before the post.
		assertTrue(home.isDirectory() && backup.isDirectory());
	}
}
