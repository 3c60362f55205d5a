package com.telrivan.vajirvudh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference store (the user's token, language and profile live in "my_user_prefs").
 * A put waits in this instance's editor until commit writes it; reads see what is written.
 */
public class MySharedPreferences {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private MySharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static MySharedPreferences getInstance(Context context, String name) {
        return new MySharedPreferences(context, name);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public boolean commit() {
        return editor.commit();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
