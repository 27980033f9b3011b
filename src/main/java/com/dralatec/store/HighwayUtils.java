package com.dralatec.store;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HighwayUtils {

    private static final String TAG = "DRALATEC/HighwayUtils";

    public static void asyncTaskExecute(AsyncTask<Object, ?, ?> task, Object... params) {
        task.execute(params);
    }

    /**
     * The JSON object that every event sent to Highway is built on; null when it can't be built.
     */
    public static JSONObject generateDefaultHighwayJSON() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timeMillis", System.currentTimeMillis());
            return jsonObject;
        } catch (JSONException e) {
            StoreUtils.LogError(TAG, "Couldn't generate default json: " + e.getMessage());
            return null;
        }
    }
}
