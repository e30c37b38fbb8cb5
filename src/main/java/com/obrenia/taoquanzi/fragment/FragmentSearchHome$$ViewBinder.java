/*
 * Connects a search-home fragment's fields to the views of its inflated layout, and connects four
 * "more" views to its click handler. bind finds each view by id in the given source, casts it to
 * the field's declared type and assigns it to the target. ButterKnife's Finder throws when a
 * required id is missing or the view has another type, so the layout must contain every id listed.
 * unbind sets all fourteen fields back to null. After that the target has to cope with null view
 * fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.widget.OverScrollView;

/**
 * Holds no state of its own. Every call to bind writes straight into the target that is passed in,
 * so a single instance can serve any number of targets.
 */
public class FragmentSearchHome$$ViewBinder<T extends FragmentSearchHome>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The same lookup-then-cast pair is used for each field. The description string only feeds the
    // exception message that names the field when the lookup or cast fails.
    target.containerInquiry = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_inquiry, "field 'containerInquiry'"), R.id.container_inquiry, "field 'containerInquiry'"));
    target.containerLayoutInquiry = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_layout_inquiry, "field 'containerLayoutInquiry'"), R.id.container_layout_inquiry, "field 'containerLayoutInquiry'"));
    target.containerProduct = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_product, "field 'containerProduct'"), R.id.container_product, "field 'containerProduct'"));
    target.containerLayoutProduct = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_layout_product, "field 'containerLayoutProduct'"), R.id.container_layout_product, "field 'containerLayoutProduct'"));
    target.containerRecruitment = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_recruitment, "field 'containerRecruitment'"), R.id.container_recruitment, "field 'containerRecruitment'"));
    target.containerLayoutRecruitment = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_layout_recruitment, "field 'containerLayoutRecruitment'"), R.id.container_layout_recruitment, "field 'containerLayoutRecruitment'"));
    target.containerResume = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_resume, "field 'containerResume'"), R.id.container_resume, "field 'containerResume'"));
    target.containerLayoutResume = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.container_layout_resume, "field 'containerLayoutResume'"), R.id.container_layout_resume, "field 'containerLayoutResume'"));
    // The view is kept in a local so that one lookup serves both the field assignment and the
    // listener registration. Its description mentions both the field and onClick, so a failure
    // message names each use.
    View moreInquiryView = (View)finder.findRequiredView(source, R.id.more_inquiry, "field 'moreInquiry' and method 'onClick'");
    target.moreInquiry = ((RelativeLayout)finder.castView(moreInquiryView, R.id.more_inquiry, "field 'moreInquiry'"));
    // DebouncingOnClickListener drops a click that comes before the main thread has re-enabled
    // clicks after the previous one. A fast double tap therefore reaches target.onClick only once.
    moreInquiryView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // Each of the four "more" views sends its clicks to the same target.onClick. That method
        // tells them apart by view id.
        target.onClick(view);
      }
    });
    View moreProductView = (View)finder.findRequiredView(source, R.id.more_product, "field 'moreProduct' and method 'onClick'");
    target.moreProduct = ((RelativeLayout)finder.castView(moreProductView, R.id.more_product, "field 'moreProduct'"));
    moreProductView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View moreRecruitmentView = (View)finder.findRequiredView(source, R.id.more_recruitment, "field 'moreRecruitment' and method 'onClick'");
    target.moreRecruitment = ((RelativeLayout)finder.castView(moreRecruitmentView, R.id.more_recruitment, "field 'moreRecruitment'"));
    moreRecruitmentView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View moreResumeView = (View)finder.findRequiredView(source, R.id.more_resume, "field 'moreResume' and method 'onClick'");
    target.moreResume = ((RelativeLayout)finder.castView(moreResumeView, R.id.more_resume, "field 'moreResume'"));
    moreResumeView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    // The loading overlay and the scrolling data area are bound without listeners. The fragment
    // only switches their visibility.
    target.layoutLoading = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_loading, "field 'layoutLoading'"), R.id.layout_loading, "field 'layoutLoading'"));
    target.dataLayout = ((OverScrollView)finder.castView((View)finder.findRequiredView(source, R.id.data_layout, "field 'dataLayout'"), R.id.data_layout, "field 'dataLayout'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.containerInquiry = null;
    target.containerLayoutInquiry = null;
    target.containerProduct = null;
    target.containerLayoutProduct = null;
    target.containerRecruitment = null;
    target.containerLayoutRecruitment = null;
    target.containerResume = null;
    target.containerLayoutResume = null;
    target.moreInquiry = null;
    target.moreProduct = null;
    target.moreRecruitment = null;
    target.moreResume = null;
    target.layoutLoading = null;
    target.dataLayout = null;
  }
}
