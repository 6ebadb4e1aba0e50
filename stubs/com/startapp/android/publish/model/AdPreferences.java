// Stand-in for the StartApp ad SDK's ad preferences: it holds none.
package com.startapp.android.publish.model;

public class AdPreferences {
}
