package com.example.zheqiyun.interfaces;

/**
 * What every contract View offers its presenter: the loading dialog and a message to the user.
 */
public interface IBaseView {
    /**
     * Pair each showLoading with hideLoading, on failure as well as success, or the dialog stays
     * up.
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    void onMsg(String msg);
}
