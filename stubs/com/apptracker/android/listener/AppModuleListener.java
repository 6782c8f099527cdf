// Stand-in for the Leadbolt AppTracker SDK's module listener.
package com.apptracker.android.listener;

public interface AppModuleListener {

	void onModuleLoaded(String placementId);

	void onModuleFailed(String placementId, String error, boolean isCache);

	void onModuleClosed(String placementId);

	void onModuleClicked(String placementId);

	void onModuleCached(String placementId);

	void onMediaFinished(boolean viewCompleted);
}
