/*
 * Robolectric tests of the wallpaper action on both gallery screens. After storage permission is
 * granted, the photo is copied into a folder under the public Pictures directory and its
 * media-store row is found or inserted. The resulting content URI is offered through an
 * ATTACH_DATA chooser. When no chooser can be started, the screens open the system wallpaper
 * picker or set the wallpaper directly and toast on the change broadcast; a failed copy also shows
 * a toast. MediaRows stands in for the media store and records every path it inserts and every
 * cursor it returns, so tests can check reuse of rows and that cursors were closed. contextItem,
 * viewer and chosen are shared with SharingTest.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The folder the screens copy photos into. Copies are named wallpaper.jpg, then
	 * wallpaper1.jpg, and so on.
	 */
	private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Girlish Wallpapers");
	/**
	 * A fresh provider is made before each test, so paths and cursors never carry over between
	 * tests.
	 */
	private MediaRows media;

	/**
	 * The media store as a device answers an app of this target: rows found and inserted by file
	 * path. (Robolectric's own refuses the path column.)
	 */
	public static class MediaRows extends ContentProvider {
		/**
		 * A path at index i has row id i + 1. Inserts append, so a path's id is the list size
		 * right after it was added.
		 */
		final List<String> paths = new ArrayList<>();
		/**
		 * Every cursor handed out, kept so assertAnswersClosed can check that the screens closed
		 * each one.
		 */
		final List<Cursor> answers = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only the _ID column is returned, whatever projection is asked for. selectionArgs[0]
			// is read as the file path, so callers must select by path with one argument.
			final MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
			if (paths.contains(selectionArgs[0])) {
				// For example, a path added at index 0 answers with id 1.
				rows.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
			}
			answers.add(rows);
			return rows;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Only the DATA path is kept. The first insert returns the URI ending in /1, the
			// second /2.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void setUpStorage() {
		// Mounted storage lets the screens offer and run the copy.
		// unwritableStorageTurnsTheActionOff overrides this state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering under MediaStore.AUTHORITY routes the app's media-store calls here instead
		// of to Robolectric's provider.
		media = Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY).get();
	}

	/** The long-press menu's item for a photo: group 1 sets it as wallpaper, group 3 shares it. */
	static RoboMenuItem contextItem(int group, int position) {
		// The position is stored as the item's id; the group id chooses the action.
		final RoboMenuItem item = new RoboMenuItem(position);
		item.setGroupId(group);
		return item;
	}

	static Gallery98131_Content viewer(int index) {
		// The "index_position" extra picks the photo; index n shows photo_{n+1}.jpg. setup()
		// drives the activity through creation to a resumed state.
		return Robolectric.buildActivity(Gallery98131_Content.class,
				new Intent(RuntimeEnvironment.getApplication(), Gallery98131_Content.class).putExtra("index_position", index)).setup().get();
	}

	/** The intent, of that action, inside the chooser that the screen started. */
	static Intent chosen(Activity screen, String action) {
		// getNextStartedActivity removes the intent from the queue, so the next call sees the
		// following start or null.
		final Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, chosen.getAction());
		return chosen;
	}

	/** The photo offered by the ATTACH_DATA chooser that the screen started. */
	private static Uri attachedData(Activity screen) {
		final Intent attach = chosen(screen, Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", attach.getType());
		return attach.getData();
	}

	/** Answers the screen's request for the storage permission with a grant. */
	private void grant(Activity screen) {
		// Robolectric records a permission request as a started intent with this action. Taking it
		// here keeps a later chosen() call from reading it instead of the chooser.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
		final int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
		assertEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		// The permission is granted before the callback, so the screen's own check passes when it
		// goes on to copy.
		shadowOf(app).grantPermissions(STORAGE);
		screen.onRequestPermissionsResult(requestCode, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
	}

	@Test
	public void indexCopiesThePhotoAndOffersItOnceStorageIsAllowed() {
		final Gallery98131 index = Robolectric.setupActivity(Gallery98131.class);
		// Group 1 is the wallpaper action. Position 2 is photo_3.jpg, 2163 bytes, and the first
		// free name is wallpaper.jpg.
		index.onContextItemSelected(contextItem(1, 2));
		grant(index);
		assertEquals(2163, new File(folder, "wallpaper.jpg").length());
		// No row exists for wallpaper.jpg, so it is inserted and gets id 1.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attachedData(index));

		// A second copy gets the next free name, whose row the media scanner may have made already.
		final String second = new File(folder, "wallpaper1.jpg").getAbsolutePath();
		// Putting the path at index 0 gives it id 1 and moves wallpaper.jpg to id 2. An offer of
		// id 1 then proves the screen queried the existing row rather than inserting.
		media.paths.add(0, second);
		// Position 0 is photo_1.jpg, 2088 bytes. Storage is already granted, so no request is
		// made.
		index.onContextItemSelected(contextItem(1, 0));
		assertEquals(2088, new File(second).length());
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attachedData(index));
		// Two paths means the second copy caused no insert.
		assertEquals(2, media.paths.size());
		assertAnswersClosed();
	}

	private void assertAnswersClosed() {
		// Without this check, a run that made no query would pass the loop with nothing to check.
		assertFalse(media.answers.isEmpty());
		for (Cursor rows : media.answers) {
			assertTrue(rows.isClosed());
		}
	}

	@Test
	public void viewerExplainsThenAsksForStorage() {
		// With a rationale due, the viewer shows an explanation dialog before any permission
		// request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		final Gallery98131_Content viewer = viewer(1);
		// viewer(1) shows photo_2.jpg, whose copy is 2086 bytes.
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper completes any work the click posted. A declined dialog must
		// leave no permission request.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(viewer).getLastRequestedPermission());

		// The same dialog is shown again to test the accept path.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		grant(viewer);
		assertEquals(2086, new File(folder, "wallpaper.jpg").length());
		assertNotNull(attachedData(viewer));
		assertAnswersClosed();
	}

	/** The wallpaper action from each screen's long-press menu, with storage allowed. */
	private List<Activity> setFromEachScreen() {
		// Storage is granted up front, so no request intent comes before the action. With
		// checkActivities on, Robolectric's startActivity throws for an intent that no activity
		// resolves, so the screens go on to their fallbacks.
		shadowOf(app).grantPermissions(STORAGE);
		shadowOf(app).checkActivities(true);
		final Gallery98131 index = Robolectric.setupActivity(Gallery98131.class);
		// Both calls act on photo_4.jpg: position 3 on the index, and viewer(3) itself.
		index.onContextItemSelected(contextItem(1, 3));
		final Gallery98131_Content viewer = viewer(3);
		viewer.onContextItemSelected(contextItem(1, 0));
		final List<Activity> screens = new ArrayList<>();
		screens.add(index);
		screens.add(viewer);
		return screens;
	}

	@Test
	public void withoutAChooserTheWallpaperPickerOpens() {
		// Only a picker for ACTION_SET_WALLPAPER in the default category is registered. The
		// ATTACH_DATA chooser still resolves nowhere.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("system", "WallpaperPicker"));
		final IntentFilter picker = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		picker.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("system", "WallpaperPicker"), picker);
		for (Activity screen : setFromEachScreen()) {
			assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void withoutAChooserOrPickerThePhotoBecomesTheWallpaper() {
		for (Activity screen : setFromEachScreen()) {
			// Nothing resolves, so no activity is started; the screens set the wallpaper
			// themselves.
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Each screen shows its toast once; a later change of wallpaper from elsewhere shows none.
		for (int change = 0; change < 2; change++) {
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			// Idling the main looper delivers each broadcast to the screens' receivers before the
			// next one is sent.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Two screens and two broadcasts give two toasts, one per screen on the first change only.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	/** A file holds the folder's name, so the folder can't be made and the photo can't be copied. */
	@Test
	public void aFailedCopyIsShownAndNothingIsOffered() throws IOException {
		// Creating the parent first lets createNewFile put a plain file where the folder should
		// be.
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		for (Activity screen : setFromEachScreen()) {
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		// Each screen shows one failure toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
		// No copy succeeded, so the media store never received an insert.
		assertTrue(media.paths.isEmpty());
	}

	@Test
	public void unwritableStorageTurnsTheActionOff() {
		// With storage removed, the viewer leaves the wallpaper item out of its options menu.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		final Gallery98131_Content viewer = viewer(0);
		assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		// The long-press wallpaper action is also ignored and starts nothing.
		viewer.onContextItemSelected(contextItem(1, 0));
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}
}
