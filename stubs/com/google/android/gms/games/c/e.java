// Stand-in for the Play services library's leaderboard score (obfuscated name games.c.e).
package com.google.android.gms.games.c;

public final class e {

	private final long score;

	public e(long score) {
		this.score = score;
	}

	/** The raw score. */
	public long e() {
		return score;
	}
}
