/*
 * Variant of the base presenter whose bindView only stores the view and calls no setup hooks, so a
 * subclass starts its own setup, for example from onCreate. EventBus registration in onCreate and
 * unregistration plus view release in onDestroyView work as in the other base class.
 */
package com.obrenia.taoquanzi.presenter;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.presenter.ipresenter.IPresenter;
import com.obrenia.taoquanzi.viewlayer.iview.IView;

import de.greenrobot.event.EventBus;

public abstract class BasePresenter1<T extends IView> implements IPresenter<T> {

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
        // Nothing runs here, so a subclass that uses mView during onCreate needs bindView to have
        // been called before onCreate.
        mView = iView;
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

}
