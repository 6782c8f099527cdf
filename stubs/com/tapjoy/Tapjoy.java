// Stand-in for the Tapjoy SDK's entry point, local and plain.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * connect reports success when the device is online, failure otherwise; getCurrencyBalance
 * reports the Karma balance, 0 unless a test sets it. Both report later on the main thread.
 */
public final class Tapjoy {

	public static final String CURRENCY_NAME = "Karma";

	private static volatile int balance;

	private Tapjoy() {
	}

	/** Test hook: the balance getCurrencyBalance reports from now on. */
	public static void setCurrencyBalance(int amount) {
		balance = amount;
	}

	/** The key and the flags mean nothing to the local stand-in. */
	public static void connect(final Context context, String sdkKey, Map<String, String> flags,
			final TJConnectListener listener) {
		// Only the device being online decides the outcome here; the Tapjoy SDK contacts its
		// servers with the key and can fail even when the device is online.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (isOnline(context)) {
				listener.onConnectSuccess();
			} else {
				listener.onConnectFailure();
			}
		});
	}

	public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
		// This stub never calls onGetCurrencyBalanceResponseFailure, unlike the Tapjoy SDK, which
		// reports it when the balance request fails.
		final int amount = balance;
		new Handler(Looper.getMainLooper()).post(
				() -> listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, amount));
	}

	/**
	 * Empty in this stub; the Tapjoy SDK uses this call and onActivityStop to track the app's
	 * sessions.
	 */
	public static void onActivityStart(Activity activity) {
	}

	public static void onActivityStop(Activity activity) {
	}

	private static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
