/*
 * Review-status page with no presenter; its cancel action posts a BusinessEvent tagged
 * CancelApplyBusiness with an empty code.
 */
package com.example.zheqiyun.view.fragment;

import com.example.zheqiyun.R;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.presenter.IBasePresenter;

import org.greenrobot.eventbus.EventBus;

public class BusinessReviewFragment extends BaseFragment{

    @Override
    protected Object setLayoutResourceId() {
        return R.layout.fragment_business_review;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    public void onClick() {
        EventBus.getDefault().post(new EventClass.BusinessEvent("CancelApplyBusiness", ""));
    }
}
