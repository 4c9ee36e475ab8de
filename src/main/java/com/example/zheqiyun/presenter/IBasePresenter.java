package com.example.zheqiyun.presenter;

/**
 * What a screen calls on its presenter when it is destroyed.
 */
public interface IBasePresenter {
    /**
     * Cancels whatever the presenter still has running.
     */
    void detach();
}
