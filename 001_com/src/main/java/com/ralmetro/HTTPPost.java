/*
 * Sends a POST through the Java ME Connector framework and returns one response header value. A
 * shared instance is created lazily by instanse(), and the public constructor also allows separate
 * instances. Each call opens its own connection and closes it before returning.
 */
package com.ralmetro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HTTPPost {

	private static HTTPPost instance;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static HTTPPost instanse() {
		if (instance == null) {
			instance = new HTTPPost();
		}
		return instance;
	}

	public HTTPPost() {

	}

	/**
	 * Returns the VservAppAdsEnabled response header, or null when the server sends no such
	 * header; connection errors propagate as IOException.
	 */
	public String HttpByPost(String url) throws IOException {
		HttpConnection c = null;
		InputStream is = null;
		OutputStream os = null;
		try {

			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.POST);
			// The app id comes from ConfigValue.SmId, so it must be set before this call.
			c.setRequestProperty("smAppId", ConfigValue.SmId);
			c.setRequestProperty("RequestCode", "get");

			os = c.openOutputStream();

			StringBuffer b = new StringBuffer();
			is = c.openDataInputStream();

			int ch;
			// read() returns -1 at end of stream, so this loop consumes the whole response body.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}

			return c.getHeaderField("VservAppAdsEnabled");

		} finally {
			if (is != null)
				is.close();

			if (os != null)
				os.close();

			if (c != null)
				c.close();

		}

	}

}
