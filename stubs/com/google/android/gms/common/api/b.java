// Stand-in for the Play services library's API description (obfuscated name b).
package com.google.android.gms.common.api;

/**
 * Added to a client's builder; when the client connects it asks the API for the service (b.a)
 * that the calls of this API run against.
 */
public abstract class b {

	/** The service a connected client holds for an API. */
	public interface a {
	}

	/** Makes the service for a client that has just connected. */
	protected abstract a b();
}
