package com.dralatec.store.events;

import java.util.HashMap;

/**
 * Carries the outcome of one hook op, its provider name and its params.
 */
public class HighwayHookOpCompletedEvent {
    private boolean mSuccess;

    /**
     * Whether the op completed successfully
     */
    public boolean isSuccess() {
        return mSuccess;
    }

    private String mProvider;

    /**
     * The provider linked to this op
     */
    public String getProvider() {
        return mProvider;
    }

    private HashMap<String,Object> mParams;

    /**
     * The op-params linked to this Op
     */
    public HashMap<String,Object> getParams() {
        return mParams;
    }

    /**
     * All three values are kept as passed; the map is not copied, so later changes to it show
     * through getParams.
     */
    public HighwayHookOpCompletedEvent(boolean success, String provider,
                                       HashMap<String,Object> params) {
        super();
        mSuccess = success;
        mProvider = provider;
        mParams = params;
    }

}
