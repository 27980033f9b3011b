package com.dralatec.store;

/**
 * Highway Configuration class.
 */
public class HighwayConfig {

    /**
     * The Highway server's base URL, ending in "/": the system property "highway.url", else this
     * machine.
     */
    public static String getHighwayUrl() {
        return System.getProperty("highway.url", "http://localhost:8080/");
    }
}
