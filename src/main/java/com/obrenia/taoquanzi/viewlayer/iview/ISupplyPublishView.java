/*
 * View contract for publishing a supply. It takes the presenter's listener and is pushed the
 * selected tags as one string, plus tag, unit, size and MM lists, a description, and the publish
 * outcome with a RetrofitError.
 */
package com.obrenia.taoquanzi.viewlayer.iview;

import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.presenter.SupplyPublishPresenter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public interface ISupplyPublishView extends IView{


    void setOnClickSupplyPublishListener(SupplyPublishPresenter.onSupplyPublishListener listener);
    void notifySelectedTags(String tags);

    void notifyTagsList(List<Tag> tags);

    void notifyUnitList(List<String> units);

    void notifySizeList(ArrayList<Tag> sizes);


    /**
     * 发布的Tag
     * @param MMs
     */
    void notifyMMList(ArrayList<Tag> MMs);

    /**
     *supply的描述
     * @param description
     */
    void notifyDescription(String description);

    void notifyPublish(boolean isPublish , RetrofitError error);
}
