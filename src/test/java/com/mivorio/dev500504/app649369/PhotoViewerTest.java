/*
 * Opens Gallery98131_Content at a chosen index, or with none, and checks page titles, photo
 * colours and caption visibility while swiping the PhotoViewPager with fake drags. Pages are read
 * through the adapter's fragment references, so only pages the adapter holds can be inspected. The
 * captions menu item toggles the caption box on every live page, and that state must outlive
 * recreation.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
	private static ActivityController<Gallery98131_Content> open(Integer index) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery98131_Content.class);
		// Without the extra, the viewer starts at position 0.
		if (index != null) {
			intent.putExtra("index_position", index.intValue());
		}
		return Robolectric.buildActivity(Gallery98131_Content.class, intent).setup();
	}

	private static View page(Gallery98131_Content viewer, int index) {
		// Both lookups must succeed: the position must be in fragmentRefs and its reference must
		// still hold the fragment.
		return viewer.adapter.fragmentRefs.get(index).get().getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int captions(View page) {
		return page.findViewById(R.id.caption_box).getVisibility();
	}

	/** Drags the pager by a page width to the left (next) or right (previous) as a finger does. */
	private static void swipe(PhotoViewPager pager, int pages) {
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			// Ten equal steps of a tenth of the width each. On a 320 px pager, one page gives -32
			// px per step and -320 px in all; a negative drag moves to the next page.
			pager.fakeDragBy(-pages * pager.getWidth() / 10f);
		}
		pager.endFakeDrag();
		// The host draws no frames, so the frames' scroll steps are taken here.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// computeScroll advances the settling scroll that endFakeDrag started; 60 frames of 16
			// ms give it close to a second.
			pager.computeScroll();
		}
	}

	@Test
	public void opensAtTheIndexAndSwipesOnePageAtATime() throws Exception {
		final Gallery98131_Content viewer = open(2).get();
		assertEquals(2, viewer.pager.getCurrentItem());
		final View blue = page(viewer, 2);
		assertEquals("Blue", text(blue, R.id.photo_title));
		assertEquals("A blue square photo", text(blue, R.id.photo_caption));
		Photos.assertShows(0x1565C0, (ImageView) blue.findViewById(R.id.photo));

		// Hides the captions before the swipe, so page 3 must come up hidden too.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		swipe(viewer.pager, 1);
		assertEquals(3, viewer.pager.getCurrentItem());
		assertEquals("Yellow", text(page(viewer, 3), R.id.photo_title));
		assertEquals(View.GONE, captions(page(viewer, 3)));
		swipe(viewer.pager, -1);
		assertEquals(2, viewer.pager.getCurrentItem());
	}

	@Test
	public void opensTheFirstPhotoWithoutAnIndex() {
		final Gallery98131_Content viewer = open(null).get();
		assertEquals(0, viewer.pager.getCurrentItem());
		assertEquals("Red", text(page(viewer, 0), R.id.photo_title));
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		final ActivityController<Gallery98131_Content> controller = open(1);
		Gallery98131_Content viewer = controller.get();
		shadowOf(viewer).clickMenuItem(R.id.captions);
		// Opened at 1, pages 0 to 2 are live, and each must follow every toggle.
		for (int i = 0; i < 3; i++) {
			assertEquals("page " + i, View.GONE, captions(page(viewer, i)));
		}
		shadowOf(viewer).clickMenuItem(R.id.captions);
		for (int i = 0; i < 3; i++) {
			assertEquals("page " + i, View.VISIBLE, captions(page(viewer, i)));
		}

		// The third toggle leaves captions hidden going into recreation.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		viewer = controller.recreate().get();
		// Lets the restored fragments finish building their views before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			assertEquals("page " + i + " after recreation", View.GONE, captions(page(viewer, i)));
		}
		swipe(viewer.pager, 1);
		// After recreation the pager is still at 1, so one swipe lands on 2.
		assertEquals(2, viewer.pager.getCurrentItem());
		// Page 3 is built only after recreation, and it still starts hidden.
		assertEquals(View.GONE, captions(page(viewer, 3)));
	}
}
