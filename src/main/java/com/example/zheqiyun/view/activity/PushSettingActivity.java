/*
 * Presents the push settings screen: a toolbar with a back button and the title 推送设置, and one
 * switch bound from the yx_switch id. init attaches a checked-change listener to that switch.
 * initPresenter returns null, so the screen creates no presenter.
 */
package com.example.zheqiyun.view.activity;

import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;

public class PushSettingActivity extends BaseTitleActivity {

    @BindView(R.id.yx_switch)
    Switch yxSwitch;
    @Override
    protected int requestLayout() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Toolbar toolbarTb) {
        helper = new CustomToolbarHelper(this, toolbarTb);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("推送设置");
    }

    @Override
    protected void init() {
        yxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }
}
