/*
 * Fragment base for the presenter split. Each lifecycle callback runs the superclass first and
 * then forwards to the bound presenter, and every forward is skipped while none is bound.
 * bindPresenter must be called before onCreate for the presenter to see onCreate. onCreateView
 * hands the fragment to the presenter as its view only after BaseFragment has built the layout.
 */
package com.obrenia.taoquanzi.viewlayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.presenter.ipresenter.IPresenter;
import com.obrenia.taoquanzi.viewlayer.iview.IView;

/**
 * 由Presenter驱动的Fragment：生命周期转给绑定的Presenter，View创建后把自己交给它
 */
public abstract class BaseViewFragment extends BaseFragment implements IView {

    /**
     * Stays null until bindPresenter; every callback checks it.
     */
    protected IPresenter presenter;

    @Override
    public void bindPresenter(IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != presenter) {
            presenter.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from BaseFragment. bindView follows it, so it runs on every view
        // creation, including when the view is rebuilt after onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null != presenter) {
            presenter.bindView(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != presenter) {
            // Forwards the start event through the presenter's onStar method.
            presenter.onStar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != presenter) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != presenter) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != presenter) {
            // The restore and save hooks take no Bundle, so the presenter gets only the timing,
            // not the saved state.
            presenter.onRestore();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != presenter) {
            presenter.onSave();
        }
    }
}
