/*
 * Fills the six view fields of a search-result row holder from a row view, and clears them again.
 * bind looks up each id in the source and casts it to the field's type; ButterKnife throws when an
 * id is missing or the view has the wrong type. unbind sets every field back to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentSearchHome$ViewHolder$$ViewBinder<T extends FragmentSearchHome.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Every row inflated from the item layout must contain all six ids. Otherwise this lookup
    // throws while the holder is being built.
    target.ivImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'"));
    target.tvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'"));
    target.tvContent = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'"));
    target.ivGrade = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_grade, "field 'ivGrade'"), R.id.iv_grade, "field 'ivGrade'"));
    target.tvUnread = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_unread, "field 'tvUnread'"), R.id.tv_unread, "field 'tvUnread'"));
    target.btnClick = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.btn_click, "field 'btnClick'"), R.id.btn_click, "field 'btnClick'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.ivImage = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivGrade = null;
    target.tvUnread = null;
    target.btnClick = null;
  }
}
