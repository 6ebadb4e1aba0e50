// Stand-in for an ad SDK's event listener, which the list screens implement.
package com.vendor.sdk.events.listeners;

public interface EventCallback {
    void onAdEvent(int event, String message);
}
