/*
 * Holds a JSON parameter object, kept by reference from the constructor and handed back unchanged
 * by getParams.
 */
package com.dralatec.store.events;

import org.json.JSONObject;

/**
 * The Highway Hooks Manager initiated
 */
public class HighwayHookInitiatedEvent {
    private JSONObject mParams;

    public JSONObject getParams() {
        return mParams;
    }

    public HighwayHookInitiatedEvent(JSONObject params) {
        super();
        mParams = params;
    }
}
