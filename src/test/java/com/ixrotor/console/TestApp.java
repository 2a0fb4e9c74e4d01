/*
 * Serves the console web app under Jetty from a copy in target/test-app, so tests can post to it.
 * The first start clears any earlier copy, starts LicenceServer and Jetty on free ports, and
 * copies src/main/webapp in; later starts only copy it again. Every start empties
 * LicenceServer.RECEIVED. All posts share one default cookie store, so a session lasts across
 * calls.
 */
package com.ixrotor.console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;

import standin.LicenceServer;

/**
 * The web app as its web.xml joins it, served by Jetty from a copy of src/main/webapp that is laid
 * anew before each test; the licence-server stand-in listens on the port that the copy's rosUrl names.
 */
final class TestApp {
	static final File APP = new File("target/test-app").getAbsoluteFile();
	private static int port;
	private static int rosPort;

	static synchronized void start() throws Exception {
		// port stays 0 until Jetty has started, so it marks the first call; the method is
		// synchronized, so two callers cannot both start the servers.
		if (port == 0) {
			if (APP.exists()) {
				try (Stream<Path> paths = Files.walk(APP.toPath())) {
					// Reverse order puts each child path before its parent, so every folder is
					// empty by the time it is deleted.
					paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
			// A process-wide cookie store lets HttpURLConnection send the session cookie back on
			// later posts.
			CookieHandler.setDefault(new CookieManager());
			// Port 0 takes any free port; the bound port is read back for the licConfig.xml
			// rewrite in reset.
			rosPort = LicenceServer.start(0).getAddress().getPort();
			reset();
			Server server = new Server(0);
			WebAppContext context = new WebAppContext(APP.getPath(), "/console");
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
			port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		} else {
			reset();
		}
		// Cleared on every start, so a test sees only the requests it caused.
		LicenceServer.RECEIVED.clear();
	}

	private static void reset() throws IOException {
		Path source = Paths.get("src/main/webapp");
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// The first entry is source itself, whose relative path is empty, so it resolves
				// to APP and the root folder is created first.
				Path target = APP.toPath().resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// Only the exact text <port>8091</port> is replaced: with rosPort 50123 it becomes
		// <port>50123</port>, and otherwise the file stays as copied.
		write("WEB-INF/licConfig.xml", read("WEB-INF/licConfig.xml").replace("<port>8091</port>", "<port>" + rosPort + "</port>"));
	}

	static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	static String unb64(String text) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

	static File file(String path) {
		return new File(APP, path);
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String path, String text) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Posts the name/value pairs to /console/servlet/NAME and answers the body. */
	static String post(String servlet, String... params) throws IOException {
		StringBuilder body = new StringBuilder();
		// params alternate name and value, and only values are URL-encoded, so
		// ("action","save","name","a b") gives action=save&name=a+b.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + "/console/servlet/" + servlet).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream throw, so a failing servlet fails the caller.
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			// trim drops the trailing line break, so answers compare as plain "true" or "false".
			return bytes.toString("UTF-8").trim();
		}
	}

	static JSONObject json(String servlet, String... params) throws IOException {
		return new JSONObject(post(servlet, params));
	}
}
