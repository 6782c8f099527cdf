// Stand-in for the Tapjoy SDK's placement, local and plain.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * requestContent reports onRequestSuccess, then onContentReady when a test has made content
 * available; showContent shows ready content: onContentShow, then onContentDismiss. Every report
 * comes later on the main thread.
 */
public class TJPlacement {

	private static volatile boolean contentAvailable;

	private final TJPlacementListener listener;
	private volatile boolean contentReady;

	/** Test hook: whether later content requests find content. */
	public static void setContentAvailable(boolean available) {
		contentAvailable = available;
	}

	/** The context and the name mean nothing to the local stand-in. */
	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		this.listener = listener;
	}

	public void requestContent() {
		// This stub never calls onRequestFailure, unlike the Tapjoy SDK, which reports it when the
		// content request fails.
		post(() -> {
			listener.onRequestSuccess(this);
			contentReady = contentAvailable;
			if (contentReady) {
				listener.onContentReady(this);
			}
		});
	}

	public boolean isContentReady() {
		return contentReady;
	}

	/** Shows the content once; does nothing when none is ready. */
	public void showContent() {
		if (contentReady) {
			contentReady = false;
			post(() -> {
				listener.onContentShow(this);
				post(() -> listener.onContentDismiss(this));
			});
		}
	}

	private static void post(Runnable report) {
		new Handler(Looper.getMainLooper()).post(report);
	}
}
