/*
 * Preference screen that loads no preference resource itself; on creation it only registers with
 * Analytics.
 */
package com.mivorio.dev500504.app649369;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		Analytics.setUpFragment(this);
	}
}
