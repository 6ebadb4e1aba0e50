package com.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's settings, parsed from res/raw/config.json. The getters with a default answer it when
 * the key is missing.
 */
public class AppConfig extends JSONObject {
	/**
	 * Any JSONException from parsing the text reaches the caller.
	 */
	public AppConfig(String json) throws JSONException {
		super(json);
	}

	public static AppConfig read(InputStream in) {
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			return new AppConfig(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (JSONException e) {
			// A config that does not parse stops the app here instead of running on defaults.
			throw new IllegalStateException("Cannot read the app config", e);
		}
	}

	public String getString(String key, String defaultValue) {
		return optString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return optInt(key, defaultValue);
	}

	public JSONObject getJSONObject(String key, JSONObject defaultValue) {
		// optJSONObject gives null both when the key is missing and when its value is not an
		// object, so both return the default.
		JSONObject value = optJSONObject(key);
		return value == null ? defaultValue : value;
	}

	/** The object of label to URL under the key, as "categories" holds; null when absent. */
	public JSONObject getArray(String key) {
		return optJSONObject(key);
	}
}
