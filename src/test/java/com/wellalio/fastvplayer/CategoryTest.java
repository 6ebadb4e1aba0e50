/*
 * Tests the category screen, opened from the homepage's categories button while the local video
 * API runs. A feed category pages videos and opens the player, and a page category loads in a
 * WebView. Picking a category twice keeps only one result, and the button hides when the config
 * has no categories. An app that was never initialized restarts through the splash screen.
 */
package com.wellalio.fastvplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalio.fastvplayer.activities.VideoApp_Category;
import com.wellalio.fastvplayer.activities.VideoApp_Homepage;
import com.wellalio.fastvplayer.activities.VideoApp_Player;
import com.wellalio.fastvplayer.activities.VideoApp_SplashScreen;
import com.wellalio.fastvplayer.models.Video;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Before
    public void api() throws Exception {
        AppRun.startApi();
    }

    private VideoApp_Category openCategories() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        home.findViewById(R.id.categories_btn).performClick();
        // The button only sends an intent, so AppRun.start builds the screen as the system would.
        return AppRun.start(AppRun.nextStarted());
    }

    @Test
    public void pickingFeedCategoryPagesItsVideosAndRowOpensPlayer() throws Exception {
        VideoApp_Category screen = openCategories();
        ImageView button = screen.findViewById(R.id.categories_btn);
        assertEquals(R.drawable.options_active, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(Color.parseColor("#E3F2FD"), ((ColorDrawable) screen.findViewById(R.id.categories_dropdown).getBackground()).getColor());
        ListView list = screen.findViewById(R.id.categories_list_view);
        // The list shows each CategoryItem through its toString, which returns the label.
        assertEquals("Music", list.getItemAtPosition(0).toString());
        assertEquals("About the videos", list.getItemAtPosition(1).toString());

        // Picking a feed category hides the list, titles the screen, and shows the preloader until
        // the first page arrives.
        shadowOf(list).performItemClick(0);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Music", ((TextView) screen.findViewById(R.id.categories_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videos_preloader).getVisibility());
        // The loader's main-thread callback clears isLoading; waitFor keeps running the main
        // looper until then.
        AppRun.waitFor(() -> !screen.isLoading);
        assertEquals(View.GONE, screen.findViewById(R.id.videos_preloader).getVisibility());
        assertEquals(5, AppRun.listed(screen).size());
        assertEquals("G, C and D.", ((TextView) screen.findViewById(R.id.video_description)).getText().toString());

        // This scroll lands on the exact end offset that triggers loading, and the sixth row is
        // the first video of page 2.
        AppRun.scrollToEnd(screen);
        AppRun.waitFor(() -> !screen.isLoading);
        assertEquals("Choir rehearsal", AppRun.listed(screen).get(5));

        // findViewById returns the first match, so this clicks the first row.
        screen.findViewById(R.id.video).performClick();
        Intent player = AppRun.nextStarted();
        assertEquals(VideoApp_Player.class.getName(), player.getComponent().getClassName());
        assertEquals("Guitar chords for beginners", ((Video) player.getSerializableExtra("video")).getTitle());

        // The dropdown brings the category list back, and the back button finishes the screen.
        screen.findViewById(R.id.categories_dropdown).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickingPageCategoryShowsItInWebView() throws Exception {
        VideoApp_Category screen = openCategories();
        // Item 1 is a page, not a feed, so the WebView replaces the video list.
        shadowOf((ListView) screen.findViewById(R.id.categories_list_view)).performItemClick(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.videos_scroll_wrapper).getVisibility());
        assertEquals("https://example.com/", shadowOf(screen.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());

        screen.findViewById(R.id.categories_dropdown).performClick();
        shadowOf((ListView) screen.findViewById(R.id.categories_list_view)).performItemClick(0);
        assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videos_scroll_wrapper).getVisibility());
    }

    @Test
    public void pickingAgainDropsTheEarlierCategoryResult() throws Exception {
        VideoApp_Category screen = openCategories();
        ListView list = screen.findViewById(R.id.categories_list_view);
        // Two quick picks start two loads. The assertion expects exactly one set of five titles,
        // so the earlier load's result must not be appended.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        AppRun.waitFor(() -> !screen.isLoading);
        // The sleep and the extra idle give the earlier request time to post its result, so a late
        // append would show.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("Guitar chords for beginners", "Street piano in the station", "Drum fill of the week",
                "Violin in the rain", "Guitar solo, slowed down"), AppRun.listed(screen));
    }

    @Test
    public void categoriesButtonHiddenWithoutCategories() throws Exception {
        // An empty "categories" object and a missing key must both hide the button. The key is
        // removed afterwards and the homepage is built again to check the second case.
        AppRun.app().getConfig().put("categories", new JSONObject());
        VideoApp_Homepage home = AppRun.launch();
        assertEquals(View.GONE, home.findViewById(R.id.categories_btn).getVisibility());
        AppRun.app().getConfig().remove("categories");
        home = AppRun.start(new Intent(home, VideoApp_Homepage.class));
        assertEquals(View.GONE, home.findViewById(R.id.categories_btn).getVisibility());
    }

    @Test
    public void uninitializedAppRestartsThroughSplash() throws Exception {
        // Nothing has launched, so initialized is still false. The screen finishes in onCreate and
        // AppRun.start goes no further.
        VideoApp_Category screen = AppRun.start(new Intent(AppRun.app(), VideoApp_Category.class));
        assertTrue(screen.isFinishing());
        assertEquals(VideoApp_SplashScreen.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
