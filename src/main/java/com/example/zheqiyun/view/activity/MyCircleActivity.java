/*
 * Shows the user's own posts and favorites as two tabs, each an ItemCircleFragment, with a "发布"
 * toolbar action. Publishing first asks the presenter for the authentication state; its answer
 * comes back through authenticationState, which either opens the release page or shows a notice
 * dialog.
 */
package com.example.zheqiyun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zheqiyun.R;
import com.example.zheqiyun.adapter.CustomVpAdapter;
import com.example.zheqiyun.contract.AuthenticationStateContract;
import com.example.zheqiyun.presenter.AuthenticationStatePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.util.Utils;
import com.example.zheqiyun.view.fragment.ItemCircleFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 */
public class MyCircleActivity extends BaseTitleActivity<AuthenticationStateContract.Presenter> implements AuthenticationStateContract.View {

    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    private String[] titles = {"我的动态", "我的收藏"};
    private List<Fragment> fragments;

    @Override
    protected int requestLayout() {
        return R.layout.activity_my_circle;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("我的动态");
        // The bottom line under the toolbar is hidden here.
        helper.setBomView(View.GONE);
        helper.showToolBarRightText("发布", new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                // Starts the check; the presenter answers through authenticationState.
                presenter.authenticationState(1);
            }
        });
    }

    @Override
    protected AuthenticationStateContract.Presenter initPresenter() {
        presenter = new AuthenticationStatePresenter(this);
        return presenter;
    }

    @Override
    protected void init() {
        // Builds one fragment per title in title order, so index 0 is "我的动态" and index 1 is
        // "我的收藏".
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ItemCircleFragment fragment = new ItemCircleFragment();
            Bundle b = new Bundle();
            // The first tab gets type 1 and state 0, the second type 2 and state 1.
            b.putInt("type", i + 1);
            b.putInt("state", i);
            fragment.setArguments(b);
            fragments.add(fragment);
        }
        CustomVpAdapter adapter = new CustomVpAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(adapter);
        tab.setViewPager(vp, titles);
        // A limit equal to the tab count keeps both pages alive while switching.
        vp.setOffscreenPageLimit(titles.length);
    }

    @Override
    public void authenticationState(String state, int mark) {
        // "1" opens the release page in WebActivity, "0" shows the notice dialog, and any other
        // value does nothing; state must be non-null.
        if (state.equals("1")) {
            startActivity(new Intent(this, WebActivity.class).putExtra("path", "releaseDynamic"));
        } else if (state.equals("0")) {
            Utils.showNoticeDialog(this);
        }
    }

    @Override
    public void showLoading() {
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
