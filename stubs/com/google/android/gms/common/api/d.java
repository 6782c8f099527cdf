// Stand-in for the Play services library's API client (obfuscated name d), local and plain.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * b() connects later on the main thread: the client makes each added API's service and calls
 * a(Bundle) on its d.b listeners, or, when a test has called failNextConnect, calls a(result) on
 * its d.c listeners instead. c() disconnects and d() tells whether it is connected. a(call)
 * queues a call until the client is connected, b(call) runs one on a connected client; a call
 * still queued when connecting fails or the client disconnects completes with NOT_CONNECTED.
 */
public final class d {

	/** Told that the client has connected, a(Bundle), or lost its connection, a(int). */
	public interface b {
		void a(Bundle connectionHint);
		void a(int cause);
	}

	/** Told that connecting failed. */
	public interface c {
		void a(ConnectionResult result);
	}

	/** Builds a client from its listeners and APIs. */
	public static final class a {
		private final List<b> connectedListeners = new ArrayList<>();
		private final List<c> failedListeners = new ArrayList<>();
		private final List<com.google.android.gms.common.api.b> apis = new ArrayList<>();

		/** The local services need no context. */
		public a(Context context) {
		}

		public a a(b listener) {
			connectedListeners.add(listener);
			return this;
		}

		public a a(c listener) {
			failedListeners.add(listener);
			return this;
		}

		public a a(com.google.android.gms.common.api.b api) {
			apis.add(api);
			return this;
		}

		/** The local services ask for no consent, so scopes are accepted and not kept. */
		public a a(String scope) {
			return this;
		}

		public d b() {
			return new d(this);
		}
	}

	/**
	 * The library has no such hook: one failure is shared by every client and is used up by
	 * whichever client finishes connecting next.
	 */
	private static ConnectionResult nextFailure;

	private final List<b> connectedListeners;
	private final List<c> failedListeners;
	private final List<com.google.android.gms.common.api.b> apis;
	private final Map<com.google.android.gms.common.api.b, com.google.android.gms.common.api.b.a> services = new HashMap<>();
	private final List<i> queued = new ArrayList<>();
	private boolean connecting;
	private boolean connected;

	private d(a builder) {
		connectedListeners = new ArrayList<>(builder.connectedListeners);
		failedListeners = new ArrayList<>(builder.failedListeners);
		apis = new ArrayList<>(builder.apis);
	}

	/** Test hook: the next connect of any client fails with this result; null undoes it. */
	public static synchronized void failNextConnect(ConnectionResult result) {
		nextFailure = result;
	}

	private static synchronized ConnectionResult takeNextFailure() {
		ConnectionResult failure = nextFailure;
		nextFailure = null;
		return failure;
	}

	/** Connects; does nothing while connected or connecting. */
	public synchronized void b() {
		if (!connected && !connecting) {
			connecting = true;
			new Handler(Looper.getMainLooper()).post(this::finishConnecting);
		}
	}

	private void finishConnecting() {
		ConnectionResult failure;
		synchronized (this) {
			if (!connecting) {
				return; // disconnected in the meantime
			}
			connecting = false;
			failure = takeNextFailure();
			if (failure == null) {
				for (com.google.android.gms.common.api.b api : apis) {
					// Each API makes its service in this process; the library's client binds to
					// the Google Play services app instead.
					services.put(api, api.b());
				}
				connected = true;
				for (i call : takeQueued()) {
					run(call);
				}
			} else {
				dropQueued();
			}
		}
		if (failure == null) {
			for (b listener : connectedListeners) {
				listener.a((Bundle) null);
			}
		} else {
			for (c listener : failedListeners) {
				listener.a(failure);
			}
		}
	}

	/** Disconnects, or stops a connect that has not finished. */
	public synchronized void c() {
		connecting = false;
		connected = false;
		services.clear();
		dropQueued();
	}

	public synchronized boolean d() {
		return connected;
	}

	/** Enqueues: runs the call now when connected, else once connected. */
	public synchronized <R extends g> e<R> a(i call) {
		check(call);
		if (connected) {
			run(call);
		} else {
			queued.add(call);
		}
		return pending(call);
	}

	/** Executes: runs the call now; the client must be connected. */
	public synchronized <R extends g> e<R> b(i call) {
		check(call);
		if (!connected) {
			throw new IllegalStateException("The client is not connected");
		}
		run(call);
		return pending(call);
	}

	/** The service of an added API while connected, else null. */
	public synchronized com.google.android.gms.common.api.b.a e(com.google.android.gms.common.api.b api) {
		return services.get(api);
	}

	private void check(i call) {
		if (!apis.contains(call.api)) {
			throw new IllegalArgumentException("The call's API was not added to this client");
		}
	}

	private void run(i call) {
		try {
			call.b(services.get(call.api));
		} catch (RemoteException ex) {
			call.d(call.a(new Status(Status.SERVICE_ERROR)));
		}
	}

	private List<i> takeQueued() {
		List<i> calls = new ArrayList<>(queued);
		queued.clear();
		return calls;
	}

	private void dropQueued() {
		for (i call : takeQueued()) {
			call.d(call.a(new Status(Status.NOT_CONNECTED)));
		}
	}

	/** A call is its own pending result; R is the result type its caller expects. */
	@SuppressWarnings("unchecked")
	private static <R extends g> e<R> pending(i call) {
		return (e<R>) (e<?>) call;
	}
}
