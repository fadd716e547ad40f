/*
 * Starts the given intent from the given activity and adds nothing to it.
 */
package com.mivorio.dev500504.app649369;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {
	static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
