/*
 * Compound RelativeLayout for an address field. The attribute constructor inflates view_area into
 * itself, binds its children with ButterKnife and applies two styleable attributes, a
 * required-star flag and a title hint. It shows either the area picker row (rlArea) or, after
 * setText, a title row holding a fixed address with the picker hidden. setOnClickListener sends
 * clicks to both rows rather than to the container itself.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ViewArea extends RelativeLayout{
    @Bind(R.id.tv_province)
    TextView tvProvince;
    @Bind(R.id.container_province)
    LinearLayout containerProvince;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.container_city)
    LinearLayout containerCity;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.container_area)
    LinearLayout containerArea;
    @Bind(R.id.rl_area)
    LinearLayout rlArea;
    private OnClickListener onClickListener;
    private OnClickListener areaListener;
    private OnClickListener provinceListener;
    private OnClickListener cityListener;
    @Bind(R.id.tv_star)
    TextView tvStar;
    @Bind(R.id.title_tips)
    TextView titleTips;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    String infoAddress;
    /**
     * Inflates nothing, so every bound field stays null and the null checks in the other methods
     * turn them into no-ops.
     */
    public ViewArea(Context context) {
        super(context);
    }

    public ViewArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the layout's views children of ViewArea, which bind then
        // searches.
        View view = LayoutInflater.from(context).inflate(R.layout.view_area,this);

        ButterKnife.bind(this,view);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ViewArea);
        // Attributes are read by index: 0 is the star flag, default false, and 1 is the hint; a
        // missing hint shows as empty text.
        boolean isStar = type.getBoolean(0, false);
        String hint = type.getString(1);
        if (titleTips != null) {
            titleTips.setText(TextUtils.isEmpty(hint)?"":hint);
        }

        if (tvStar != null) {
            if (isStar) {
                tvStar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the star's space so titles stay aligned; setTvStarGone removes
                // that space.
                tvStar.setVisibility(View.INVISIBLE);
            }
        }

        type.recycle();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        if (rlArea != null) {
            rlArea.setOnClickListener(listener);
            rlTitle.setOnClickListener(onClickListener);
        }
    }

    public void setTvStarGone() {
        if (tvStar != null) {
            tvStar.setVisibility(View.GONE);
        }
    }

    public void setText(String texts) {
        // The text is kept in infoAddress even when the views are absent.
        this.infoAddress = texts;
        if (tvAddress != null) {
            rlTitle.setVisibility(View.VISIBLE);
            tvAddress.setText(texts);
            rlArea.setVisibility(View.INVISIBLE);
        }
    }
}
