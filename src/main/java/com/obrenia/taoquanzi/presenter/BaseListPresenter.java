/*
 * Presenter for list views whose event handler and three init hooks are all empty, meeting
 * BasePresenter's abstract contract with no behaviour.
 */
package com.obrenia.taoquanzi.presenter;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.viewlayer.BaseListView;

public class BaseListPresenter<T extends BaseListView> extends BasePresenter<T>
{

    @Override
    public void onEventMainThread(BaseEvent event)
    {

    }

    @Override
    public void initView()
    {
    }

    @Override
    public void initListener()
    {

    }

    @Override
    protected void initData()
    {

    }
}
