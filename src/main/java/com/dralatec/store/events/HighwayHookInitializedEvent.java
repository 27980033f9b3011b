/*
 * Carries one JSON parameter object; the constructor stores the given reference and getParams
 * returns that same object.
 */
package com.dralatec.store.events;

import org.json.JSONObject;

/**
 * The Highway Hooks Manager initialized
 */
public class HighwayHookInitializedEvent {
    private JSONObject mParams;

    public JSONObject getParams() {
        return mParams;
    }

    public HighwayHookInitializedEvent(JSONObject params) {
        super();
        mParams = params;
    }

}
