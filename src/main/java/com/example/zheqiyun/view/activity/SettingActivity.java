/*
 * A settings screen that shows the app version with a "v" prefix and the total cache size. Its row
 * taps open push settings, clear the cache and refresh the size, open the product screen, or ask
 * LogoutPresenter to log out. The presenter reports back through the view callbacks: loading shows
 * or dismisses a dialog, messages become short toasts, and success finishes the screen.
 */
package com.example.zheqiyun.view.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zheqiyun.R;
import com.example.zheqiyun.contract.LogoutContract;
import com.example.zheqiyun.presenter.LogoutPresenter;
import com.example.zheqiyun.util.CleanDataUtils;
import com.example.zheqiyun.util.CustomToolbarHelper;

import butterknife.BindView;
import butterknife.OnClick;

public class SettingActivity extends BaseTitleActivity<LogoutContract.Presenter> implements LogoutContract.View {
    @BindView(R.id.cache_tv)
    TextView cacheTv;
    @BindView(R.id.version_tv)
    TextView versionTv;

    @Override
    protected int requestLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("设置");
    }

    @Override
    protected LogoutContract.Presenter initPresenter() {
        // Stored in the presenter field as well as returned, because onClick calls
        // presenter.logout() through that field.
        presenter = new LogoutPresenter(this);
        return presenter;
    }

    @Override
    protected void init() {
        versionTv.setText("v" + AppUtils.getAppVersionName());
        try {
            // getTotalCacheSize is called inside a try, and a failure only prints the trace,
            // leaving the text as the layout set it.
            cacheTv.setText(CleanDataUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logoutSuccess() {
        // Finishes only this activity.
        finish();
    }

    @OnClick({R.id.push_rl, R.id.clear_cache_rl, R.id.product_rl, R.id.version_rl, R.id.exit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push_rl:
                startActivity(new Intent(SettingActivity.this, PushSettingActivity.class));
                break;
            case R.id.clear_cache_rl:
                // The size is read again after clearing, so the row shows whatever cache is left.
                CleanDataUtils.clearAllCache(SettingActivity.this);
                try {
                    cacheTv.setText(CleanDataUtils.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.product_rl:
                startActivity(new Intent(SettingActivity.this, ProductActivity.class).putExtra("type", 1));
                break;
            case R.id.version_rl:
                break;
            case R.id.exit_btn:
                presenter.logout();
                break;
        }
    }

    @Override
    public void showLoading() {
        // The loading dialog is shown with an empty message.
        showDialog("");
    }

    @Override
    public void hideLoading() {
        dialogDismiss();
    }

    @Override
    public void onMsg(String msg) {
        ToastUtils.showShort(msg);
    }
}
