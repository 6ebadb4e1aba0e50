// Stand-in for an obfuscated interstitial ad SDK class, which is not rebuilt here: its ad never
// loads, so it is never ready and the exit goes on at once.
package com.b.a.b;

import android.app.Activity;

public class b {
    public interface a_2 {
        void a();

        void a(int code, String message);

        void b();

        void c();
    }

    public b(Activity activity, String placement) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }

    /** Loads the ad. */
    public void d() {
    }

    /** Shows the ad. */
    public void e() {
    }

    /** Destroys the ad. */
    public void f() {
    }

    /** Whether the ad is ready to show. */
    public boolean g() {
        return false;
    }
}
