/*
 * Shows users matching the search filters passed in the arguments, loaded from the server in pages
 * of pageNum entries into a RecyclerView. The first page loads 800 ms after the view is created,
 * under a waiting dialog and only if a network is available. Pull to refresh reloads from page 1,
 * and loading more requests currentPage. Every request goes through getDataFromServer, whose mode
 * decides whether the reply replaces or extends the list and which spinner to stop. Tapping a user
 * opens FragmentUserInfo for that user.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.UserAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.SearchData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.mode.IMUser;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentUserFiltrate extends BaseFragment implements OnItemClickListener, RefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener
{
    /**
     * Modes for getDataFromServer: setMode for the first load, loadMode to append the next page,
     * and refleshMode to replace the list after a pull to refresh.
     */
    private final static int setMode = 0;
    private final static int loadMode = 1;
    private final static int refleshMode = 2;
    @Bind(R.id.head)
    MsgGuideBar guideBar;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private UserAdapter adapter;
    /**
     * Page size sent with each request as the second argument of ReqSorter.
     */
    private int pageNum = 25;
    /**
     * Next page to request: starts at 1 and advances only after a non-empty page arrives.
     */
    private int currentPage = 1;
    private SearchData search;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_filter, null);
        ButterKnife.bind(this, view);
        // Without search data the screen pops itself from the back stack.
        if (getArguments() != null && getArguments().getSerializable("KEY_OBJ_SEARCH") != null)
        {
            search = (SearchData) getArguments().getSerializable("KEY_OBJ_SEARCH");
        }
        else
            getFragmentManager().popBackStack();

        guideBar.setOnLeftListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getFragmentManager().popBackStack();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new UserAdapter(getActivity(), null, false);
        adapter.setOnItemClickListener(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(adapter);
        if (NetUtils.isNetworkAvailable(getActivity()))
        {
            // The delay defers both the dialog and the first request; without a network no request
            // is made and the list stays empty.
            getUIHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_get), false, null);
                    getDataFromServer(currentPage, setMode);
                }
            }, 800);
        }
        return view;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data)
    {
        // Items are the IMUser objects built in getDataFromServer, so the cast matches what the
        // adapter holds.
        IMUser u = (IMUser) data;
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_USER", u);
        FragmentManagerHelper.getInstance().addFragment(FragmentUserFiltrate.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data)
    {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    public void onRefresh()
    {
        // Resetting to 1 makes the reply replace the list. For example, after pages 1 to 3 were
        // loaded currentPage is 4; refresh requests page 1 and, if it is non-empty, leaves
        // currentPage at 2.
        currentPage = 1;
        getDataFromServer(currentPage, refleshMode);
    }

    @Override
    public void onLoad()
    {
        // Requests the page after the last one received; if the last page came back empty,
        // currentPage did not move, so the same page is asked for again.
        getDataFromServer(currentPage, loadMode);
    }

    private void getDataFromServer(int page, final int mode)
    {
        UserProfileService service = createService(UserProfileService.class);
        ReqSorter sorter = new ReqSorter(page, pageNum);
        // Only non-empty filters are set on the request; blank fields are left off.
        if (!TextUtils.isEmpty(search.getGrade()))
            sorter.setGrade(search.getGrade());
        if (!TextUtils.isEmpty(search.getIdentify()))
            sorter.setIdentity(search.getIdentify());
        if (!TextUtils.isEmpty(search.getCode()))
            sorter.setRegionCode(search.getCode());
        service.searchUserProfile(sorter, new ICallBack<ResList<User>>()
        {
            @Override
            public void onSuccess(ResList<User> userResList, Response response)
            {
                // Dismissed on every successful reply, including refresh and load calls that never
                // showed it.
                WaittingDialog.dismiss();
                List<IMUser> users = null;
                if (userResList != null && userResList.data != null)
                {
                    users = TransformCode.transUserList(0, userResList.data);
                }
                // An empty or missing page changes neither the list nor currentPage.
                if (users != null && users.size() > 0)
                {
                    currentPage++;
                    switch (mode)
                    {
                        case setMode:
                            adapter.setData(users);
                            break;
                        case loadMode:
                            adapter.addDatas(users);
                            break;
                        case refleshMode:
                            adapter.setData(users);
                            break;
                    }
                }
                // While the views are bound, the spinner for the current mode is stopped on
                // success, even when the page is empty.
                if (refleshMode == mode && refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                else if (loadMode == mode && refreshLayout != null)
                    refreshLayout.setLoading(false);
                // The not-found toast depends only on whether the adapter reports a null data
                // list, checked after the spinners are stopped.
                if (null == adapter.getData())
                    ToastUtils.show(getActivity(), "温馨提示，用户不存在");
            }

            @Override
            public void onFailure(RetrofitError error)
            {
                // Failures go to the shared handler; the spinners and the waiting dialog are not
                // touched here.
                FailureHandler.handleFailure(FragmentUserFiltrate.this, error);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Page start and end use the same label so each visible period is recorded as a pair.
        StatisticsUtils.onPageStart("用户筛选");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StatisticsUtils.onPageEnd("用户筛选");
    }
}
