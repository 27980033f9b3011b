package com.dralatec.store;

import android.app.Application;
import android.content.Context;

/**
 * The application; gives its context to classes that have none of their own.
 */
public class DralatecApp extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }
}
