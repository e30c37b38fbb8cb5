/*
 * Connects a FragmentChat's layout to its view fields and click handlers, and releases those
 * fields again. bind looks up each id on the source with findRequiredView, which fails with the
 * given description if the id is absent. It then casts the view into the matching target field.
 * For nine buttons it also attaches a DebouncingOnClickListener that calls a target method.
 * btn_send and btn_more_a get both a field and a listener; the other seven buttons get only a
 * listener. unbind nulls the twelve fields that bind assigned, so the fragment stops referencing
 * its views.
 */
package com.obrenia.taoquanzi.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ImageLoading;
import com.obrenia.taoquanzi.view.MsgGuideBar;

/**
 * Typed on T so the same binder serves FragmentChat and any subclass, with the fields and handlers
 * reached through the target argument.
 */
public class FragmentChat$$ViewBinder<T extends FragmentChat> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder abstracts where views come from (an Activity, a View or a Dialog). source is
     * whatever object that finder searches, here the inflated fragment root passed to
     * ButterKnife.bind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is only used to build the error message when the id is missing or
        // the cast fails. Editing it changes diagnostics, not behaviour.
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.txt_layout, "field 'txtlayout'");
        target.txtlayout = finder.castView(view, R.id.txt_layout, "field 'txtlayout'");
        view = finder.findRequiredView(source, R.id.record_layout, "field 'recordlayout'");
        target.recordlayout = finder.castView(view, R.id.record_layout, "field 'recordlayout'");
        view = finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
        target.moreLayout = finder.castView(view, R.id.more_layout, "field 'moreLayout'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'txtContent'");
        target.txtContent = finder.castView(view, R.id.tv_content, "field 'txtContent'");
        view = finder.findRequiredView(source, R.id.btn_record, "field 'btn_record'");
        target.btn_record = finder.castView(view, R.id.btn_record, "field 'btn_record'");
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendText'");
        target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
        // Debouncing drops a second click that arrives before the first has finished dispatching.
        // Rapid taps on send therefore call sendText once per dispatched click rather than
        // queueing duplicates.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.sendText();
            }
        });
        view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
        target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
        // The field btn_more comes from btn_more_a and calls changeTMoreLayout. btn_more_b, bound
        // further down, has no field and calls changeMoreLayout instead.
        view = finder.findRequiredView(source, R.id.btn_more_a, "field 'btn_more' and method 'changeTMoreLayout'");
        target.btn_more = finder.castView(view, R.id.btn_more_a, "field 'btn_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.changeTMoreLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.emotion_layout, "field 'emotionLayout'");
        target.emotionLayout = finder.castView(view, R.id.emotion_layout, "field 'emotionLayout'");
        view = finder.findRequiredView(source, R.id.iv_loading, "field 'imageLoading'");
        target.imageLoading = finder.castView(view, R.id.iv_loading, "field 'imageLoading'");
        view = finder.findRequiredView(source, R.id.emotion_vpager, "field 'emotion_vpager'");
        target.emotion_vpager = finder.castView(view, R.id.emotion_vpager, "field 'emotion_vpager'");
        // Listener-only binding: the view is looked up just to attach the click handler, and no
        // field keeps it afterwards.
        view = finder.findRequiredView(source, R.id.btn_voice, "method 'chageVoiceLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.chageVoiceLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_emotion, "method 'addEmotionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.addEmotionLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_txt, "method 'chageTextLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.chageTextLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_more_b, "method 'changeMoreLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.changeMoreLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_image, "method 'selectGrallyPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.selectGrallyPhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_location, "method 'sendLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.sendLocation();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_takepic, "method 'selectTakePicture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.selectTakePicture();
            }
        });
    }

    /**
     * Clears exactly the fields assigned in bind. Listener-only buttons need no cleanup here
     * because nothing on the target points at them.
     */
    @Override public void unbind(T target) {
        target.listView = null;
        target.txtlayout = null;
        target.recordlayout = null;
        target.moreLayout = null;
        target.txtContent = null;
        target.btn_record = null;
        target.btn_send = null;
        target.guideBar = null;
        target.btn_more = null;
        target.emotionLayout = null;
        target.imageLoading = null;
        target.emotion_vpager = null;
    }
}
