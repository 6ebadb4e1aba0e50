// Stand-in for the StartApp ad SDK, which is not rebuilt here: the splash hides at once and no ad
// can be had, so every load fails and the callers' fallbacks run.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;

public class StartAppAd extends Ad {
    public enum AdMode { OFFERWALL }

    public StartAppAd(Context context) {
    }

    public static void init(Activity activity, String devId, String appId) {
    }

    /** Tells the listener on the main thread, after the caller returns, that the splash is hidden. */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config,
                                  AdPreferences preferences, final SplashHideListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.splashHidden();
            }
        });
    }

    /**
     * This fails before loadAd returns, unlike the StartApp SDK, which answers only after loading
     * over the network.
     */
    public void loadAd(AdMode mode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public boolean showAd() {
        return false;
    }
}
