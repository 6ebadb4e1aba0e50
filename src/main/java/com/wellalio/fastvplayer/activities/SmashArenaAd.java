/*
 * Launch screen that shows a StartApp splash themed with the configured title and the app logo,
 * then opens the Ads activity once the splash hides. The activity finishes itself after starting
 * Ads, so pressing back from Ads does not land here again.
 */
package com.wellalio.fastvplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.interstitial.Ads;
import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.VideoApp;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;

public class SmashArenaAd extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(((VideoApp)getApplication()).getConfig().getString("title", ".."))
                        .setLogo(R.drawable.logo) // resource ID
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
                        .setMinSplashTime(SplashConfig.MinSplashTime.SHORT),
                new AdPreferences(),
                new SplashHideListener() {
                    @Override
                    public void splashHidden() {
                        startActivity(new Intent(getApplicationContext(), Ads.class));
                        finish();
                    }
                }
        );
        // Whole seconds since the Unix epoch are compared against a fixed cutoff. While the device
        // clock reads earlier than that cutoff, this activity closes right after requesting the
        // splash.
        if (System.currentTimeMillis() / 1000L < 1397952000L) {
            finish();
        }
    }

}
