/*
 * A stand-in for the registration server, which can't be had. It takes the form the app's
 * register screen posts (application/x-www-form-urlencoded, UTF-8: name, email, build, device),
 * keeps each registration in memory and, when a file is given, appends it there as one line
 * (name, email, build, device, tab-separated), and answers "ok". A post without a name or an
 * e-mail is refused with status 400 and "missing name or email", which the app shows as
 * msg_http_fail (so is any other request, having no form). It listens on 127.0.0.1 only.
 *
 * Standalone: java stubs/server/RegisterServer.java PORT [FILE]   (prints the URL to post to)
 * In tests:   new RegisterServer(null).start(0); getPort(); getRegistrations(); stop()
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegisterServer {

	/** The path the app posts to. */
	public static final String PATH = "/register";

	private final Path file;
	private final List<Map<String, String>> registrations = new ArrayList<>();
	private HttpServer server;

	/** @param file where each registration is appended as a line, or null to keep them in memory only */
	public RegisterServer(Path file) {
		this.file = file;
	}

	/** Starts listening on 127.0.0.1 at the given port (0: any free one). */
	public RegisterServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	/** The registrations kept so far, oldest first, each with the fields as posted. */
	public synchronized List<Map<String, String>> getRegistrations() {
		return new ArrayList<>(registrations);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String name = form.getOrDefault("name", "").trim(), email = form.getOrDefault("email", "").trim();
			if (name.isEmpty() || email.isEmpty()) {
				reply(exchange, 400, "missing name or email");
				return;
			}
			keep(form);
			reply(exchange, 200, "ok");
		}
	}

	private synchronized void keep(Map<String, String> form) throws IOException {
		registrations.add(form);
		if (file != null) {
			String line = String.join("\t", field(form, "name"), field(form, "email"), field(form, "build"),
					field(form, "device")) + "\n";
			Files.writeString(file, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}

	/** A field for the file's line: tabs and line breaks become spaces, so one registration stays one line. */
	private static String field(Map<String, String> form, String key) {
		return form.getOrDefault(key, "").replaceAll("[\\t\\r\\n]", " ");
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: java stubs/server/RegisterServer.java PORT [FILE]");
			System.exit(2);
		}
		RegisterServer server = new RegisterServer(args.length > 1 ? Path.of(args[1]) : null).start(Integer.parseInt(args[0]));
		System.out.println("registration server stand-in: post to " + server.getUrl()
				+ (args.length > 1 ? ", registrations appended to " + args[1] : ""));
	}
}
