/*
 * Created with the view and key when the photo is requested, and called by ImageLoader once the
 * bitmap is decoded.
 */
package com.mivorio.dev500504.app649369;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for a photo. The view's tag holds the key of the photo it waits for; a view
 * that was rebound to another photo meanwhile keeps its new one.
 */
public final class ThumbnailRequest {
	private final ImageView view;
	private final String key;

	public ThumbnailRequest(ImageView view, String key) {
		this.view = view;
		this.key = key;
	}

	void onLoaded(BitmapDrawable drawable) {
		// A null tag also fails the match, so a view that already shows its photo is not set a
		// second time.
		if (key.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
