// Stand-in for ImageWatcher (com.github.ielse.imagewatcher): shows the pictures full screen over the
// activity, starting at the tapped one, to be paged through; back closes them.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ViewPager pager;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** Shows the pictures, from the one whose view was tapped; imageGroup holds the tapped views by position. */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, final List<Uri> urlList) {
        handleBackPressed();
        // The pictures only page sideways over a black background. There is no zoom out of the
        // tapped thumbnail, no pinch zoom and no drag to close, all of which the library's viewer
        // provides.
        pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView picture = new ImageView(activity);
                loader.load(activity, urlList.get(position), new ImageWatcher.LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        picture.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        picture.setImageDrawable(errorDrawable);
                    }
                });
                container.addView(picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, imageGroup.keyAt(imageGroup.indexOfValue(clicked))));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(pager, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the pictures; false when none were shown, so back does what it did. */
    public boolean handleBackPressed() {
        if (pager == null) return false;
        ((ViewGroup) pager.getParent()).removeView(pager);
        pager = null;
        return true;
    }
}
