/*
 * Boots Bus Race and checks two of its parts directly. RecordStorage saves over an existing key or
 * appends a new one, and AdFlagClient reads the ads-enabled header from an HTTP answer.
 */
package com.ralmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The rules Bus Race's start rests on: its record store and the ad-flag request.
 */
public class BusRaceRulesTest {

    @Before
    public void start() throws Exception {
        Phone.boot("BusRace.jad", "Yes", "com.ralmetro.BusRace");
    }

    @Test
    public void recordStorageOverwritesOrAppends() {
        // An unknown key reads as an empty string.
        assertEquals("", RecordStorage.readRecord("Sound"));
        RecordStorage.saveRecord("Sound", "On");
        RecordStorage.saveRecord("Level", "2");
        RecordStorage.saveRecord("Sound", "Off");
        assertEquals("Off", RecordStorage.readRecord("Sound"));
        assertEquals("2", RecordStorage.readRecord("Level"));
    }

    @Test
    public void adFlagIsTheHeadersValueOrNull() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /yes echoes the request's smAppId back as the flag header, so the result shows the app
        // id the client sends.
        server.createContext("/yes", exchange -> {
            exchange.getResponseHeaders().add("VservAppAdsEnabled", exchange.getRequestHeaders().getFirst("smAppId"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/none", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // Bus Race sends app id 1002; an answer without the header gives null rather than an
            // empty string.
            assertEquals("1002", AdFlagClient.getInstance().fetchAdFlag(url + "/yes"));
            assertNull(AdFlagClient.getInstance().fetchAdFlag(url + "/none"));
        } finally {
            server.stop(0);
        }
    }
}
