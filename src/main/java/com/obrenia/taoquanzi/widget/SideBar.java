/*
 * Draws the letters in b top to bottom in equal slots and maps a touch's y position to a slot.
 * dispatchTouchEvent consumes every event and reports a letter only when the touched slot changes.
 * On release it clears the highlight and hides the optional TextView. choose holds the highlighted
 * slot between events, and onDraw colours that slot differently.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 联系人列表右侧的字母索引条：按住或滑过时回调所在的字母，并在setTextView给的TextView里显示它
 */
public class SideBar extends View {
    /**
     * The order fixes the slots: index i takes the i-th equal slice of the height.
     */
    private static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触摸时显示当前字母的TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // With 27 letters in a 540px view, each slot is 20px.
        float singleHeight = height / (float) b.length;
        for (int i = 0; i < b.length; i++) {
            paint.reset();
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // The size is the smaller of 80% of a slot and 12sp in pixels, so letters shrink in a
            // short bar but never exceed 12sp.
            paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
            float xPos = width / 2f - paint.measureText(b[i]) / 2f;
            // The baseline sits at the slot's bottom edge; with 20px slots, letter 2 is drawn at
            // 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
        }
    }

    /**
     * 纵坐标y对应的字母序号，超出范围时返回-1
     */
    private int letterIndex(float y) {
        if (getHeight() <= 0) {
            return -1;
        }
        // A y of 250 in a 540px view gives 250/540*27 = 12.5, truncated to 12, which is M. A
        // slightly negative y truncates toward zero, so a touch just above the top still maps to
        // 0.
        int c = (int) (y / getHeight() * b.length);
        return (c >= 0 && c < b.length) ? c : -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int c = letterIndex(event.getY());
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Skips repeats while the finger stays in one slot, and ignores positions outside
                // the bar.
                if (choose != c && c != -1) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true keeps every event for this view, including those outside the letters.
        return true;
    }
}
