/*
 * Defines the lifecycle calls a presenter gets from its view, plus bindView, which hands it that
 * view once created.
 */
package com.obrenia.taoquanzi.presenter.ipresenter;

/**
 * Presenter跟随其View的生命周期
 *
 * @param <T> 它驱动的View
 */
public interface IPresenter<T> {

    void onCreate();

    void onStar();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onRestore();

    void onSave();

    /**
     * View创建好之后绑定
     */
    void bindView(T iView);
}
