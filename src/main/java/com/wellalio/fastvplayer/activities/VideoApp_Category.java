/*
 * Category browser that builds a dropdown list from the config's "categories" object, mapping each
 * label to a URL. Picking a label pages that URL's videos into the inherited scrolling list
 * through a VideoLoader. If no loader can be built for the URL, the page opens in a WebView
 * instead. The inherited isLoading flag gates infinite scrolling: it is set before each request,
 * cleared in the loader callback, and onScrollChanged only asks for more while it is false. Only
 * one loader is kept; picking another category cancels the previous one first.
 */
package com.wellalio.fastvplayer.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.loaders.VideoLoader;
import com.wellalio.fastvplayer.models.Video;
import com.wellalio.fastvplayer.widgets.CategoryAdapter;
import com.wellalio.fastvplayer.widgets.CategoryItem;
import com.wellalio.fastvplayer.widgets.ObservableScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoApp_Category extends BaseVideoListActivity {
    /**
     * Loader for the currently selected category. It stays null until the first pick, and loadMore
     * relies on it being set.
     */
    private VideoLoader videoLoader;
    private ListView listView;

    /**
     * Created lazily on the first URL that has no loader, then reused and only toggled visible or
     * hidden.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!this.app.initialized) {
            restart();
            return;
        }
        setContentView(R.layout.activity_video_app__category);

        try {
            setupTopMenu();

            // A missing or malformed colour key throws JSONException, which leaves the dropdown
            // with its layout background.
            JSONObject colors = this.config.getJSONObject("colors", new JSONObject());
            ((RelativeLayout) findViewById(R.id.categories_dropdown))
                    .setBackgroundColor(Color.parseColor(colors.getString("categories_dropdown_background")));
        } catch (JSONException e) {
        }

        // A missing "categories" key falls back to an empty object, giving an empty list rather
        // than a crash.
        JSONObject categoriesObj = this.config.optJSONObject("categories");
        if (categoriesObj == null) {
            categoriesObj = new JSONObject();
        }
        Iterator<String> keysItr = categoriesObj.keys();

        ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();

        // Entries follow the JSONObject key iteration order, and each value is read as a string
        // URL.
        while(keysItr.hasNext()) {
            try {
                String label = keysItr.next();
                String url = categoriesObj.getString(label);
                list.add(new CategoryItem(label, url));
            } catch (JSONException exception) {
                continue;
            }
        }

        // The adapter takes an array, so the collected items are copied into one of exactly the
        // list's size.
        CategoryItem[] categories = list.toArray(new CategoryItem[list.size()]);

        CategoryAdapter adapter = new CategoryAdapter(this, R.layout.custom_list_item, categories);

        listView = (ListView) findViewById(R.id.categories_list_view);
        listView.setAdapter(adapter);

        setUpListeners();
        setupSearch();
    }

    private void setUpListeners() {
        ListView listView = (ListView) findViewById(R.id.categories_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clears the previous category's videos before anything new arrives, so results
                // from two categories never mix in the list.
                clearVideos();

                findViewById(R.id.categories_list_view).setVisibility(View.GONE);
                findViewById(R.id.videos_scroll_wrapper).setVisibility(View.VISIBLE);
                if (webView != null) webView.setVisibility(View.GONE);

                ((TextView) findViewById(R.id.categories_title)).setText(
                        ((CategoryItem) listView.getItemAtPosition(position)).label);

                final String url = ((CategoryItem) listView.getItemAtPosition(position)).url;

                findViewById(R.id.videos_preloader).setVisibility(View.VISIBLE);
                // Set before the request so that scrolling to the bottom during the first load
                // does not call loadMore concurrently.
                isLoading = true;
                // Cancelling the old loader keeps a late response from the previous category out
                // of the freshly cleared list.
                if(videoLoader != null)
                    videoLoader.cancel();
                try {
                    // forUrl throws a RuntimeException for URLs it cannot handle; the catch below
                    // turns that into the WebView fallback.
                    videoLoader = VideoLoader.forUrl(url);
                    videoLoader.setPageSize(videosPerPage);
                    videoLoader.setListener(new VideoLoader.Listener() {
                        @Override
                        public void onVideosLoaded(final ArrayList<Video> result) {
                            isLoading = false;

                            findViewById(R.id.videos_preloader).setVisibility(View.GONE);

                            addVideos(result, false);
                            // When a non-empty page does not fill the viewport, no scroll event
                            // can ever reach the bottom. This one-shot layout check requests the
                            // next page right away in that case. For example, content 900 px tall
                            // in a 1200 px viewport triggers loadMore.
                            if(result.size() > 0) {
                                final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.videos_scroll);
                                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (scrollView.getChildAt(0).getHeight() <= scrollView.getHeight()) {
                                            loadMore();
                                        }
                                        // Removed after its first run, so each loaded page
                                        // performs the fill check once.
                                        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                });
                            }
                        }
                    });
                    videoLoader.loadNext();
                } catch(RuntimeException e) {
                    // No loader for this URL: show the page in the web view instead
                    isLoading = false;

                    findViewById(R.id.videos_preloader).setVisibility(View.GONE);
                    findViewById(R.id.videos_scroll_wrapper).setVisibility(View.GONE);

                    // The WebView is configured only on first use, and JavaScript is enabled for
                    // the loaded pages.
                    if (webView == null) {
                        webView = (WebView) findViewById(R.id.webview);

                        WebViewClient client = new WebViewClient();
                        webView.setWebViewClient(client);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setVisibility(View.GONE);
                    }

                    webView.setVisibility(View.VISIBLE);

                    webView.loadUrl(url);
                }
            }
        });

        // Tapping the dropdown header brings the category list back in front of the videos or web
        // page.
        findViewById(R.id.categories_dropdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.categories_list_view).bringToFront();
                findViewById(R.id.categories_list_view).setVisibility(View.VISIBLE);
            }
        });

        ((ObservableScrollView) findViewById(R.id.videos_scroll)).setScrollViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFavoriteIcons();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView,
                  int x, int y, int oldX, int oldY) {
        // Fires only when the scroll offset equals content height minus viewport height exactly.
        // For example, 3000 px of content in a 1200 px viewport fires at y == 1800.
        if(y == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight() && !this.isLoading) {
            loadMore();
        }
    }

    /**
     * Shows the bottom spinner if the layout has one, then asks the current loader for its next
     * page. The listener set in setUpListeners clears isLoading and appends the results. The
     * loader must already exist, so this is only reachable after a category has been picked.
     */
    public void loadMore() {
        this.isLoading = true;
        final View preloader = findViewById(R.id.video_infinite_preloader);
        if (preloader != null) {
            preloader.setVisibility(View.VISIBLE);
        }
        this.videoLoader.loadNext();
    }
}
