/*
 * A title bar with an optional left icon, a center title and an optional right icon, set up from
 * the ViewGuidebar XML attributes. The two-argument constructor inflates view_guidebar, binds the
 * three views and then reads the attributes. The click setters attach handlers to the two icons.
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

public class GuideBar extends RelativeLayout{
    @Bind(R.id.leftview)
    ImageView leftView;
    @Bind(R.id.centerview)
    TextView centerView;
    @Bind(R.id.rightview)
    ImageView rightView;
    public GuideBar(Context context) {
        super(context);
    }

    public GuideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_guidebar, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Values are read by index into R.styleable.ViewGuidebar (0 left icon, 1 center text, 2
        // right icon), so reordering that declared attribute list changes which value lands where.
        TypedArray type = context.obtainStyledAttributes(attrs,R.styleable.ViewGuidebar);
        int leftviewSrc = type.getResourceId(0,-1);
        String centerviewText = type.getString(1);
        int rightviewSrc = type.getResourceId(2,-1);
        // -1 is the default for an unset attribute, so an icon with no source is made INVISIBLE
        // and keeps its space in the layout.
        if(leftviewSrc > 0){
            leftView.setImageResource(leftviewSrc);
        }else{
            leftView.setVisibility(View.INVISIBLE);
        }
        // With no text attribute, the title keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(centerviewText)){
            centerView.setText(centerviewText);
        }
        if(rightviewSrc > 0){
            rightView.setImageResource(rightviewSrc);
        }else{
            rightView.setVisibility(View.INVISIBLE);
        }
        type.recycle();
    }

    public void setLeftViewClick(OnClickListener listener) {
        if(leftView != null){
            leftView.setOnClickListener(listener);
        }
    }

    public void setRightViewClick(OnClickListener listener) {
        if(rightView != null){
            rightView.setOnClickListener(listener);
        }
    }
}
