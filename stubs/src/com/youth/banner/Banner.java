// Stand-in for Banner 1.4 (com.youth.banner), which no registry serves: a ViewPager with one page
// per image, made and filled by the image loader, that turns every 3 seconds while attached and
// reports taps by position. Only the style without an indicator exists here.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain ViewPager with one page per image replaces the library's looping banner, which adds
 * boundary pages so it can keep turning forward. Here the turner wraps back to the first page, and
 * a tap reports the index of its image in the list given to setImages.
 */
public class Banner extends FrameLayout {
    private static final long TURN_DELAY = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private ImageLoaderInterface<? extends View> imageLoader;
    private OnBannerListener listener;
    private boolean started;
    private boolean attached;
    private boolean dragging;

    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // With 3 pages, index 2 turns to (2 + 1) % 3 = 0. The pager scrolls back past page
                // 1 to reach it, rather than moving on to the right as the library's endless pager
                // does.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            scheduleTurn();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A page the user is dragging is not turned under the finger; the 3 seconds
                // start again once it settles.
                dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (dragging) handler.removeCallbacks(turner);
                else if (state == ViewPager.SCROLL_STATE_IDLE) scheduleTurn();
            }
        });
    }

    /** NOT_INDICATOR is the only style. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    /** A null list shows no pages. */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface<? extends View> imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images given so far, shows the first and starts turning. */
    public Banner start() {
        handler.removeCallbacks(turner);
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            View page = imageLoader == null ? new View(getContext()) : makePage(imageLoader, images.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new PagesAdapter(new ArrayList<>(pages)));
        pager.setCurrentItem(0, false);
        started = true;
        scheduleTurn();
        return this;
    }

    private <T extends View> View makePage(ImageLoaderInterface<T> loader, Object image) {
        T view = loader.createImageView(getContext());
        loader.displayImage(getContext(), image, view);
        return view;
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turner);
        if (started && attached && !dragging && pages.size() > 1) {
            handler.postDelayed(turner, TURN_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(turner);
        super.onDetachedFromWindow();
    }

    private static class PagesAdapter extends PagerAdapter {
        private final List<View> views;

        PagesAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
