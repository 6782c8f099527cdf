// Stand-in for the Leadbolt AppTracker SDK's entry point, local and plain.
package com.apptracker.android.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.apptracker.android.listener.AppModuleListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * loadModuleToCache caches the placement when online (onModuleCached), else reports
 * onModuleFailed; loadModule shows a cached module once (onModuleLoaded, then onModuleClosed),
 * else reports onModuleFailed. Everything happens later, on the main thread.
 */
public final class AppTracker {

	private static volatile AppModuleListener listener;
	private static final Set<String> cached = Collections.synchronizedSet(new HashSet<>());

	private AppTracker() {
	}

	public static void setModuleListener(AppModuleListener moduleListener) {
		listener = moduleListener;
	}

	/** The local stand-in has no server to open a session with. */
	public static void startSession(Context context, String apiKey) {
	}

	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void loadModuleToCache(final Context context, final String placement) {
		post(() -> {
			if (isInternetAvailable(context)) {
				cached.add(placement);
				tell(moduleListener -> moduleListener.onModuleCached(placement));
			} else {
				tell(moduleListener -> moduleListener.onModuleFailed(placement, "No internet connection", true));
			}
		});
	}

	public static void loadModule(Context context, final String placement) {
		post(() -> {
			if (cached.remove(placement)) {
				tell(moduleListener -> moduleListener.onModuleLoaded(placement));
				post(() -> tell(moduleListener -> moduleListener.onModuleClosed(placement)));
			} else {
				tell(moduleListener -> moduleListener.onModuleFailed(placement, "No module cached", false));
			}
		});
	}

	private static void post(Runnable work) {
		new Handler(Looper.getMainLooper()).post(work);
	}

	/** Reports to the listener set at the time, if any. */
	private static void tell(Consumer<AppModuleListener> report) {
		AppModuleListener current = listener;
		if (current != null) {
			report.accept(current);
		}
	}
}
