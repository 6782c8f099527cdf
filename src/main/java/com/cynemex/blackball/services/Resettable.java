/*
 * Single reset hook, held in Assets.resettable and called from TitleScreen.back.
 */
package com.cynemex.blackball.services;

public interface Resettable {
    void reset();
}
