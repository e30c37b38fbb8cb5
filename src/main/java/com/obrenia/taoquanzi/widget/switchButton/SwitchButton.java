/*
 * Draws an on/off switch as a rounded track with a round thumb, entirely in onDraw from
 * CompoundButton's checked and enabled state. Clicks toggle that state through CompoundButton. The
 * default button drawable is removed so only this drawing shows.
 */
package com.obrenia.taoquanzi.widget.switchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击在开/关之间切换（CompoundButton的isChecked/setChecked/setOnCheckedChangeListener）
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 × 30 dp; resolveSize keeps an exact size from the parent and caps the
        // request at an at-most limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes the track ends semicircles. The thumb's centre sits
        // one radius in from the right edge when checked and from the left edge when not.
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? 0xff4cd964 : 0xffe5e5e5);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is 6% of the height smaller than the track radius; at h = 60 that gives 30 -
        // 3.6 = 26.4.
        float inset = h * 0.06f;
        float cx = isChecked() ? w - radius : radius;
        paint.setColor(isEnabled() ? 0xffffffff : 0xfff5f5f5);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
