package com.mivorio.dev500504.app649369;

/**
 * Attribute sets read by the app's own views, declared in res/values/attrs.xml.
 */
final class Attrs {
	static final class Styleable {
		/** 0 ratio flags, 1 ancestor id, 2 width ratio, 3 height ratio. */
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
