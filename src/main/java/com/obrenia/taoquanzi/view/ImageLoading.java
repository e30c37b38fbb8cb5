package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Needs an AnimationDrawable as its background, set in XML; with any other background the cast
 * throws, and with none (a view made in code) nothing is started.
 */
public class ImageLoading extends ImageView {
    public ImageLoading(Context context) {
        this(context, null);
    }
    public ImageLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loading();
    }

    private void loading() {
        AnimationDrawable anim = (AnimationDrawable) getBackground();
        if (anim != null) {
            anim.start();
        }
    }

}
