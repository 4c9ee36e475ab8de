package com.example.zheqiyun.net.Retrofit;

import com.example.zheqiyun.net.ApiService.ResponseEntity;
import com.example.zheqiyun.net.Error.ExceptionHandle;

import io.reactivex.disposables.Disposable;

/**
 * Reads the answer of a request: success gives its data and message, a failure the server reports
 * gives its message and code, and a failed request gives the handled exception.
 */
public abstract class Observer<T> implements io.reactivex.Observer<ResponseEntity<T>> {

    @Override
    public void onSubscribe(Disposable d) {
        OnDisposable(d);
    }

    @Override
    public void onNext(ResponseEntity<T> response) {
        // A failure the server reports comes through onNext, not onError, so OnCompleted still
        // follows OnFailMessage. RxJava calls no onComplete after onError, so none follows OnFail.
        if (response.getCode() == ResponseEntity.SUCCESS) {
            OnSuccess(response.getData(), response.getMsg());
        } else {
            OnFailMessage(response.getMsg(), response.getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every error is mapped before the subclass sees it. OnFail always gets a
        // ResponseThrowable and never the raw exception.
        OnFail(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        OnCompleted();
    }

    public abstract void OnSuccess(T data, String message);

    public abstract void OnFail(ExceptionHandle.ResponseThrowable e);

    public abstract void OnFailMessage(String message, int code);

    public abstract void OnDisposable(Disposable d);

    public abstract void OnCompleted();
}
