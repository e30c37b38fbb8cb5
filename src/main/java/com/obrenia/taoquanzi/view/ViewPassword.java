/*
 * Builds a password row in code: a single-line borderless EditText plus a text toggle that
 * switches the field between masked and plain input. showPassword is the one place that updates
 * the flag, input type, cursor and toggle label together, so init, the toggle click and setHideEye
 * all go through it. A TextWatcher reports after every edit whether the field holds any text.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.Interface.IWritePassword;
import com.obrenia.taoquanzi.R;

/**
 * 密码输入框：右边的"显示/隐藏"切换明文，输入有无内容时通知IWritePassword
 */
public class ViewPassword extends LinearLayout {
    private EditText et;
    private TextView eye;
    /**
     * Mirrors the current input type; each toggle click flips it.
     */
    private boolean visiblePassword = false;
    private IWritePassword listener;

    public ViewPassword(Context context) {
        super(context);
        init(context);
    }

    public ViewPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // 提示文字（vp_hint），未设置时保留"请输入密码"
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ViewPassword);
        String hint = t.getString(R.styleable.ViewPassword_vp_hint);
        t.recycle();
        if (!TextUtils.isEmpty(hint)) {
            et.setHint(hint);
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        et = new EditText(context);
        et.setSingleLine(true);
        et.setHint("请输入密码");
        et.setBackgroundDrawable(null);
        addView(et, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        eye = new TextView(context);
        eye.setGravity(Gravity.CENTER);
        addView(eye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Applies the masked input type and the first toggle label before any text can be typed.
        showPassword(false);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Runs on every edit and passes true for any non-empty text, so the same value
                    // repeats while typing. A listener set later gets no call for text that is
                    // already there.
                    listener.writePassword(!TextUtils.isEmpty(s));
                }
            }
        });
        eye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword(!visiblePassword);
            }
        });
    }

    private void showPassword(boolean visible) {
        visiblePassword = visible;
        // The variation is combined with TYPE_CLASS_TEXT because a variation alone selects no
        // input class.
        et.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Puts the cursor back at the end of the text after the input type change.
        et.setSelection(et.getText().length());
        eye.setText(visible ? "隐藏" : "显示");
    }

    public String getText() {
        return et.getText().toString();
    }

    public void setWriteListener(IWritePassword listener) {
        this.listener = listener;
    }

    /**
     * 不显示明文切换，密码始终隐藏
     */
    public void setHideEye() {
        // Forces masked input first, so a field left in plain mode is hidden before the toggle
        // disappears.
        showPassword(false);
        eye.setVisibility(GONE);
    }
}
