/*
 * Hosts the preferences fragment in preferences_layout, installs the layout's toolbar as the
 * action bar with an up arrow and title, and reports screen start and stop to Analytics.
 */
package com.mivorio.dev500504.app649369;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class MivorioPreferencesActivity extends AppCompatActivity {
	protected Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_layout);

		MivorioPreferencesFragment fragment = new MivorioPreferencesFragment();
		// replace swaps out whatever fragment already sits in pref_content rather than stacking
		// another on top.
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.pref_content, fragment)
			.commit();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if(toolbar != null) {
			setSupportActionBar(toolbar);
		}
		final ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.show();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.invalidateOptionsMenu();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.collapseActionView();
			actionBar.setTitle(R.string.options_menu_preferences);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up closes this screen, and the item still goes to the default handling, whose result is
		// returned.
		if(itemId == android.R.id.home) {
			finish();
		}

		final boolean retval = super.onOptionsItemSelected(item);

		return retval;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.onStartScreen(this, "Prefs");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.onStopScreen(this);
	}
}
