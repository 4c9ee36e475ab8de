/*
 * Configures a screen's custom toolbar: each call finds a child view of the toolbar by id, makes
 * it visible and sets its text, image, colour or click action. On the right side a text and an
 * image share one slot, so showing one hides the other, while right_ll toggles both at once. The
 * line under the bar lives in the toolbar's parent, not in the toolbar itself.
 */
package com.example.zheqiyun.util;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zheqiyun.R;

/**
 * Fills the toolbar of R.layout.activity_title: back, close, title, a note beside the title, a
 * right text or image, and the line under the bar.
 */
public class CustomToolbarHelper {
    /**
     * Used to close the screen from the default back action and to resolve colour resources.
     */
    private final Activity activity;
    private final Toolbar toolbar;

    public interface RightClick {
        void rightClick();
    }

    public CustomToolbarHelper(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    /**
     * Searches only inside the toolbar, so the ids must belong to views within it. The result is
     * cast to whatever view type the caller assigns it to.
     */
    private <T extends View> T find(int id) {
        return toolbar.findViewById(id);
    }

    /**
     * 返回键关闭当前页面
     */
    public void showToolBarLeftBack() {
        showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void showToolBarLeftBack(View.OnClickListener listener) {
        ImageView back = find(R.id.back_iv);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

    public void showToolBarLeftBack(View.OnClickListener listener, @DrawableRes int drawable) {
        showToolBarLeftBack(listener);
        ((ImageView) find(R.id.back_iv)).setImageResource(drawable);
    }

    public void showToolbarCloseTv(View.OnClickListener listener) {
        TextView close = find(R.id.close_tv);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(listener);
    }

    public void showToolBarTitle(String title) {
        ((TextView) find(R.id.title_tv)).setText(title);
    }

    /**
     * color is a resource id, resolved through ContextCompat against the activity; passing a raw
     * ARGB value here would not give the intended colour.
     */
    public void showToolBarTitle(String title, @ColorRes int color) {
        showToolBarTitle(title);
        ((TextView) find(R.id.title_tv)).setTextColor(ContextCompat.getColor(activity, color));
    }

    public void showToolBarTitleRight(String text) {
        TextView titleRight = find(R.id.title_right_tv);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(text);
    }

    /**
     * Hiding right_iv leaves only the text on the right, and the callback is wrapped in an
     * ordinary click listener.
     */
    public void showToolBarRightText(String text, final RightClick rightClick) {
        TextView right = find(R.id.right_tv);
        find(R.id.right_iv).setVisibility(View.GONE);
        right.setVisibility(View.VISIBLE);
        right.setText(text);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick.rightClick();
            }
        });
    }

    /**
     * Toggles only the text and leaves the image's visibility unchanged.
     */
    public void showRightText(boolean show) {
        find(R.id.right_tv).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirror of showToolBarRightText: the text is hidden so that only the image shows.
     */
    public void showToolBarRightImage(View.OnClickListener listener, @DrawableRes int drawable) {
        ImageView right = find(R.id.right_iv);
        find(R.id.right_tv).setVisibility(View.GONE);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(drawable);
        right.setOnClickListener(listener);
    }

    /**
     * Shows or hides the right text and image together.
     */
    public void setRightViewVisibility(int visibility) {
        // right_ll contains both right-hand views, so hiding it hides them whatever their own
        // visibility is.
        find(R.id.right_ll).setVisibility(visibility);
    }

    /**
     * The line under the bar.
     */
    public void setBomView(int visibility) {
        ((View) toolbar.getParent()).findViewById(R.id.bom_view).setVisibility(visibility);
    }

    /**
     * Unlike the colour given to showToolBarTitle, this is an ARGB value, not a resource id.
     */
    public void setBackGroundColor(int color) {
        toolbar.setBackgroundColor(color);
    }
}
