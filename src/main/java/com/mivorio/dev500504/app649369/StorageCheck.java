/*
 * Two helpers for the screens: a check on whether external storage can be written, and a chooser
 * intent that shares the app.
 */
package com.mivorio.dev500504.app649369;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

final class StorageCheck {
	private static final String STORE_ADDRESS = "https://play.google.com/store/apps/details?id=";

	private StorageCheck() {
	}

	/**
	 * Whether external storage can't be written, so that no photo can be saved to Pictures.
	 */
	static boolean isUnavailable() {
		// Any state other than MEDIA_MOUNTED, read-only included, counts as unavailable.
		return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * A chooser that shares the app: its label and its store address.
	 */
	static Intent createShareIntent(Context context) {
		final String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		final Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, label);
		// The text resource takes two format arguments: the app's label, and the store address
		// with the package name appended.
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, label, STORE_ADDRESS + context.getPackageName()));
		return Intent.createChooser(send, context.getString(R.string.share_using));
	}
}
