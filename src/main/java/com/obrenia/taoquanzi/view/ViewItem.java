/*
 * Builds one form row in code: an optional label from the vi_tips attribute, a single-line
 * borderless EditText that takes the spare width, and a unit TextView that stays hidden until a
 * non-empty unit is set. updateEditable decides whether the field accepts typing or only taps. It
 * must run again whenever the listener or the unit's visibility changes, which setSelectListener
 * and setFormUnit both do. Taps reach select, which does nothing until a listener is set.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

/**
 * 表单的一行：可选的标题、输入框加可选的单位。单位（或没有单位时整行）可以点击选择，
 * 点击时进入选中状态并回调onSelectItemListener，选择结束后由调用方setSelectStatus(false)。
 */
public class ViewItem extends LinearLayout {
    public static final String TAG_TYPE_TEXT = "TAG_TYPE_TEXT";
    public static final String TAG_TYPE_NUMBER = "TAG_TYPE_NUMBER";
    /**
     * Private, so outside callers pass the literal string for decimal input, as the setContentType
     * doc describes.
     */
    private static final String TAG_TYPE_NUMBER_DECIMAL = "TAG_TYPE_NUMBER_DECIMAL";

    public interface onSelectItemListener {
        /**
         * @param drawView 被点击的控件（下拉框等以它为锚点）
         */
        void onSelect(View drawView);
    }

    private EditText etContent;
    private TextView tvUnit;
    private onSelectItemListener selectListener;

    public ViewItem(Context context) {
        super(context);
        init(context);
    }

    public ViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // 标题（vi_tips）显示在输入框左边
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ViewItem);
        String tips = t.getString(R.styleable.ViewItem_vi_tips);
        t.recycle();
        if (!TextUtils.isEmpty(tips)) {
            TextView tvTips = new TextView(context);
            tvTips.setText(tips);
            // Index 0 puts the label before the EditText and unit that init has already added.
            addView(tvTips, 0);
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etContent = new EditText(context);
        etContent.setSingleLine(true);
        etContent.setBackgroundDrawable(null);
        // Width 0 with weight 1 makes the field take whatever width the label and unit leave.
        addView(etContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvUnit = new TextView(context);
        tvUnit.setGravity(Gravity.CENTER);
        // Hidden until setFormUnit gets a non-empty unit; its visibility decides whether a tap on
        // the field counts as a selection.
        tvUnit.setVisibility(GONE);
        addView(tvUnit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvUnit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v);
            }
        });
        etContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a unit is showing, the unit is the selection target and taps on the field
                // only edit it.
                if (tvUnit.getVisibility() != VISIBLE) {
                    select(v);
                }
            }
        });
    }

    private void select(View v) {
        // Without a listener a click changes nothing, not even the selected state.
        if (selectListener != null) {
            // The selected state is set before the callback, so the listener runs with the row
            // already marked selected.
            setSelectStatus(true);
            selectListener.onSelect(v);
        }
    }

    /**
     * 设置后，没有单位的行不能输入，只能点击选择
     */
    public void setSelectListener(onSelectItemListener listener) {
        this.selectListener = listener;
        updateEditable();
    }

    private void updateEditable() {
        // Typing is blocked only when a listener exists and no unit is shown. For example, a
        // listener with an empty unit makes the field tap-only, and setting a unit later makes it
        // typable again.
        boolean selectOnly = selectListener != null && tvUnit.getVisibility() != VISIBLE;
        etContent.setFocusable(!selectOnly);
        etContent.setFocusableInTouchMode(!selectOnly);
        etContent.setCursorVisible(!selectOnly);
    }

    public void setSelectStatus(boolean selected) {
        tvUnit.setSelected(selected);
        etContent.setSelected(selected);
        setSelected(selected);
    }

    public String getContentString() {
        // Leading and trailing whitespace is dropped, so a field holding only spaces reads as
        // empty.
        return etContent.getText().toString().trim();
    }

    public void setContentString(String content) {
        etContent.setText(content);
    }

    /**
     * @param type TAG_TYPE_TEXT、TAG_TYPE_NUMBER 或 "TAG_TYPE_NUMBER_DECIMAL"
     */
    public void setContentType(String type) {
        // Any other value, including null or TAG_TYPE_TEXT, falls through to plain text.
        if (TAG_TYPE_NUMBER.equals(type)) {
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (TAG_TYPE_NUMBER_DECIMAL.equals(type)) {
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * 输入的最大长度
     */
    public void setContentLength(int length) {
        // Replaces any filters already on the field with this single length cap.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 设置单位（显示在输入框右边，可以点击更换）
     */
    public void setFormUnit(String unit) {
        tvUnit.setText(unit);
        // A null or empty unit hides the unit view; updateEditable may then make the field
        // tap-only if a listener is set.
        tvUnit.setVisibility(TextUtils.isEmpty(unit) ? GONE : VISIBLE);
        updateEditable();
    }

    public String getUnit() {
        // Reports empty whenever the unit is hidden, whatever the view's text.
        return tvUnit.getVisibility() == VISIBLE ? tvUnit.getText().toString() : "";
    }
}
