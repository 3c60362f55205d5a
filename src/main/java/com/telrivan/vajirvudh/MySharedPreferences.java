package com.telrivan.vajirvudh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference store (the user's token, language and profile live in "my_user_prefs").
 * A put is written at once; commit writes synchronously what is pending.
 */
public class MySharedPreferences {

    private final SharedPreferences preferences;

    private MySharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static MySharedPreferences getInstance(Context context, String name) {
        return new MySharedPreferences(context, name);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean commit() {
        return preferences.edit().commit();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
