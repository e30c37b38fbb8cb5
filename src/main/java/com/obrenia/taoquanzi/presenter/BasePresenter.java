/*
 * Base presenter that holds the bound view in mView and ties the presenter to the default
 * EventBus. onCreate registers for events, bindView stores the view and then runs the subclass
 * hooks initView, initListener and initData in that order, and onDestroyView unregisters and drops
 * the view. Subclasses supply those hooks plus onEventMainThread, which receives the posted
 * events.
 */
package com.obrenia.taoquanzi.presenter;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.presenter.ipresenter.IPresenter;
import com.obrenia.taoquanzi.viewlayer.iview.IView;

import de.greenrobot.event.EventBus;

public abstract class BasePresenter<T extends IView> implements IPresenter<T> {

    protected T mView;

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        mView = null;

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStar() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        mView = null;

    }

    @Override
    public void onRestore() {

    }

    @Override
    public void onSave() {

    }

    @Override
    public void bindView(T iView) {
        // The hooks read mView, so it is set before any of them runs; initData runs last, after
        // menus and listeners are in place.
        mView = iView;
        initView();
        initListener();
        initData();
    }

    /**
     * 需要如下代码：
     * <br/>
     * protected int successId = EventUtils.generateId();
     * <br/>
     * protected int failureId = EventUtils.generateId();
     *
     * @param event
     */
    public abstract void onEventMainThread(BaseEvent event);

    /**
     * 请求数据用
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化监听
     */
    public abstract void initListener();

}
