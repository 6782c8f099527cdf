// Stand-in for the Play services library's connection result: why a client could not connect.
package com.google.android.gms.common;

import android.content.Intent;

/**
 * The error code, and the Intent of the screen that can resolve the failure (null when nothing
 * can). Only a test makes one, for d.failNextConnect.
 */
public final class ConnectionResult {

	private final int code;
	private final Intent resolution;

	public ConnectionResult(int code, Intent resolution) {
		this.code = code;
		this.resolution = resolution;
	}

	public int getCode() {
		return code;
	}

	public Intent getResolution() {
		return resolution;
	}
}
