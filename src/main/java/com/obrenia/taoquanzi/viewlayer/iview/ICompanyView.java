/*
 * View contract for a company page: click listeners for search, call, message, tag and
 * description, a header filled from a VCompany, and an indicator built from a list of Tag.
 */
package com.obrenia.taoquanzi.viewlayer.iview;

import android.view.View;

import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.viewmode.VCompany;

import java.util.List;

public interface ICompanyView extends IView {
    void setOnClickListenerSearch(View.OnClickListener listener);
    void setOnClickListenerCall(View.OnClickListener listener);
    void setOnClickListenerSentMessage(View.OnClickListener listener);
    void setHeaderView(VCompany vCompany);
    void setOnClickListenerTag(OnItemClickListener onItemClickListener);
    void setIndicator(List<Tag> data);
    void setOnClickListenerDescription(View.OnClickListener listener);
}
