/*
 * Insets every cell by the same amount on all four sides, so two neighbouring cells end up two
 * insets apart.
 */
package com.mivorio.dev500504.app649369;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of 2dp between the grid's cells: each cell is inset by half of it on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public GridSpacingDecoration(Context context) {
		// One dp in whole pixels. At density 1.5 it rounds to 2, so neighbours sit 4 px apart; max
		// keeps at least 1 px where rounding would give 0.
		halfSpacing = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
