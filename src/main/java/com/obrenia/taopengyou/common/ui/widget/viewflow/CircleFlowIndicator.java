/*
 * Draws count outlined or filled circles in a row, then one active circle over them; count comes
 * from the bound ViewFlow's adapter through recomputeViewsCount. ViewFlow calls setViewFlow,
 * onScrolled and onSwitched, which store the scroll, screen width and position that onDraw reads.
 * No active circle is drawn until the adapter has items. onMeasure sizes the view to fit the row
 * plus padding.
 */
package com.obrenia.taopengyou.common.ui.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obrenia.taopengyou.common.ui.R;

/**
 * ViewFlow的圆点指示器：实心点跟着ViewFlow的滚动移动（snap为true时只在翻页后跳到新位置）。
 * 子类可以重写recompute*方法改变点数、当前位置和滚动的换算（见CircleFlowLoopIndicator）。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    /**
     * Type value for an outlined circle; any other value, such as the default STYLE_STROKE + 1,
     * draws a filled one.
     */
    private static final int STYLE_STROKE = 0;
    private float radius = 4;
    private float spacing = 4;
    private boolean centered = false;
    private boolean snap = false;
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow viewFlow;
    private int currentScroll = 0;
    private int currentPosition = 0;
    private int flowWidth = 0;

    public CircleFlowIndicator(Context context) {
        super(context);
        // Without attributes, the active circle is filled, the inactive ones are outlined, and
        // both are opaque white.
        initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_STROKE + 1, STYLE_STROKE);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_STROKE + 1);
        int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
        int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
        int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF);
        // getDimension returns pixels; the 4.0f fallbacks are used as raw pixels.
        radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4.0f);
        spacing = a.getDimension(R.styleable.CircleFlowIndicator_spacing, 4.0f);
        centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
        snap = a.getBoolean(R.styleable.CircleFlowIndicator_snap, false);
        a.recycle();
        initColors(activeColor, inactiveColor, activeType, inactiveType);
    }

    private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
        mPaintInactive.setStyle(inactiveType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaintInactive.setColor(inactiveColor);
        mPaintActive.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaintActive.setColor(activeColor);
    }

    /**
     * 点的个数（count为ViewFlow的子View数）
     */
    protected int recomputeViewsCount(int count) {
        return count;
    }

    /**
     * ViewFlow的位置对应第几个点
     */
    protected int recomputePosition(int pos) {
        return pos;
    }

    /**
     * ViewFlow的滚动量换算成实心点的滚动量
     */
    protected int recomputeScroll(int scroll, int flowWidth) {
        return scroll;
    }

    private int getCount() {
        if (viewFlow == null || viewFlow.getAdapter() == null) {
            return 0;
        }
        return recomputeViewsCount(viewFlow.getAdapter().getCount());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Center-to-center distance: one diameter plus one gap.
        float step = 2 * radius + spacing;
        float leftPadding = getPaddingLeft();
        if (centered) {
            // Shifts the row by half the free space so it sits around the middle of the padded
            // area.
            leftPadding += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - (count * step) / 2.0f;
        }
        // Circles hang from the top padding and are not vertically centered.
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(leftPadding + radius + i * step, cy, radius, mPaintInactive);
        }
        float cx;
        if (snap) {
            // Jumps in whole steps: position 2 with radius 4 and spacing 4 gives 2*12=24.
            cx = currentPosition * step;
        } else if (flowWidth != 0) {
            // Scales the scroll by step/flowWidth: a scroll of 540 on a 360px flow with step 12
            // gives 18, halfway between the second and third circles.
            cx = (recomputeScroll(currentScroll, flowWidth) * step) / flowWidth;
        } else {
            cx = 0;
        }
        if (count > 0) {
            canvas.drawCircle(leftPadding + radius + cx, cy, radius, mPaintActive);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // With 3 circles, radius 4, spacing 4 and no padding, this gives 24+8+1=33px; the extra
        // pixel absorbs truncation of fractional sizes.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPosition = recomputePosition(position);
        // Without snap, the active circle already follows onScrolled, so only snap mode needs a
        // redraw here.
        if (snap) {
            invalidate();
        }
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        flowWidth = viewFlow.getChildWidth();
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        currentScroll = h;
        // Read again on every scroll so that a resized flow keeps the ratio in onDraw correct.
        flowWidth = viewFlow.getChildWidth();
        invalidate();
    }
}
