// Stand-in for the AdColony ad SDK, which is not rebuilt here: it is configured and shows no ads.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
    }
}
