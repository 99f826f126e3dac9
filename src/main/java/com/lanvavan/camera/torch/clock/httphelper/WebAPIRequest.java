package com.lanvavan.camera.torch.clock.httphelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Sends one request to the server and parses its XML reply.
 */
public class WebAPIRequest {

	/**
	 * POSTs request to url. Returns the reply as a Document, or null when the request or the
	 * parse fails.
	 */
	public Document performPost(String url, String request) {
		// Any failure ends in null: no connection, an error status that makes getInputStream
		// throw, or a reply that is not well-formed XML.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// With output enabled and no method set, HttpURLConnection sends a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
