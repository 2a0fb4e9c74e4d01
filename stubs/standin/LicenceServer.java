/*
 * Stand-in for the maker's remote licence server, which the console posts licence applications
 * and log uploads to (licConfig.xml's rosUrl). It prints and keeps what it receives and always
 * refuses. Start: java stubs/standin/LicenceServer.java [port] (port 8091 by default).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenceServer {
	public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			String line = exchange.getRequestURI() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
			RECEIVED.add(line);
			System.out.println("licence server stand-in received: " + line);
			byte[] answer = "refused".getBytes("UTF-8");
			exchange.sendResponseHeaders(403, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
	}
}
