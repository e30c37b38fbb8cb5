/*
 * Provides a titled input row for résumé entry, set up from layout attributes: title, hint, star
 * marker, input type and a maximum length. The attribute constructor inflates the layout, binds
 * its children and calls initView, which applies the attributes and attaches the watcher. Once
 * setListener gives an id and a callback, each edit reports whether the box holds text.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;

/**
 * @ClassName: ViewInputResume
 * @Description: (简历)可输入的自定义视图
 */
public class ViewInputResume extends RelativeLayout {

    private static String TAG_TYPE_TEXT = "text";// 文字类型
    private static String TAG_TYPE_NUMBER = "number";// 数字类型
    private static String TAG_TYPE_PHONE = "phone";// 手机号码类型
    private static String TAG_TYPE_MULTILINE = "multiline";// 多行

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_star)
    TextView tvStar;
    @Bind(R.id.tv_title_tips)
    TextView tvTitleTips;
    /**
     * Id echoed to the listener; while it stays -1, only empty reports are sent.
     */
    private int id = -1;

    public ViewInputResume(Context context) {
        super(context);
    }

    public ViewInputResume(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载布局xml文件
        View v = LayoutInflater.from(context).inflate(R.layout.view_input_reusme, this);
        ButterKnife.bind(this, v);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        // 通过 TypedArray 获取自定义view定义的参数
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ViewInputResume);
        boolean isHasStar = t.getBoolean(0, false);// *号显示?
        String tipsText = t.getString(1);// 标题文字
        String promptText = t.getString(2);// 提示文字
        String inputType = t.getString(3);// 输入类型
        int length = t.getInt(4, -1);// 输入最大长度

        if (tvTitleTips != null)
            tvTitleTips.setText(tipsText == null ? "" : tipsText);

        if (etContent != null) {
            etContent.setHint(promptText == null ? "" : promptText);
            // watcher is a field initializer, so it is already set when this runs from the
            // constructor.
            etContent.addTextChangedListener(watcher);
        }

        if (tvStar != null) {
            if (isHasStar) {
                tvStar.setVisibility(VISIBLE);
            } else {
                tvStar.setVisibility(INVISIBLE);
            }
        }

        // 对输入框进行处理
        if (etContent != null && -1 != length) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }

        if (etContent != null) {
            // A type name that matches no tag leaves the layout's input type unchanged.
            if (inputType == null) {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputType.equals(TAG_TYPE_TEXT)) {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputType.equals(TAG_TYPE_NUMBER)) {
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType.equals(TAG_TYPE_PHONE)) {
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType.equals(TAG_TYPE_MULTILINE)) {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
        }
    }

    /**
     * The watcher reads listener and id on each later edit, so calling this again swaps both for
     * the edits that follow.
     */
    public void setListener(int id, OnWriteInfo listener) {
        this.listener = listener;
        this.id = id;
    }

    public String getText() {
        return etContent.getText().toString() == null ? "" : etContent.getText().toString();
    }

    /**
     * 设置显示文字
     *
     * @param text
     */
    public void setText(String text) {
        if (etContent != null) {
            etContent.setText(text);
        }
    }

    /**
     * 接口对象
     */
    private OnWriteInfo listener;
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 对输入框是否为空进行判断
            if (!TextUtils.isEmpty(etContent.getText())) {
                // Non-empty text is reported as filled only for a positive id; id 3 gets (3,
                // true), while id -1 gets nothing.
                if (listener != null && id > 0) {
                    listener.writeInfo(id, true);
                }
            } else {
                // Empty text is reported for any id, including -1, on every edit that leaves the
                // box empty.
                if (listener != null) {
                    listener.writeInfo(id, false);
                }
            }
        }
    };


}
