/*
 * Looks up each view that the recruitment detail fragment uses from a root view and stores it in
 * the matching field of the target. unbind then sets those same fields back to null. bind must run
 * before the fragment touches any of these fields, and after unbind they are null again, so
 * callbacks that outlive the view have to check them, as onChangeUnreadCount does for addBar. Each
 * lookup goes through findRequiredView, so a layout that lacks one of these ids fails inside bind
 * rather than at a later use. The description string passed with each lookup names the field in
 * that failure's message.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;

/**
 * Typed on the fragment class or a subclass, so it can assign the fragment's package-private
 * fields directly.
 */
public class FragmentRecruitDetail$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentRecruitDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root that the fragment passes to ButterKnife.bind; target is the
   * fragment itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is cast and stored before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails if the id is absent; castView then converts the view to the field's
    // declared type (here MsgGuideBar), which it infers from the assignment target.
    view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
    target.addBar = finder.castView(view, R.id.add_bar, "field 'addBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.rl_container_message, "field 'rlContainerMessage'");
    target.rlContainerMessage = finder.castView(view, R.id.rl_container_message, "field 'rlContainerMessage'");
    view = finder.findRequiredView(source, R.id.info_position, "field 'infoPosition'");
    target.infoPosition = finder.castView(view, R.id.info_position, "field 'infoPosition'");
    view = finder.findRequiredView(source, R.id.info_company, "field 'infoCompany'");
    target.infoCompany = finder.castView(view, R.id.info_company, "field 'infoCompany'");
    view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
    target.infoCount = finder.castView(view, R.id.info_count, "field 'infoCount'");
    view = finder.findRequiredView(source, R.id.info_workplace, "field 'infoWorkplace'");
    target.infoWorkplace = finder.castView(view, R.id.info_workplace, "field 'infoWorkplace'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
    target.infoDescription = finder.castView(view, R.id.info_description, "field 'infoDescription'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'commonView'");
    target.commonView = finder.castView(view, R.id.common_view, "field 'commonView'");
    view = finder.findRequiredView(source, R.id.info_email, "field 'infoEmail'");
    target.infoEmail = finder.castView(view, R.id.info_email, "field 'infoEmail'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    target.llInfo = finder.castView(view, R.id.ll_info, "field 'llInfo'");
    view = finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
    // This description names both the field and the click method, because this one id backs both
    // of them.
    view = finder.findRequiredView(source, R.id.btn_send_resume, "field 'btn_send_resume' and method 'onClickSendResume'");
    target.btn_send_resume = finder.castView(view, R.id.btn_send_resume, "field 'btn_send_resume'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so rapid taps
    // open the resume form once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // Calls the fragment's method by name, so renaming onClickSendResume there also requires
        // changing this call.
        target.onClickSendResume();
      }
    });
    view = finder.findRequiredView(source, R.id.receive_resume_list, "field 'receive_resume_list'");
    target.receive_resume_list = finder.castView(view, R.id.receive_resume_list, "field 'receive_resume_list'");
    view = finder.findRequiredView(source, R.id.receive_resume_layout, "field 'receive_resume_layout'");
    target.receive_resume_layout = finder.castView(view, R.id.receive_resume_layout, "field 'receive_resume_layout'");
  }

  /**
   * Clears every field that bind set, in the same order, so the fragment keeps no view references
   * once its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.addBar = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlPhone = null;
    target.rlMessage = null;
    target.rlContainerMessage = null;
    target.infoPosition = null;
    target.infoCompany = null;
    target.infoCount = null;
    target.infoWorkplace = null;
    target.tvDescription = null;
    target.infoDescription = null;
    target.commonView = null;
    target.infoEmail = null;
    target.llInfo = null;
    target.ivLelvel = null;
    target.btn_send_resume = null;
    target.receive_resume_list = null;
    target.receive_resume_layout = null;
  }
}
