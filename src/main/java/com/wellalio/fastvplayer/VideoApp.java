package com.wellalio.fastvplayer;

import android.app.Application;

import com.config.AppConfig;
import com.wellalio.fastvplayer.activities.VideoApp_Homepage;
import com.wellalio.fastvplayer.models.Favorites;
import com.wellalio.fastvplayer.models.Video;

import java.util.ArrayList;

/**
 * Holds what the screens share: the config, the first page of home videos that the splash screen
 * loaded, where the homepage resumes paging, and the favorites store.
 */
public class VideoApp extends Application {
	private static VideoApp instance;
	private AppConfig config;

	/** Set by the splash screen once the first page of home videos has been requested. */
	public boolean initialized = false;
	public ArrayList<Video> homeVideos;
	/**
	 * The page the homepage asks for next. The splash screen sets it to 2 once page 1 is in
	 * homeVideos.
	 */
	public int homeNextPage = 1;
	public Favorites favorites;
	public VideoApp_Homepage homepage;

	public static VideoApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line runs.
		instance = this;
		// The config is read once, before any screen opens, so a config that does not parse fails
		// at startup.
		config = AppConfig.read(getResources().openRawResource(R.raw.config));
		favorites = new Favorites(this);
	}

	public AppConfig getConfig() {
		return config;
	}
}
