/*
 * Shows a label row whose value can fold to a line limit, plus an optional divider. The attribute
 * constructor inflates the layout, binds the children, then reads the texts, the limit and the
 * divider flag. setText writes the value and, once it is laid out, collapses it if it goes past
 * the limit. A tap then toggles between collapsed and full through ellipsize, which keeps the
 * state in isExpanded.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ViewDetailInfo extends RelativeLayout {

    private static String TAG_TYPE_TEXT = "text";// 文字类型
    private static String TAG_TYPE_NUMBER = "number";// 数字类型
    private static String TAG_TYPE_PHONE = "phone";// 手机号码类型
    private static String TAG_TYPE_MULTILINE = "multiline";// 多行

    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.tv_info)
    TextView tvInfo;
    @Bind(R.id.line1)
    View line1;
    /**
     * Line limit for the collapsed value, read from the max-lines attribute; 0 or less means
     * setText never collapses.
     */
    int lines = 0;
    boolean isExpanded = true;


    public ViewDetailInfo(Context context) {
        super(context);
    }

    public ViewDetailInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载布局xml文件
        View v = LayoutInflater.from(context).inflate(R.layout.view_detail_info, this);
        ButterKnife.bind(this, v);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 tips text, 1 value text, 2 max lines as a string, 3
        // divider flag defaulting to true.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ViewDetailInfo);
        // 提示文字
        String tipsText = t.getString(0);
        String inputText = t.getString(1);// 内容文字
        boolean isHasLine = t.getBoolean(3, true);// 是否显示线条
        // 最大行数
        String maxlines = t.getString(2);
        // A missing max-lines attribute becomes 0, meaning no limit; a non-numeric string makes
        // parseInt throw NumberFormatException.
        if (maxlines == null) {
            maxlines = "0";
        }
        lines = Integer.parseInt(maxlines);
        if (tvTips != null)
            tvTips.setText(tipsText == null ? "" : tipsText);

        if (tvInfo != null)
            tvInfo.setText(inputText == null ? "" : inputText);

        if (!isHasLine)
            line1.setVisibility(GONE);

        t.recycle();// 回收这个对象的资源,回收TypedArray,以便后面重用
    }

    /**
     * Passing false truncates to the lines limit with a trailing ellipsis. Passing true clears the
     * ellipsis and lifts the max lines limit.
     */
    public void ellipsize(boolean isExpand) {
        if (isExpand) {
            tvInfo.setEllipsize(null);
            tvInfo.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvInfo.setEllipsize(TextUtils.TruncateAt.END);
            tvInfo.setMaxLines(lines);
        }
        isExpanded = isExpand;
    }

    /**
     * Only stores the limit; it takes effect at the next setText or collapse.
     */
    public void setMaxLine(int line) {
        lines = line;
        if (false) {
            tvInfo.setMaxLines(lines);
        }
    }

    public void setText(String text) {
        if (tvInfo != null)
            tvInfo.setText(text);
        tvInfo.post(new Runnable() {
            @Override
            public void run() {
                if (tvInfo != null && tvInfo.getLayout() != null) {
                    int cureentLines = tvInfo.getLayout().getLineCount();
                    if (lines < cureentLines && lines > 0) {
                        ellipsize(false);
                        tvInfo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ellipsize(!isExpanded);
                            }
                        });
                    }
                }
            }
        });
    }

    public String getText() {
        if (tvInfo != null)
            return TextUtils.isEmpty(tvInfo.getText()) ? "" : tvInfo.getText().toString();
        return "";
    }
}
