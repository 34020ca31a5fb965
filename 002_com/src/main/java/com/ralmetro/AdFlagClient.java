package com.ralmetro;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdFlagClient {

    
    /**
     * Created on the first call to getInstance.
     */
    private static AdFlagClient instance;

    // Singleton accessor
    public static AdFlagClient getInstance() {
        if (instance == null) {
            instance = new AdFlagClient();
        }
        return instance;
    }

    /**
     * Returns the named response header value, or null if that header is absent. The body is read
     * to its end and discarded.
     */
    public static String fetchAdFlag(String url) {
        try {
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

                while ((ch = inputStream.read()) != -1) {
                    responseBuffer.append((char) ch);
                }

                return httpConn.getHeaderField("VservAppAdsEnabled");

            } finally {
                // Streams close before the connection. A failure while closing also reaches the
                // caller through the rethrow below.
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
                if (httpConn != null) httpConn.close();
            }
        } catch (Throwable t) {
            // Any failure, including checked IOExceptions, reaches the caller undeclared.
            // rethrowUnchecked never returns; the throw here only satisfies return rules.
            throw rethrowUnchecked(t);
        }
    }

    // Passes checked exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception is thrown unchanged.
        throw (T) thrown;
    }
    
}
