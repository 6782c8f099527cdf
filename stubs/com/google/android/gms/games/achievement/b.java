// Stand-in for the Play services library's achievements interface (obfuscated name
// games.achievement.b), which the project's internal.a.a implements.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.d;

public interface b {

	/** The Intent of the achievements screen. */
	Intent a(d client);

	/** Unlocks the achievement. */
	void a(d client, String id);

	/** Adds steps to the achievement. */
	void a(d client, String id, int steps);

	/** The result of an achievement request. */
	interface a extends com.google.android.gms.common.api.g {
	}
}
