// Stand-in for the StartApp ad SDK's ad: none is ever received.
package com.startapp.android.publish;

public class Ad {
}
