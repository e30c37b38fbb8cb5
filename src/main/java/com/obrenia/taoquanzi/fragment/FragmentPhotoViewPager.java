/*
 * Shows a list of image URLs in a full-page ViewPager, with a "current/total" counter in the guide
 * bar. A caller uses newInstance and then a setData overload before the view is created, because
 * initView reads mUrls, mCurrentIndex and removeListener once. Passing an IRemove listener adds a
 * delete action that removes the current URL and reports its index. A long press opens a dialog
 * whose first entry saves the current image on an I/O thread. While the view exists, the
 * activity's gesture dispatch is off; onDestroyView turns it back on.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.os.Environment;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.PhotoViewpagerAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.ImageUtil;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Desc：加载网络图片的Fragment
 */
public class FragmentPhotoViewPager extends BaseFragment implements PhotoViewpagerAdapter.OnLongClick {
    public static final String TAG = "FragmentPhotoViewPager";
    /**
     * Rows of the long-press dialog; only row 0 has an action in onItemClick, so any further row
     * set through setLongClickTitle does nothing.
     */
    public String[] titles = {"保存到本地"};
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    PhotoViewpagerAdapter mAdapter;
    private ViewPager viewPager;
    /**
     * After setData(List, ...), this is the caller's own list object, so a deletion here also
     * changes the caller's list.
     */
    private List<String> mUrls = new ArrayList<String>();
    /**
     * Index of the shown page; setData sets it, every page change updates it, and both deletion
     * and saving read it.
     */
    private int mCurrentIndex;
    /**
     * Passed unchanged to PhotoViewpagerAdapter.
     */
    private int mType = 0;

    private IRemove removeListener;

    public static FragmentPhotoViewPager newInstance() {
        return newInstance(null);
    }

    public static FragmentPhotoViewPager newInstance(Bundle args) {
        FragmentPhotoViewPager ft = new FragmentPhotoViewPager();
        // Arguments are never null, even from the no-argument newInstance.
        ft.setArguments(args == null ? new Bundle() : args);
        return ft;
    }

    public void setData(List<String> urls, int index,int type, IRemove listener) {
        this.mUrls = urls;
        this.mCurrentIndex = index;
        mType = type;
        removeListener = listener;
    }

    public void setData(String url,int type) {
        // Appends to the existing list, so a second call adds a page rather than replacing one; it
        // opens on page 0 and leaves removeListener as it was.
        this.mUrls.add(url);
        this.mCurrentIndex = 0;
        mType = type;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_viewpager, null);
        // Touch handling that throws IllegalArgumentException is caught and reported as not
        // handled (false) instead of propagating.
        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                try {
                    return super.onTouchEvent(ev);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                try {
                    return super.onInterceptTouchEvent(ev);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        };
        viewPager.setBackgroundResource(R.color.C5);
        // The pager is created in code and appended to the inflated layout before binding.
        view.addView(viewPager);

        ButterKnife.bind(this, view);
        // initView must come after bind because it uses guideBar.
        initView();
        ((BaseActivity) getActivity()).toDispatchGesture(false);

        return view;
    }


    @Override
    public void initView() {

        //初始化导航条
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });


        // The counter is 1-based: index 0 of 3 URLs shows "1/3".
        guideBar.setOnCenterText((mCurrentIndex + 1) + "/" + mUrls.size());


        // The delete action exists only when a remove listener was given.
        if (removeListener != null) {
            guideBar.setOnRightText("删除");
            guideBar.setOnRightTextEnable(true);
            guideBar.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is removed and the adapter refreshed first, then the listener gets
                    // the same index. For example, deleting index 0 of 3 leaves "1/2", and an
                    // empty list closes the viewer.
                    mUrls.remove(mCurrentIndex);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    removeListener.remove(mCurrentIndex);
                    if (mUrls.size() > 0) {
                        guideBar.setOnCenterText((mCurrentIndex + 1) + "/" + mUrls.size());
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }

        mAdapter = new PhotoViewpagerAdapter(getActivity(), mUrls,mType);
        mAdapter.setListener(this);
        viewPager.setAdapter(mAdapter);
        // Keeps mCurrentIndex and the counter in step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                guideBar.setOnCenterText((position + 1) + "/" + mUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the page chosen in setData.
        viewPager.setCurrentItem(mCurrentIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the next line turns gesture dispatch back on, undoing the call
        // in onCreateView.
        ButterKnife.unbind(this);
        ((BaseActivity) getActivity()).toDispatchGesture(true);
    }

    @Override
    public void onLongClick(View v, final int position, final String item) {

        // Dialog rows come from titles, so setLongClickTitle must be called before the long press
        // to take effect.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_list_without_head_dialog,
                titles);

        ListWithoutHeadDialog.getInstance(getActivity())
                .setMyDialogListViewListener(new AdapterView.OnItemClickListener() {

                    @Override
                    protected Object clone() throws CloneNotSupportedException {
                        return super.clone();
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the dialog row, not the page; the URL comes from
                        // mCurrentIndex rather than from the item argument.
                        switch (position) {
                            case 0:
                                final String url = mUrls.get(mCurrentIndex);
                                if (url != null) {
                                    // Saving runs on an I/O thread, and the observable emits no
                                    // items, only completion. On success only the completion
                                    // action runs, on the main thread, and shows the toast; an
                                    // exception from the save reaches the empty error action, so
                                    // nothing is shown.
                                    Observable.create(new Observable.OnSubscribe<Object>() {
                                        @Override
                                        public void call(Subscriber<? super Object> subscriber) {
                                            ImageUtil.saveImageToGallery(getActivity(), url);
                                            subscriber.onCompleted();
                                        }
                                    })
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {

                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {

                                                }
                                            }, new Action0() {
                                                @Override
                                                public void call() {
                                                    // The message is built from the external storage
                                                    // root and does not check where the image was
                                                    // actually written.
                                                    ToastUtils.show(getActivity(), "图片已保存至" + Environment.getExternalStorageDirectory() + "/Taopengyou文件夹");
                                                }
                                            });

                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setMyDialogListAdapter(adapter)
                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();
    }

    /**
     * Told the index of a deleted URL after it has already left mUrls.
     */
    public interface IRemove {
        public void remove(int position);
    }

    public void setLongClickTitle(String[] titles) {
        this.titles = titles;
    }
}
