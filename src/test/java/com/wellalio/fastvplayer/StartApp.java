package com.wellalio.fastvplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README.md): runs the launcher with the video API stand-in up, follows it
 * to the homepage, prints what it shows and writes target/homepage.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.startApi();
        Activity screen = AppRun.launch();
        // thumbnails load off the main thread
        AppRun.waitFor(() -> ((ImageView) screen.findViewById(R.id.video_thumbnail)).getDrawable() != null);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Featured: " + AppRun.titles(screen, R.id.featured_videos_wrapper, R.id.featured_video_title));
        System.out.println("Listed: " + AppRun.listed(screen));

        // NATIVE graphics mode is what makes draw put real pixels in the bitmap. createBitmap
        // throws on a zero width or height, so the window must be laid out by now.
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        File png = new File("target/homepage.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
