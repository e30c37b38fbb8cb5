/*
 * A TextView with a runnable that, each time it runs, cuts the text at its first dot past position
 * 0, appends one dot, sets the result back and posts itself again DELAY_MILLIS later.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadTextView extends TextView{

    private static final int DELAY_MILLIS = 200;
    private static final int MAX_COUNT = 3;

    private int count = 0;

    public LoadTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public LoadTextView(Context context) {
        this(context, null);
    }

    public LoadTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CharSequence text = getText();
            if(!TextUtils.isEmpty(text) && getContext() != null){
                String contentText = text.toString();
                // Example: "Loading..." has its first dot at 7, so the text becomes "Loading" and
                // then "Loading."; a text that starts with a dot gives 0, so it is kept whole and
                // still gets a dot appended.
                int state = contentText.indexOf(".");
                if(state > 0){
                    contentText = contentText.substring(0,state);
                }
                for(int i = 0; i < count;i++){
                }
                contentText = contentText + ".";
                setText(contentText);
                // count runs 0, 1, 2 and wraps back to 0 when it reaches MAX_COUNT.
                count++;
                if(count >= MAX_COUNT){
                    count = 0;
                }
            }
            // Posting again here keeps the cycle running every 200 ms after the first post; the
            // text is left alone while it is empty.
            if(getContext() != null){
                postDelayed(runnable, DELAY_MILLIS);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
