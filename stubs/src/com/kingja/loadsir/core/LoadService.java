// Stand-in for LoadSir (com.kingja.loadsir): the handle a screen keeps to switch its state page.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadService {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.show(callback);
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
