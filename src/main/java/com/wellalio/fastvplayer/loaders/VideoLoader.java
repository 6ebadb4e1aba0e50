package com.wellalio.fastvplayer.loaders;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.wellalio.fastvplayer.models.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Pages through a JSON video feed: each loadNext() fetches the next page off the main thread and
 * hands its videos to the listener on the main thread.
 */
public class VideoLoader {
	public interface Listener {
		void onVideosLoaded(ArrayList<Video> videos);
	}

	private final String url;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int pageSize = 10;
	private int nextPage = 1;
	private Listener listener;
	private boolean cancelled = false;

	private VideoLoader(String url) {
		this.url = url;
	}

	/** A loader for a JSON feed (its path ends in ".json"); any other URL has none and throws. */
	public static VideoLoader forUrl(String url) {
		String path = Uri.parse(url).getPath();
		// getPath() leaves out the query, so "feed.json?x=1" passes and "feed?x=.json" does not.
		if (path == null || !path.endsWith(".json")) {
			throw new IllegalArgumentException("Not a video feed: " + url);
		}
		return new VideoLoader(url);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** Pages count from 1. */
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** After this no result reaches the listener, not even one already on its way. */
	public void cancel() {
		cancelled = true;
	}

	public void loadNext() {
		final String pageUrl = url + (url.contains("?") ? "&" : "?") + "page=" + (nextPage++) + "&limit=" + pageSize;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs on this worker thread. The main thread only receives the
				// result.
				final ArrayList<Video> videos = fetch(pageUrl);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// cancelled is read at delivery on the main thread, so a result posted
						// before cancel() is dropped too.
						if (!cancelled && listener != null) {
							listener.onVideosLoaded(videos);
						}
					}
				});
			}
		}).start();
	}

	/** The page's videos; none when the request or its JSON fails. */
	private static ArrayList<Video> fetch(String pageUrl) {
		ArrayList<Video> videos = new ArrayList<Video>();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
			// Connecting and reading each have a 10 second limit.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			connection.disconnect();
			JSONArray items = new JSONObject(body).getJSONArray("videos");
			for (int i = 0; i < items.length(); i++) {
				videos.add(new Video(items.getJSONObject(i)));
			}
		} catch (Exception e) {
			// A page that fails partway delivers nothing, not the items read before the error. To
			// the listener, a failure looks the same as an empty page.
			videos.clear();
		}
		return videos;
	}
}
