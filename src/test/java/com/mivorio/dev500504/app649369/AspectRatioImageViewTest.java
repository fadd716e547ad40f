/*
 * Measures AspectRatioImageView under exact specs and compares the result, given as WxH text, with
 * sizes worked out from a 200x100 drawable and 10/5 px padding. A last test checks AudioItem's
 * parcel methods.
 */
package com.mivorio.dev500504.app649369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
	/** A view showing a 200x100 drawable, with the given attributes. */
	private static AspectRatioImageView view(String flags, String widthRatio) {
		// ratioFlags picks which bound sets the scale. The ancestor id and the width ratio are
		// added only when a ratio is given, for the capping test.
		final Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.ratioFlags, flags);
		if (widthRatio != null) {
			attributes.addAttribute(R.attr.ratioAncestor, "@id/pager").addAttribute(R.attr.widthRatio, widthRatio);
		}
		final AttributeSet set = attributes.build();
		final AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), set);
		view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		view.setPadding(10, 5, 10, 5);
		return view;
	}

	private static String measure(AspectRatioImageView view, int width, int height) {
		// Both specs are EXACTLY, yet the 600x300 result shows the view reporting its own ratio
		// size rather than the spec size.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
	}

	@Test
	public void sizesByTheDrawablesRatio() {
		// Content is 300-20 wide and 300-10 high. By width: 280 wide gives 140 high, plus padding.
		assertEquals("300x150", measure(view("width", null), 300, 300));
		// By height: 290 high gives 580 wide, plus padding, past the incoming width.
		assertEquals("600x300", measure(view("height", null), 300, 300));
		// Both: the smaller scale, 280/200, fits inside both bounds.
		assertEquals("300x150", measure(view("width|height", null), 300, 300));
	}

	@Test
	public void capsTheSizeAgainstTheNamedAncestor() {
		final FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
		ancestor.setId(R.id.pager);
		final FrameLayout parent = new FrameLayout(ancestor.getContext());
		// The ancestor holds 400x400 layout params; nothing in this test measures or lays it out.
		ancestor.addView(parent, new ViewGroup.LayoutParams(400, 400));
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
		final AspectRatioImageView capped = view("width|height", "0.5");
		parent.addView(capped);
		// Half of the ancestor's 400, less padding, caps the content width at 180: scale 0.9.
		assertEquals("200x100", measure(capped, 300, 300));

		final AspectRatioImageView elsewhere = view("width|height", "0.5");
		// Same attributes, but no ancestor with the pager id sits above this view. No cap applies,
		// so the size matches the uncapped width|height case.
		new FrameLayout(ancestor.getContext()).addView(elsewhere);
		assertEquals("300x150", measure(elsewhere, 300, 300));
	}

	@Test
	public void audioItemParcels() {
		final Parcel parcel = Parcel.obtain();
		// newArray only allocates; its two slots start out null.
		final AudioItem[] items = AudioItem.CREATOR.newArray(2);
		assertEquals(2, items.length);
		items[0] = AudioItem.CREATOR.createFromParcel(parcel);
		items[0].writeToParcel(parcel, 0);
		// An item read from an empty parcel writes nothing back, so the parcel's size stays 0.
		assertEquals(0, parcel.dataSize());
		// assertSame on the class rules out a subclass coming back from CREATOR.
		assertSame(AudioItem.class, items[0].getClass());
		parcel.recycle();
	}
}
