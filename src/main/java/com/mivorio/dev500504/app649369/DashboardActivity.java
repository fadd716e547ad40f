/*
 * Base for dashboard screens: on creation it hides the action bar home icon for top-level screens
 * or finds this activity's position among the menu's activity class names, then loads a content ad
 * when the subclass asks and refreshes ads. Its options menu adds a share action and offers other
 * items to the theme handler before the default handling.
 */
package com.mivorio.dev500504.app649369;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base activity for dashboard screens
 *
 */
public abstract class DashboardActivity extends MivorioActivity {

	/**
	 * Position of this activity in getActivityClasses(), or -1 when not found or when the screen
	 * is top level.
	 */
	int selectedIndex = -1;

	protected abstract boolean isTopLevel();
	protected abstract boolean showContentAd();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTopLevel()) {
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowHomeEnabled(false);
			}
		}
		else if (selectedIndex == -1) {
			// find the position of this activity in the menu list
			selectedIndex = -1;
			// Menu entries are class names relative to the package, so each gets the package name
			// and a dot prefixed before comparing with the full class name; entry Foo in package
			// a.b matches class a.b.Foo.
			final String selectedMenuTag    = getPackageName() + ".";
			final String selectedActivityTag = getClass().getName();
			String[] menuArray = getActivityClasses();
			int i = 0;
			for (String menuTag : menuArray) {
				menuTag = selectedMenuTag + menuTag;
				if (selectedActivityTag.equals(menuTag)) {
					selectedIndex = i;
					break;
				}
				i++;
			}
		}
		if(showContentAd()) {
			// The cast expects contentAdLayout to be a LinearLayout in the current content view.
			final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdLoader.load(this, contentLayout, AdConfig.AdPosition.CONTENT);
		}
		AdLoader.update();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		if(menuInflater != null)
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);

		final MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if(share != null) {
			share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				share.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	// Destroy all runtime references
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(this.backgroundImage != null) {
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage.setBackgroundDrawable(null);
			this.backgroundImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		final int itemId = item.getItemId();
		switch(itemId) {
			case R.id.share:
				startActivity(StorageCheck.createShareIntent(this));
				break;
			default:
				// Items consumed by the share case or the theme handler return true; only the rest
				// reach the default handling.
				if(!ThemeProvider.handleMenuItem(this, item)) {
					retval = super.onOptionsItemSelected(item);
				}
		}
		return retval;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private ImageView backgroundImage;

}
