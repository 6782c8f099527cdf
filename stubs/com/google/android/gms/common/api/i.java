// Stand-in for the Play services library's base of a call sent through the client (d); the
// letter i is this stand-in's own. The games requests (b_2.a) extend it.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * The client runs a call against its API's service with b(service); the service completes it
 * with d(result). The call is also its own pending result: the result goes to the callback set
 * with a(h), posted on the main thread, whichever of the two comes first.
 */
public abstract class i implements e<g> {

	final b api;
	private g result;
	private h<g> callback;

	protected i(b api) {
		this.api = api;
	}

	/** Builds the result that reports the given status. */
	public abstract g a(Status status);

	/** Runs the call against the service. */
	protected abstract void b(b.a service) throws RemoteException;

	/** Completes the call; later results are ignored. */
	public final synchronized void d(g result) {
		if (this.result == null) {
			this.result = result;
			deliver();
		}
	}

	@Override
	public final synchronized void a(h<g> callback) {
		this.callback = callback;
		deliver();
	}

	private void deliver() {
		if (result == null || callback == null) {
			return;
		}
		final h<g> target = callback;
		final g delivered = result;
		callback = null;
		new Handler(Looper.getMainLooper()).post(() -> target.a(delivered));
	}
}
