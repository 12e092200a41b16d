package com.garlafen.dtdc.riderapp.utils.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same gap, in pixels, around every cell of a list or grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each neighbour adds its own space, so with 8 px two cells are 16 px apart and the outer
        // edges get 8 px.
        outRect.set(space, space, space, space);
    }
}
