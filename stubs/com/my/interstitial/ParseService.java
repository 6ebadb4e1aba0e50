// Stand-in for the ad helper's ad-cache service, which is not rebuilt here: it fetches no ads and stops.
package com.my.interstitial;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ParseService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
