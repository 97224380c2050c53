/*
 * Builds GET connections with five-second connect and read timeouts, then lets callers check the
 * response code and read the body. readContent must be the last call on a connection, because it
 * disconnects.
 */
package com.daldeto.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests for the version check. A connection that can't be opened is null, and its
 * response code is -1.
 */
public final class HttpClient {

	public static HttpURLConnection openConnection(final Context context, final String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setRequestMethod("GET");
			return con;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getResponseCode(final HttpURLConnection con) {
		if (con == null) {
			return -1;
		}
		try {
			// getResponseCode sends the request if it has not been sent yet, so a timeout or
			// refused connection shows up here as -1 rather than as an exception.
			return con.getResponseCode();
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Reads the whole body as UTF-8 text and closes the connection. Returns "" when it can't be
	 * read.
	 */
	public static String readContent(final HttpURLConnection con) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = con.getInputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Copies the body in 1 KB chunks until end of stream, so the body's size is limited
			// only by memory.
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on success and on failure, so the connection is released even when "" is
			// returned.
			con.disconnect();
		}
	}
}
