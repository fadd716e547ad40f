/*
 * Keeps a weak map from each started activity to its screen name; onStartScreen fills it and
 * onStopScreen empties it, so a stop line names the same screen as its start line. Every log call
 * first reads the enabled preference, which counts as on while it has never been set. recordEvent
 * has no activity, so it reads that preference through the application instance.
 */
package com.mivorio.dev500504.app649369;

import android.app.Activity;
import android.content.Context;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import java.util.WeakHashMap;

/**
 * Records the screens the user sees and the actions taken on photos. The app names no analytics
 * service, so the records go to the log under the tag "Analytics". The preference
 * "analytics_enabled" turns the recording off.
 */
public final class Analytics {
	static final String TAG = "Analytics";
	static final String PREF_ENABLED = "analytics_enabled";

	/**
	 * Weak keys let a destroyed activity drop out of the map even if onStopScreen never ran for
	 * it.
	 */
	private static final WeakHashMap<Activity, String> screens = new WeakHashMap<>();

	private Analytics() {
	}

	private static boolean isEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ENABLED, true);
	}

	public static void onStartScreen(Activity activity, String screenName) {
		// Stored even while recording is off, so a stop line after recording is turned back on
		// still carries the screen's name.
		screens.put(activity, screenName);
		if (isEnabled(activity)) {
			Log.i(TAG, "Screen start: " + screenName);
		}
	}

	public static void onStopScreen(Activity activity) {
		// Removed whatever the setting, so the map never keeps a stopped activity. An activity
		// that was never started gives null here, and the line then reads "Screen stop: null".
		final String screenName = screens.remove(activity);
		if (isEnabled(activity)) {
			Log.i(TAG, "Screen stop: " + screenName);
		}
	}

	/**
	 * Gives the preferences fragment the app's preferences.
	 */
	public static void setUpFragment(PreferenceFragmentCompat fragment) {
		fragment.addPreferencesFromResource(R.xml.preferences);
	}

	public static void recordEvent(String category, String action) {
		recordEvent(category, action, null);
	}

	public static void recordEvent(String category, String action, String label) {
		// Needs MivorioApplication.onCreate to have run, since getInstance returns null before
		// that. Example: ("Photo", "Set picture as", null) logs "Event: Photo / Set picture as".
		if (isEnabled(MivorioApplication.getInstance())) {
			Log.i(TAG, "Event: " + category + " / " + action + (label != null ? " / " + label : ""));
		}
	}
}
