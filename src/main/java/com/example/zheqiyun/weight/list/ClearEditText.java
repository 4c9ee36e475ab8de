/*
 * Loads the clear icon once in the constructor and keeps it in the right-hand compound drawable
 * slot while the box has text. A TextWatcher shows or hides the icon on every change. onTouchEvent
 * treats a finger lifted inside the icon's strip as a tap on it and empties the text. Emptying the
 * text fires the watcher again, which hides the icon.
 */
package com.example.zheqiyun.weight.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.zheqiyun.R;

/**
 * 带删除按钮的输入框: the clear icon on the right shows while there is text, and a tap on it
 * empties the box.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Uses the platform's editTextStyle so this view is styled like a plain EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.shape_clear);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing unless the
        // drawable has bounds, so they are set here once.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The box starts empty, so the icon starts hidden.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also runs for text set in code, including the setText("") below.
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        // getCompoundDrawables returns left, top, right and bottom in that order; only the right
        // slot is swapped, and the other three are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearDrawable : null, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts when x lies between the right edge minus the total right padding (padding
        // plus icon plus drawable padding) and the right edge minus the plain padding. For
        // example, width 600, padding 20 and a 40-pixel icon give the range 540 to 580.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to the normal handling, so focus and the cursor behave as usual
        // after a clear.
        return super.onTouchEvent(event);
    }
}
