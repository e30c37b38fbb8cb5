/*
 * A Scroller that ignores the duration passed to startScroll and always uses mScrollDuration,
 * eased by a quintic ease-out curve. initViewPagerScroll uses reflection to write this object into
 * ViewPager's private mScroller field. If the field lookup fails, it only prints the stack trace
 * and the pager keeps its own Scroller. The duration is read on each startScroll, so
 * setScrollDuration affects the next page turn.
 */
package com.obrenia.taopengyou.common.ui.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制ViewPager翻页速度：替换ViewPager内部的Scroller，每次翻页用固定时长
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 2000;

    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Computes (t-1)^5+1: t=0 gives 0 and t=1 gives 1, while t=0.5 gives
            // 1-0.03125=0.96875, so most of the distance is covered early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerScroller(Context context) {
        super(context, sInterpolator);
    }

    /**
     * 翻页时长（毫秒）
     */
    public void setScrollDuration(int duration) {
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 把本Scroller装到viewPager上
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
