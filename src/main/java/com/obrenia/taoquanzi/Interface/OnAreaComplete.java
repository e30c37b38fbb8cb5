package com.obrenia.taoquanzi.Interface;

/**
 * 描述 :地址处理完成的回调
 */

public interface OnAreaComplete {
    /**
     * Called once address handling finishes, with the chosen area's code and name.
     */
    public void onFinish(String areaCode, String areaName);
}
