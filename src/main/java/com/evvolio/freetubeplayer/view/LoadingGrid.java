package com.evvolio.freetubeplayer.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing for a grid whose last item is a loading footer spanning the full width.
 */
public class LoadingGrid extends GridSpacingItemDecoration {

    public LoadingGrid(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != state.getItemCount() - 1) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        // The footer is a row of its own: the first row only when the grid is empty.
        boolean firstRow = position == 0;
        int edge = includeEdge ? spacing : 0;
        outRect.left = edge;
        outRect.right = edge;
        outRect.top = includeEdge ? (firstRow ? spacing : 0) : (firstRow ? 0 : spacing);
        outRect.bottom = edge;
    }
}
