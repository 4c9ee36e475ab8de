/*
 * Extends the support library's BottomSheetBehavior so the caller can choose which scrolling child
 * drives the sheet's nested scrolling. setNestedScrollingChild replaces the superclass's private
 * weak reference through reflection, so it should be called each time the finger moves to another
 * list. from() fetches the instance from a CoordinatorLayout child, and setBottomSheetCallback
 * adapts this class's own callback type to the superclass's.
 */
package com.example.zheqiyun.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * The support library's BottomSheetBehavior, for a sheet that holds more than one scrolling list:
 * the list the finger is on can be made the one the sheet lets scroll (setNestedScrollingChild),
 * where the support library only knows the first it finds.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Same values as BottomSheetBehavior's own state constants, so the ints passed to callbacks
     * compare equal to these.
     */
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /**
     * Mirrors the superclass callback so callers depend only on this class; setBottomSheetCallback
     * wraps it.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    public CustomBottomSheetBehavior() {
    }

    public CustomBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wrapper calls callback without a null check, so passing null throws as soon as the sheet
     * first moves.
     */
    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        super.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    public void setNestedScrollingChild(View child) {
        try {
            // Looked up by name among BottomSheetBehavior's declared fields; if it is not found,
            // the catch prints the exception and the sheet keeps the child it had.
            Field ref = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
            ref.setAccessible(true);
            // A WeakReference, matching the field's type, so the behaviour does not keep the list
            // view alive.
            ref.set(this, new WeakReference<>(child));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> CustomBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a view laid out by CoordinatorLayout carries a Behavior, so any other parent is
        // rejected before the cast.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // A plain BottomSheetBehavior set in the layout is rejected too, since it lacks
        // setNestedScrollingChild.
        if (!(behavior instanceof CustomBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with CustomBottomSheetBehavior");
        }
        return (CustomBottomSheetBehavior<V>) behavior;
    }
}
