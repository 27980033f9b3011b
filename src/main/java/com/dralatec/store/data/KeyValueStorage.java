package com.dralatec.store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatec.store.DralatecApp;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Keeps string values on the device, in a preferences file of its own, so that they outlive the
 * process.
 */
public class KeyValueStorage {

    private static final String PREFS_NAME = "store.keyvalue";

    public static String keyCurrencyBalance(String itemId) {
        return "currency." + itemId + ".balance";
    }

    public static String keyGoodBalance(String itemId) {
        return "good." + itemId + ".balance";
    }

    public static String keyGoodEquipped(String itemId) {
        return "good." + itemId + ".equipped";
    }

    public static String keyGoodCurrentUpgrade(String itemId) {
        return "good." + itemId + ".currentUpgrade";
    }

    public static String keyNonConsExists(String itemId) {
        return "nonconsumable." + itemId + ".exists";
    }

    /**
     * The value stored under key, or null.
     */
    public String getNonEncryptedKeyValue(String key) {
        return getPreferences().getString(key, null);
    }

    public void setNonEncryptedKeyValue(String key, String val) {
        getPreferences().edit().putString(key, val).commit();
    }

    public void deleteNonEncryptedKeyValue(String key) {
        getPreferences().edit().remove(key).commit();
    }

    /**
     * Every stored key that matches query, where "*" stands for any run of characters, mapped to
     * its value.
     */
    public HashMap<String, String> getNonEncryptedQueryValues(String query) {
        Pattern pattern = Pattern.compile(Pattern.quote(query).replace("*", "\\E.*\\Q"));
        HashMap<String, String> results = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            if (pattern.matcher(entry.getKey()).matches()) {
                results.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return results;
    }

    private SharedPreferences getPreferences() {
        return DralatecApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
