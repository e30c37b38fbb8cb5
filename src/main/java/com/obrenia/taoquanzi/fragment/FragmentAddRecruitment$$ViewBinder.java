/*
 * Copies views out of an inflated layout into the fields of a FragmentAddRecruitment, and clears
 * them again later. bind looks up each of fifteen required ids in source through the Finder. It
 * casts each found view to the field's declared type and stores it on target. unbind sets the same
 * fifteen fields back to null. bind must run after the layout is inflated and before any field is
 * read, and unbind pairs with it when the view is torn down.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;

public class FragmentAddRecruitment$$ViewBinder<T extends FragmentAddRecruitment> implements ButterKnife.ViewBinder<T> {
    /**
     * One local view is reused for every lookup and holds each result only until its cast. Each id
     * is looked up on its own, so the order of the pairs does not matter. The quoted text names
     * the field, so an error from findRequiredView (id absent) or from castView (wrong view class)
     * points to the field that failed.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The required lookup fails instead of returning null, so every field set below is
        // non-null once bind returns.
        view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
        target.addBar = (MsgGuideBar) finder.castView(view, R.id.add_bar, "field 'addBar'");
        view = finder.findRequiredView(source, R.id.vs_type, "field 'vsType'");
        target.vsType = (ViewSelect) finder.castView(view, R.id.vs_type, "field 'vsType'");
        view = finder.findRequiredView(source, R.id.info_company, "field 'infoCompany'");
        target.infoCompany = (ViewInputInfo) finder.castView(view, R.id.info_company, "field 'infoCompany'");
        view = finder.findRequiredView(source, R.id.info_job, "field 'infoJob'");
        target.infoJob = (ViewInputInfo) finder.castView(view, R.id.info_job, "field 'infoJob'");
        view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
        target.infoCount = (ViewInputInfo) finder.castView(view, R.id.info_count, "field 'infoCount'");
        view = finder.findRequiredView(source, R.id.info_place, "field 'infoPlace'");
        target.infoPlace = (ViewInputInfo) finder.castView(view, R.id.info_place, "field 'infoPlace'");
        view = finder.findRequiredView(source, R.id.info_contact, "field 'infoContact'");
        target.infoContact = (ViewInputInfo) finder.castView(view, R.id.info_contact, "field 'infoContact'");
        view = finder.findRequiredView(source, R.id.info_mobile, "field 'infoMobile'");
        target.infoMobile = (ViewInputInfo) finder.castView(view, R.id.info_mobile, "field 'infoMobile'");
        view = finder.findRequiredView(source, R.id.info_email, "field 'infoEmail'");
        target.infoEmail = (ViewInputInfo) finder.castView(view, R.id.info_email, "field 'infoEmail'");
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.box, "field 'box'");
        target.box = (CheckBox) finder.castView(view, R.id.box, "field 'box'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
        target.tvAgreement = (TextView) finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
        view = finder.findRequiredView(source, R.id.rl_read, "field 'rlRead'");
        target.rlRead = (RelativeLayout) finder.castView(view, R.id.rl_read, "field 'rlRead'");
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
        target.btnPublish = (ViewButtonRegister) finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
        view = finder.findRequiredView(source, R.id.rl_next, "field 'rlNext'");
        target.rlNext = (RelativeLayout) finder.castView(view, R.id.rl_next, "field 'rlNext'");
    }

    /**
     * Clears exactly the fields that bind sets, so a field added to bind needs a matching line
     * here. After this, reading any of these fields on target gives null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.addBar = null;
        target.vsType = null;
        target.infoCompany = null;
        target.infoJob = null;
        target.infoCount = null;
        target.infoPlace = null;
        target.infoContact = null;
        target.infoMobile = null;
        target.infoEmail = null;
        target.tvDescription = null;
        target.box = null;
        target.tvAgreement = null;
        target.rlRead = null;
        target.btnPublish = null;
        target.rlNext = null;
    }
}
