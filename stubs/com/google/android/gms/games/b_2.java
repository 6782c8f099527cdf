// Stand-in for the Play services library's games entry point (obfuscated name b_2).
package com.google.android.gms.games;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.c.m;
import com.google.android.gms.games.internal.c_2;

/**
 * What the client's builder takes (the scope b and the API c), the achievements (g) and
 * leaderboards (j) of the project's library, the way to the connected client's games service, and
 * the base of the requests sent through the client (a).
 */
public final class b_2 {

	public static final String b = "games";

	public static final com.google.android.gms.common.api.b c = new com.google.android.gms.common.api.b() {
		@Override
		protected com.google.android.gms.common.api.b.a b() {
			return new c_2();
		}
	};

	public static final com.google.android.gms.games.achievement.b g = new com.google.android.gms.games.internal.a.a();

	public static final m j = new com.google.android.gms.games.internal.a.g();

	private b_2() {
	}

	/** The games service of a connected client; throws when the client is not connected. */
	public static c_2 a(d client) {
		return a(client, true);
	}

	/** The games service of a connected client, else null, or a throw when it is required. */
	public static c_2 a(d client, boolean required) {
		c_2 service = (c_2) client.e(c);
		if (service == null && required) {
			throw new IllegalStateException("The games client is not connected");
		}
		return service;
	}

	/**
	 * A request of the games API. The client it is built for is not kept: it runs on the client
	 * it is sent through.
	 */
	public abstract static class a extends com.google.android.gms.common.api.i {
		protected a(d client) {
			super(c);
		}
	}
}
