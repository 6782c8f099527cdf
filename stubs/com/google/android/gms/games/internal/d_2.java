// Stand-in for the Play services library's games logger (obfuscated name games.internal.d_2).
package com.google.android.gms.games.internal;

import android.util.Log;

public final class d_2 {

	private d_2() {
	}

	public static void a(String tag, String message) {
		Log.w(tag, message);
	}
}
