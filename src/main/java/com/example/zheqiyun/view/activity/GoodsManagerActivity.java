/*
 * Shows tabbed lists of goods for either a manager or a user, chosen by the "flag" extra: managers
 * get four status tabs, while users get three plus a publish button that opens GoodsAddActivity.
 * Each tab is an ItemGoodsManagerFragment whose arguments carry the flag, type, member type and
 * its tab's state number. A SlidingTabLayout is driven by the ViewPager that holds these
 * fragments.
 */
package com.example.zheqiyun.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.example.zheqiyun.R;
import com.example.zheqiyun.adapter.CustomVpAdapter;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.view.fragment.ItemGoodsManagerFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerActivity extends BaseTitleActivity {
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    private String[] managerTitles = {"待审核", "已上架", "已下架", "未通过"};
    private String[] userTitles = {"待审核", "已上架", "已下架"};
    private List<Fragment> fragments;
    private int type;
    private String flag;
    private int memberType;

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
    }

    @Override
    protected void init() {
        // The current field value, 0, is the default when the extra is absent; type 1 selects the
        // first title of each pair below.
        type = getIntent().getIntExtra("type", type);
        flag = getIntent().getStringExtra("flag");
        memberType = getIntent().getIntExtra("memberType", memberType);

        // helper was built in initToolbar, which BaseTitleActivity runs before init. A flag other
        // than these two sets no title but still gets the user tab set below.
        if (flag.equals("manager")) {
            helper.showToolBarTitle(type == 1 ? "产品管理" : "同乡情");
        } else if (flag.equals("user")) {
            helper.showToolBarTitle(type == 1 ? "我的产品/服务" : "我的同乡情");
            helper.showToolBarRightText("发布", new CustomToolbarHelper.RightClick() {
                @Override
                public void rightClick() {
                    startActivity(new Intent(GoodsManagerActivity.this, GoodsAddActivity.class)
                            .putExtra("type", type));
                }
            });
        }
        initFragment();
        CustomVpAdapter vpAdapter = new CustomVpAdapter(getSupportFragmentManager(), fragments, flag.equals("manager") ? managerTitles : userTitles);
        vp.setAdapter(vpAdapter);
        tab.setViewPager(vp, flag.equals("manager") ? managerTitles : userTitles);
        // The limit equals the tab count, so every tab's fragment stays alive once created instead
        // of being rebuilt on swipes.
        vp.setOffscreenPageLimit(flag.equals("manager") ? managerTitles.length : userTitles.length);
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        int length = flag.equals("manager") ? managerTitles.length : userTitles.length;
        for (int i = 0; i < length; i++) {
            ItemGoodsManagerFragment itemGoodsManagerFragment = new ItemGoodsManagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("flag", flag);
            bundle.putInt("type", type);
            // state is 1-based: manager tabs get 1 to 4 and user tabs 1 to 3, in the same order as
            // the titles.
            bundle.putInt("state", (i + 1));
            bundle.putInt("memberType", memberType);
            itemGoodsManagerFragment.setArguments(bundle);
            fragments.add(itemGoodsManagerFragment);
        }
    }

    @Override
    protected int requestLayout() {
        return R.layout.activity_goods_manager;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }
}
