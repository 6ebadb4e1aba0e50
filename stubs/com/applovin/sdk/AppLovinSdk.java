// Stand-in for the AppLovin ad SDK, which is not rebuilt here: it is set up and shows no ads.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }
}
