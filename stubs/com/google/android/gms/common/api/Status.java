// Stand-in for the Play services library's Status: the outcome of a call sent through the client.
package com.google.android.gms.common.api;

public final class Status {

	public static final int SUCCESS = 0;
	/** The call was dropped because the client disconnected or could not connect. */
	public static final int NOT_CONNECTED = 1;
	/** The service threw a RemoteException while running the call. */
	public static final int SERVICE_ERROR = 2;

	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public boolean isSuccess() {
		return code == SUCCESS;
	}
}
