// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: holds the state pages the
// app registers once and wraps a screen's content so that they can stand in its place.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadSir {
    private static LoadSir instance = new LoadSir();
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();

    public static LoadSir getDefault() {
        return instance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Wraps an Activity's content view, or a View, in a LoadLayout. */
    public LoadService register(Object target, Callback.OnReloadListener listener) {
        View content;
        ViewGroup parent;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else {
            content = (View) target;
            parent = (ViewGroup) content.getParent();
        }
        LoadLayout layout = new LoadLayout(content.getContext(), callbacks, listener);
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(layout, index, params);
        }
        layout.setContent(content);
        return new LoadService(layout);
    }

    public static class Builder {
        private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();

        public Builder addCallback(Callback callback) {
            callbacks.put(callback.getClass(), callback);
            return this;
        }

        public void commit() {
            instance = new LoadSir();
            instance.callbacks.putAll(callbacks);
        }
    }
}
