// Stand-in for the Play services library's games service (obfuscated name
// games.internal.c_2), local and plain.
package com.google.android.gms.games.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.c.e;
import com.google.android.gms.games.c.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A connected client holds one. What it keeps lives for the whole process and is shared by every
 * client, as a server's would be, so a later load reads back what was submitted: the best score
 * of each leaderboard, the unlocked achievements and the steps added to each achievement. A
 * request passed in gets its result on the main thread; null means nobody waits for one.
 */
public final class c_2 implements com.google.android.gms.common.api.b.a {

	/** Action of the achievements Intent; extras: unlocked ids, and steps by achievement id. */
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.internal.ACHIEVEMENTS";
	/** Action of the leaderboard Intent; extras: leaderboard id, time span. */
	public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.internal.LEADERBOARD";
	public static final String EXTRA_UNLOCKED = "unlocked";
	public static final String EXTRA_STEPS = "steps";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
	public static final String EXTRA_TIME_SPAN = "timeSpan";

	private static final Map<String, Long> bestScores = new HashMap<>();
	private static final TreeSet<String> unlocked = new TreeSet<>();
	private static final Map<String, Integer> steps = new HashMap<>();

	public Intent r() {
		Bundle counts = new Bundle();
		ArrayList<String> ids;
		synchronized (c_2.class) {
			for (Map.Entry<String, Integer> entry : steps.entrySet()) {
				counts.putInt(entry.getKey(), entry.getValue());
			}
			ids = new ArrayList<>(unlocked);
		}
		return new Intent(ACTION_ACHIEVEMENTS)
				.putStringArrayListExtra(EXTRA_UNLOCKED, ids)
				.putExtra(EXTRA_STEPS, counts);
	}

	public Intent a(String leaderboardId, int timeSpan) {
		return new Intent(ACTION_LEADERBOARD)
				.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
				.putExtra(EXTRA_TIME_SPAN, timeSpan);
	}

	/** Unlocks the achievement. */
	public void a(b_2.a request, String id) throws RemoteException {
		synchronized (c_2.class) {
			unlocked.add(id);
		}
		succeed(request);
	}

	/** Adds the steps to the achievement. */
	public void a(b_2.a request, String id, int count) throws RemoteException {
		synchronized (c_2.class) {
			Integer done = steps.get(id);
			steps.put(id, done == null ? count : done + count);
		}
		succeed(request);
	}

	/** Nothing here depends on the flag: the request just succeeds. */
	public void a(b_2.a request, boolean flag) throws RemoteException {
		succeed(request);
	}

	/**
	 * Loads the leaderboard's best score: the result's c() is it, or null when none was
	 * submitted. The player is the signed-in one (null), the only one known here; one score is
	 * kept per leaderboard, so the time span and the collection select nothing.
	 */
	public void a(b_2.a request, String playerId, String leaderboardId, int timeSpan, int collection)
			throws RemoteException {
		if (request == null) {
			return;
		}
		Long best;
		synchronized (c_2.class) {
			best = bestScores.get(leaderboardId);
		}
		final Status status = new Status(Status.SUCCESS);
		final e score = best == null ? null : new e(best);
		request.d(new m.b() {
			@Override
			public Status b() {
				return status;
			}

			@Override
			public e c() {
				return score;
			}
		});
	}

	/** Keeps the score when it beats the leaderboard's best; the tag is not kept. */
	public void a(b_2.a request, String leaderboardId, long score, String tag) throws RemoteException {
		synchronized (c_2.class) {
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}
		succeed(request);
	}

	private static void succeed(b_2.a request) {
		if (request != null) {
			request.d(request.a(new Status(Status.SUCCESS)));
		}
	}
}
