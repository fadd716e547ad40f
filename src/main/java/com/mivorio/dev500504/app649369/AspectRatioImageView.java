package com.mivorio.dev500504.app649369;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that sizes itself to its drawable's aspect ratio, optionally capped by a fraction of
 * an ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
	private final boolean ratioByWidth;
	private final boolean ratioByHeight;
	private final int ratioParentId;
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attributes = context.obtainStyledAttributes(attrs, Attrs.Styleable.AspectRatioImageView, defStyle, 0);
		// bit 0: keep ratio by width, bit 1: keep ratio by height
		this.ratioByWidth  = ((attributes.getInt(0, 0) & 0x01) == 0x01);
		this.ratioByHeight = ((attributes.getInt(0, 0) & 0x02) == 0x02);
		// -1 means there is no ancestor to cap against.
		ratioParentId = attributes.getResourceId(1, -1);
		widthRatio = attributes.getFloat(2, 1);
		heightRatio = attributes.getFloat(3, 1);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int wsize = MeasureSpec.getSize(widthMeasureSpec);
		int hsize = MeasureSpec.getSize(heightMeasureSpec);
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int vp = pl + pr;
		int pb = getPaddingBottom();
		int pt = getPaddingTop();
		int hp = pt + pb;
		// Content size is the spec size minus padding; vp holds left+right padding and hp holds
		// top+bottom padding.
		double width  = MeasureSpec.getSize(widthMeasureSpec) - vp;
		double height = MeasureSpec.getSize(heightMeasureSpec) - hp;

		// The cap applies only when an ancestor id is set and a ratio differs from 1; the first
		// matching ancestor wins, and none found means no cap.
		if(ratioParentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
			View parent = (View)getParent();
			while(parent != null) {
				if(parent.getId() == ratioParentId) {
					ViewGroup.LayoutParams params = parent.getLayoutParams();
					double pw;
					double ph;
					if(params != null) {
						// A fixed layout size is used first, otherwise the ancestor's last
						// measured size. Example: 400 px wide, ratio 0.5, padding 20 gives a cap
						// of 180.
						if(params.width > 0)
							pw = (params.width  * widthRatio) - vp;
						else
							pw = (parent.getMeasuredWidth() * widthRatio) - vp;

						if(params.height > 0)
							ph = (params.height * heightRatio) - hp;
						else
							ph = (parent.getMeasuredHeight() * heightRatio) - hp;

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
			// Both bits scale uniformly to fit inside both bounds: a 200x100 drawable in 300x300
			// gives scale min(1.5, 3) = 1.5, so 300x150 plus padding.
			if(ratioByWidth && ratioByHeight) {
				double iw = drawable.getIntrinsicWidth();
				double ih = drawable.getIntrinsicHeight();
				if(iw > 0 && ih > 0) {
					double scale = Math.min(Math.abs(width/iw), Math.abs(height/ih));
					int sw = (int)(iw * scale + 0.5) + vp;
					int sh = (int)(scale * ih + 0.5) + hp;
					super.onMeasure(MeasureSpec.makeMeasureSpec(sw, MeasureSpec.EXACTLY),
							        MeasureSpec.makeMeasureSpec(sh, MeasureSpec.EXACTLY));
				}
				else {
					// A drawable without an intrinsic size falls back to the incoming specs.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if(ratioByWidth) {
				double iw = drawable.getIntrinsicWidth();
				if(iw > 0) {
					double ih = drawable.getIntrinsicHeight();
					// Height follows width; adding 0.5 rounds. A 300 content width with a 200x100
					// drawable gives 150 plus padding.
					int sh = (int)((width*ih/iw) + 0.5) + hp;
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
					int sw = (int)((iw*height/ih) + 0.5) + vp;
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
