/*
 * Sizes an image view so its drawable keeps its intrinsic aspect ratio, fitted to the width, the
 * height or both, as chosen by styled attributes read once in the constructor. onMeasure removes
 * padding from the incoming specs, may shrink that space to a scaled size of a chosen ancestor,
 * then derives the other dimension from the drawable and passes EXACTLY specs to ImageView's
 * measuring. Without a drawable, a usable intrinsic size or a ratio flag, the incoming specs pass
 * through unchanged.
 */
package com.mivorio.dev500504.app649369;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean ratioByWidth;
	private final boolean ratioByHeight;
	private final int ratioParentId;
	/**
	 * Factors applied to the ancestor's size before capping; when both are 1.0 the ancestor cap is
	 * skipped.
	 */
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// bit 0: keep ratio by width, bit 1: keep ratio by height
		this.ratioByWidth  = ((attributes.getInt(R.styleable.AspectRatioImageView_ratioFlags, 0) & 0x01) == 0x01);
		this.ratioByHeight = ((attributes.getInt(R.styleable.AspectRatioImageView_ratioFlags, 0) & 0x02) == 0x02);
		// No id means there is no ancestor to cap against.
		ratioParentId = attributes.getResourceId(R.styleable.AspectRatioImageView_ratioAncestor, View.NO_ID);
		widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
		heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int horizontalPadding = pl + pr;
		int pb = getPaddingBottom();
		int pt = getPaddingTop();
		int verticalPadding = pt + pb;
		// Content size is the spec size minus padding.
		double width  = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
		double height = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

		// Walks up to the first parent whose id matches; if none matches, the spec sizes stay.
		// Example: ancestor layout width 600, widthRatio 0.5 and 20 px horizontal padding give pw
		// 280, so a 380 px content width shrinks to 280.
		if(ratioParentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
			View parent = (View)getParent();
			while(parent != null) {
				if(parent.getId() == ratioParentId) {
					ViewGroup.LayoutParams params = parent.getLayoutParams();
					double pw;
					double ph;
					if(params != null) {
						// A positive layout width is a fixed size; MATCH_PARENT and WRAP_CONTENT
						// are negative constants, so the ancestor's measured width is used
						// instead.
						if(params.width > 0)
							pw = (params.width  * widthRatio) - horizontalPadding;
						else
							pw = (parent.getMeasuredWidth() * widthRatio) - horizontalPadding;

						if(params.height > 0)
							ph = (params.height * heightRatio) - verticalPadding;
						else
							ph = (parent.getMeasuredHeight() * heightRatio) - verticalPadding;

						// A cap of zero or less after padding is ignored, and a cap only ever
						// shrinks the spec size.
						if( ph > 0 ) {
							height = (height > ph ? ph : height);
						}
						if( pw > 0 ) {
							width = (width > pw ? pw : width);
						}
					}
					break;
				}
				parent = (View)parent.getParent();
			}
		}

		final Drawable drawable = getDrawable();
		if (drawable != null) {
			// Scales uniformly by the smaller fit factor so both bounds hold, rounding to the
			// nearest pixel and adding padding back. Example: 300x400 content and a 100x50
			// drawable give scale min(3, 8) = 3, so 300x150.
			if(ratioByWidth && ratioByHeight) {
				double iw = drawable.getIntrinsicWidth();
				double ih = drawable.getIntrinsicHeight();
				if(iw > 0 && ih > 0) {
					double scale = Math.min(Math.abs(width/iw), Math.abs(height/ih));
					int sw = (int)(iw * scale + 0.5) + horizontalPadding;
					int sh = (int)(scale * ih + 0.5) + verticalPadding;
					super.onMeasure(MeasureSpec.makeMeasureSpec(sw, MeasureSpec.EXACTLY),
							        MeasureSpec.makeMeasureSpec(sh, MeasureSpec.EXACTLY));
				}
				else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if(ratioByWidth) {
				double iw = drawable.getIntrinsicWidth();
				if(iw > 0) {
					double ih = drawable.getIntrinsicHeight();
					int sh = (int)((width*ih/iw) + 0.5) + verticalPadding;
					super.onMeasure(widthMeasureSpec,
							        MeasureSpec.makeMeasureSpec(sh, MeasureSpec.EXACTLY));
				}
				else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if(ratioByHeight) {
				double ih = drawable.getIntrinsicHeight();
				if(ih > 0) {
					double iw = drawable.getIntrinsicWidth();
					int sw = (int)((iw*height/ih) + 0.5) + horizontalPadding;
					super.onMeasure(MeasureSpec.makeMeasureSpec(sw, MeasureSpec.EXACTLY),
							        heightMeasureSpec);
				}
				else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
