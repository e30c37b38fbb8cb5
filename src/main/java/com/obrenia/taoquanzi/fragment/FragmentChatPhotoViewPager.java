/*
 * Shows a conversation's image messages in a swipeable pager and lets the user save the
 * long-pressed image to the gallery. setChatData must run before the view is created: it keeps
 * only messages with a usable image, then records the oldest message id and the index of the
 * starting message, which initView hands to the adapter and pager. Reaching the first page calls
 * getHistory, whose results addData filters and prepends, shifting the current index so the same
 * photo stays on screen. Saving a remote image runs on an io thread and reports back on the main
 * thread.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.os.Environment;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ChatPhotoViewpagerAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.utils.ImageUtil;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FragmentChatPhotoViewPager extends BaseFragment implements ChatPhotoViewpagerAdapter.onClicChatPhotoListener {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;

    ChatPhotoViewpagerAdapter mAdapter;
    /**
     * Entries of the long-press dialog; with a single entry, position 0 is the only case
     * onItemClick handles.
     */
    public String[] titles = {"保存到本地"};

    /**
     * Image messages in display order; findOldMsgId treats index 0 as the oldest.
     */
    private ArrayList<IMMessage> data;
    private ViewPager viewPager;

    private String targetId;
    private IMConversation.IMConversationType Type;

    private IMMessage currentMsg;
    /**
     * Anchor id for the next history request; -1 when the list is empty.
     */
    private int oldestMessageId;
    /**
     * Set while a history request is in flight, so repeated page events start at most one request
     * at a time; both callbacks clear it.
     */
    private boolean historyLoading;


    /**
     * Must run before onCreateView, because initView reads data and mCurrentIndex only once.
     * Example: if currentMsg is the third message kept after filtering, mCurrentIndex becomes 2.
     */
    public void setChatData(IMConversation.IMConversationType Type, String targetId, ArrayList<IMMessage> data, IMMessage currentMsg) {
        this.Type = Type;
        this.targetId = targetId;
        this.currentMsg = currentMsg;
        this.data = FilterData(data);

        this.oldestMessageId = findOldMsgId();

        this.mCurrentIndex = findCurrentPos();
    }

    private int findOldMsgId() {
        return (null != data && !data.isEmpty()) ? data.get(0).getMessageId() : -1;
    }

    /**
     * Matches by message id rather than by reference, so a fetched copy of the same message still
     * matches; returns -1 when currentMsg is null or was filtered out.
     */
    private int findCurrentPos() {
        if (null != currentMsg) {
            int i = 0;
            for (IMMessage temp : data) {
                if (currentMsg.getMessageId() == temp.getMessageId()) {
                    return i;
                } else {
                    i++;
                }
            }
        }
        return -1;
    }

    /**
     * Example: with 5 photos and the current one at index 2, prepending 3 kept messages gives 8
     * photos and mCurrentIndex 5, so setCurrentItem(5) keeps the same photo in view. Before the
     * view exists, the data is only stored for initView.
     */
    private void addData(ArrayList<IMMessage> data) {
        ArrayList<IMMessage> src = FilterData(data);
        if (null == src || src.isEmpty()) return;

        if (null == this.data) {
            this.data = src;
        } else {
            this.data.addAll(0, src);
        }

        this.oldestMessageId = findOldMsgId();
        this.mCurrentIndex = findCurrentPos();

        if (null == viewPager || null == mAdapter) return;
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(mCurrentIndex);
    }

    private ArrayList<IMMessage> FilterData(ArrayList<IMMessage> imMessages) {
        ArrayList<IMMessage> src = new ArrayList<>();
        if (null == imMessages || imMessages.isEmpty()) return src;

        for (IMMessage temp : imMessages) {
            IMImageMessage item = ((IMImageMessage) temp.getMsgContent());
            String url;
            if (TextUtils.isEmpty(item.getRemoteUrl())) {
                url = item.getLocalUrl();
            } else {
                url = item.getRemoteUrl();
            }
            if (TextUtils.isEmpty(url)) continue;
            if (url.contains("file://")) {
                File file = new File(url.substring(7));
                if (!file.exists()) continue;
            }
            src.add(temp);
        }
        return src;
    }

    private void getHistory() {
        if (historyLoading) return;
        historyLoading = true;
        // Asks for up to 8 messages of type "RC:ImgMsg" in this conversation, anchored at
        // oldestMessageId.
        IMHelper.getIMClient().getMessageManager().getHistoryMessage(Type, targetId, "RC:ImgMsg", oldestMessageId, 8, new onResultCallback<List<IMMessage>>() {

            @Override
            public void onError(IMClient.IMErrorCode code) {
                historyLoading = false;
            }

            @Override
            public void onSuccess(List<IMMessage> t) {
                historyLoading = false;
                if (null != t && t.size() > 0) {
                    ArrayList<IMMessage> imMessages = new ArrayList<IMMessage>();
                    imMessages.addAll(t);
                    // Reversing puts the last returned message at index 0 after prepending, and
                    // findOldMsgId then uses it as the next anchor.
                    Collections.reverse(imMessages);
                    addData(imMessages);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_chat_viewpager, null);
        // The pager catches IllegalArgumentException on both touch paths, prints it and reports
        // the event as unhandled, so the exception does not propagate further. The pager is built
        // in code and appended to the inflated layout.
        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                try {
                    return super.onTouchEvent(ev);
                } catch (IllegalArgumentException illegalArgServer) {
                    illegalArgServer.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                try {
                    return super.onInterceptTouchEvent(ev);
                } catch (IllegalArgumentException illegalArgServer) {
                    illegalArgServer.printStackTrace();
                    return false;
                }
            }
        };
        viewPager.setBackgroundResource(R.color.C5);
        view.addView(viewPager);
        // Binding must come before initView, which uses guideBar.
        ButterKnife.bind(this, view);
        initView();
        ((BaseActivity) getActivity()).toDispatchGesture(false);
        return view;
    }

    /**
     * The initializer runs at construction, before setChatData, so it does not overwrite the index
     * computed there.
     */
    private int mCurrentIndex = 0;

    @Override
    public void initView() {

        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        guideBar.setOnCenterText("图片");


        // The adapter receives whatever data holds at this point, which is null if setChatData was
        // never called.
        mAdapter = new ChatPhotoViewpagerAdapter(getActivity(), data, this);
        viewPager.setAdapter(mAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.showLog(true, "onPageScrolled: position = "+position+" ,positionOffset ="+positionOffset+" ,positionOffsetPixels ="+positionOffsetPixels);
                // With one photo there is no other page to select, so resting at position 0 with
                // no offset counts as reaching the start. historyLoading stops the frequent scroll
                // callbacks from stacking requests.
                if ((null != data) && (1 == data.size())) {
                    if ((position == 0) && (0f == positionOffset) && (positionOffsetPixels == 0)) {
                        getHistory();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.showLog(true, "onPageSelected: position = "+position);
                // Tracks the photo on screen so that addData can find its new index after older
                // photos are prepended.
                mCurrentIndex = position;
                currentMsg = mAdapter.getItemByPosition(position);

                if (position == 0) {
                    getHistory();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the starting photo computed in setChatData.
        viewPager.setCurrentItem(mCurrentIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears guideBar after the view is gone and restores gesture dispatch, matching
        // onCreateView.
        ButterKnife.unbind(this);
        ((BaseActivity) getActivity()).toDispatchGesture(true);
    }

    @Override
    public void onClick(View v, int position, IMMessage item) {
    }

    @Override
    public void onLongClick(View v, int position, final IMMessage item) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list_without_head_dialog, titles);
        ListWithoutHeadDialog.getInstance(getActivity())
                .setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    protected Object clone() throws CloneNotSupportedException {
                        return super.clone();
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // Prefers the remote URL over the local one, the same rule
                                // FilterData uses.
                                IMImageMessage image = (IMImageMessage) item.getMsgContent();
                                String temp;
                                if (TextUtils.isEmpty(image.getRemoteUrl())) {
                                    temp = image.getLocalUrl();
                                } else {
                                    temp = image.getRemoteUrl();
                                }
                                /**
                                 * 只有这种情况是先加载服务器图片，本地图片不做处理，直接弹Toast提示保存成功
                                 */
                                if (TextUtils.isEmpty(temp) || !temp.contains("http")) {
                                    // The test is a substring check, so any URL containing "http",
                                    // https included, falls through to the download.
                                    ToastUtils.show(getActivity(), "图片已保存");
                                    break;
                                }
                                final String url = temp;
                                if (!TextUtils.isEmpty(url)) {
                                    // The save runs on an io-scheduler thread and completion
                                    // arrives on the main thread. Nothing is emitted, so only the
                                    // completion action gives feedback, and an error goes to the
                                    // empty handler without a message.
                                    Observable.create(new Observable.OnSubscribe<Object>() {
                                        @Override
                                        public void call(Subscriber<? super Object> subscriber) {
                                            ImageUtil.saveImageToGallery(getActivity(), url);
                                            subscriber.onCompleted();
                                        }
                                    }).subscribeOn(Schedulers.io())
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
                                                    // The message joins the external storage directory
                                                    // with a fixed folder name.
                                                    ToastUtils.show(getActivity(), "图片已保存至" + Environment.getExternalStorageDirectory() + "/Taopengyou文件夹");
                                                }
                                            });
                                }
                        }
                    }
                })
                .setMyDialogListAdapter(adapter)
                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();
    }

}
