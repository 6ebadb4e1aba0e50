package com.wellalio.fastvplayer.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The favorite videos, in the order they were added, kept in SharedPreferences so they survive a
 * restart of the app.
 */
public class Favorites {
	private final SharedPreferences prefs;
	private final ArrayList<Video> videos = new ArrayList<Video>();

	public Favorites(Context context) {
		prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
		try {
			// On the first run nothing is stored, and "[]" gives an empty list.
			JSONArray saved = new JSONArray(prefs.getString("videos", "[]"));
			for (int i = 0; i < saved.length(); i++) {
				videos.add(new Video(saved.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// an unreadable store starts empty
		}
	}

	public boolean isFavorite(String id, String type) {
		return indexOf(id, type) >= 0;
	}

	/** The favorites from offset on, at most count of them; empty past the end. */
	public ArrayList<Video> getVideos(int offset, int count) {
		// With 7 videos, getVideos(5, 5) returns items 5 and 6, and getVideos(9, 5) returns an
		// empty list.
		int from = Math.min(offset, videos.size());
		// subList is a view, so the copy keeps later add or remove calls from changing what the
		// caller holds.
		return new ArrayList<Video>(videos.subList(from, Math.min(from + count, videos.size())));
	}

	public void add(Video video) {
		// A second video with the same id and type is ignored.
		if (!isFavorite(video.getId(), video.getType())) {
			videos.add(video);
			save();
		}
	}

	public void remove(Video video) {
		int index = indexOf(video.getId(), video.getType());
		if (index >= 0) {
			// Every match is removed, since add never stores a second one.
			videos.remove(index);
			save();
		}
	}

	/**
	 * Matching uses id and type together. The same id under another type is a different favorite.
	 */
	private int indexOf(String id, String type) {
		for (int i = 0; i < videos.size(); i++) {
			if (TextUtils.equals(videos.get(i).getId(), id) && TextUtils.equals(videos.get(i).getType(), type)) {
				return i;
			}
		}
		return -1;
	}

	private void save() {
		JSONArray saved = new JSONArray();
		try {
			for (Video video : videos) {
				saved.put(video.toJSON());
			}
		} catch (JSONException e) {
			// each item was read from JSON, so it parses again
		}
		// apply() writes in the background. A new Favorites in this process still reads the new
		// value.
		prefs.edit().putString("videos", saved.toString()).apply();
	}
}
