/*
 * Connects a TopicAdapter.ViewHolder to the views of its item layout. bind looks up each of eleven
 * ids in the source through the ButterKnife Finder and stores the result in the matching holder
 * field, and unbind clears those same fields. findRequiredView is given the field description so
 * that a missing id can be reported by field name, and castView converts the found View to the
 * field's declared type.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class TopicAdapter$ViewHolder$$ViewBinder<T extends TopicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
        // btnClick is declared as a plain View in the holder, so it is assigned without castView;
        // btnComment below is handled the same way.
        view = finder.findRequiredView(source, R.id.btn_click, "field 'btnClick'");
        target.btnClick = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_full_text, "field 'tvFullText'");
        target.tvFullText = finder.castView(view, R.id.tv_full_text, "field 'tvFullText'");
        view = finder.findRequiredView(source, R.id.tv_hits, "field 'tvHits'");
        target.tvHits = finder.castView(view, R.id.tv_hits, "field 'tvHits'");
        view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
        target.tvComments = finder.castView(view, R.id.tv_comments, "field 'tvComments'");
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
        target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'");
        target.btnComment = view;
    }

    @Override
    public void unbind(T target) {
        target.tvUsername = null;
        target.btnClick = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvFullText = null;
        target.tvHits = null;
        target.tvComments = null;
        target.tvComment = null;
        target.ivLike = null;
        target.ivComment = null;
        target.btnComment = null;
    }
}
