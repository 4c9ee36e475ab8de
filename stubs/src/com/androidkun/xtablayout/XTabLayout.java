// Stand-in for XTabLayout (com.androidkun.xtablayout): a row of title tabs, one of them selected;
// tapping or select() moves the selection and tells the listener.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    /**
     * The colors and padding are fixed, and the constructor reads nothing from attrs. XTabLayout
     * takes these from the layout's attributes.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#1976D2");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final TextView view;

        Tab(TextView view) {
            this.view = view;
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }

        public void select() {
            selectTab(this);
        }
    }

    private final LinearLayout row;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab newTab() {
        final TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setPadding(30, 0, 30, 0);
        title.setTextColor(NORMAL_COLOR);
        final Tab tab = new Tab(title);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        return tab;
    }

    /** The first tab added is selected. */
    public void addTab(Tab tab) {
        tabs.add(tab);
        row.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) selectTab(tab);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.getPosition();
    }

    public void removeAllTabs() {
        row.removeAllViews();
        tabs.clear();
        selected = null;
    }

    private void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            if (listener != null) listener.onTabReselected(tab);
            return;
        }
        selected = tab;
        for (Tab each : tabs) each.view.setTextColor(each == tab ? SELECTED_COLOR : NORMAL_COLOR);
        if (old != null && listener != null) listener.onTabUnselected(old);
        if (listener != null) listener.onTabSelected(tab);
    }
}
