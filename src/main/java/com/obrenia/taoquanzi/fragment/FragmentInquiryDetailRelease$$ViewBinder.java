/*
 * Looks up each view the detail fragment needs in the inflated layout and stores it in the
 * fragment's matching field, casting it to that field's type. bind fills the fields and unbind
 * clears the same fields again. The two methods must list the same fields so nothing is left
 * pointing at a destroyed view tree.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;

/**
 * The type parameter lets one binder fill any subclass of FragmentInquiryDetailRelease, since it
 * only writes the package-visible fields declared there.
 */
public class FragmentInquiryDetailRelease$$ViewBinder<T extends FragmentInquiryDetailRelease> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup raises an error naming the quoted field when the id is absent from
     * source, so the layout and the field list must stay in step. Each pair touches only its own
     * field, so their order carries no meaning.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
        target.detailBar = finder.castView(view, R.id.detail_bar, "field 'detailBar'");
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
        view = finder.findRequiredView(source, R.id.iv_found, "field 'found'");
        target.found = finder.castView(view, R.id.iv_found, "field 'found'");
        view = finder.findRequiredView(source, R.id.rl_find, "field 'rlFind'");
        target.rlFind = finder.castView(view, R.id.rl_find, "field 'rlFind'");
        view = finder.findRequiredView(source, R.id.logo_quote, "field 'logoQuote'");
        target.logoQuote = finder.castView(view, R.id.logo_quote, "field 'logoQuote'");
        view = finder.findRequiredView(source, R.id.iv_quote, "field 'ivQuote'");
        target.ivQuote = finder.castView(view, R.id.iv_quote, "field 'ivQuote'");
        // iv_quote_1 is stored without a cast because its field is declared as a plain View.
        view = finder.findRequiredView(source, R.id.iv_quote_1, "field 'ivQuote1'");
        target.ivQuote1 = view;
        view = finder.findRequiredView(source, R.id.tv_tips_message, "field 'tvTipsMessage'");
        target.tvTipsMessage = finder.castView(view, R.id.tv_tips_message, "field 'tvTipsMessage'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    /**
     * Called through ButterKnife.unbind in the fragment's onDestroyView; every field set in bind
     * is reset to null here.
     */
    @Override public void unbind(T target) {
        target.detailBar = null;
        target.ivAvatar = null;
        target.iv_vf = null;
        target.tvName = null;
        target.tvTime = null;
        target.rlPhone = null;
        target.rlMessage = null;
        target.found = null;
        target.rlFind = null;
        target.logoQuote = null;
        target.ivQuote = null;
        target.ivQuote1 = null;
        target.tvTipsMessage = null;
        target.list = null;
    }
}
