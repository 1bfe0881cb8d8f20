/*
 * A plain stand-in for the ad SDK, which no registry here serves: it lets the project's ad code
 * run against placeholder ads. It is not the SDK and fetches nothing.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
