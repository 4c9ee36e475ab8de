/*
 * Search page for government items: a typed keyword or a tapped history chip opens
 * SearchGovernmentResultActivity. The chips are rebuilt from SpHelper's stored words on every
 * onResume, so a word stored while the results were open shows on return. This screen only reads
 * the stored words.
 */
package com.example.zheqiyun.view.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.util.SpHelper;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import butterknife.BindView;

/**
 * 政务搜索: the keyword and the history chips open SearchGovernmentResultActivity, which saves the
 * keyword.
 */
public class SearchGovernmentActivity extends BaseTitleActivity {
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.history_box)
    FlexboxLayout historyBox;

    @Override
    protected int requestLayout() {
        // Reuses the niche search layout, which must provide the edit and history_box ids.
        return R.layout.activity_search_niche;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("政务搜索");
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // A typed keyword is trimmed and the box cleared after the search starts.
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(edit.getText().toString().trim());
            edit.setText("");
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, or every resume would add another copy of each chip.
        historyBox.removeAllViews();
        List<String> searchWords = SpHelper.getGovernmentSearchWords();
        // One chip per stored word, in the stored order.
        for (int i = 0; i < searchWords.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(searchWords.get(i));
            textView.setTextColor(getResources().getColor(R.color.three));
            textView.setBackground(getResources().getDrawable(R.drawable.shape_round_14_white));
            textView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(4), SizeUtils.dp2px(10), SizeUtils.dp2px(4));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // A chip's text goes out as it is, without trimming.
            textView.setOnClickListener(v -> search(((TextView) v).getText().toString()));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives 10dp to the right and 8dp below each chip.
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(8));
            // FlexboxLayout turns these params into its own type while adding, which the cast that
            // follows needs; the order i keeps chips in list order.
            historyBox.addView(textView, layoutParams);
            ((FlexboxLayout.LayoutParams) textView.getLayoutParams()).setOrder(i);
        }
    }

    private void search(String keyWord) {
        // Only builds the Intent; clearing the box is left to the typed-search path.
        startActivity(new Intent(this, SearchGovernmentResultActivity.class).putExtra("keyWord", keyWord));
    }
}
