/*
 * A RelativeLayout row that inflates view_select into itself and forwards clicks on its inner
 * rlSelect layout. It shows a title tip and an optional star read from XML attributes, a text
 * value and a two-state image. Only the two-argument constructor inflates and binds, so the child
 * fields are filled only when the view is built from XML.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ViewSelect extends RelativeLayout{
    @Bind(R.id.tv_star)
    TextView tvStar;
    @Bind(R.id.tv_title_tips)
    TextView tvTitleTips;
    @Bind(R.id.iv_select)
    ImageView ivSelect;
    @Bind(R.id.tv_info)
    TextView tvInfo;
    @Bind(R.id.rl_select)
    RelativeLayout rlSelect;

    public Context context;
    private OnClickListener listener;
    private String type;

    /**
     * Inflates nothing, so every bound field stays null on this path; the null checks in init,
     * setClickListener and setText guard it.
     */
    public ViewSelect(Context context) {
        super(context);
    }

    public ViewSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_select, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Index 1 of the ViewSelect styleable holds the tips text and index 0 the star flag. A
        // missing star attribute defaults to false, which makes the star INVISIBLE so it still
        // keeps its space.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ViewSelect);
        String tips = type.getString(1);
        boolean isStar = type.getBoolean(0, false);

        if(tips != null) {
            tvTitleTips.setText(TextUtils.isEmpty(tips) ? "" : tips);
        }
        if(tvStar != null) {
            if(isStar) {
                tvStar.setVisibility(VISIBLE);
            }else {
                tvStar.setVisibility(INVISIBLE);
            }
        }
        type.recycle();
    }

    public void setClickListener(OnClickListener l) {
        listener = l;
        if(rlSelect != null) {
            rlSelect.setOnClickListener(l);
        }
    }

    //true为选中，反之则反
    public void setSelectStatus(boolean selectStatus){
        if(selectStatus) {
            ivSelect.setImageResource(R.mipmap.xl2up_1080);
        }else {
            ivSelect.setImageResource(R.mipmap.xl2_1080);
        }
    }

    public void setText(String type) {
        this.type = type;
        if(tvInfo != null) {
            tvInfo.setText(type);
        }
    }
}
