/*
 * Shows one centred text view filled from the ad_replacement string resource. Tapping anywhere on
 * it finishes the activity, which returns to whatever started it.
 */
package com.cynemex.blackball.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Opened by AndroidLauncher.reset() when no Leadbolt module is cached or the device is offline:
 * one full-screen message in place of the ad, closed by a tap.
 */
public class AdReplacement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView message = new TextView(this);
		message.setText(R.string.ad_replacement);
		message.setGravity(Gravity.CENTER);
		// The text view is the whole content view, so this listener catches a tap anywhere on the
		// screen.
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setContentView(message);
	}
}
