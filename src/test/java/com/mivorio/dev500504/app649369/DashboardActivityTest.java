/*
 * Drives DashboardActivity through two small subclasses on the photo index layout. Section is
 * listed as the last screen in the app's array, and Home differs from it only in being top level.
 * The tests check the selected index, the up arrow and the options menu's two items.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
	/** A section of a dashboard, listed after the app's screens, on a layout the app holds. */
	public static class Section extends DashboardActivity {
		@Override
		protected boolean isTopLevel() {
			return false;
		}

		@Override
		protected boolean showContentAd() {
			return true;
		}

		@Override
		protected boolean isAdEnabled() {
			return true;
		}

		@Override
		public String[] getActivityClasses() {
			// Copies the app's screen list and appends this class as
			// "DashboardActivityTest$Section", its nested-class name without the package.
			final String[] screens = getResources().getStringArray(R.array.activity_000_classes);
			final String[] withSections = Arrays.copyOf(screens, screens.length + 1);
			withSections[screens.length] = "DashboardActivityTest$Section";
			return withSections;
		}

		@Override
		protected String getScreenName() {
			return "Section";
		}

		@Override
		protected boolean isBannerShown() {
			return false;
		}

		@Override
		protected void setContentLayout() {
			setContentView(R.layout.photo_index_main);
			// initializeViews fills toolbar, which the up-arrow check reads.
			initializeViews();
		}
	}

	/** The dashboard's top level. */
	public static class Home extends Section {
		@Override
		protected boolean isTopLevel() {
			return true;
		}
	}

	@Test
	public void sectionFindsItsPlaceAndTopLevelHasNoUp() {
		final Section section = Robolectric.setupActivity(Section.class);
		assertEquals(3, section.selectedIndex);
		final Home home = Robolectric.setupActivity(Home.class);
		// Home changes only isTopLevel, so the -1 index and the missing navigation icon both
		// follow from being top level.
		assertEquals(-1, home.selectedIndex);
		assertNull(home.toolbar.getNavigationIcon());
	}

	@Test
	public void optionsMenuOpensPreferencesAndSharesTheApp() {
		final Section section = Robolectric.setupActivity(Section.class);
		final Menu menu = shadowOf(section).getOptionsMenu();
		assertEquals("Preferences", menu.findItem(R.id.preferences).getTitle());
		assertEquals("Share", menu.findItem(R.id.share).getTitle());

		shadowOf(section).clickMenuItem(R.id.preferences);
		// getNextStartedActivity takes the preferences intent off the queue, so the share check
		// below reads only what the share item started.
		assertEquals(MivorioPreferencesActivity.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());
		shadowOf(section).clickMenuItem(R.id.share);
		final Intent send = WallpaperTest.chosen(section, Intent.ACTION_SEND);
		assertEquals("Photo Gallery", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Subject and text match what StorageCheck.createShareIntent fills in: the app's label,
		// and a store address ending with the package id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev500504.app649369"));
	}
}
