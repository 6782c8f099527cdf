package com.cynemex.blackball.services;

/**
 * Held in Assets.ads; KarmaScreen loads an ad and toggles the banner.
 */
public interface AdController {

    void showBanner();
    void hideBanner();
    void loadAd();
    void showInterstitial();
}
