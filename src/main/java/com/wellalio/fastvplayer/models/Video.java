package com.wellalio.fastvplayer.models;

import com.wellalio.fastvplayer.activities.VideoApp_Player;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One video of a feed, built from its JSON item. It travels between screens as the intent extra
 * "video" and is kept by the favorites store as that item.
 */
public class Video implements Serializable {
	/**
	 * The whole item is kept as text, so toJSON returns every field, including those without a
	 * getter.
	 */
	private final String item;
	private final String id;
	private final String type;
	private final String source;
	private final String title;
	private final String description;
	private final String thumbnail;
	private final String url;

	public Video(JSONObject item) {
		this.item = item.toString();
		// optString gives "" for a missing key, so no field is ever null.
		id = item.optString("id");
		type = item.optString("type");
		source = item.optString("source");
		title = item.optString("title");
		description = item.optString("description");
		thumbnail = item.optString("thumbnail");
		url = item.optString("url");
	}

	public JSONObject toJSON() throws JSONException {
		return new JSONObject(item);
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** The feed's thumbnail URL with its {w} and {h} placeholders set to the pixel size. */
	public String getThumbnailUrl(int width, int height) {
		return thumbnail.replace("{w}", String.valueOf(width)).replace("{h}", String.valueOf(height));
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Every video opens in the same player.
	 */
	public Class<?> getPlayerActivityClass() {
		return VideoApp_Player.class;
	}
}
