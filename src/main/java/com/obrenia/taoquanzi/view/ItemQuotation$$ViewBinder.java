package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * Binds the five ItemQuotation fields (avatar, username, unit, freight and grade) to the views
 * with matching ids and sets them back to null on unbind. ItemQuotation calls
 * ButterKnife.bind(this), so the finder searches the view itself, which holds the inflated layout.
 */
public class ItemQuotation$$ViewBinder<T extends ItemQuotation> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is absent and names the field in its message.
        // castView casts each view to ImageView or TextView, as each field declares.
        view = finder.findRequiredView(source, R.id.quotation_avatar, "field 'quotationAvatar'");
        target.quotationAvatar = finder.castView(view, R.id.quotation_avatar, "field 'quotationAvatar'");
        view = finder.findRequiredView(source, R.id.quotation_username, "field 'quotationUsername'");
        target.quotationUsername = finder.castView(view, R.id.quotation_username, "field 'quotationUsername'");
        view = finder.findRequiredView(source, R.id.quotation_unit, "field 'quotationUnit'");
        target.quotationUnit = finder.castView(view, R.id.quotation_unit, "field 'quotationUnit'");
        view = finder.findRequiredView(source, R.id.quotation_freight, "field 'quotationFreight'");
        target.quotationFreight = finder.castView(view, R.id.quotation_freight, "field 'quotationFreight'");
        view = finder.findRequiredView(source, R.id.quotation_grade, "field 'quotationGrade'");
        target.quotationGrade = finder.castView(view, R.id.quotation_grade, "field 'quotationGrade'");
    }

    @Override public void unbind(T target) {
        target.quotationAvatar = null;
        target.quotationUsername = null;
        target.quotationUnit = null;
        target.quotationFreight = null;
        target.quotationGrade = null;
    }
}
