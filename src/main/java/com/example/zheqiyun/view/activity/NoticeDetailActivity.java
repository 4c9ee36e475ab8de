/*
 * Shows one notice image full width on a screen titled 详情 with a back button, and creates no
 * presenter. The image address arrives as the "img" intent extra. init hands it to Glide, and once
 * the drawable is ready it is converted to a bitmap, set on the bound ImageView and passed to
 * Utils.fitImage with the screen width and height.
 */
package com.example.zheqiyun.view.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.util.Utils;

public class NoticeDetailActivity extends BaseTitleActivity {


    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected int requestLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Toolbar toolbarTb) {
        helper = new CustomToolbarHelper(this, toolbarTb);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("详情");
    }

    @Override
    protected void init() {
        String img = getIntent().getStringExtra("img");

        // A SimpleTarget receives the loaded drawable, so the code sets the bitmap itself and
        // calls fitImage only after a successful load, never before the image exists.
        Glide.with(this).load(img).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                iv.setImageBitmap(ConvertUtils.drawable2Bitmap(resource));
                Utils.fitImage(NoticeDetailActivity.this, iv, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            }
        });
    }
}
