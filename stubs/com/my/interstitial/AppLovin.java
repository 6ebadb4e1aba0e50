// Stand-in for the app's AppLovin ad helper, which is not rebuilt here: it holds the SDK.
package com.my.interstitial;

import com.applovin.sdk.AppLovinSdk;

public class AppLovin {
    public static AppLovinSdk applovinSdk;
}
