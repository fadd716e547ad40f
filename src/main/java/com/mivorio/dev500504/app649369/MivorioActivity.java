/*
 * Subclasses supply the layout and the screen name through abstract methods, and the base calls
 * them in a fixed order: theme, super.onCreate, then setContentLayout. onStart and onStop bracket
 * each visible period with Analytics calls keyed by the activity.
 */
package com.mivorio.dev500504.app649369;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's screens: applies the app's theme, sets the screen's layout and tells
 * Analytics when the screen starts and stops.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	protected Toolbar toolbar;

	protected abstract boolean isAdEnabled();
	public abstract String[] getActivityClasses();
	protected abstract String getScreenName();
	protected abstract boolean isBannerShown();
	protected abstract void setContentLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so that every view built from here on uses this theme.
		setTheme(ThemeProvider.getThemeId(this));
		super.onCreate(savedInstanceState);
		// initializeViews looks up the toolbar in the layout, so a subclass must call it from this
		// hook only after its setContentView.
		setContentLayout();
	}

	/**
	 * Installs the layout's toolbar as the action bar; a layout without one keeps no action bar.
	 */
	protected void initializeViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if(toolbar != null) {
			setSupportActionBar(toolbar);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.onStartScreen(this, getScreenName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.onStopScreen(this);
	}

	public static class ActionHelper {
		/**
		 * Whether the banner of that name shows; "none" names no banner.
		 */
		public boolean isEnabled(Context context, String bannerName) {
			// The context is not used. Any name other than exactly "none", null included, counts
			// as shown.
			return !"none".equals(bannerName);
		}
	}
}
