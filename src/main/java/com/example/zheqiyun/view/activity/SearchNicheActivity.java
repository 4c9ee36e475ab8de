/*
 * A keyword search screen with a local history. Pressing the keyboard's search action hides the
 * soft keyboard and stores a non-blank trimmed keyword through SpHelper's niche search-word list.
 * It then opens SearchNicheResultActivity with the keyword under the "keyWord" extra and clears
 * the box. Each onResume rebuilds the history box from that same stored list as tappable chips,
 * each of which opens the result screen with its own text.
 */
package com.example.zheqiyun.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.util.SpHelper;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class SearchNicheActivity extends BaseTitleActivity {
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.history_box)
    FlexboxLayout historyBox;

    @Override
    protected int requestLayout() {
        return R.layout.activity_search_niche;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("商机搜索");
    }

    @Override
    protected IBasePresenter initPresenter() {
        // This screen uses no presenter; all of its work is local to the activity and SpHelper.
        return null;
    }

    @Override
    protected void init() {
        watchSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in init means a keyword saved just before opening the result
        // screen is shown when the user comes back.
        initHistoryData();
    }

    private void watchSearch() {

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank input is not stored, but the result screen is still opened below, with
                    // an empty keyword.
                    if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
                        updateLocalHistory(edit.getText().toString().trim());
                    }
                    // Hides the keyboard a second time through the text view's own window token,
                    // and only when an input method is active.
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The extra is the trimmed text, or "" when it is blank, so "  abc " is sent
                    // as "abc".
                    startActivity(new Intent(SearchNicheActivity.this, SearchNicheResultActivity.class).putExtra("keyWord",TextUtils.isEmpty(edit.getText().toString().trim())?"":edit.getText().toString().trim()));
                    // Cleared after the launch so the box is empty when the user returns to this
                    // screen.
                    edit.setText("");
                    // Returning true consumes the search action; other actions return false and
                    // get the default handling.
                    return true;
                }
                return false;
            }
        });

    }
    private void initHistoryData() {
        List<String> searchWords = SpHelper.getNicheSearchWords();
        // Old chips are removed first; without this, each resume would append a second copy of the
        // whole history.
        historyBox.removeAllViews();

        // Chips follow stored order, oldest first, because new keywords are appended at the end of
        // the list.
        for (int i = 0; i < searchWords.size(); i++) {
            TextView textView = new TextView(SearchNicheActivity.this);
            textView.setText(searchWords.get(i));
            textView.setTextColor(getResources().getColor(R.color.three));
            textView.setTextSize(14);
            textView.setBackground(getResources().getDrawable(R.drawable.shape_round_14_white));
            textView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(4), SizeUtils.dp2px(10), SizeUtils.dp2px(4));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A chip tap sends the chip's text as stored and does not change the history
                    // or its order.
                    startActivity(new Intent(SearchNicheActivity.this, SearchNicheResultActivity.class).putExtra("keyWord", ((TextView) v).getText().toString()));

                }
            });
            // The cast a few lines below relies on FlexboxLayout turning these params into its own
            // type when the view is added; the margins carry over as 10dp right and 8dp bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(8));

            historyBox.addView(textView, layoutParams);
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            // Flex order equals the list index, so the layout keeps the same order as the stored
            // list.
            lp.setOrder(i);
            textView.setLayoutParams(lp);
        }
    }
    /**
     * 更新本地历史记录
     */
    private void updateLocalHistory(String keyWord) {
        //商机搜索
        boolean hasData = false;
        // Duplicates leave the list as it is; they are not moved to the end. A new word, when 10
        // are already stored, first drops index 0, the oldest. For example, with A..J stored,
        // adding K gives B..K, so the list never grows past 10.
        ArrayList<String> searchKeyArrayList = SpHelper.getNicheSearchWords();
        // With no stored list, a new one is started holding only this keyword.
        if (searchKeyArrayList != null) {
            for (int i = 0; i < searchKeyArrayList.size(); i++) {
                // The match is exact and case-sensitive, so "abc" and "ABC" are kept as separate
                // entries.
                if (searchKeyArrayList.get(i).equals(keyWord)) {
                    hasData = true;
                }
            }
            if (!hasData) {
                if (searchKeyArrayList.size() >= 10) {//最多存储10条
                    searchKeyArrayList.remove(0);
                }
                searchKeyArrayList.add(keyWord);
            }
            // Saved even when the keyword was already present and nothing changed.
            SpHelper.saveNicheSearchWords(searchKeyArrayList);
        } else {
            ArrayList<String> newSearchKeyArrayList = new ArrayList<>();
            newSearchKeyArrayList.add(keyWord);
            SpHelper.saveNicheSearchWords(newSearchKeyArrayList);
        }
    }

}
