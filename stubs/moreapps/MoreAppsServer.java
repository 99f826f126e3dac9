/*
 * Stand-in for the more-apps server behind Constant.Common_more_link, which cannot be reached
 * here: an HTTP server on 127.0.0.1 that answers every request with one XML list file.
 */
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MoreAppsServer {

	/** Starts on a free port and returns the address to put in Constant.Common_more_link. */
	public static String start(final File list) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getRequestBody().readAllBytes();
				byte[] body = Files.readAllBytes(list.toPath());
				exchange.getResponseHeaders().set("Content-Type", "text/xml");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/more_apps.xml";
	}
}
