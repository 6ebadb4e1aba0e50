// Stand-in for the ad helper's cached-ads screen, which is not rebuilt here: with no ad to show it closes at once.
package com.my.interstitial;

import android.app.Activity;
import android.os.Bundle;

public class ParseAdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
