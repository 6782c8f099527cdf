// Stand-in for the Play services library's result callback (obfuscated name h).
package com.google.android.gms.common.api;

public interface h<R extends g> {

	/** Receives the result, on the main thread. */
	void a(R result);
}
