// Stand-in for the Play services library's result (obfuscated name g): what a call delivers.
package com.google.android.gms.common.api;

public interface g {

	/** The status of the call that produced this result. */
	Status b();
}
