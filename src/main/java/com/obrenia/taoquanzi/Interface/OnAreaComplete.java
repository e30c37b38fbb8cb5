package com.obrenia.taoquanzi.Interface;

/**
 * 描述 :地址处理完成的回调
 */

public interface OnAreaComplete {
    /**
     * Called once address handling finishes, with the two resulting strings.
     */
    public void onFinish(String str1, String str2);
}
