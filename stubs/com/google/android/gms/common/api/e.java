// Stand-in for the Play services library's pending result (obfuscated name e).
package com.google.android.gms.common.api;

/**
 * Unlike the library's PendingResult, it offers no await or cancel.
 */
public interface e<R extends g> {

	/** Sets the callback that gets the result on the main thread once the call completes. */
	void a(h<R> callback);
}
