/*
 * Checks the launcher activity Gallery98131 end to end. The manifest must point to it and the
 * Application subclass must be installed. The grid must lay out four thumbnails in four columns
 * with gaps, a tap must open the viewer at that position, and photos must decode as ARGB_8888.
 * NATIVE graphics mode gives the colour checks real pixels.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
	// The thumbnails' colours, in the order of Gallery98131_photo_index_files.
	private static final int[] COLOURS = { 0xC62828, 0x2E7D32, 0x1565C0, 0xF9A825 };

	@Test
	public void launcherOpensThePhotoIndex() {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Gallery98131.class.getName(), launch.getComponent().getClassName());
		assertTrue(app instanceof MivorioApplication);
		// getInstance returning the same object shows that MivorioApplication.onCreate has run.
		assertSame(app, MivorioApplication.getInstance());
		final Gallery98131 index = Robolectric.buildActivity(Gallery98131.class, launch).setup().get();
		assertEquals("Photo Index", index.getSupportActionBar().getTitle());
	}

	@Test
	public void showsEachThumbnailInTheComputedColumnsWithSpacing() throws Exception {
		final Gallery98131 index = Robolectric.setupActivity(Gallery98131.class);
		final RecyclerView grid = index.findViewById(R.id.recycler);
		// The display is 320 px wide and 470 high: a third of 320 fits 3 times and a bit, so 4 columns.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			// assertShows waits for Glide's callbacks before it reads the centre pixel.
			Photos.assertShows(COLOURS[i], thumbnail);
			// 80 px is the 320 px display split into four columns.
			assertEquals(80, thumbnail.getLayoutParams().width);
			// A null tag means the load has finished, whether through ThumbnailRequest.onLoaded or
			// through a cache hit.
			assertNull(thumbnail.getTag());
		}
		// The space between the first two cells' edges is GridSpacingDecoration's inset, doubled.
		assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
	}

	@Test
	public void tappingAThumbnailOpensThatPhoto() {
		final Gallery98131 index = Robolectric.setupActivity(Gallery98131.class);
		final RecyclerView grid = index.findViewById(R.id.recycler);
		grid.getChildAt(1).performClick();
		final Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery98131_Content.class.getName(), started.getComponent().getClassName());
		// The extra carries the tapped adapter position; -1 would mean the extra is missing.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void photosDecodeAsArgb8888() throws Exception {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final String photo = "Gallery98131/gallery_649369_500504_98131/photo_3.jpg";
		// Tagged with the key first, so the pending request accepts the photo when it arrives.
		view.setTag(photo);
		// Another test may have loaded the photo already; then the loader hands it back at once.
		final BitmapDrawable loaded = ImageLoader.getInstance(view.getContext()).load(photo, new ThumbnailRequest(view, photo));
		// Null means the load is still running, and the ThumbnailRequest will set the drawable
		// later.
		if (loaded != null) {
			view.setImageDrawable(loaded);
		}
		Photos.assertShows(COLOURS[2], view);
		final Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
	}
}
