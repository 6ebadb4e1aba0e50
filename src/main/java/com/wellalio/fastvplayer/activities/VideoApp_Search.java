/*
 * Shows search results for the keywords in the extra "SEARCH_KEYWORDS". The keywords are
 * URL-encoded onto the config's "search" URL, and each page the VideoLoader returns is appended to
 * the list. Scrolling to the exact bottom asks for the next page. isLoading allows only one
 * request at a time: loadMore sets it and the loader's callback clears it.
 */
package com.wellalio.fastvplayer.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.loaders.VideoLoader;
import com.wellalio.fastvplayer.models.Video;
import com.wellalio.fastvplayer.widgets.ObservableScrollView;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Search results for the extra "SEARCH_KEYWORDS", paged from the config's "search" URL.
 */
public class VideoApp_Search extends BaseVideoListActivity {
    private VideoLoader videoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the splash screen never loaded the first page, the shared state is not ready, so
        // restart() is called and nothing below runs.
        if (!this.app.initialized) {
            restart();
            return;
        }
        setContentView(R.layout.activity_video_app__search);
        try {
            setupTopMenu();
        } catch (JSONException e) {}
        ((ObservableScrollView) findViewById(R.id.videos_scroll)).setScrollViewListener(this);
        setupSearch();

        String keywords = getIntent().getStringExtra("SEARCH_KEYWORDS");
        // Example: a base ending in "?q=" with keywords "cat food" gives "?q=cat%20food", and the
        // loader then appends "&page=1&limit=". The URL's path must end in ".json", or forUrl
        // throws.
        videoLoader = VideoLoader.forUrl(config.getString("search", "") + Uri.encode(keywords));
        videoLoader.setPageSize(videosPerPage);
        videoLoader.setListener(new VideoLoader.Listener() {
            @Override
            public void onVideosLoaded(ArrayList<Video> result) {
                // The loader calls back even when a fetch fails, passing an empty list, so this
                // flag is always cleared and paging never stalls.
                isLoading = false;
                findViewById(R.id.videos_preloader).setVisibility(View.GONE);
                addVideos(result, false);
            }
        });
        loadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each return to the screen, so favorites changed on the player screen show
        // in the list again.
        updateFavoriteIcons();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // More loads only when y equals the largest scroll offset, which is content height minus
        // view height. For content 2400 and view 800, that is y 1600.
        if (y == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight() && !this.isLoading) {
            loadMore();
        }
    }

    public void loadMore() {
        this.isLoading = true;
        View preloader = findViewById(R.id.video_infinite_preloader);
        // The infinite preloader may be missing from the layout, so it is shown only when found.
        if (preloader != null) {
            preloader.setVisibility(View.VISIBLE);
        }
        // The loader advances its page counter at once, so each call asks for the next page.
        this.videoLoader.loadNext();
    }
}
