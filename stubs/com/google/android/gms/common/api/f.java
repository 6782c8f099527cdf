// Stand-in for the Play services library's releasable result (obfuscated name f).
package com.google.android.gms.common.api;

public interface f {

	/** Frees what the result holds. */
	void a();
}
