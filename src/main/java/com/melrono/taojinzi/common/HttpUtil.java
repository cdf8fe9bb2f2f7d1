/*
 * Sends a JSON POST through HttpURLConnection and reads the whole reply into memory, blocking the
 * caller for up to 10 s to connect and 10 s per read. Every failure path collapses to null, so a
 * timeout, a 404 and a bad URL all look the same to the caller.
 */
package com.melrono.taojinzi.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP POST for use off the UI thread.
 */
public class HttpUtil {

	/**
	 * Posts body (sent as ISO-8859-1, so text already re-decoded from UTF-8 goes out as UTF-8
	 * bytes) and returns the reply body, or null on a non-200 status or any failure.
	 */
	public static byte[] post(String url, String body) {
		// This is declared outside try so that finally can disconnect even when a later step
		// throws.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			// It must be set before getOutputStream, which otherwise throws.
			conn.setDoOutput(true);
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			// A null body still opens and closes the stream, sending an empty body.
			if (body != null)
				out.write(body.getBytes("ISO-8859-1"));
			out.close();
			// Any other status, 201 or 204 included, yields null and the error stream is never
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				bytes.write(buf, 0, n);
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
