/*
 * Provides a titled input row whose hint, required-star marker, input type and length limit come
 * from layout attributes. The attribute constructor inflates the layout, binds the children and
 * calls init, which applies those attributes and attaches the watcher. After setWriteListener
 * supplies an id and a callback, each edit tells the callback whether the box now holds text, so a
 * caller can track which fields are filled.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;

public class ViewInputInfo extends RelativeLayout {

    private static String TAG_TYPE_TEXT = "text";// 文字类型
    private static String TAG_TYPE_NUMBER = "number";// 数字类型
    private static String TAG_TYPE_PHONE = "phone";// 手机号码类型
    private static String TAG_TYPE_MULTILINE = "multiline";// 多行

    @Bind(R.id.tv_star)
    TextView tvStar;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_title_tips)
    TextView tvTitleTips;
    /**
     * Caller-chosen id passed back to the listener; the default -1 blocks the filled report but
     * not the empty report.
     */
    private int id = -1;

    public ViewInputInfo(Context context) {
        super(context);
    }

    public ViewInputInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载布局xml文件
        View v = LayoutInflater.from(context).inflate(R.layout.view_input_info, this);
        ButterKnife.bind(this, v);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 star flag, 1 title, 2 hint, 3 input type name, 4 digit
        // limit for the number type, 5 general length limit as a string.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ViewInputInfo);
        // 输入框提示文字
        String promptText = t.getString(2);
        // 标题文字
        String tipsText = t.getString(1);
        boolean isHasStar = t.getBoolean(0, false);// *号显示?
        // 输入类型
        String inputType = t.getString(3);
        int inputNumber = t.getInt(4, -1);// 数字输入最大长度 默认-1

        // 输入最大长度
        String maxInput = t.getString(5);
        if (maxInput == null)
            maxInput = "0";
        // A missing limit becomes 0, meaning no filter; a non-numeric string makes parseInt throw
        // NumberFormatException.
        int maxinput = Integer.parseInt(maxInput);

        if (tvTitleTips != null)
            tvTitleTips.setText(TextUtils.isEmpty(tipsText) ? "" : tipsText);

        if (etContent != null) {
            etContent.setHint(TextUtils.isEmpty(promptText) ? "" : promptText);
            // Field initializers run before this constructor body, so watcher is already set when
            // init is called from the constructor.
            if(watcher != null) {
                etContent.addTextChangedListener(watcher);
            }
        }

        if (tvStar != null) {
            if (isHasStar) {
                tvStar.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the star's space in the layout.
                tvStar.setVisibility(INVISIBLE);
            }
        }

        // 对输入框进行处理
        if (etContent != null) {
            // A type name that matches none of the four tags leaves the EditText's input type as
            // the layout set it.
            if (inputType == null) {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputType.equals(TAG_TYPE_TEXT)) {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputType.equals(TAG_TYPE_NUMBER)) {
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (-1 != inputNumber) {
                    etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputNumber)});
                }
            } else if (inputType.equals(TAG_TYPE_PHONE)) {
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType.equals(TAG_TYPE_MULTILINE)) {// 多行
                tvStar.setGravity(Gravity.TOP);
                tvTitleTips.setGravity(Gravity.TOP);
                // TYPE_TEXT_FLAG_MULTI_LINE is combined with the text class, so a text keyboard
                // is shown.
                etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                etContent.setGravity(Gravity.TOP);
                etContent.setSingleLine(false);
                etContent.setHorizontallyScrolling(false);
            }
        }

        // setFilters replaces the whole array, so this limit overrides the digit limit: the number
        // type with a digit limit of 6 and a general limit of 10 ends up accepting 10 characters.
        if (maxinput > 0 && etContent != null) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxinput)});
        }
        t.recycle();// 回收这个对象的资源,回收TypedArray,以便后面重用
    }


    public void setText(String text) {
        etContent.setText(text);
    }

    public String getText() {
        return TextUtils.isEmpty(etContent.getText().toString()) ? "" : etContent.getText().toString();
    }

    public void clearText() {
        if (etContent != null)
            etContent.setText("");
    }

    public void setWriteListener(int id, OnWriteInfo listener) {
        this.id = id;
        this.listener = listener;
    }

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
            // Example: with id 2, typing the first character reports (2, true) and deleting the
            // last reports (2, false); with id -1 only the empty case is reported. It fires on
            // every edit, so a listener sees repeated calls with the same state.
            if (!TextUtils.isEmpty(etContent.getText())) {
                if (listener != null && id > 0) {
                    listener.writeInfo(id, true);
                }
            } else {
                if (listener != null) {
                    listener.writeInfo(id, false);
                }
            }
        }
    };
}
