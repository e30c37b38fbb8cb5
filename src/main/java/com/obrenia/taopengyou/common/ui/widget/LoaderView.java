package com.obrenia.taopengyou.common.ui.widget;

/**
 * 加载条增加显示文本接口
 */
public interface LoaderView {
    /**
     * 设置加载进度
     * @param progress 当前进度
     */
    void setProgress(int progress);

    /**
     * 设置加载涉及的文本
     * @param text 加载文本
     */
    void setLoaderText(String text);
}
