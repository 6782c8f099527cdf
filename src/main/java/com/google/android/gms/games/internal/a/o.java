/*
 * Empty implementation of multiplayer.a.a that declares no members of its own.
 */
package com.google.android.gms.games.internal.a;

public final class o implements com.google.android.gms.games.multiplayer.a.a
{
}
