package com.cynemex.blackball.services;

/**
 * Held statically in Assets.platform so any screen can reach it.
 */
public interface PlatformServices {

    void showAd();
    void trackScreen(String screenName);
    void setUserInt(String key, int value);
    void setUserLong(String key, long value);
    void openUrl(String strUrl);
    boolean isConnected();
    void showRewardAd();
}
