/*
 * Search box for activities: the keyboard's search action opens SearchActivityResultActivity with
 * the trimmed keyword and clears the box. No keyword history is kept or shown here.
 */
package com.example.zheqiyun.view.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;

/**
 * 活动搜索: the keyword goes to SearchActivityResultActivity; there is no stored history for
 * activities.
 */
public class SearchActivityActivity extends BaseTitleActivity {

    @Override
    protected int requestLayout() {
        return R.layout.activity_search_activity;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("活动搜索");
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        final EditText edit = findViewById(R.id.edit);
        edit.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false and keep their default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            startActivity(new Intent(this, SearchActivityResultActivity.class).putExtra("keyWord", edit.getText().toString().trim()));
            // Cleared after launching, so the box is empty when the user comes back.
            edit.setText("");
            return true;
        });
    }
}
