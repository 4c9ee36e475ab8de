/*
 * Finds the required Switch with id yx_switch in the source view, which is the activity's decor
 * view by default, and stores it in yxSwitch. unbind nulls that field and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.example.zheqiyun.view.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
    private PushSettingActivity target;

    public PushSettingActivity_ViewBinding(PushSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
        this.target = target;

        target.yxSwitch = Utils.findRequiredViewAsType(source, R.id.yx_switch, "field 'yxSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        PushSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yxSwitch = null;
    }
}
