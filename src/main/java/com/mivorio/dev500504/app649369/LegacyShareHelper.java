/*
 * Each check asks the package manager whether any activity answers an intent, and showFallback
 * opens the system wallpaper picker. Callers choose between the chooser and the picker from these
 * answers.
 */
package com.mivorio.dev500504.app649369;

import android.app.Activity;
import android.content.Intent;

/**
 * Where a photo goes when setting it as wallpaper can't use the usual ATTACH_DATA chooser.
 */
final class LegacyShareHelper {
	private LegacyShareHelper() {
	}

	/**
	 * Whether an app takes photos through ATTACH_DATA, so that an old system (below API 9) offers
	 * the chooser too instead of setting the wallpaper directly.
	 */
	static boolean prefersChooser() {
		final Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
		attach.setType("image/*");
		return resolves(attach);
	}

	/**
	 * Whether the system's wallpaper picker can be opened when no activity takes the chooser; the
	 * photo is in Pictures by then, where the picker finds it.
	 */
	static boolean hasFallback() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		// Reaches the package manager through MivorioApplication.getInstance(), so the application
		// must already be created. An empty match list means no activity takes the intent.
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
