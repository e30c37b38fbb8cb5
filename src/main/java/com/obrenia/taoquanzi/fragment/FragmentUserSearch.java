/*
 * Lets the user type a mobile number, look up matching users through the profile service and open
 * a profile from the results. Typing keeps the isOk flag and the search button's color in step
 * with whether the input has text. A click on the button passes several checks, hides the
 * keyboard, shows a wait dialog and sends a ReqSorter carrying the number. Found users are
 * converted to IMUser items for the adapter, and tapping a row adds FragmentUserInfo for that
 * item. Views are bound in createView and unbound in onDestroyView, so the view fields are only
 * usable between those two calls.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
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

import com.android.util.CommonDataVerify;
import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.UserAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.mode.IMUser;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentUserSearch extends BaseFragment implements TextWatcher,
        View.OnClickListener, OnItemClickListener {

    @Bind(R.id.btn_back)
    ImageView btn_back;
    @Bind(R.id.tv_content)
    EditText tv_content;
    @Bind(R.id.right_tv)
    TextView btnseach;

    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    private UserAdapter userAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_search, null);
        ButterKnife.bind(this, view);

        // Hides the keyboard tied to the input before popping the back stack, so it does not stay
        // open over the previous screen.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), tv_content);
                getFragmentManager().popBackStack();
            }
        });

        // The fragment itself watches the input and handles search clicks; onTextChanged sets
        // isOk, which onClick checks first.
        tv_content.addTextChangedListener(this);
        tv_content.requestFocus();
        btnseach.setOnClickListener(this);
        // Starts with no data; rows appear only after a successful search, and onItemClick
        // receives each tapped row's item.
        userAdapter = new UserAdapter(getActivity(), null, false);
        userAdapter.setOnItemClickListener(this);


        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(userAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same name in onResume and onPause, so each
        // visible period is paired.
        StatisticsUtils.onPageStart("用户搜索");
        SystemUtils.showKeyboard(getActivity(), tv_content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated binder; after this they are null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("用户搜索");
    }

    /**
     * True only while the input holds text.
     */
    private boolean isOk = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Empty text greys the button with color C6, blocks searching and clears earlier results;
        // any text switches to C7 and allows a search.
        if (TextUtils.isEmpty(s)) {
            isOk = false;
            btnseach.setTextColor(getResources().getColor(R.color.C6));
            if (userAdapter != null)
                userAdapter.clearData();
        } else {
            btnseach.setTextColor(getResources().getColor(R.color.C7));
            isOk = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private String searchmsg;

    @Override
    public void onClick(View v) {
        // Ignores clicks while the input is empty; after that it rejects empty text, no network,
        // or a value CommonDataVerify.isNumember refuses, showing a toast each time and sending
        // nothing.
        if (!isOk)
            return;
        if (TextUtils.isEmpty(tv_content.getText())) {
            ToastUtils.show(getActivity(), "请输入手机号");
            return;
        }
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // The request below is built from this stored copy of the text.
        searchmsg = tv_content.getText().toString();
        if (!CommonDataVerify.isNumember(searchmsg)) {
            ToastUtils.show(getActivity(), "请输入手机号");
            return;
        }
        ReqSorter sorter = new ReqSorter();
        sorter.setMobile(searchmsg);
        SystemUtils.hideKeybord(getActivity(), tv_content);
        // The success callback dismisses this dialog after handling the result.
        WaittingDialog.showDialog(getActivity(),
                getString(R.string.waitting_get), false, null);
        UserProfileService service = createService(UserProfileService.class);
        service.getUserProfile(sorter, new ICallBack<ResList<User>>() {
            @Override
            public void onSuccess(ResList<User> userResList, Response response) {
                StatisticsUtils.findFriends(getActivity(), "手机号");
                // A null response, null data or an empty list ends in a 'user does not exist'
                // toast and leaves the adapter's data as it was.
                if (userResList != null && userResList.data != null
                        && userResList.data.size() > 0) {
                    // Converts the User records to IMUser items, the type onItemClick later casts
                    // each row back to.
                    List<IMUser> list = TransformCode.transUserList(0,
                            userResList.data);
                    userAdapter.setData(list);
                } else {
                    ToastUtils.show(getActivity(), "温馨提示，用户不存在。");
                }
                WaittingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                // Errors are handed to FailureHandler together with this fragment.
                FailureHandler.handleFailure(FragmentUserSearch.this,
                        retrofitError);
            }
        });
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position,
                            Object data) {

        // Opens FragmentUserInfo with the tapped IMUser under KEY_OBJ_USER; the cast matches the
        // IMUser list given to the adapter in onSuccess.
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_USER", (IMUser) data);
        FragmentManagerHelper mgr = FragmentManagerHelper.getInstance();

        mgr.addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class
                .getCanonicalName(), arg);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position,
                                   Object data) {
        // Long presses are not consumed.
        return false;
    }
}
