// Stand-in for the ad helper's receiver of the ad-cache service's results.
package com.my.interstitial;

import android.os.Handler;
import android.os.ResultReceiver;

public class CacheReceiver extends ResultReceiver {
    public CacheReceiver(Handler handler) {
        super(handler);
    }
}
