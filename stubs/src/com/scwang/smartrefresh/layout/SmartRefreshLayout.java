// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: pulling
// the content down by more than 80dp while it is at its top shows a "正在刷新..." header and asks
// the listener once to refresh; finishRefresh hides the header again. Other touches go to the
// content untouched.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView header;
    private final int touchSlop;
    private final int triggerDistance;
    private final int headerHeight;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(80 * density);
        headerHeight = Math.round(50 * density);
        // Added before the XML content, so the content is always the last child.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        pulling = false;
        settle();
        return this;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && startsPull(ev)) pulling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; kept so a pull can still start.
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) pulling = startsPull(ev);
                if (pulling) showPull(dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && dy > triggerDistance && listener != null) {
                    startRefresh();
                } else {
                    pulling = false;
                    settle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                settle();
                return true;
        }
        return true;
    }

    /** A downward, mostly vertical drag past the touch slop while the content is at its top. */
    private boolean startsPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        View content = content();
        return dy > touchSlop && dy > Math.abs(dx)
                && (content == null || !canScrollUp(content, downX - content.getLeft(), downY - content.getTop()));
    }

    /** Whether the view, or a scrolling view inside it under the touch, can still scroll up. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) return true;
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        float localX = x + group.getScrollX();
        float localY = y + group.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            // A header that a CoordinatorLayout has scrolled up comes back before any refresh.
            if (child instanceof AppBarLayout && child.getTop() < 0) return true;
            if (localX >= child.getLeft() && localX < child.getRight() && localY >= child.getTop() && localY < child.getBottom()) {
                if (canScrollUp(child, localX - child.getLeft(), localY - child.getTop())) return true;
            }
        }
        return false;
    }

    private void showPull(float dy) {
        header.setText(dy > triggerDistance ? "释放立即刷新" : "下拉刷新");
        header.setVisibility(VISIBLE);
        View content = content();
        if (content != null) content.setTranslationY(Math.min(dy, triggerDistance) * headerHeight / triggerDistance);
    }

    private void startRefresh() {
        pulling = false;
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        View content = content();
        if (content != null) content.setTranslationY(headerHeight);
        listener.onRefresh(this);
    }

    /** Back to rest: header hidden, content in place. */
    private void settle() {
        header.setVisibility(GONE);
        View content = content();
        if (content != null) content.setTranslationY(0);
    }
}
