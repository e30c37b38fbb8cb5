/*
 * Shows the phone's contacts that match accounts on the server, and lets the user invite them by
 * SMS or send a friend request. After the view is built and a short delay passes, the contacts
 * permission is checked. With the permission, getFriends reads local numbers, drops the user's
 * own, sends them to the server, fills the adapter, and then calls getInviateWord to load the SMS
 * text. The adapter calls back into onClickInvite and onClickAddFriend, and letter touches on the
 * side bar scroll the list.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.PhoneBookAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Contact;
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.request.MobileSet;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.SMSService;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.SideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentPhoneBook extends BaseFragment implements PhoneBookAdapter.onClickInviteListener, SideBar.OnTouchingLetterChangedListener {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.tips)
    TextView tips;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.sidebar)
    SideBar sidebar;
    private PhoneBookAdapter adapter;
    /**
     * Invite text from the server; it stays null until getInviateWord succeeds, and sendInviate
     * then falls back to a fixed message.
     */
    private String invateWord;
    /**
     * A new map is made on each getFriends call and passed to both getPhoneList and transUserList,
     * so the same map reaches both calls.
     */
    private HashMap<String, String> people;
    private List<String> phones;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_book, null);

        ButterKnife.bind(this, view);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(this);

        // Starts with no data; rows arrive later through setData in getFriends, and this fragment
        // receives the row clicks.
        adapter = new PhoneBookAdapter(getActivity(),null, this);
        listview.setAdapter(adapter);

        // The permission check runs 800 ms later on the UI handler; without the permission it is
        // requested, and the list is then loaded from onRequestPermissionsResult instead.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemUtils.checkContactsPermission(getActivity())) {//如果具有请求权限
                    getFriends();
                } else {
                    SystemUtils.getContactsReadAndWritePermission(getActivity());//请求权限
                }
            }
        }, 800);
        return view;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 131 is handled here, and an empty grantResults array counts as a
        // denial and shows a toast; other codes go to the base class.
        switch (requestCode) {
            case 131:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getFriends();
                } else {
                    ToastUtils.show(getActivity(),"请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down the view, clearing fields that would otherwise
        // keep the old layout's views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onTouchingLetterChanged(String s) {

        // Only the first character of the touched letter is used, so s must be non-empty; -1 is
        // taken as no matching entry, and the list stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listview.setSelection(position);
        }
    }

    public void getFriends() {
        people = new HashMap<>();
        final UserRelationService service = createService(UserRelationService.class);

        phones = SystemUtils.getPhoneList(getActivity(),people);
        // Drops the signed-in user's own number before the lookup; List.remove(Object) removes
        // only its first occurrence.
        if (phones != null) {
            phones.remove(UserInfoHelper.getInstance().getUser().getMobile());
        }

        // With no numbers left, the tips view becomes the list's empty view and no request is
        // sent.
        if (phones == null || phones.size() == 0) {
            listview.setEmptyView(tips);
        } else {
            // The waiting dialog appears only when a request is actually made, and onSuccess
            // dismisses it.
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_search), false, null);
            service.createContact(new MobileSet().add(phones), new ICallBack<ResList<Contact>>() {
                @Override
                public void onSuccess(ResList<Contact> contactResList, Response response) {
                    WaittingDialog.dismiss();
                    // A null response or null data leaves the adapter as it was, although the
                    // dialog has already been dismissed.
                    if(contactResList!=null&&contactResList.data!=null){
                        // Server contacts are matched against the people map and copied into a new
                        // ArrayList for the adapter. Only then is the invite text fetched, so
                        // invateWord can be set only after a successful lookup.
                        final List<Contact> data = TransformCode.transUserList(contactResList.data,people);
                        ArrayList<Contact> temp = new ArrayList<Contact>();
                        temp.addAll(data);
                        adapter.setData(temp);
                        getInviateWord();
                    }
                }
                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentPhoneBook.this, error);
                }
            });
        }

    }

    @Override
    public void onClickInvite(Contact item, int position) {
        // Inviting opens an SMS to the row's mobile number; no server request is made.
        sendInviate(item.getMobile());
    }


    private void sendInviate(String number){
        //给number发送短信
        Uri smsToUri = Uri.parse("smsto:"+number);
        // An smsto: URI with ACTION_VIEW opens an SMS composer addressed to number with the body
        // filled in; the user still sends it.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        //设置内容
        if(TextUtils.isEmpty(invateWord)){
            sendIntent.putExtra("sms_body", "陶瓷行业APP陶朋友新鲜出炉啦，快到碗里来");
        }else{
            sendIntent.putExtra("sms_body",invateWord);
        }
        //跳转页面
        startActivity(sendIntent);

        // The statistics event is recorded after the composer is launched.
        StatisticsUtils.addPhoneContact(getActivity(), "邀请");
    }

    @Override
    public void onClickAddFriend(Contact item, int position) {
        // Rows without a linked user account can't be added, so the click is ignored.
        if (item == null||item.getUser()==null) {
            return;
        }
        // The request message is built from the signed-in user's name.
        final String reason ="我是"+ UserInfoHelper.getInstance().getUser().getName()+",加个好友吧";

        // Without a network connection only a toast is shown, and no dialog or request follows.
        if (NetUtils.isNetworkAvailable(getActivity())) {
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_add), false, null);
            UserRelationService service = createService(UserRelationService.class);
            // The friend id is the contact's user id as a string, and the second argument is sent
            // empty.
            service.addFriend(new Friend(String.valueOf(item.getUser().getId()), "", reason), new ICallBack<ResOk>() {

                @Override
                public void onSuccess(ResOk result, Response response) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "申请成功，等待验证");
                    StatisticsUtils.addPhoneContact(getActivity(), "申请");
                    // Marks the row at position as handled in the adapter once the request
                    // succeeds.
                    adapter.setDeal(true,position);

                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentPhoneBook.this, error);
                }
            });
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }

    }

    public void getInviateWord(){
        final SMSService service = createService(SMSService.class);
        service.getInviteContent(new ICallBack<Res<String>>() {
            @Override
            public void onSuccess(Res<String> stringRes, Response response) {
                // Empty or missing text keeps the previous value, and failures are ignored, so
                // sendInviate keeps using its built-in message.
                if(stringRes!=null&&!TextUtils.isEmpty(stringRes.data)){
                    invateWord = stringRes.data;
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }


}
