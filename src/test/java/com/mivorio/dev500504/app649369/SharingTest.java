/*
 * Robolectric tests that check two things: that both gallery screens share a photo through an
 * ACTION_SEND chooser whose stream points into the app's asset provider, and that this provider
 * answers queries, types and opens for such URIs. sharedPhoto takes the chooser that a screen
 * started through WallpaperTest.chosen, which removes it from the started-activity queue, so each
 * share action is read exactly once. Every provider call goes through the application's content
 * resolver. The provider is reached by its authority. The asset lengths 2086 and 2163 confirm
 * which photo was picked.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	/**
	 * Provider URIs are this authority followed by the asset path; an asset path with no leading
	 * slash is appended directly.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev500504.app649369.provider.FileAssetProvider/";
	/**
	 * The asset folder for the gallery's photos; the photo file name is appended to it.
	 */
	private static final String PHOTOS = "Gallery98131/gallery_649369_500504_98131/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/** The photo in the ACTION_SEND chooser that the screen started. */
	private static Uri sharedPhoto(Activity screen) {
		final Intent send = WallpaperTest.chosen(screen, Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void bothScreensShareThePhotoThroughTheProvider() throws Exception {
		final Gallery98131 index = Robolectric.setupActivity(Gallery98131.class);
		// Group 3 is the share action. Position 1 gives photo_2.jpg, so position n maps to
		// photo_{n+1}.
		index.onContextItemSelected(WallpaperTest.contextItem(3, 1));
		final Uri photo = sharedPhoto(index);
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_2.jpg"), photo);
		// 2086 is the byte length of photo_2.jpg. The wallpaper test sees the same length when it
		// copies that photo from viewer(1).
		try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(photo, "r")) {
			assertEquals(2086, file.getLength());
		}

		final Gallery98131_Content viewer = WallpaperTest.viewer(3);
		// The viewer at index 3 shows photo_4.jpg, and its options-menu share offers that photo.
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_4.jpg"), sharedPhoto(viewer));
		// The long-press share on the viewer passes position 0, yet it still offers photo_4.jpg.
		// The viewer shares the photo at its own index, whatever position the menu item carries.
		viewer.onContextItemSelected(WallpaperTest.contextItem(3, 0));
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_4.jpg"), sharedPhoto(viewer));
	}

	@Test
	public void providerDescribesAndOpensAPhoto() throws Exception {
		final Uri photo = Uri.parse(PROVIDER + PHOTOS + "photo_3.jpg");
		// With a null projection, the provider returns all four of its columns.
		try (Cursor row = resolver.query(photo, null, null, null, null)) {
			assertArrayEquals(new String[] {"_display_name", "_size", "mime_type", "_data"}, row.getColumnNames());
			assertTrue(row.moveToFirst());
			assertEquals("photo_3.jpg", row.getString(0));
			// The size column matches the descriptor's length below (2163), so both read the same
			// asset.
			assertEquals(2163, row.getLong(1));
			assertEquals("image/jpeg", row.getString(2));
			// The _data column holds only the file name, not a path.
			assertEquals("photo_3.jpg", row.getString(3));
		}
		assertEquals("image/jpeg", resolver.getType(photo));
		try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(photo, "image/*", null)) {
			assertEquals(2163, file.getLength());
		}
	}

	@Test
	public void providerFailsOnAnUnknownPath() {
		// This path lacks the gallery folder, so no asset exists at it.
		final Uri missing = Uri.parse(PROVIDER + "no/such.jpg");
		// A query for an unknown path still returns a one-row cursor rather than null or an error.
		try (Cursor row = resolver.query(missing, null, null, null, null)) {
			// No size is known, so the size column is left out.
			assertArrayEquals(new String[] {"_display_name", "mime_type", "_data"}, row.getColumnNames());
		}
		try {
			// Opening, unlike querying, throws for a missing asset. If it returned instead, fail()
			// would end the test.
			resolver.openAssetFileDescriptor(missing, "r");
			fail("opened a missing file");
		} catch (FileNotFoundException e) {
			// The message carries the whole URI that was asked for.
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}
}
