/*
 * The launcher. It requests page 1 of the config's "home" feed, falling back to a built-in URL,
 * with the config's "num_of_videos" as the page size. The main-thread callback saves the videos in
 * VideoApp, sets homeNextPage to 2 and marks the app initialized. It then opens the homepage with
 * this screen's "redirects" count and finishes. The callback also runs when the fetch fails, with
 * an empty list.
 */
package com.wellalio.fastvplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.config.AppConfig;
import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.VideoApp;
import com.wellalio.fastvplayer.loaders.VideoLoader;
import com.wellalio.fastvplayer.models.Video;

import java.util.ArrayList;

/**
 * The launcher: loads the first page of home videos, then opens the homepage with this screen's
 * redirect count and closes. The homepage goes on paging from the second page.
 */
public class VideoApp_SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_app__splash);
        final VideoApp app = (VideoApp) getApplication();
        AppConfig config = app.getConfig();

        VideoLoader loader = VideoLoader.forUrl(config.getString("home", "http://api.5min.com/category/food/Italian/videos.json"));
        loader.setPageSize(config.getInt("num_of_videos", 10));
        loader.setListener(new VideoLoader.Listener() {
            @Override
            public void onVideosLoaded(ArrayList<Video> videos) {
                app.homeVideos = videos;
                // Page 1 has just been loaded, so the homepage goes on paging from page 2.
                app.homeNextPage = 2;
                // This is set before the homepage starts; the list screens restart through this
                // screen while it is false.
                app.initialized = true;
                Intent intent = new Intent(VideoApp_SplashScreen.this, VideoApp_Homepage.class);
                // The count is passed on unchanged (0 on a first launch), so repeated trips back
                // through this screen can be counted.
                intent.putExtra("redirects", getIntent().getIntExtra("redirects", 0));
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back on the homepage does not
                // return here.
                finish();
            }
        });
        loader.loadNext();
    }
}
