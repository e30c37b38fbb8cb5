/*
 * Adds a rubber-band pull to ScrollView by moving its first child directly with layout() during a
 * drag and animating it back on release. onLayout records the child's resting bounds.
 * dispatchTouchEvent checks the edges at the start of each gesture, offsets the child by half the
 * drag, and clears the flags after release. Every event still reaches ScrollView's own handling
 * afterwards.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有回弹效果的ScrollView：滚到顶或底后继续拖动，内容跟着移动（拖动距离的一半），松手后弹回原位
 */
public class OverScrollView extends ScrollView {
    private static final int ANIM_TIME = 300;
    /**
     * The first child only; with no child every touch goes straight to ScrollView.
     */
    private View contentView;
    /**
     * The child's resting bounds; every offset and every return start from here.
     */
    private final Rect originalRect = new Rect();
    private float startY;
    /**
     * True once the child has been shifted from its resting bounds in the current gesture.
     */
    private boolean isMoved = false;
    private boolean canPullDown = false;
    private boolean canPullUp = false;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Covers a child added in code, which onFinishInflate does not see.
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        // Skipped while the child is shifted, so a layout pass during a drag does not record the
        // offset bounds as the resting place.
        if (contentView != null && !isMoved) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    /**
     * 立即把内容放回原位（不播放回弹动画）
     */
    public void overScrollViewNoTime() {
        if (contentView == null) {
            return;
        }
        // Stops a running bounce before snapping the child back.
        contentView.clearAnimation();
        if (isMoved) {
            contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        }
        resetState();
    }

    private void resetState() {
        canPullDown = false;
        canPullUp = false;
        isMoved = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMoved) {
                    break;
                }
                // Animates from the current offset back to 0; for example, a child 60px low starts
                // at +60. The layout below puts the child home at once, so the animation only
                // draws the motion.
                TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop() - originalRect.top, 0);
                anim.setDuration(ANIM_TIME);
                contentView.startAnimation(anim);
                contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the drag began away from both edges, the baseline keeps moving and the edges
                // are re-checked, so a pull counts only from the point where an edge is reached.
                if (!canPullDown && !canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }
                float nowY = ev.getY();
                int deltaY = (int) (nowY - startY);
                boolean shouldMove = (canPullDown && deltaY > 0)
                        || (canPullUp && deltaY < 0)
                        || (canPullUp && canPullDown);
                if (shouldMove) {
                    // Half the finger distance: a 100px drag shifts the content 50px.
                    int offset = (int) (deltaY * 0.5f);
                    contentView.layout(originalRect.left, originalRect.top + offset,
                            originalRect.right, originalRect.bottom + offset);
                    isMoved = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isCanPullDown() {
        // True at the top. The second test is also true when the content does not fill the view;
        // for example, content 500 tall in an 800 view at scroll 0.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isCanPullUp() {
        // True when the visible bottom reaches the content bottom; for example, content 2000, view
        // 800 and scrollY 1200 give 2000 <= 2000.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
