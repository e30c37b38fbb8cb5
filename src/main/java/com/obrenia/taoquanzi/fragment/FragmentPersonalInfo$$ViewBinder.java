/*
 * Connects FragmentPersonalInfo's view fields and click handlers to its inflated layout, and
 * releases them again. bind looks up each required view by id in source through the finder and
 * casts it into the matching field on target. For clickable rows it also attaches a
 * DebouncingOnClickListener that calls the target's handler method. unbind nulls the same fields.
 * bind must run after the layout is inflated and before any field is read; after unbind every
 * field is null, so code on target that runs later must check them first.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RedTipTextView;

public class FragmentPersonalInfo$$ViewBinder<T extends FragmentPersonalInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills fifteen fields and gives thirteen rows click handlers. If an id is missing from source,
   * findRequiredView fails with an error naming the quoted field or method, so the layout ids and
   * these lookups must stay in step.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each findRequiredView overwrites it before the next
    // cast or listener uses it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_realname, "field 'realName'");
    target.realName = finder.castView(view, R.id.tv_realname, "field 'realName'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'account'");
    target.account = finder.castView(view, R.id.tv_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.tv_identify, "field 'tv_identify'");
    target.tv_identify = finder.castView(view, R.id.tv_identify, "field 'tv_identify'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_number_grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.tv_number_grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.tv_identify_verify, "field 'tv_identify_verify'");
    target.tv_identify_verify = finder.castView(view, R.id.tv_identify_verify, "field 'tv_identify_verify'");
    view = finder.findRequiredView(source, R.id.tv_card_verify, "field 'tv_card_verify'");
    target.tv_card_verify = finder.castView(view, R.id.tv_card_verify, "field 'tv_card_verify'");
    view = finder.findRequiredView(source, R.id.tv_bail, "field 'bail'");
    target.bail = finder.castView(view, R.id.tv_bail, "field 'bail'");
    // btn_account is the only id bound both to a field and to a click method, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.btn_account, "field 'btnAccount' and method 'clickAccountManager'");
    target.btnAccount = finder.castView(view, R.id.btn_account, "field 'btnAccount'");
    // The debouncing listener drops further clicks on debounced views until a runnable posted
    // after the first click re-enables them. A fast double tap therefore runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAccountManager();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_my_account, "field 'btnMyAccount'");
    target.btnMyAccount = finder.castView(view, R.id.btn_my_account, "field 'btnMyAccount'");
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    // From here on, views are looked up only to attach listeners. No field holds them, so unbind
    // leaves them alone.
    view = finder.findRequiredView(source, R.id.btn_avatar, "method 'clickAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_real_name, "method 'clickRealName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRealName();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nick_name, "method 'clickNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_code, "method 'clickCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_address, "method 'clickAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_company, "method 'clickCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCompany();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_identify, "method 'clickIdentify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIdentify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_area, "method 'clickArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickArea();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_munber_grade, "method 'clickGrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGrade();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_idendify_verify, "method 'clickIdentifyVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIdentifyVerify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_card_identify, "method 'clickCardVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCardVerify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bail, "method 'clickBail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBail();
      }
    });
  }

  /**
   * Clears the fields that bind set, so the fragment stops holding the destroyed view tree. Click
   * listeners stay attached to the views themselves. After this, every one of these fields on
   * target reads as null.
   */
  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.iv_vf = null;
    target.realName = null;
    target.nickName = null;
    target.account = null;
    target.tv_company = null;
    target.tv_identify = null;
    target.tv_area = null;
    target.grade = null;
    target.tv_identify_verify = null;
    target.tv_card_verify = null;
    target.bail = null;
    target.btnAccount = null;
    target.btnMyAccount = null;
    target.bar = null;
  }
}
