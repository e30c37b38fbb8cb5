package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * Binds the nine view fields of DetailCommonView to the views with matching ids and clears them
 * again. ButterKnife.bind finds this class by the target's class name plus $$ViewBinder and calls
 * bind with the inflated layout as the source. Later, unbind sets every field back to null.
 */
public class DetailCommonView$$ViewBinder<T extends DetailCommonView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source, naming the quoted field in
        // its message, so the layout must hold all nine ids. castView then casts each view to the
        // field's declared type: TextView, ImageView or RelativeLayout.
        view = finder.findRequiredView(source, R.id.tv_read, "field 'tvRead'");
        target.tvRead = finder.castView(view, R.id.tv_read, "field 'tvRead'");
        view = finder.findRequiredView(source, R.id.iv_sc, "field 'ivSc'");
        target.ivSc = finder.castView(view, R.id.iv_sc, "field 'ivSc'");
        view = finder.findRequiredView(source, R.id.content_read, "field 'content_read'");
        target.content_read = finder.castView(view, R.id.content_read, "field 'content_read'");
        view = finder.findRequiredView(source, R.id.content_collect, "field 'content_collect'");
        target.content_collect = finder.castView(view, R.id.content_collect, "field 'content_collect'");
        view = finder.findRequiredView(source, R.id.content_share, "field 'content_share'");
        target.content_share = finder.castView(view, R.id.content_share, "field 'content_share'");
        view = finder.findRequiredView(source, R.id.content_report, "field 'content_report'");
        target.content_report = finder.castView(view, R.id.content_report, "field 'content_report'");
        view = finder.findRequiredView(source, R.id.content_delete, "field 'content_delete'");
        target.content_delete = finder.castView(view, R.id.content_delete, "field 'content_delete'");
        view = finder.findRequiredView(source, R.id.content_empty, "field 'content_empty'");
        target.content_empty = finder.castView(view, R.id.content_empty, "field 'content_empty'");
        view = finder.findRequiredView(source, R.id.btn_liuyan, "field 'btn_liuyan'");
        target.btn_liuyan = finder.castView(view, R.id.btn_liuyan, "field 'btn_liuyan'");
    }

    /**
     * After unbind, any DetailCommonView method that uses these fields without a null check
     * throws.
     */
    @Override public void unbind(T target) {
        target.tvRead = null;
        target.ivSc = null;
        target.content_read = null;
        target.content_collect = null;
        target.content_share = null;
        target.content_report = null;
        target.content_delete = null;
        target.content_empty = null;
        target.btn_liuyan = null;
    }
}
