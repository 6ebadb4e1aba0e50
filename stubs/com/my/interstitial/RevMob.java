// Stand-in for the RevMob ad SDK helper, which is not rebuilt here: it starts and shows no ads.
package com.my.interstitial;

import android.app.Activity;

public class RevMob {
    public static RevMob sdk;

    public static RevMob start(Activity activity, String appId) {
        return new RevMob();
    }
}
