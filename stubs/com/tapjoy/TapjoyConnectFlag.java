// Stand-in for the Tapjoy SDK's connect flags.
package com.tapjoy;

import java.util.Collections;
import java.util.Map;

public final class TapjoyConnectFlag {

	/** No extra connect options. */
	public static final Map<String, String> CONNECT_FLAG_DEFAULTS = Collections.emptyMap();

	private TapjoyConnectFlag() {
	}
}
