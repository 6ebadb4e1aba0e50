/*
 * Favorites screen that pages through the app's saved favorites into the inherited video list.
 * Each bottom-of-scroll event with no load in progress advances the page counter and appends the
 * next slice.
 */
package com.wellalio.fastvplayer.activities;

import android.os.Bundle;
import android.view.View;

import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.widgets.ObservableScrollView;

import org.json.JSONException;

public class VideoApp_Favorites extends BaseVideoListActivity {
    /**
     * Zero-based index of the last slice appended; slices are videosPerPage long.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!this.app.initialized) {
            restart();
            return;
        }
        setContentView(R.layout.activity_video_app__favorites);
        try {
            setupTopMenu();
        } catch (JSONException e) {}

        ((ObservableScrollView) findViewById(R.id.videos_scroll)).setScrollViewListener(this);
        setupSearch();

        loadPage();
    }

    public void loadPage() {
        int nr = videosPerPage;

        // Reads synchronously from the favorites store. For example, with videosPerPage 20 and
        // page 2, it asks for 20 videos starting at offset 40.
        addVideos(this.app.favorites.getVideos(this.page * nr, nr), false);
        findViewById(R.id.videos_preloader).setVisibility(View.GONE);
        this.isLoading = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFavoriteIcons();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView,
                  int x, int y, int oldX, int oldY) {
        if(y == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight() && !this.isLoading) {
            // Marked loading before the page bump, so repeated scroll callbacks at the same bottom
            // position cannot skip a page.
            this.isLoading = true;
            this.page++;
            loadPage();
        }
    }
}
