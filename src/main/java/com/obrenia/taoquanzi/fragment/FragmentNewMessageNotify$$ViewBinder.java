/*
 * Binds FragmentNewMessageNotify's guide bar and its six notification switches from the inflated
 * layout, and clears all seven fields on unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentNewMessageNotify$$ViewBinder<T extends FragmentNewMessageNotify> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws if the id is missing from the layout, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
    // Each pair looks up a switch by id and casts it to the field's SwitchButton type; a view of
    // another type fails at this cast.
    view = finder.findRequiredView(source, R.id.swbtn_chat, "field 'swbtnChat'");
    target.swbtnChat = finder.castView(view, R.id.swbtn_chat, "field 'swbtnChat'");
    view = finder.findRequiredView(source, R.id.swbtn_group, "field 'swbtnGroup'");
    target.swbtnGroup = finder.castView(view, R.id.swbtn_group, "field 'swbtnGroup'");
    view = finder.findRequiredView(source, R.id.swbtn_system, "field 'swbtnSystem'");
    target.swbtnSystem = finder.castView(view, R.id.swbtn_system, "field 'swbtnSystem'");
    view = finder.findRequiredView(source, R.id.swbtn_push, "field 'swbtnPush'");
    target.swbtnPush = finder.castView(view, R.id.swbtn_push, "field 'swbtnPush'");
    view = finder.findRequiredView(source, R.id.swbtn_voice, "field 'swbtnVoice'");
    target.swbtnVoice = finder.castView(view, R.id.swbtn_voice, "field 'swbtnVoice'");
    view = finder.findRequiredView(source, R.id.swbtn_vibrate, "field 'swbtnVibrate'");
    target.swbtnVibrate = finder.castView(view, R.id.swbtn_vibrate, "field 'swbtnVibrate'");
  }

  /**
   * Every bound field is set to null here, so the fragment must not touch the switches after
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.guidebar = null;
    target.swbtnChat = null;
    target.swbtnGroup = null;
    target.swbtnSystem = null;
    target.swbtnPush = null;
    target.swbtnVoice = null;
    target.swbtnVibrate = null;
  }
}
