/*
 * Draws the theme's list divider between the items of a RecyclerView laid out by a
 * LinearLayoutManager, either vertically or horizontally. getItemOffsets reserves room before
 * every item except the first. onDrawOver then paints the divider into that gap after the children
 * are drawn, so the two methods must agree on the divider's size and side. If the theme supplies
 * no divider, both steps do nothing beyond the default behavior.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public LinearDividerDecoration(Context context, AttributeSet attrs) {
        // Reads android:listDivider from the context's theme; the result is null when the theme
        // defines none.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, new int[]{android.R.attr.listDivider});

        divider = a.getDrawable(0);
        // The TypedArray is recycled right after use, as the framework requires.
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        // Item 0 gets no offset, so a divider only ever separates two items and none sits above
        // the list.
        if (parent.getChildPosition(view) < 1) {
            return;
        }
        // A vertical list pushes each item down by the divider's height; a horizontal list pushes
        // it right by the divider's width.
        if (getLayoutOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        if (divider == null) {
            super.onDrawOver(c, parent);
            return;
        }

        if (getLayoutOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Dividers span the parent's width inside its horizontal padding.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            // Starting at 1 leaves the first attached child without a divider above it.
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        child.getLayoutParams();
                final int dividerHeight = divider.getIntrinsicHeight();
                // The divider ends at the child's top minus its top margin. A child top of 120,
                // margin 8 and height 2 give bounds 110 to 112.
                final int bottom = child.getTop() - params.topMargin;
                final int top = bottom - dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else { //horizontal
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        child.getLayoutParams();
                final int dividerWidth = divider.getIntrinsicWidth();
                // Mirrors the vertical case along x: a child left of 200, a margin of 4 and a
                // width of 2 give bounds 194 to 196.
                final int right = child.getLeft() - params.leftMargin;
                final int left = right - dividerWidth;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private int getLayoutOrientation(RecyclerView parent) {
        // Any other layout manager has no linear orientation, so both callbacks throw
        // IllegalStateException rather than guess one.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }

        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }
}
