/*
 * Shows a list of TcbIssues loaded through TcbDataManager and loads earlier issues when the list
 * asks for more. initData(Bundle) creates the adapter and starts the first load with issue -1;
 * that result replaces mData and the list scrolls to its end. The list's load listener calls
 * loadData, which requests the issue one below the number of mData's first entry, merges the
 * result and sorts by issue number. Each request runs on the io scheduler, delivers on the main
 * thread, and is stored in subscription so onDestroyView can cancel the latest one. The guide bar
 * pops the back stack or opens a share popup.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import rx.android.schedulers.AndroidSchedulers;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.TcbCardAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.TcbIssues;
import com.obrenia.taoquanzi.manager.TcbDataManager;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.ArticleListView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FragmentTcb extends BaseFragment {

    public static final String TAG = "FragmentTcb";

    private ViewGroup mView;
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.list_view)
    ArticleListView mList;

    /**
     * After each onLoad this list is sorted by ascending issue number, so index 0 holds the lowest
     * loaded issue, and loadData reads that entry to pick the next request.
     */
    private ArrayList<TcbIssues> mData;
    private TcbCardAdapter adapter;

    private int issue;
    /**
     * loadData does nothing while this is true; initData sets it for the first load, and every
     * callback clears it.
     */
    private boolean mLoad = false;

    /**
     * Only isAutoRequest and setAutoRequest read or write this in this class.
     */
    private boolean autoRequest = false;

    /**
     * Each new request overwrites both fields, so onDestroyView cancels only the most recent
     * subscription.
     */
    Observable<List<TcbIssues>> observable;
    Subscription subscription;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_tcb, null);

        bar = (MsgGuideBar) mView.findViewById(R.id.guide_bar);
        // mList is found by position, as the first child of the root's second child, so changing
        // the structure of fragment_tcb breaks this cast.
        mList = (ArticleListView) ((ViewGroup) mView.getChildAt(1)).getChildAt(0);
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return mView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new TcbCardAdapter();
        // mData can still be null at this point, so the adapter has no data until the first onNext
        // calls setData again.
        adapter.setData(mData);

        initData();
    }

    @Override
    public void initData() {
        mLoad = true;
        mList.setLoad(true);
        // Results are observed on the main thread, so the subscriber can touch mList and the
        // adapter directly.
        observable = TcbDataManager.getInstance().loadTcbIssuesList(-1, null);
        subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TcbIssues>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mLoad = false;
                mList.setLoad(false);
                ToastUtils.show(getActivity(), getString(R.string.string_network_error));
            }

            @Override
            public void onNext(List<TcbIssues> data) {
                mLoad = false;
                mList.setLoad(false);
                // The result replaces mData instead of being merged into it, and the cast fails if
                // the manager returns a List that is not an ArrayList.
                mData = (ArrayList<TcbIssues>) data;
                onRefreshData();
            }
        });

        mList.setAdapter(adapter);
    }

    private void loadData() {
        if (!mLoad) {
            // Starting at -1 sends a null or empty mData into the branch that stops loading.
            int size = -1;

            if (mData != null && !mData.isEmpty()) {
                // Takes the issue number of index 0, which is the lowest loaded issue once onLoad
                // has sorted the list.
                size = Integer.valueOf(mData.get(0).getIssues());
            }
            // When the lowest issue is 1 or below, or there is no data, nothing is requested and
            // the loading indicator is cleared.
            if (1 >= size) {
                mList.setLoad(false);
                mLoad = false;
            } else {
                mList.setLoad(true);
                // Example: if the lowest loaded issue is 12, issue 11 is requested next.
                issue = size - 1;
                observable = TcbDataManager.getInstance().loadTcbIssuesList(issue, null);
                subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TcbIssues>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mLoad = false;
                        mList.setLoad(false);
                        ToastUtils.show(getActivity(), getString(R.string.string_network_error));
                    }

                    @Override
                    public void onNext(List<TcbIssues> tcbIssuses) {
                        onLoad(tcbIssuses);
                    }
                });

            }
        }
    }

    private void onLoad(List<TcbIssues> data) {
        mLoad = false;
        mList.setLoad(false);

        // mData is non-null here because loadData only makes a request when mData is non-empty.
        mData.addAll(data);
        // Sorts in ascending issue order. Example: [12, 13] plus [11] becomes [11, 12, 13].
        Collections.sort(mData, new Comparator<TcbIssues>() {
            @Override
            public int compare(TcbIssues lhs, TcbIssues rhs) {
                return Integer.valueOf(lhs.getIssues()) - Integer.valueOf(rhs.getIssues());
            }
        });

        // Reports data.size() insertions at position 0, which matches the sorted order when every
        // fetched issue is lower than the ones already loaded.
        adapter.notifyItemRangeInserted(0, data.size());
    }


    @Override
    protected void initListener() {
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManagerHelper.getInstance().getFragmentManager().popBackStack();
            }
        });

        bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        // The clicked item is passed under "KEY_OBJ_TCB_ITEM", which is the key FragmentTcbDetail
        // reads, and the cast to Serializable throws if the item does not implement it.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("KEY_OBJ_TCB_ITEM", (Serializable) obj);
                FragmentManagerHelper.getInstance().addFragment(FragmentTcb.this, FragmentTcbDetail.class, FragmentTcbDetail.class.getCanonicalName(), arguments);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Object obj) {
                return false;
            }
        });
        // Reaching the load point of the list triggers loadData; the mLoad check in loadData stops
        // it from running during the first load.
        mList.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData();
            }
        });

    }

    private void onRefreshData() {
        adapter.setData(mData);
        // Scrolls to the last adapter position, so the list opens at its end.
        mList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the callbacks from touching mList or the activity once the view is
        // gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so the two calls bracket the time
        // the page is visible.
        StatisticsUtils.onPageStart("陶城报");

    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("陶城报");

    }

    /**
     * Created on first use and reused after that; later calls only show it again, with the
     * listeners set the first time.
     */
    private MorePopWindow morePopWindow;

    private void showMoreDialog() {
        if (morePopWindow != null) {
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());

            View.OnClickListener pengyouL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    setShareContent(WeiChatShareUtils.ShareWXFriend);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    setShareContent(WeiChatShareUtils.ShareWXCircle);
                }
            };

            morePopWindow.show(bar, null, pengyouL, pengyouquanL, null, null);
        }
    }


    private void setShareContent(String shareType) {
        // The shared link is the fixed list page on host_web, not a page for a single issue.
        String url = new StringBuilder()
                .append(HttpClient.getInstance().host_web)
                .append("/m/tcb/index").toString();

        String share_title = "最新陶瓷行业资讯--来自陶朋友";
        String share_content = "最新陶瓷行业资讯列表";
        String picurl = null;
        // Both share types make the same call with no item id; any other shareType shares nothing.
        if (shareType.equals(WeiChatShareUtils.ShareWXFriend)) {
            WeiChatShareUtils.share(this, share_title, share_content, url, picurl, null, shareType, "tcb", null);
        } else if (shareType.equals(WeiChatShareUtils.ShareWXCircle)) {
            WeiChatShareUtils.share(this, share_title, share_content, url, picurl, null, shareType, "tcb", null);
        }
    }

    @Override
    public boolean isAutoRequest() {
        return autoRequest;
    }

    @Override
    public void setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
    }

}
