/*
 * Checks the preferences screen and the Analytics log lines it controls, reading the lines
 * ShadowLog captured under the Analytics tag. One test turns recording off and expects no lines at
 * all. The other leaves recording on and expects the exact lines of one screen visit with one
 * photo action.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	private static List<String> recorded() {
		final List<String> messages = new ArrayList<>();
		// Only the message text is kept, so the comparison ignores level and tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void screenShowsTheAnalyticsSettingAndUpClosesIt() {
		final MivorioPreferencesActivity preferences = Robolectric.setupActivity(MivorioPreferencesActivity.class);
		assertEquals("Preferences", preferences.toolbar.getTitle());
		assertNotNull("up arrow", preferences.toolbar.getNavigationIcon());
		final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) preferences.getSupportFragmentManager().findFragmentById(R.id.pref_content);
		final CheckBoxPreference analytics = (CheckBoxPreference) fragment.findPreference("analytics_enabled");
		assertEquals("Record screens and events", analytics.getTitle());
		// Checked by default, matching the true default that Analytics.isEnabled reads.
		assertTrue(analytics.isChecked());

		analytics.performClick();
		// Cleared after the click, so only the lines from the steps below are compared.
		ShadowLog.clear();
		// A full start and stop of the photo index would give two screen lines if recording were
		// still on.
		Robolectric.buildActivity(Gallery98131.class).setup().pause().stop();
		Analytics.recordEvent("Photo", "Set as wallpaper");
		assertEquals(new ArrayList<String>(), recorded());

		shadowOf(preferences).clickMenuItem(android.R.id.home);
		assertTrue(preferences.isFinishing());
	}

	@Test
	public void recordsScreensAndPhotoEventsWhileOn() {
		// Storage, a media provider and write permission are all set up before the photo action
		// below runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(WallpaperTest.MediaRows.class).create(MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowLog.clear();
		final ActivityController<Gallery98131> index = Robolectric.buildActivity(Gallery98131.class).setup();
		// Context item for position 1, whose photo path becomes the label of the first event.
		index.get().onContextItemSelected(WallpaperTest.contextItem(1, 0));
		index.pause().stop();
		// The order is fixed: the start line, the labelled event, the unlabelled one, then the
		// stop line that stop() produces.
		final List<String> expected = new ArrayList<>();
		expected.add("Screen start: Photo Index");
		expected.add("Event: Photo / Set picture as / Gallery98131/gallery_649369_500504_98131/photo_1.jpg");
		expected.add("Event: Photo / Set picture as");
		expected.add("Screen stop: Photo Index");
		assertEquals(expected, recorded());
	}
}
