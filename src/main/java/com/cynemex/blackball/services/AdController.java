package com.cynemex.blackball.services;

/**
 * Held in Assets.ads; KarmaScreen connects Tapjoy, refreshes the Karma balance and shows
 * the Karma content.
 */
public interface AdController {

    void showKarmaContent();
    void refreshKarma();
    void connectTapjoy();
    void requestKarmaContent();
}
