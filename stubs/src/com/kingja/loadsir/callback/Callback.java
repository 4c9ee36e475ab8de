// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: a state page shown in place
// of a screen's content, made from the layout that onCreateView names.
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {

    /** The layout of this state; 0 for the content itself. */
    protected abstract int onCreateView();

    public int getLayoutId() {
        return onCreateView();
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
