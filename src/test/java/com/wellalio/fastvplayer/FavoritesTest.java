/*
 * Tests favorites end to end and the Favorites store directly. A video is added from the player
 * and appears on the favorites screen, then is removed there and its star hides on resume. The
 * screen shows five favorites at a time, and a new store reads back what was saved. video(id)
 * builds a minimal Video of type "mp4", so matching by id and type applies.
 */
package com.wellalio.fastvplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.wellalio.fastvplayer.activities.VideoApp_Favorites;
import com.wellalio.fastvplayer.activities.VideoApp_Homepage;
import com.wellalio.fastvplayer.activities.VideoApp_Player;
import com.wellalio.fastvplayer.models.Favorites;
import com.wellalio.fastvplayer.models.Video;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private static Video video(String id) throws Exception {
        // Only id, type and title are set; optString gives empty strings for the other fields.
        return new Video(new JSONObject().put("id", id).put("type", "mp4").put("title", "Video " + id));
    }

    @Test
    public void playVideoFromListAddItSeeItOnFavoritesRemoveIt() throws Exception {
        AppRun.startApi();
        VideoApp_Homepage home = AppRun.launch();
        // Only the intent sent by the featured thumbnail is checked; that player is never started.
        home.findViewById(R.id.featured_video_thumbnail).performClick();
        assertEquals("Fresh pasta in ten minutes", ((Video) AppRun.nextStarted().getSerializableExtra("video")).getTitle());
        // The first R.id.video is the first list row, "Tomato sauce basics".
        home.findViewById(R.id.video).performClick();
        VideoApp_Player player = AppRun.start(AppRun.nextStarted());
        assertEquals("Tomato sauce basics", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        // Only the end of the URI is checked, since its beginning comes from the API the videos
        // were served by.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.player_video)).getVideoURIString().endsWith("/videos/h4.mp4"));
        Button button = player.findViewById(R.id.player_favorite_btn);
        assertEquals("Add to favorites", button.getText().toString());
        button.performClick();
        assertEquals("Remove from favorites", button.getText().toString());

        home.findViewById(R.id.favorites_btn).performClick();
        VideoApp_Favorites favorites = AppRun.start(AppRun.nextStarted());
        ImageView favoritesButton = favorites.findViewById(R.id.favorites_btn);
        assertEquals(R.drawable.favorites_active, shadowOf(favoritesButton.getDrawable()).getCreatedFromResId());
        // On its own screen, the favorites button starts no activity.
        favoritesButton.performClick();
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertEquals(View.GONE, favorites.findViewById(R.id.videos_preloader).getVisibility());
        assertEquals(asList("Tomato sauce basics"), AppRun.listed(favorites));
        View star = favorites.findViewById(R.id.favorite_icon);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(Color.parseColor("#FFF8E1"), ((ColorDrawable) star.getBackground()).getColor());

        favorites.findViewById(R.id.video).performClick();
        // Removing from the player changes the store, but the favorites screen updates only on
        // resume.
        player = AppRun.start(AppRun.nextStarted());
        ((Button) player.findViewById(R.id.player_favorite_btn)).performClick();
        assertFalse(AppRun.app().favorites.isFavorite("h4", "mp4"));
        // The paused favorites screen is resumed by hand; its star then hides because the video is
        // no longer stored.
        new Instrumentation().callActivityOnResume(favorites);
        assertEquals(View.GONE, star.getVisibility());
    }

    @Test
    public void favoritesScreenShowsOneWindowAtATime() throws Exception {
        for (int i = 1; i <= 7; i++) {
            AppRun.app().favorites.add(video("f" + i));
        }
        // The flag is set directly, so the screen does not restart through the splash screen.
        AppRun.app().initialized = true;
        VideoApp_Favorites screen = AppRun.start(new Intent(AppRun.app(), VideoApp_Favorites.class));
        assertEquals(asList("Video f1", "Video f2", "Video f3", "Video f4", "Video f5"), AppRun.listed(screen));
        // Seven favorites show five at first, and reaching the end adds the other two.
        AppRun.scrollToEnd(screen);
        assertEquals(asList("Video f1", "Video f2", "Video f3", "Video f4", "Video f5", "Video f6", "Video f7"),
                AppRun.listed(screen));
    }

    @Test
    public void favoritesSurviveANewStore() throws Exception {
        AppRun.app().favorites.add(video("a"));
        AppRun.app().favorites.add(video("b"));
        AppRun.app().favorites.remove(video("a"));
        // A new store reads the SharedPreferences that save() wrote. The remove also shows that
        // matching is by id and type across different Video objects.
        Favorites reopened = new Favorites(AppRun.app());
        assertFalse(reopened.isFavorite("a", "mp4"));
        assertTrue(reopened.isFavorite("b", "mp4"));
        assertEquals("Video b", reopened.getVideos(0, 10).get(0).getTitle());
    }
}
