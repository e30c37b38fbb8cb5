package com.obrenia.taopengyou.common.ui.widget;

import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * AdapterView位置改变的回调接口
 */
public interface OnPositionChangedListener {
    /**
     * AdapterView位置改变的回调事件
     * @param parent AdapterView绑定的组件
     * @param oldPosition 旧的位置
     * @param newPosition 新的位置
     */
    void onPositionChanged(final AdapterView<ListAdapter> parent, final int oldPosition, final int newPosition);
}
