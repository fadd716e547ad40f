/*
 * Adds one field to the ViewPager it extends. The (Context, AttributeSet) constructor is the one
 * layout inflation calls, so this pager can be declared in XML.
 */
package com.mivorio.dev500504.app649369;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. activeView is the view of the page the user acts on; the screen
 * clears it when another page is selected.
 */
public class PhotoViewPager extends ViewPager {
	View activeView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
