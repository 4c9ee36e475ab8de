// Stand-in for LoadSir (com.kingja.loadsir): the frame that shows either the content or one state page.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();
    private final Callback.OnReloadListener listener;
    private View content;

    LoadLayout(Context context, Map<Class<? extends Callback>, Callback> callbacks, Callback.OnReloadListener listener) {
        super(context);
        this.callbacks = callbacks;
        this.listener = listener;
    }

    void setContent(View view) {
        content = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void show(Class<? extends Callback> state) {
        View shown = content;
        if (state != SuccessCallback.class) {
            Callback callback = callbacks.get(state);
            if (callback == null) throw new IllegalArgumentException(state.getSimpleName() + " is not registered");
            shown = pages.get(state);
            if (shown == null) {
                shown = LayoutInflater.from(getContext()).inflate(callback.getLayoutId(), this, false);
                shown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onReload(v);
                    }
                });
                pages.put(state, shown);
                addView(shown);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == shown ? VISIBLE : GONE);
        }
    }
}
