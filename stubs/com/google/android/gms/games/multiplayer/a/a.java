// Stand-in for the Play services library's multiplayer interface (obfuscated name
// games.multiplayer.a.a), which the project's internal.a.o implements; nothing calls it.
package com.google.android.gms.games.multiplayer.a;

public interface a {
}
