/*
 * Binds the resume form's views onto a FragmentAddResume and clears them again. bind must run
 * against the inflated layout before the fragment touches any of these fields. unbind drops every
 * reference once that layout goes away.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputResume;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.switchButton.SwitchButton;

public class FragmentAddResume$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentAddResume> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. The finder first looks the view up by id as a required view, so a
   * layout without that id fails here at bind time rather than later. castView then converts the
   * view to the field's declared type, and the quoted field name appears in the error if either
   * step fails. Binding the views in any order gives the same result, because the steps are
   * independent.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup; it only carries each found view into the cast
    // that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
    target.addBar = (MsgGuideBar) finder.castView(view, R.id.add_bar, "field 'addBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.info_name, "field 'infoName'");
    target.infoName = (ViewInputResume) finder.castView(view, R.id.info_name, "field 'infoName'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = (RadioGroup) finder.castView(view, R.id.rg_sex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.info_phone, "field 'infoPhone'");
    target.infoPhone = (ViewInputResume) finder.castView(view, R.id.info_phone, "field 'infoPhone'");
    view = finder.findRequiredView(source, R.id.rg_job, "field 'rgJob'");
    target.rgJob = (RadioGroup) finder.castView(view, R.id.rg_job, "field 'rgJob'");
    view = finder.findRequiredView(source, R.id.info_address, "field 'infoAddress'");
    target.infoAddress = (ViewInputResume) finder.castView(view, R.id.info_address, "field 'infoAddress'");
    view = finder.findRequiredView(source, R.id.status_togbtn, "field 'statusTogbtn'");
    target.statusTogbtn = (SwitchButton) finder.castView(view, R.id.status_togbtn, "field 'statusTogbtn'");
    view = finder.findRequiredView(source, R.id.recommened_togbtn, "field 'recommenedTogbtn'");
    target.recommenedTogbtn = (SwitchButton) finder.castView(view, R.id.recommened_togbtn, "field 'recommenedTogbtn'");
    view = finder.findRequiredView(source, R.id.tv_salary, "field 'tvSalary'");
    target.tvSalary = (TextView) finder.castView(view, R.id.tv_salary, "field 'tvSalary'");
    view = finder.findRequiredView(source, R.id.vs_type, "field 'vsType'");
    target.vsType = (ViewSelect) finder.castView(view, R.id.vs_type, "field 'vsType'");
    view = finder.findRequiredView(source, R.id.info_title, "field 'infoTitle'");
    target.infoTitle = (ViewInputResume) finder.castView(view, R.id.info_title, "field 'infoTitle'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
    target.btnPublish = (ViewButtonRegister) finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view = finder.findRequiredView(source, R.id.tv_experience, "field 'tvExperience'");
    target.tvExperience = (TextView) finder.castView(view, R.id.tv_experience, "field 'tvExperience'");
    view = finder.findRequiredView(source, R.id.box, "field 'box'");
    target.box = (CheckBox) finder.castView(view, R.id.box, "field 'box'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = (TextView) finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view = finder.findRequiredView(source, R.id.rl_read, "field 'rlRead'");
    target.rlRead = (RelativeLayout) finder.castView(view, R.id.rl_read, "field 'rlRead'");
    view = finder.findRequiredView(source, R.id.rl_next, "field 'rlNext'");
    target.rlNext = (RelativeLayout) finder.castView(view, R.id.rl_next, "field 'rlNext'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rlInfo'");
    target.rlInfo = (LinearLayout) finder.castView(view, R.id.rl_info, "field 'rlInfo'");
    // These two fields keep their underscore names exactly as they are declared on the target,
    // because the assignment writes straight to those package-visible fields.
    view = finder.findRequiredView(source, R.id.info_work_years, "field 'info_work_years'");
    target.info_work_years = (ViewInputResume) finder.castView(view, R.id.info_work_years, "field 'info_work_years'");
    view = finder.findRequiredView(source, R.id.info_like_workplace, "field 'info_like_workplace'");
    target.info_like_workplace = (ViewInputResume) finder.castView(view, R.id.info_like_workplace, "field 'info_like_workplace'");
  }

  /**
   * Sets each field assigned in bind back to null, in the same order, so the fragment does not
   * keep views alive after its layout is torn down. Any code that reads these fields after this
   * call will see null.
   */
  @Override
  public void unbind(T target) {
    target.addBar = null;
    target.ivAvatar = null;
    target.infoName = null;
    target.rgSex = null;
    target.infoPhone = null;
    target.rgJob = null;
    target.infoAddress = null;
    target.statusTogbtn = null;
    target.recommenedTogbtn = null;
    target.tvSalary = null;
    target.vsType = null;
    target.infoTitle = null;
    target.btnPublish = null;
    target.tvExperience = null;
    target.box = null;
    target.tvAgreement = null;
    target.rlRead = null;
    target.rlNext = null;
    target.rlInfo = null;
    target.info_work_years = null;
    target.info_like_workplace = null;
  }
}
