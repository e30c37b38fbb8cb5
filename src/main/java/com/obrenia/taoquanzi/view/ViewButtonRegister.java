/*
 * Button with two looks switched by setIsClickable. When not clickable it uses colorType1 with
 * background alpha valueAlpha; when clickable it uses colorType2 with an opaque background. The
 * three values are read by index from the ViewButtonRegister styleable. init then applies the
 * non-clickable look.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.obrenia.taoquanzi.R;

public class ViewButtonRegister extends android.widget.Button {

    private int colorType1;
    private int colorType2;
    private int  valueAlpha;

    public ViewButtonRegister(Context context) {
        super(context);
    }

    public ViewButtonRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public void init(Context context, AttributeSet attrs){
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ViewButtonRegister);

        // Indexes 0 and 1 hold color resource ids for the two text colors, passed to getColor when
        // the look changes.
        colorType1 = type.getResourceId(0,R.color.c7_30);

        colorType2 = type.getResourceId(1,R.color.C7);
        valueAlpha = type.getResourceId(2,30);

        // start in the non-clickable state
        setClickable(false);
        setTextColor(getResources().getColor(colorType1));
        // setAlpha takes 0 to 255, so the default 30 leaves the background mostly transparent.
        getBackground().setAlpha(valueAlpha);


        type.recycle();
    }

    public void setIsClickable(boolean isClickable) {
        if (isClickable) {
            setClickable(true);
            setTextColor(getResources().getColor(colorType2));
            // 255 is fully opaque.
            getBackground().setAlpha(255);
        } else {

            setClickable(false);
            setTextColor(getResources().getColor(colorType1));
            getBackground().setAlpha(valueAlpha);
        }
    }
}
