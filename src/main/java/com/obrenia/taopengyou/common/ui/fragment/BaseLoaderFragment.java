/*
 * Builds a two-layer frame from a fixed layout holding a content container and a loader container,
 * filled once in onCreateView by the subclass's createContentView and createLoaderView. Each
 * returned view becomes the only child of its container and is stretched to fill it. Callers then
 * toggle the loader layer with showLoader and, when the loader view is a LoaderView, pass text and
 * progress on to it.
 */
package com.obrenia.taopengyou.common.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrenia.taopengyou.common.ui.R;
import com.obrenia.taopengyou.common.ui.widget.LoaderView;

public abstract class BaseLoaderFragment extends BaseFragment {

	private LinearLayout contentContainer = null;
	private LinearLayout loaderContainer = null;
	private LoaderView loader = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frame = View.inflate(getActivity(), R.layout.fragment_data_loader, null);
		contentContainer = (LinearLayout) frame.findViewById(R.id.content_container);
		loaderContainer = (LinearLayout) frame.findViewById(R.id.loader_container);
		setContentView(createContentView(inflater, container, savedInstanceState));
		setLoaderView(createLoaderView(inflater, container, savedInstanceState));
		return frame;
	}

	private void setContentView(View v) {
		// A null view leaves the container as it was; after addView the view always has layout
		// params from the LinearLayout, so lp is not null here.
		if (contentContainer != null && v != null) {
			contentContainer.removeAllViews();
			contentContainer.addView(v);

			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			v.setLayoutParams(lp);
		}
	}

	private void setLoaderView(View v) {
		if (loaderContainer != null && v != null) {
			if (v instanceof LoaderView) {
				// Any other view is still shown, but loader stays null, so setLoaderText and
				// setProgress do nothing.
				loader = (LoaderView) v;
			}
			loaderContainer.removeAllViews();
			loaderContainer.addView(v);

			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			v.setLayoutParams(lp);
		}
	}

	public void showLoader(boolean bShow) {
		if (loaderContainer != null) {
			// GONE makes the hidden loader take no space; the content container's visibility is
			// left untouched.
			loaderContainer.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setLoaderText(String text) {
		if (loader != null) {
			loader.setLoaderText(text);
		}
	}

	public void setProgress(int progress) {
		if (loader != null) {
			loader.setProgress(progress);
		}
	}

	public View getContentView() {
		// Usable only after onCreateView, when contentContainer is set; returns the first child,
		// or null when the container is empty.
		return contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : null;
	}

	public View getLoaderView() {
		return loaderContainer.getChildCount() > 0 ? loaderContainer.getChildAt(0) : null;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default leaves every key unhandled by returning false.
		return false;
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract View createLoaderView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
