/*
 * Base view contract: build the view, refresh its data and attach an IPresenter.
 */
package com.obrenia.taoquanzi.viewlayer.iview;

import com.obrenia.taoquanzi.presenter.ipresenter.IPresenter;

public interface IView {
    void initView();
    void notifyDataChange();
    void bindPresenter(IPresenter presenter);
}
