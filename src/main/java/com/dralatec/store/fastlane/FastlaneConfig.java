/*
 * Derives the Fastlane URL from the Highway base URL and builds event keys from timestamps.
 */
package com.dralatec.store.fastlane;

import com.dralatec.store.HighwayConfig;

/**
 * Fastlane Configuration class.
 */
public class FastlaneConfig {

    /**
     * Evaluated once when the class initializes, so the value is fixed after first use.
     */
    public final static String FASTLANE_URL = HighwayConfig.getHighwayUrl() + "fastlane";

    /**
     * For example, a timestamp of 1000 yields the key event.1000.
     */
    public static String keyEvent(String tstamp) {
        return "event." + tstamp;
    }
}
