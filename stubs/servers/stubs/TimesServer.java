/*
 * Stand-in for the prayer times server that AppInvokeService downloads from
 * (http://cdn.example/json/times.php?type=UAE or KSA). It answers GET /json/times.php?type=T
 * with the timetable <folder>/<t>.json (t is T in lower case, the form of res/raw/uae.json)
 * and 404 when it has no such file. The JVM's hosts file (-Djdk.net.hosts.file) points
 * cdn.example at this machine; the app keeps its URL, so the server listens on port 80.
 *
 * By hand: java stubs.TimesServer [folder] [port]   (defaults: src/main/res/raw, 80)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public final class TimesServer {
	public static final int DEFAULT_PORT = 80;

	private final HttpServer server;
	private final File folder;

	private TimesServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/json/times.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	/** Serves the timetables in folder on port until stop(). */
	public static TimesServer start(File folder, int port) throws IOException {
		TimesServer times = new TimesServer(folder, port);
		times.server.start();
		return times;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String type = TwitterServer.form(exchange.getRequestURI().getRawQuery()).get("type");
		File file = null;
		// a type is a place name: letters only, so no other file can be named
		if ("GET".equals(exchange.getRequestMethod()) && type != null && type.matches("[A-Za-z]+")) {
			file = new File(folder, type.toLowerCase(Locale.US) + ".json");
		}
		if (file == null || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8",
					("No timetable for type " + type + "\n").getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "src/main/res/raw");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		start(folder, port);
		System.out.println("Times stand-in serving " + folder + " on port " + port);
	}
}
