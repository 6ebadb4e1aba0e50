/*
 * Builds the scrolling video list for list screens. addVideos inflates one row per Video into
 * videos_wrapper, tags each row with the video's id and type, and binds a click that opens the
 * video's player activity. When a full page arrives, it also keeps an infinite preloader row at
 * the end. updateFavoriteIcons then reads those tags back to show or hide each row's star through
 * app.favorites, so it works only on rows already added. The page size comes from the
 * num_of_videos config value, and the refresh, load-more and ad-event callbacks are empty here.
 */
package com.wellalio.fastvplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.models.Video;
import com.wellalio.fastvplayer.widgets.ListCallback;
import com.androidquery.AQuery;
import com.vendor.sdk.events.listeners.EventCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseVideoListActivity extends BaseVideoActivity implements EventCallback, ListCallback {
	/**
	 * onCreate overwrites this with num_of_videos, default 10. It is also the batch size at which
	 * addVideos adds the preloader.
	 */
	public int		videosPerPage	= 10;
	public boolean	isLoading		= false;
	long   lastLoadTime = 0;
	/**
	 * openCurrentVideo starts the player for this video, so it must be set first.
	 */
	protected Video currentVideo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videosPerPage = config.getInt("num_of_videos", 10);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}
	// fills the video list from the given videos
	protected void addVideos(ArrayList<Video> videos, boolean isInitial ) {
		// An initial load replaces the existing rows; otherwise new rows are appended after the
		// current ones.
		if( isInitial ) {
			clearVideos();
		}

		// remove any infinity preloader first
		View preloader = findViewById(R.id.videos_infinite_wrapper);
		// Removing the old preloader before appending keeps it as the last child, with at most one
		// present afterwards.
		if( preloader != null ) {
			((ViewGroup)preloader.getParent()).removeView(preloader);
		}

		// videos
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for( int i=0; i<videos.size(); ++i ) {
			// init the video
			final Video video = videos.get(i);
			
			Resources resources = getResources();
			String thumbnail = video.getThumbnailUrl(
				resources.getDimensionPixelSize(R.dimen.video_thumb_width),
				resources.getDimensionPixelSize(R.dimen.video_thumb_height)
			);

			LinearLayout videosWrapper = (LinearLayout) findViewById( R.id.videos_wrapper );
			LinearLayout videoElement = (LinearLayout) inflater.inflate( R.layout.video, videosWrapper, false );

			// updateFavoriteIcons reads these tags, and it skips rows without a video_id tag.
			videoElement.setTag(R.id.video_id, video.getId() );
			videoElement.setTag(R.id.video_type, video.getType() );

			AQuery aq = new AQuery(videoElement.findViewById(R.id.video_thumbnail));
			aq.id(R.id.video_thumbnail).image(thumbnail);

			String title	 = video.getTitle();
			String description = video.getDescription();

			try {
				TextView vTitle = ((TextView) videoElement.findViewById(R.id.video_title)); 
				vTitle.setText( title );
				// Without a description, the title may wrap onto more lines and the separator is
				// hidden.
				if( description != null && description.length() > 0  ) {
					((TextView) videoElement.findViewById(R.id.video_description)).setText( description );
				} else {
					vTitle.setSingleLine(false);
					videoElement.findViewById(R.id.title_separator).setVisibility(View.GONE);
				}
				// Set last, so a missing "video_title" color only leaves the default title color.
				vTitle.setTextColor(Color.parseColor(config.getJSONObject("colors", new JSONObject()).getString("video_title")));
			} catch (JSONException exc) {
			}

			// open the video on click
			bindVideoClick( videoElement, video, false );

			videosWrapper.addView( videoElement );
		}

		// add the infinite preloader at the end of all videos
		if( videos.size() != 0 && videos.size() >= videosPerPage ) {
			LinearLayout videosWrapper = (LinearLayout) findViewById( R.id.videos_wrapper );
			LinearLayout preloaderElement = (LinearLayout) inflater.inflate( R.layout.infinite_preloader, videosWrapper, false );			
			// The preloader spinner starts invisible but still takes up its space.
			preloaderElement.findViewById(R.id.video_infinite_preloader).setVisibility(View.INVISIBLE);
			videosWrapper.addView( preloaderElement ); 
		}
		
		updateFavoriteIcons();
	}

	protected void clearVideos() {
		try {
			View v;
			// Each pass finds the next row with id video, until none is left. A row with a null
			// parent throws NullPointerException, which is caught and ends the clearing.
			while ((v = findViewById(R.id.video)) != null)
				((ViewGroup) v.getParent()).removeView(v);
		} catch (NullPointerException e) {
			
		}
	}
	
	protected void updateFavoriteIcons() {
		// With no favorites store, rows keep the star visibility their layout gives them.
		if( app.favorites == null ) {
			return;
		}

		LinearLayout videosWrapper = (LinearLayout) findViewById( R.id.videos_wrapper );
		int childCount = videosWrapper.getChildCount();
		for(int i = 0; i < childCount; i++) {
			LinearLayout videoElement = (LinearLayout)videosWrapper.getChildAt(i);
			if( videoElement == null ) {
				continue;
			}

			// get video id and type
			String vId = null;
			if( videoElement.getTag(R.id.video_id) != null ) {
				vId = videoElement.getTag(R.id.video_id).toString();
			}
			String vType = null;
			if( videoElement.getTag(R.id.video_type) != null ) {
				vType = videoElement.getTag(R.id.video_type).toString();
			}
			// Rows with no id tag, such as the preloader, are skipped.
			if( vId == null ) {
				continue;
			}

			// show/hide the favorite icon
			View star = videoElement.findViewById(R.id.favorite_icon);
			boolean isFavorite = app.favorites.isFavorite( vId, vType );
			if( !isFavorite ) {
				videoElement.findViewById(R.id.favorite_icon).setVisibility(View.GONE);
			} else {
				videoElement.findViewById(R.id.favorite_icon).setVisibility(View.VISIBLE);
			}

			// set the custom color (if any)
			try {
				// The colour is applied to the star whether or not it is visible. A missing
				// favorite_icon_bg leaves the layout's colour.
				star.setBackgroundColor(Color.parseColor(config.getJSONObject("colors", new JSONObject()).getString("favorite_icon_bg")));
			} catch (JSONException exc) {
				// nothing to do here
			}
		}
	}

	private void bindVideoClick( final LinearLayout videoElement, final Video video, final Boolean isFavorite ) {
		videoElement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseVideoListActivity.this, video.getPlayerActivityClass());
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});
	}

	@Override
	public void openCurrentVideo()
	{
		// Does the same launch as a row tap, but for the video stored in currentVideo.
		Intent intent = new Intent(this, currentVideo.getPlayerActivityClass());
		intent.putExtra("video", currentVideo);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onAdEvent( int event, String message )
	{}
	
}
