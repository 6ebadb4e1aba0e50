/*
 * About screen that shows the configured app title and the installed package's version name, once
 * the application reports itself initialized.
 */
package com.wellalio.fastvplayer.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.wellalio.fastvplayer.R;

import org.json.JSONException;

public class VideoApp_About extends BaseVideoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized app there is no config to read, so the activity restarts and
        // returns before any layout is set.
        if (!this.app.initialized) {
            restart();
            return;
        }
        setContentView(R.layout.activity_video_app__about);
        try {
            setupTopMenu();

            ((TextView) findViewById(R.id.about_application_title)).setText(this.config.getString("title", "default title"));

            TextView t = (TextView) findViewById(R.id.about_version_number);

            // A lookup of our own package name is not expected to fail; if it does, the version
            // text keeps its layout default.
            try {
                t.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } catch (JSONException e) {}
        // Runs even when a config lookup above threw, because that exception is swallowed.
        setupSearch();
    }
}
