/*
 * Process-wide static ad switch, read by WebListAdapter and flipped by tests.
 */
package com.sq.jingqi;

import android.app.Application;

public class MyApplication extends Application {
    public static boolean sIsOpen = true;//广告开关
}
