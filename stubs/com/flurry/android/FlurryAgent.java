// Stand-in for the Flurry analytics SDK, which is not rebuilt here: sessions open and close, nothing is sent.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
