// Stand-in for the BaseGameUtils sample helper of the Play Games samples.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d;

public final class BaseGameUtils {

	private BaseGameUtils() {
	}

	/**
	 * Starts the result's resolution for requestCode and returns true; when the result has none,
	 * or nothing can start it, shows the message and returns false. The client is not needed: the
	 * caller connects again when the resolution's result comes back.
	 */
	public static boolean resolveConnectionFailure(Activity activity, d client, ConnectionResult result,
			int requestCode, String fallbackMessage) {
		Intent resolution = result.getResolution();
		if (resolution != null) {
			try {
				activity.startActivityForResult(resolution, requestCode);
				return true;
			} catch (ActivityNotFoundException ex) {
				// falls through to the message
			}
		}
		showMessage(activity, fallbackMessage);
		return false;
	}

	/** Shows the error string; the request and result codes change nothing. */
	public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
			int errorStringId) {
		showMessage(activity, activity.getString(errorStringId));
	}

	private static void showMessage(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.show();
	}
}
