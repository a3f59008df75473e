/*
 * Gives each cell of a grid-laid-out list half the spacing as a gap on the sides it shares with
 * neighbouring columns, plus half the spacing below it. The only state is the column count and
 * spacing passed to the constructor; the list must use a GridLayoutManager, because each view's
 * layout params are cast to its type.
 */
package com.drarelin.business.setting.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridNormalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int spacing;

    public GridNormalDividerItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)view.getLayoutParams();
        // The span index is made 1-based so the modulo test can pick the column: with spanCount 3,
        // span index 0 gives 1 % 3 == 1 (first column, right pad only), index 2 gives 3 % 3 == 0
        // (last column, left pad only), and index 1 pads both sides; with spanCount 1 every cell
        // gives 0 and takes the left pad.
        int position = lp.getSpanIndex() + 1;

        // first column pads right, last column pads left, middle columns pad both sides
        if (position % spanCount == 1) {
            outRect.right = spacing / 2;
        } else if (position % spanCount == 0) {
            outRect.left = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
        // Integer division drops odd remainders, so a spacing of 5 gives a 2-pixel gap on each
        // side and below.
        outRect.bottom = spacing/2;
    }

}
