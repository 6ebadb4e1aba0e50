// Stand-in for the AppLovin ad SDK's settings: it holds none.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
