package com.wellalio.fastvplayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

/** Runs the app as a user starts it: the video API stand-in up, then the manifest's launcher. */
public class AppRun {
    /**
     * Each sandbox loads its own copy of this flag, so another sandbox may already hold the port.
     */
    private static boolean apiStarted;

    public static void startApi() throws Exception {
        if (!apiStarted) {
            try {
                VideoApiServer.start();
            } catch (BindException alreadyRunning) {
                // started by another test sandbox of this JVM
            }
            apiStarted = true;
        }
    }

    public static VideoApp app() {
        return (VideoApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms sleep give the 10 seconds, not counting the time spent idling.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            // Idling runs tasks posted to the main thread, such as VideoLoader's delivery. The
            // sleep gives worker threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the activity that the app starts next and returns its intent. */
    public static Intent nextStarted() throws InterruptedException {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call waits for a newer
        // one.
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity the intent names, as the system would: one that finishes in onCreate goes no further. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly. An implicit intent has none to load.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        // A screen that redirects finishes in onCreate and must not be started or resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** The texts of the views with this id, one per child of the wrapper that has one. */
    public static List<String> titles(Activity screen, int wrapperId, int titleId) {
        ViewGroup wrapper = screen.findViewById(wrapperId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            // Children without the id, such as other row kinds, add no entry.
            TextView title = wrapper.getChildAt(i).findViewById(titleId);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    public static List<String> listed(Activity screen) {
        return titles(screen, R.id.videos_wrapper, R.id.video_title);
    }

    /** Scrolls the screen's video list to its exact end, where the list screens load more. */
    public static void scrollToEnd(Activity screen) {
        ScrollView scroll = screen.findViewById(R.id.videos_scroll);
        // This offset equals the exact value the list screens compare with in onScrollChanged.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** Starts the launcher activity and follows it to the screen it opens. */
    public static <T extends Activity> T launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull(launcher);
        // The splash screen stays unreturned. The screen it opens after its first load is returned
        // instead.
        start(launcher);
        return start(nextStarted());
    }
}
