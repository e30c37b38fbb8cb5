/*
 * View contract for a company index screen. It takes click listeners for an ads list and a company
 * list. It also has two menus, one filled with LocalRegions for location and one with Tag items
 * for product type, each with its own raw item listener.
 */
package com.obrenia.taoquanzi.viewlayer.iview;

import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.util.List;

public interface ICompanyIndexView extends IView{
    void setOnItemClickListenerAdvList(OnItemClickListener<Ads> onItemClickListener);
    void setOnItemClickListenerCompanyList(OnItemClickListener<Company> onItemClickListenerCompanys);
    void setListMenuLocation(List<LocalRegions> allLocalRegions);
    void setListMenuProductType(List<Tag> data);
    void setMenuItemClickListenerLocation(OnItemClickListener onItemClickListener);
    void setMenuItemClickListenerProductType(OnItemClickListener onItemClickListener);
}
