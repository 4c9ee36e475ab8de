package com.example.zheqiyun.presenter;

import com.example.zheqiyun.interfaces.IBaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the requests in flight; detach cancels them, so no answer reaches a closed
 * screen.
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter {
    protected V view;
    /**
     * Every request a subclass registers stays here until detach cancels it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
    }

    public void register(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void detach() {
        // clear, unlike dispose, leaves the container usable, so register still works after
        // detach.
        disposables.clear();
    }
}
