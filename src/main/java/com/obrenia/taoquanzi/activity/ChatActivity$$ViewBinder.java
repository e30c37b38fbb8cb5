/*
 * Wires ChatActivity's annotated fields and click handlers to the views of its layout. bind looks
 * up each id in source through the Finder, casts the view to the field's type and stores it on the
 * target. For clickable ids it attaches a debouncing listener that calls the matching activity
 * method. unbind later sets those same fields back to null. bind has to run after the layout is
 * set, since every lookup here is required.
 */
package com.obrenia.taoquanzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * T is bounded by ChatActivity so the binder can write its package-private fields and call its
 * handler methods directly, without reflection.
 */
public class ChatActivity$$ViewBinder<T extends com.obrenia.taoquanzi.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when the id is absent,
   * so every id listed here has to exist in source. castView then performs the cast to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // btn_send is both stored as a field and given a click handler, so its description names both
    // uses. The listener goes on the same view instance that was just stored.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendText'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendText();
        }
      });
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    // btn_more_a is bound to changeTMoreLayout and kept in the btn_more field. btn_more_b, further
    // down, calls changeMoreLayout instead and is not stored.
    view = finder.findRequiredView(source, R.id.btn_more_a, "field 'btn_more' and method 'changeTMoreLayout'");
    target.btn_more = finder.castView(view, R.id.btn_more_a, "field 'btn_more'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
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
    // From here on, ids are bound only to methods and have no field on the target, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_voice, "method 'chageVoiceLayout'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chageVoiceLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_emotion, "method 'addEmotionLayout'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addEmotionLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_txt, "method 'chageTextLayout'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chageTextLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more_b, "method 'changeMoreLayout'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeMoreLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_image, "method 'selectGrallyPhoto'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectGrallyPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_location, "method 'sendLocation'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_takepic, "method 'selectTakePicture'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectTakePicture();
        }
      });
  }

  /**
   * Clears the twelve view fields assigned in bind but leaves the click listeners on the views.
   * ChatActivity reaches this through ButterKnife.unbind in onDestroy.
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
