/*
 * View contract for a company product screen. It takes a presenter listener and is told of product
 * data, purchases, the result of a call attempt with its response or error, and a change in
 * collect state.
 */
package com.obrenia.taoquanzi.viewlayer.iview;

import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.presenter.CompanyProductPresenter;

import java.util.List;

public interface ICompanyProductView extends IView {

    void setOnClickCompanyProductListener(CompanyProductPresenter.onCompanyProductListener listener);

    void notifyProuductData(Product product);
    void notifyPurcher(Purchases purchases, List<Purchases> data);
    void notifyCallPhone(boolean isCall, Res<PointLog> res, Object error);
    /**
     * 刷新收藏状态
     */
    void notifyCommonCollect();
}
