/*
 * Returns one fixed theme for every screen, and sends the preferences menu item to its screen.
 */
package com.mivorio.dev500504.app649369;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

/**
 * The app's theme, and the dashboard menu items that lead to its settings.
 */
final class ThemeProvider {
	private ThemeProvider() {
	}

	static int getThemeId(Context context) {
		return R.style.AppTheme;
	}

	/**
	 * Opens the preferences screen for its item; says whether the item was handled.
	 */
	static boolean handleMenuItem(Activity activity, MenuItem item) {
		// Any other item returns false, so the caller's own menu handling can take it.
		if (item.getItemId() == R.id.preferences) {
			activity.startActivity(new Intent(activity, MivorioPreferencesActivity.class));
			return true;
		}
		return false;
	}
}
