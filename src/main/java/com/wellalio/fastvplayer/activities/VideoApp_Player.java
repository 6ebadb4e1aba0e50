/*
 * Plays the video passed in the intent extra "video" and shows its title. The video's URL is
 * streamed in a VideoView with media controls. A single button adds the video to the shared
 * favorites or removes it, and its label always follows what the store holds. Videos are matched
 * by id and type, so a Video deserialized from an intent still finds its stored copy.
 */
package com.wellalio.fastvplayer.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.models.Video;

/**
 * Plays the video of the extra "video" and adds it to or removes it from the favorites.
 */
public class VideoApp_Player extends BaseVideoActivity {
    private Video video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_app__player);
        // The screen needs a Video under "video"; without one the cast yields null and the title
        // line throws.
        video = (Video) getIntent().getSerializableExtra("video");
        ((TextView) findViewById(R.id.player_title)).setText(video.getTitle());

        VideoView videoView = (VideoView) findViewById(R.id.player_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(video.getUrl()));
        videoView.start();

        findViewById(R.id.player_favorite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup is by id and type, not by object, because the Video read from the
                // intent is a new object.
                if (app.favorites.isFavorite(video.getId(), video.getType())) {
                    app.favorites.remove(video);
                } else {
                    app.favorites.add(video);
                }
                showFavoriteState();
            }
        });
        // This first call makes the label right for a video that was already a favorite before the
        // screen opened.
        showFavoriteState();
    }

    /**
     * The label is read back from the store rather than flipped, so it stays correct after each
     * add or remove.
     */
    private void showFavoriteState() {
        boolean isFavorite = app.favorites.isFavorite(video.getId(), video.getType());
        ((Button) findViewById(R.id.player_favorite_btn)).setText(isFavorite ? R.string.remove_favorite : R.string.add_favorite);
    }
}
