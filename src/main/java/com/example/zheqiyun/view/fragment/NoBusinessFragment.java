/*
 * Screen for a user with no chamber, with two buttons and no presenter (initPresenter returns
 * null). Join does not open a screen itself: it posts a BusinessEvent tagged "AddBusiness" with an
 * empty second value on the default EventBus, for whichever subscriber is registered. Create
 * starts CreateBusinessActivity.
 */
package com.example.zheqiyun.view.fragment;

import android.content.Intent;
import android.view.View;

import com.example.zheqiyun.R;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.view.activity.CreateBusinessActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown to a user in no chamber: join one by its number, or create one.
 */
public class NoBusinessFragment extends BaseFragment {
    @Override
    protected Object setLayoutResourceId() {
        return R.layout.fragment_no_business;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        view.findViewById(R.id.join_tv).setOnClickListener(v ->
                EventBus.getDefault().post(new EventClass.BusinessEvent("AddBusiness", "")));
        view.findViewById(R.id.create_tv).setOnClickListener(v ->
                startActivity(new Intent(mActivity, CreateBusinessActivity.class)));
    }
}
