/*
 * Keeps ints in a SharedPreferences as Base64 of their decimal text, under the same key, so they
 * can be read back only through getInt here. Writes go through edit(), which wraps the delegate's
 * editor, and nothing is saved until commit.
 */
package com.dralatec.store.data;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps SharedPreferences so that the values it keeps there are obscured, not plain.
 */
public class ObscuredSharedPreferences {

    private SharedPreferences mDelegate;

    public ObscuredSharedPreferences(SharedPreferences delegate) {
        mDelegate = delegate;
    }

    public int getInt(String key, int defValue) {
        String value = mDelegate.getString(key, null);
        // A missing key gives defValue, while a stored value that is not Base64 of an int's text
        // throws; for example putInt of 2 stores the string Mg== and getInt reads back 2.
        return value == null ? defValue : Integer.parseInt(unobscure(value));
    }

    public Editor edit() {
        return new Editor(mDelegate.edit());
    }

    public class Editor {

        private SharedPreferences.Editor mDelegate;

        public Editor(SharedPreferences.Editor delegate) {
            mDelegate = delegate;
        }

        public Editor putInt(String key, int value) {
            mDelegate.putString(key, obscure(Integer.toString(value)));
            return this;
        }

        public boolean commit() {
            return mDelegate.commit();
        }
    }

    private static String obscure(String value) {
        // NO_WRAP keeps the encoded text on one line, with no line breaks added.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String unobscure(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
