/*
 * Robolectric tests of searching from the homepage: the clear button of the search box, the
 * hand-off of keywords to VideoApp_Search, paging of its results, and that an empty box starts
 * nothing. Results arrive asynchronously, so each count waits first, through AppRun.waitFor, until
 * isLoading is false.
 */
package com.wellalio.fastvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.wellalio.fastvplayer.activities.VideoApp_Homepage;
import com.wellalio.fastvplayer.activities.VideoApp_Player;
import com.wellalio.fastvplayer.activities.VideoApp_Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void api() throws Exception {
        AppRun.startApi();
    }

    /**
     * Sends a key down followed by a key up, as one real Enter press, so a handler that reacts to
     * either action sees it once.
     */
    private static void pressEnter(Activity screen) {
        EditText input = screen.findViewById(R.id.search_input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchBoxOpensPagedResults() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        EditText input = home.findViewById(R.id.search_input);
        assertEquals("Search videos", input.getHint().toString());
        input.setText("x");
        // The delete button is expected to be VISIBLE only while the box has text, and GONE, not
        // INVISIBLE, once it is cleared.
        assertEquals(View.VISIBLE, home.findViewById(R.id.delete_btn).getVisibility());
        home.findViewById(R.id.delete_btn).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.delete_btn).getVisibility());

        input.setText("in");
        home.findViewById(R.id.search_button).performClick();
        Intent search = AppRun.nextStarted();
        // The keywords travel as the "SEARCH_KEYWORDS" extra, and the results screen must put them
        // back in its own box.
        assertEquals("in", search.getStringExtra("SEARCH_KEYWORDS"));
        VideoApp_Search results = AppRun.start(search);
        assertEquals("in", ((EditText) results.findViewById(R.id.search_input)).getText().toString());
        AppRun.waitFor(() -> !results.isLoading);
        // The first load is expected to list 5 videos for "in". Scrolling to the end then loads
        // more, for 8 in all; both counts depend on the data the API serves.
        assertEquals(5, AppRun.listed(results).size());
        AppRun.scrollToEnd(results);
        AppRun.waitFor(() -> !results.isLoading);
        assertEquals(8, AppRun.listed(results).size());
        // findViewById returns the first R.id.video in the hierarchy, so this opens the first
        // listed video.
        results.findViewById(R.id.video).performClick();
        assertEquals(VideoApp_Player.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        ((EditText) results.findViewById(R.id.search_input)).setText("no such video");
        // Enter on the results screen is expected to start a new VideoApp_Search, not reload in
        // place, so its Intent is started here.
        pressEnter(results);
        VideoApp_Search none = AppRun.start(AppRun.nextStarted());
        AppRun.waitFor(() -> !none.isLoading);
        // A search with no match must end loading with an empty list.
        assertEquals(0, AppRun.listed(none).size());
    }

    @Test
    public void emptyBoxStartsNothing() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        // Both Enter and the button are tried on the empty box, and neither may leave a started
        // Intent.
        pressEnter(home);
        home.findViewById(R.id.search_button).performClick();
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
