/*
 * Tests the homepage after launch. Page 1 fills the featured strip and the list, and thumbnails
 * load. Descriptions still show when a color key is missing. Scrolling appends page 2 without
 * repeating a featured video, and a tall screen loads pages until the feed ends. With the API
 * down, the homepage sends the user back through the splash screen five times and then shows an
 * error.
 */
package com.wellalio.fastvplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellalio.fastvplayer.activities.VideoApp_Homepage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    @Before
    public void api() throws Exception {
        AppRun.startApi();
    }

    @Test
    public void launcherOpensHomepageWithFeaturedStripAndList() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        // Page 1's titles are split: three go to the featured strip and two to the list.
        assertEquals(asList("Fresh pasta in ten minutes", "Cat meets cucumber", "Sunrise over the harbour"),
                AppRun.titles(home, R.id.featured_videos_wrapper, R.id.featured_video_title));
        assertEquals(asList("Tomato sauce basics", "Kitten learns to climb"), AppRun.listed(home));
        ImageView thumbnail = home.findViewById(R.id.video_thumbnail);
        // Thumbnails arrive later, so the test waits until one has a drawable.
        AppRun.waitFor(() -> thumbnail.getDrawable() != null);

        // Removing "video_title" from "colors" changes the app's shared config, so the homepage
        // built next reads it without that key.
        AppRun.app().getConfig().getJSONObject("colors").remove("video_title");
        home = AppRun.start(new Intent(home, VideoApp_Homepage.class));
        assertEquals("Three ingredients.", ((TextView) home.findViewById(R.id.video_description)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsNextPageWithoutRepeatedVideo() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        AppRun.scrollToEnd(home);
        // loadMore sets isLoading right away, before the page arrives.
        assertTrue(home.isLoading);
        AppRun.waitFor(() -> !home.isLoading);
        // page 2 repeats "Cat meets cucumber", already featured
        assertEquals(asList("Tomato sauce basics", "Kitten learns to climb", "Street food in Naples",
                "Bread without a mixer", "Cat versus laser pointer", "Mountain hike in autumn"), AppRun.listed(home));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void listShorterThanScreenLoadsPagesUntilFeedEnds() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        AppRun.waitFor(() -> AppRun.listed(home).size() == 9);
        AppRun.waitFor(() -> !home.isLoading);
        assertEquals(asList("Tomato sauce basics", "Kitten learns to climb", "Street food in Naples",
                "Bread without a mixer", "Cat versus laser pointer", "Mountain hike in autumn",
                "Risotto step by step", "Rainy day in the city", "Lemon cake"), AppRun.listed(home));
    }

    @Test
    public void withApiDownHomepageRedirectsThroughSplashThenShowsError() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing it leaves nothing listening. Each fetch
        // then fails and returns no videos.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppRun.app().getConfig().put("home", "http://localhost:" + closedPort + "/home.json");
        Activity home = AppRun.launch();
        int redirects = 0;
        // Each empty start finishes the homepage and opens the splash screen with a count one
        // higher. The loop follows these trips until a homepage stays.
        while (home.isFinishing()) {
            Intent splash = AppRun.nextStarted();
            assertEquals(++redirects, splash.getIntExtra("redirects", 0));
            AppRun.start(splash);
            home = AppRun.start(AppRun.nextStarted());
        }
        // After five trips the homepage stops redirecting and shows the alert.
        assertEquals(5, redirects);
        assertEquals("Cannot initialize app.\nTry again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
