/*
 * One loader per process, built on the application context, answers each request from an LRU cache
 * of decoded bitmaps. On a miss it starts a Glide load, caches the result, and then passes it to
 * the waiting ThumbnailRequest. Callers must handle both outcomes: a drawable returned at once, or
 * null followed by a later onLoaded call.
 */
package com.mivorio.dev500504.app649369;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the app's photos from its assets through Glide, so that GlideConfiguration applies, and
 * keeps the decoded ones in memory.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	private final LruCache<String, Bitmap> cache;

	private ImageLoader(Context context) {
		this.context = context;
		// An eighth of the heap, counted in bytes.
		cache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so that the singleton never holds an activity alive.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the photo at once when it is in memory; else returns null and hands it to the
	 * request once it is loaded.
	 */
	public BitmapDrawable load(final String assetPath, final ThumbnailRequest request) {
		final Bitmap cached = cache.get(assetPath);
		if (cached != null) {
			return new BitmapDrawable(context.getResources(), cached);
		}
		// A second call for the same path before the first load finishes starts another request.
		// Each request hands its own bitmap to its own ThumbnailRequest.
		Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				cache.put(assetPath, bitmap);
				request.onLoaded(new BitmapDrawable(context.getResources(), bitmap));
			}
		});
		return null;
	}
}
