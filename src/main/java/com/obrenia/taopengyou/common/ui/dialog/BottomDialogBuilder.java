/*
 * Collects dialog settings through chained setters, each returning the builder, and turns them
 * into a Dialog in build(). The dialog's content is a full-size RelativeLayout that pins the
 * caller's view to its bottom edge at full width. When outside touches cancel, the space above
 * that view is filled with a view whose click cancels the dialog. The title theme, cancel flags,
 * window animation and the four listeners are copied onto the dialog at the end of build(), so
 * setter calls made afterwards do not change a dialog already built.
 */
package com.obrenia.taopengyou.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrenia.taopengyou.common.ui.R;

public class BottomDialogBuilder {

	private Context mContext = null;

	private boolean showTitle = true;

	private CharSequence title = null;

	private boolean cancelable = true;

	private boolean canceledOnTouchOutside = true;

	private View contentView = null;

	/**
	 * Defaults to the library's bottom dialog show animation; setWindowAnimations replaces it with
	 * any style resource id.
	 */
	private int windowAnimations = R.style.BottomDialogShowAnimation;

	private DialogInterface.OnCancelListener lCancel = null;

	private DialogInterface.OnDismissListener lDismiss = null;

	private DialogInterface.OnKeyListener lKey = null;

	private DialogInterface.OnShowListener lShow = null;

	public BottomDialogBuilder(Context context) {
		this.mContext = context;
	}

	public BottomDialogBuilder showTitle(boolean show) {
		this.showTitle = show;
		return this;
	}

	public BottomDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public BottomDialogBuilder setContentView(View v) {
		this.contentView = v;
		return this;
	}

	/**
	 * Inflates with no parent, so the layout root's own width and height attributes are not kept;
	 * build() later forces full width on it.
	 */
	public BottomDialogBuilder setContentView(int res) {
		this.contentView = View.inflate(mContext, res, null);
		return this;
	}

	public BottomDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public BottomDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}

	public BottomDialogBuilder setWindowAnimations(int anims) {
		this.windowAnimations = anims;
		return this;
	}

	public BottomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener l) {
		this.lCancel = l;
		return this;
	}

	public BottomDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener l) {
		this.lDismiss = l;
		return this;
	}

	public BottomDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener l) {
		this.lKey = l;
		return this;
	}

	public BottomDialogBuilder setOnShowListener(DialogInterface.OnShowListener l) {
		this.lShow = l;
		return this;
	}

	/**
	 * Requires a content view to have been set, since contentView is dereferenced here without a
	 * null check.
	 */
	public Dialog build() {

		// showTitle only chooses between the two dialog themes; the title text is handed to the
		// dialog either way.
		final Dialog dlg = new Dialog(mContext, showTitle ? R.style.BottomDialogWithTitle : R.style.BottomDialogNoTitle);

		dlg.setTitle(title);

		RelativeLayout container = new RelativeLayout(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(lp);

		// The ABOVE rule further down needs an id to anchor to, so a view without one gets a fixed
		// id, while a view that already has an id keeps it.
		if (View.NO_ID == contentView.getId()) {
			contentView.setId(R.id.dialog_content_view);
		}
		container.addView(contentView);
		// After addView the child carries layout params generated by the RelativeLayout, which
		// this cast relies on; width is then forced to full and the view is pinned to the bottom,
		// so the view's own height decides how far the sheet rises.
		RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentView.setLayoutParams(contentLayoutParams);

		if (canceledOnTouchOutside) {

			// This filler spans from the top of the container down to the top edge of the content
			// view, so only taps above the sheet cancel the dialog.
			RelativeLayout outsideView = new RelativeLayout(mContext);

			RelativeLayout.LayoutParams outsideLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			outsideLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			outsideLayoutParams.addRule(RelativeLayout.ABOVE, contentView.getId());
			outsideView.setLayoutParams(outsideLayoutParams);

			outsideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			container.addView(outsideView);
		}

		dlg.setContentView(container);
		dlg.setCancelable(cancelable);
		dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dlg.getWindow().setWindowAnimations(windowAnimations);
		dlg.setOnCancelListener(lCancel);
		dlg.setOnDismissListener(lDismiss);
		dlg.setOnKeyListener(lKey);
		dlg.setOnShowListener(lShow);

		return dlg;
	}
}
