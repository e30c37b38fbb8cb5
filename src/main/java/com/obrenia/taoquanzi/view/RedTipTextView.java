/*
 * Paints a filled dot in the top-right corner, over the normal TextView text. setTipVisibility
 * stores the wanted state and invalidates, and onDraw draws the dot only when that state is
 * VISIBLE.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 右上角可以显示小红点的TextView
 */
public class RedTipTextView extends TextView {
    /**
     * Starts hidden; any value other than VISIBLE, not only GONE, keeps the dot off.
     */
    private int tipVisibility = GONE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedTipTextView(Context context) {
        super(context);
        init();
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(0xffff3b30);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param visibility View.VISIBLE 显示红点，View.GONE/View.INVISIBLE 隐藏
     */
    public void setTipVisibility(int visibility) {
        tipVisibility = visibility;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == VISIBLE) {
            // The radius is 4dp in pixels, so the dot is 8dp across; at density 2 the radius is
            // 8px. The centre is inset by one radius from the right and top padding, so the dot's
            // edges touch the padding lines without crossing them.
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, paint);
        }
    }
}
