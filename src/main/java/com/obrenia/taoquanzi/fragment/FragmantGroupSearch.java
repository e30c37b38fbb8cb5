/*
 * Shows a searchable, paged list of groups fetched from the server by name. On creation it waits
 * 500 ms and, if the network is available, loads page 1 with an empty name. Typing toggles whether
 * the search button works, a click stores the name in searchmsg and reloads page 1,
 * pull-to-refresh restarts at page 1 and load-more asks for currentPage. All loading goes through
 * getDataFromServer, whose mode decides whether results replace or extend the adapter's list and
 * which spinner to stop.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.GroupAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.gallalia.im.mode.IMGroup;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 搜索群组
 */
public class FragmantGroupSearch extends BaseFragment implements TextWatcher, View.OnClickListener, OnItemClickListener, RefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    @Bind(R.id.btn_back)
    ImageView btn_back;
    @Bind(R.id.tv_content)
    EditText tv_content;
    @Bind(R.id.right_tv)
    TextView btnseach;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    private GroupAdapter adapter;
    /**
     * Sent with every request to ReqSorter next to the page number.
     */
    int pageNum = 25;
    /**
     * Next page to request: starts at 1, is reset to 1 by a new search or refresh, and advances
     * only after a non-empty response, so onLoad continues from there.
     */
    int currentPage = 1;
    /**
     * Last submitted search name; refresh and load-more reuse it, not whatever is currently typed
     * in the field.
     */
    private String searchmsg;

    private FragmentManager fm;
    /**
     * True while the field holds text; onClick ignores the search button otherwise.
     */
    private boolean isOk = false;
    /**
     * Request modes: setMode and refleshMode replace the list, loadMode appends, and only
     * refleshMode and loadMode stop a spinner.
     */
    private static final int setMode = 0x0;
    private static final int loadMode = 0x01;
    private static final int refleshMode = 0x02;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_groups_search,null);
        ButterKnife.bind(this, rootView);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideKeybord(getActivity());
                getFragmentManager().popBackStack();
            }
        });

        tv_content.addTextChangedListener(this);
        tv_content.setHint("请输入群组名称");

        btnseach.setOnClickListener(this);

        //初始化适配器
        adapter = new GroupAdapter(getActivity(), null,this);
        //绑定适配器
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // Without network at creation no initial request is sent; the list stays empty until the
        // user searches or refreshes.
        if(NetUtils.isNetworkAvailable(getActivity() )){
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Loads page 1 with an empty name in setMode, which stops no spinner.
                    getDataFromServer(currentPage, "", setMode);
                }
            }, 500);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("搜索群组");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("搜索群组");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field disables the search and, only if a search was active, empties the
        // list and reloads page 1 with an empty name in refleshMode; if searchmsg is already empty
        // nothing is requested.
        if (TextUtils.isEmpty(s)) {
            isOk = false;
            btnseach.setTextColor(getResources().getColor(R.color.C6));
            if (!TextUtils.isEmpty(searchmsg)) {
                adapter.clearData();
                searchmsg = "";
                currentPage = 1;
                getDataFromServer(currentPage, searchmsg, refleshMode);
            }
        } else {
            btnseach.setTextColor(getResources().getColor(R.color.C7));
            isOk = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        // When isOk is false the click does nothing and shows no message.
        if (isOk) {
            if (TextUtils.isEmpty(tv_content.getText())) {
                ToastUtils.show(getActivity(), "请输入搜索名称");
            } else {
                searchmsg = tv_content.getText().toString();
                // A new search always restarts at page 1, and setMode replaces the old results.
                currentPage = 1;
                getDataFromServer(currentPage, searchmsg, setMode);
                SystemUtils.hideKeybord(getActivity());
            }
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        // The adapter only receives IMGroup items built in getDataFromServer, so the cast matches;
        // the detail fragment must read the group under the same KEY_OBJ_GROUP key.
        IMGroup item = (IMGroup) data;
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_GROUP", item);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentGroupSimpleDetail.class,
                FragmentGroupSimpleDetail.class.getCanonicalName(), arg);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getDataFromServer(currentPage, searchmsg, refleshMode);
    }

    @Override
    public void onLoad() {
        // currentPage is not reset here: after page 1 loads it is 2, so this asks for page 2, and
        // if that page comes back empty it stays 2 and the next load asks for it again.
        getDataFromServer(currentPage, searchmsg, loadMode);
    }

    /**
     * 按群组名称分页获取群组列表
     * @param page      请求的页数
     * @param content    groupname name
     * @param mode      setMode / loadMode / refleshMode
     */
    private void getDataFromServer(int page, String content, final int mode) {
        UserRelationService service = createService(UserRelationService.class);
        ReqSorter sorter = new ReqSorter(page, pageNum);
        sorter.setName(content);
        service.getGroupsList(sorter, new ICallBack<ResList<Group>>() {

            @Override
            public void onSuccess(ResList<Group> res, Response response) {
                // Stays null when the response or its data is null, which is handled the same as
                // an empty list.
                List<IMGroup> imGroups = null;
                if (res != null && res.data != null) {
                    imGroups = TransformCode.transIMGroups(res.data);
                }
                // An empty result leaves both the adapter and currentPage unchanged, so a refresh
                // or search that finds nothing keeps the previous list on screen.
                if (imGroups != null && imGroups.size() > 0) {
                    currentPage++;
                    switch (mode) {
                        case setMode:
                            adapter.setData(imGroups);
                            break;
                        case loadMode:
                            adapter.addDatas(imGroups);
                            break;
                        case refleshMode:
                            adapter.setData(imGroups);
                            break;
                    }
                }
                // The spinners are stopped here on success and in onFailure on error.
                if (refleshMode == mode) {
                    refreshLayout.setRefreshing(false);
                } else if (loadMode == mode) {
                    refreshLayout.setLoading(false);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed request leaves the list and currentPage as they were; only a toast is
                // shown and the spinner for the mode is stopped.
                ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                if (refleshMode == mode) {
                    refreshLayout.setRefreshing(false);
                } else if (loadMode == mode) {
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

}
