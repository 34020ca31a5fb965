/*
 * Sends a POST request to the given URL with two request headers, one taken from AppConfig, reads
 * the response body to its end and returns the value of one response header.
 * HttpConnection.getHeaderField gives null when that header is absent. getInstance creates one
 * shared instance lazily.
 */
package com.ralmetro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdFlagClient {

    
    private static AdFlagClient instance;

    // Singleton accessor
    public static AdFlagClient getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new AdFlagClient();
        }
        return instance;
    }

    public String fetchAdFlag(String url) throws IOException {
        HttpConnection httpConn = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            httpConn = (HttpConnection) Connector.open(url);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("smAppId", AppConfig.smidValue);
            httpConn.setRequestProperty("RequestCode", "get");

            outputStream = httpConn.openOutputStream();

            StringBuffer responseBuffer = new StringBuffer();
            int ch;
            inputStream = httpConn.openDataInputStream();

            // The body is read one byte at a time until read returns -1. Each byte becomes one
            // char, so multi-byte text is not decoded.
            while ((ch = inputStream.read()) != -1) {
                responseBuffer.append((char) ch);
            }

            // The finally block still runs after this return, so the header is read while the
            // connection is open and the connection is closed afterwards.
            return httpConn.getHeaderField("VservAppAdsEnabled");

        } finally {
            // Streams close before the connection. A failure while closing also reaches the
            // caller.
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
            if (httpConn != null) httpConn.close();
        }
    }
    
}
