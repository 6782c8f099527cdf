/*
 * Lists the game phases that BlackballGame compares in order to switch screens.
 */
package com.cynemex.blackball;

public enum ScreenState
{
    Starting,
    Loading,
    MenuPrincipal,
    TerrainSelect,
    JoueurSelect,
    Partie,
    Tapjoy
}
