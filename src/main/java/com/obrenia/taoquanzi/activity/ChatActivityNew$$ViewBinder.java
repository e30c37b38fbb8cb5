/*
 * Connects a ChatActivityNew to its layout. bind looks up each required view by resource id in the
 * source, casts it into the matching target field, and attaches click listeners that forward to
 * the activity's handler methods. unbind clears the same twelve view fields. bind must run after
 * the layout is set and before any handler or field is used.
 */
package com.obrenia.taoquanzi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ImageLoading;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RefreshLayout;

/**
 * T can be ChatActivityNew or a subclass. The binder writes the target's fields directly, so those
 * fields must be visible to this package.
 */
public class ChatActivityNew$$ViewBinder<T extends com.obrenia.taoquanzi.activity.ChatActivityNew> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This one local is reused for each lookup. Its value matters only between a find call and
        // the listener or cast that follows it.
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        // castView converts the found view to the field's declared type. The same description is
        // reported if the view is of an incompatible type.
        target.listView = finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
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
        // btn_send is both stored in a field and given a click listener, so its lookup text names
        // both the field and sendText.
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendText'");
        target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
        // DebouncingOnClickListener ignores further clicks on any such listener until a re-enable
        // posted to the main thread has run. A rapid double tap therefore triggers the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendText();
            }
        });
        view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
        target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
        // The id btn_more_a fills the field btn_more and calls changeTMoreLayout. A separate id,
        // btn_more_b, is wired further down to changeMoreLayout.
        view = finder.findRequiredView(source, R.id.btn_more_a, "field 'btn_more' and method 'changeTMoreLayout'");
        target.btn_more = finder.castView(view, R.id.btn_more_a, "field 'btn_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeTMoreLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.emotion_layout, "field 'emotionLayout'");
        target.emotionLayout = finder.castView(view, R.id.emotion_layout, "field 'emotionLayout'");
        view = finder.findRequiredView(source, R.id.iv_loading, "field 'imageLoading'");
        target.imageLoading = finder.castView(view, R.id.iv_loading, "field 'imageLoading'");
        // The views from here on only receive click listeners and are not stored in fields, which
        // is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_voice, "method 'chageVoiceLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chageVoiceLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_emotion, "method 'addEmotionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addEmotionLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_txt, "method 'chageTextLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chageTextLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_more_b, "method 'changeMoreLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeMoreLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_image, "method 'sendImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendImage();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_location, "method 'sendLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendLocation();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_takepic, "method 'sendTakePicture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendTakePicture();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.refreshLayout = null;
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
    }
}
