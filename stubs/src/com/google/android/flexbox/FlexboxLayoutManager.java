// Stand-in for Flexbox (com.google.android.flexbox), which no registry serves: a RecyclerView
// layout manager that places the items one after another in a row (or column), with their margins,
// starting a new line when the next item does not fit and wrapping is on. It does not scroll; the
// RecyclerView is measured around the items, so it can be wrap_content.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap = FlexWrap.WRAP;
    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        if (this.flexWrap == flexWrap) return;
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection == flexDirection) return;
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    /** Only FLEX_START exists here: each line's items start at its beginning. */
    public void setJustifyContent(int justifyContent) {
        if (this.justifyContent == justifyContent) return;
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        boolean row = flexDirection != FlexDirection.COLUMN;
        // While the RecyclerView is measured with no limit (e.g. inside a horizontal scroller)
        // every item fits on the first line.
        int available = row
                ? (getWidthMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : getWidth() - getPaddingLeft() - getPaddingRight())
                : (getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : getHeight() - getPaddingTop() - getPaddingBottom());
        int main = 0;
        int cross = 0;
        int lineCross = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            int mainSize = row ? width : height;
            int crossSize = row ? height : width;
            if (flexWrap == FlexWrap.WRAP && main > 0 && main + mainSize > available) {
                cross += lineCross;
                main = 0;
                lineCross = 0;
            }
            int left = getPaddingLeft() + (row ? main : cross);
            int top = getPaddingTop() + (row ? cross : main);
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            main += mainSize;
            lineCross = Math.max(lineCross, crossSize);
        }
    }
}
