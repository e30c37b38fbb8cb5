/*
 * Horizontal thumbnail strip that follows a ViewFlow: each scroll offset is turned into the
 * nearest page index, reported to the listener when it changes, and mirrored by scrolling the
 * strip in proportion to the thumbnail width.
 */
package com.obrenia.taopengyou.common.ui.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.obrenia.taopengyou.common.ui.widget.HorizontalListView;

public class ThumbnailIndicator extends HorizontalListView implements FlowIndicator {
	public interface OnPositionChangedListener {
		void onPositionChanged(AdapterView<ListAdapter> parent, int curPosition, int oldPosition);
	}
	private ViewFlow vFlow = null;
	private int wFlowChild = 0;
	private int currentPosition = 0;
	private int indicatorWidth = 0;
	private OnPositionChangedListener lPosChanged = null;

    public ThumbnailIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener l) {
    	lPosChanged = l;
    }
    
    @Override
	public void onSwitched(View view, int position) {
    }

	@Override
	public void setViewFlow(ViewFlow view) {
		vFlow = view;
		wFlowChild = view.getChildWidth();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		//处理选中项的改变
		//1.处理当前选中项的改变
		wFlowChild = vFlow.getChildWidth();
		if (wFlowChild != 0) {
			// Rounds to the nearest page: width 100, offset 149 gives (50 + 149) / 100 = 1, offset
			// 150 gives 2.
			int pos = (wFlowChild / 2 + h) / wFlowChild;
			if (currentPosition != pos) {
				int oldPos = currentPosition;
				currentPosition = pos;
				if (lPosChanged != null) {
					lPosChanged.onPositionChanged(this, currentPosition, oldPos);
				}
			}
			
			// Thumbnail width is read once from the first child; until a child exists it stays 0,
			// so the scale is 0 and the strip is scrolled to 0.
			if (indicatorWidth == 0) {
				if (getChildCount() > 0) {
					View child = getChildAt(0);
					indicatorWidth = child.getWidth();
				}
			}
			//2.处理View移动
			float scale = (float)indicatorWidth / (float)wFlowChild;
			scrollTo((int)(h * scale));
		}
	}
}
