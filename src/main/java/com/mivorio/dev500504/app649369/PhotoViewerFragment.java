/*
 * Builds a page from its arguments bundle, which the system keeps when it recreates the fragment.
 * It loads the photo through ImageLoader into an ImageView tagged with the asset path. Caption
 * visibility also lives in that bundle, so setCaptionVisible changes both the shown view and what
 * any later onCreateView starts with. The loader reference is a plain field and is lost on
 * recreation.
 */
package com.mivorio.dev500504.app649369;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

	private ImageLoader loader;
	private View captionBox;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader loader) {
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		// Not put in the bundle, so a restored fragment sees null here and falls back to the
		// shared loader in onCreateView.
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captionBox = view.findViewById(R.id.caption_box);
		captionBox.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

		final ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The activity builds the long-press menu for the photo.
		registerForContextMenu(photo);
		// A page the system restored after its screen was recreated has no loader handed in.
		if (loader == null) {
			loader = ImageLoader.getInstance(getContext());
		}
		final String assetPath = args.getString(ARG_ASSET_PATH);
		// The tag lets the ThumbnailRequest accept the photo when Glide delivers it.
		photo.setTag(assetPath);
		final BitmapDrawable drawable = loader.load(assetPath, new ThumbnailRequest(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// A cache hit ends the wait at once, so the tag is cleared just as onLoaded would
			// clear it.
			photo.setTag(null);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With no view left, setCaptionVisible only updates the arguments.
		captionBox = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. The state is kept
	 * in the arguments, so that a page restored later shows it too.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Written before the null check, so a page whose view is gone still shows the new state
		// when its view is rebuilt.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		if (captionBox == null) {
			return;
		}
		// Fades only on a real change. A box already GONE that is asked to hide stays still; a
		// GONE box asked to show fades in.
		if (animate && (captionBox.getVisibility() == View.VISIBLE) != visible) {
			captionBox.startAnimation(AnimationUtils.loadAnimation(getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
		}
		captionBox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
