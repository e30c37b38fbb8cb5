/*
 * Connects the inquiry form's layout to the fragment's fields for ButterKnife. bind finds each
 * required view by id in the source, casts it to the field's widget type and stores it on the
 * target, and it also attaches a click handler to the map row. unbind clears the same fifteen
 * fields so the fragment drops its view references. The fragment calls ButterKnife.bind after
 * inflating its layout and ButterKnife.unbind in onDestroyView, which is the order these two
 * methods expect.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;

/**
 * Generic over the fragment type, so a subclass of FragmentAddInquiry reuses the same lookups. The
 * target fields are package-private, which is why this class sits in the fragment's own package.
 */
public class FragmentAddInquiry$$ViewBinder<T extends FragmentAddInquiry> implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair of calls looks up a view that must exist and then casts it. The quoted description
     * appears only in the error raised when the id is absent or the view has another type, so a
     * layout lacking any of these ids fails here at bind time rather than later through a null
     * field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.select_product, "field 'selectProduct'");
        target.selectProduct = (ViewSelect) finder.castView(view, R.id.select_product, "field 'selectProduct'");
        view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
        target.addBar = (MsgGuideBar) finder.castView(view, R.id.add_bar, "field 'addBar'");
        view = finder.findRequiredView(source, R.id.info_product, "field 'infoProduct'");
        target.infoProduct = (ViewInputInfo) finder.castView(view, R.id.info_product, "field 'infoProduct'");
        view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
        target.infoCount = (ViewInputInfo) finder.castView(view, R.id.info_count, "field 'infoCount'");
        view = finder.findRequiredView(source, R.id.select_company, "field 'selectCompany'");
        target.selectCompany = (ViewSelect) finder.castView(view, R.id.select_company, "field 'selectCompany'");
        view = finder.findRequiredView(source, R.id.info_address, "field 'infoAddress'");
        target.infoAddress = (ViewInputInfo) finder.castView(view, R.id.info_address, "field 'infoAddress'");
        view = finder.findRequiredView(source, R.id.info_place_origin, "field 'infoPlaceOrigin'");
        target.infoPlaceOrigin = (ViewInputInfo) finder.castView(view, R.id.info_place_origin, "field 'infoPlaceOrigin'");
        view = finder.findRequiredView(source, R.id.info_link_man, "field 'infoLinkMan'");
        target.infoLinkMan = (ViewInputInfo) finder.castView(view, R.id.info_link_man, "field 'infoLinkMan'");
        view = finder.findRequiredView(source, R.id.info_link, "field 'infoLink'");
        target.infoLink = (ViewInputInfo) finder.castView(view, R.id.info_link, "field 'infoLink'");
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.box, "field 'box'");
        target.box = (CheckBox) finder.castView(view, R.id.box, "field 'box'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
        target.tvAgreement = (TextView) finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnLogin = (ViewButtonRegister) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
        target.tv_location = (TextView) finder.castView(view, R.id.tv_location, "field 'tv_location'");
        // The map row is both stored as a field and wired to onClickMapLocation, which is why its
        // description names both.
        view = finder.findRequiredView(source, R.id.map_layout, "field 'map_layout' and method 'onClickMapLocation'");
        target.map_layout = (RelativeLayout) finder.castView(view, R.id.map_layout, "field 'map_layout'");
        // The debouncing listener ignores a second click that arrives before clicks are re-enabled
        // on the main thread, so a quick double tap reaches onClickMapLocation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMapLocation();
            }
        });
    }

    /**
     * Only the fields are nulled. The click listener set in bind stays attached to the map view
     * itself.
     */
    @Override
    public void unbind(T target) {
        target.selectProduct = null;
        target.addBar = null;
        target.infoProduct = null;
        target.infoCount = null;
        target.selectCompany = null;
        target.infoAddress = null;
        target.infoPlaceOrigin = null;
        target.infoLinkMan = null;
        target.infoLink = null;
        target.tvDescription = null;
        target.box = null;
        target.tvAgreement = null;
        target.btnLogin = null;
        target.tv_location = null;
        target.map_layout = null;
    }
}
