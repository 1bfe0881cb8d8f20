/*
 * Thin static access to the app-private preferences file "jingqi", which holds the three cycle
 * values. Writes use commit, so they reach storage before returning and report whether they
 * succeeded. Reads return the default when the key is absent.
 */
package com.sq.jingqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySpUtils {
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("jingqi", Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return getSp(context).edit().putString(key, value).commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        return getSp(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }
}
