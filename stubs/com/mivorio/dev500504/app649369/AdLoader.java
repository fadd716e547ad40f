// Stand-in for the ad service, which the app does not name and which is not rebuilt here:
// it serves no ad and leaves the layouts it is handed empty.
package com.mivorio.dev500504.app649369;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
	private AdLoader() {
	}

	public static void load(Activity activity, LinearLayout layout, AdConfig.AdPosition position) {
	}

	public static void update() {
	}
}
