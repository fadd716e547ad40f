/*
 * Polls with short sleeps and main-looper idling until a view has a drawable, then compares its
 * centre pixel with the expected colour, one channel at a time.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

/** Waits for the photos that Glide decodes on its own threads. */
final class Photos {
	private Photos() {
	}

	static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asserts that the view shows, once loaded, a photo of that colour (give or take JPEG's error). */
	static void assertShows(int colour, ImageView view) throws InterruptedException {
		// At most 250 rounds of a 20 ms sleep, about 5 s in all.
		for (int tries = 0; tries < 250 && view.getDrawable() == null; tries++) {
			idle();
		}
		assertNotNull("no photo loaded", view.getDrawable());
		final android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		final int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Shifts 0, 8 and 16 test blue, green and red, and each channel must be within 11.
		// Example: 0x1866BB against 0x1565C0 differs by 3, 1 and 5, so it passes.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(String.format("shows %06X, not %06X", shown & 0xFFFFFF, colour), Math.abs((shown >> shift & 0xFF) - (colour >> shift & 0xFF)) < 12);
		}
	}
}
