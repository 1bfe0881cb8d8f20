/*
 * A plain stand-in for the ad SDK, which no registry here serves: it lets the project's ad code
 * run against placeholder ads. It is not the SDK and fetches nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static TTAdSdk getAdManager() {
        return new TTAdSdk();
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
