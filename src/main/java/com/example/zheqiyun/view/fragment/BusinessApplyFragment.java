/*
 * Merchant application page. The scan button opens ScanActivity, and the apply button checks that
 * the trimmed merchant number is not blank, then posts a BusinessEvent tagged BusinessApply with
 * it. Any BusinessEvent posted while the fragment is registered, its own included, has its code
 * written into the input field.
 */
package com.example.zheqiyun.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zheqiyun.R;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.view.activity.ScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BusinessApplyFragment extends BaseFragment {

    @Override
    protected Object setLayoutResourceId() {
        return R.layout.fragment_business_apply;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in BaseFragment.onDestroyView.
        EventBus.getDefault().register(this);

    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    EditText ed;

    @Subscribe
    public void businessEvent(EventClass.BusinessEvent event) {
        ed.setText(event.code);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_iv:
                startActivity(new Intent(mActivity, ScanActivity.class));
                break;
            case R.id.apply_tv:
                // Blank input shows a toast and posts nothing.
                if (TextUtils.isEmpty(ed.getText().toString().trim())) {
                    ToastUtils.showShort("请输入商户编号");
                    return;
                }
                EventBus.getDefault().post(new EventClass.BusinessEvent("BusinessApply", ed.getText().toString().trim()));
                break;
        }
    }
}
