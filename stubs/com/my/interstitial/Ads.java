// Stand-in for the ad helper's interstitial screen, which is not rebuilt here: with no ad to show it closes at once.
package com.my.interstitial;

import android.app.Activity;
import android.os.Bundle;

public class Ads extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
