/*
 * Shows a contact list and runs one of three flows, chosen from the arguments in this order: with
 * a group id, picking a member asks for confirmation and then transfers group ownership through
 * UserRelationService; with ShareData, picking a user sends a rich-text share; with an IMMessage,
 * picking a user forwards that message according to its type. In the last two flows a null list
 * item opens FragmentShareGroups with the same payload instead. Friends arrive asynchronously
 * through EventBus after getAllUsersAsync. Group members come from the arguments or from a server
 * fetch. Each send callback shows a toast and pops the back stack. Failed sends go to
 * clearFaileMessage, which deletes the failed local message.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ShrareConstantsAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onImageMessageCallBack;
import com.gallalia.im.callback.onMessageCallBack;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMRichTextMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMUser;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentShareToContacts extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.listview)
    ListView listview;

    /**
     * Created once in onCreateView, with true as the last argument in friend mode and false in
     * group mode. Its rows are replaced later by setData, either from the member fetch or from the
     * friends event.
     */
    private ShrareConstantsAdapter adapter;

    /**
     * Share payload. Used only when gid is empty; then each picked user gets a rich-text message
     * built from it.
     */
    private ShareData data;
    /**
     * A non-empty gid selects the ownership-transfer mode. Both onCreateView and onItemClick test
     * it before data and mesage, so it wins if several arguments are set.
     */
    private String gid;
    /**
     * Members passed in by the caller. When this is null or empty, the list is fetched from the
     * server instead.
     */
    private ArrayList<IMUser> groupNums;
    /**
     * Message to forward. It is consulted only when gid is empty and data is null.
     */
    private IMMessage mesage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_to_contacts, null);
        ButterKnife.bind(this, view);
        // Registration happens before getAllUsersAsync is started below, so its
        // IM_GET_FRIENDS_SUCCESS result can reach onEventMainThread. It is paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);

        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // All four keys are read whenever arguments exist, and any key that is missing leaves its
        // field null. The keys must match the ones the opening screen puts into the Bundle.
        if (getArguments() != null) {
            gid = getArguments().getString("KEY_STRING_GROUP_ID");
            groupNums = (ArrayList<IMUser>) getArguments().getSerializable("KEY_LIST_OBJ");
            data = (ShareData) getArguments().getSerializable("sharedata");
            mesage = (IMMessage) getArguments().getSerializable("IMMESSAGE");
        }
        if (!TextUtils.isEmpty(gid)) {
            guideBar.setOnCenterText("转让群主");

            // A non-empty member list is shown with the current user removed. Otherwise the
            // adapter starts with the given null or empty list, and getGroupNumbers fills it.
            if (groupNums != null && groupNums.size() != 0) {
                adapter = new ShrareConstantsAdapter(getActivity(), filterMe(groupNums), false);
            } else {
                adapter = new ShrareConstantsAdapter(getActivity(), groupNums, false);
                getGroupNumbers();
            }
        } else {
            guideBar.setOnCenterText("选择好友");
            // Friend mode starts the adapter with no data. The list arrives later in
            // onEventMainThread, once the IM cache has loaded all users.
            IMHelper.getIMClient().getDbCacheManager().getAllUsersAsync();
            adapter = new ShrareConstantsAdapter(getActivity(), null, true);
        }
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        return view;
    }

    /**
     * Returns a new list holding every member whose userid differs from the logged-in user's id,
     * in the same order. For example, [A, me, B] gives [A, B]. Each item's userid must be
     * non-null, because equals is called on it.
     */
    private List<IMUser> filterMe(ArrayList<IMUser> groupNums) {
        ArrayList<IMUser> data = null;
        if (groupNums != null || groupNums.size() > 0) {
            String meId = UserInfoHelper.getInstance().getUser().getId();
            data = new ArrayList<>(groupNums.size());
            for (IMUser item : groupNums) {
                if (!item.getUserid().equals(meId)) {
                    data.add(item);
                }
            }
        }
        return data;
    }

    /**
     * Fetches the members of gid from the server, skips blank ids and the current user, and
     * converts each remaining user with TransformCode.transUser. The converted list then replaces
     * the adapter's rows. If nobody remains, or the request fails, the adapter keeps what it had.
     */
    private void getGroupNumbers() {
        final UserRelationService service = createService(UserRelationService.class);
        service.getGroupMembers(new ReqSorter(), gid, new ICallBack<ResList<User>>() {
            @Override
            public void onSuccess(ResList<User> userResList, Response response) {
                if (userResList != null && userResList.data != null) {
                    List<IMUser> users = new ArrayList<>();
                    for (User u : userResList.data) {
                        if (TextUtils.isEmpty(u.getId()) || u.getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
                            continue;
                        }
                        users.add(TransformCode.transUser(0, u));
                    }
                    if (users.size() == 0) {
                        return;
                    }
                    if (adapter == null) return;
                    adapter.setData(users);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    /**
     * EventBus calls this on the main thread for every BaseEvent, and only the friends-loaded id
     * is acted on. Its payload is cast to List<IMUser> and becomes the adapter's rows.
     */
    public void onEventMainThread(BaseEvent event) {
        // EventUtils ids are not constants, so they are compared rather than switched on.
        if (event.id == EventUtils.IM_GET_FRIENDS_SUCCESS) {
                if (adapter == null) return;
                adapter.setData((List<IMUser>) event.getData());
                adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the view binding and the EventBus registration made in onCreateView. After this,
        // no further friends events reach this fragment.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same label so the statistics tool can pair them; the two
        // labels must stay identical.
        StatisticsUtils.onPageStart("分享到好友");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("分享到好友");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Connectivity is checked before anything else, so when offline no dialog, navigation or
        // send starts, whatever the mode.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        if (!TextUtils.isEmpty(gid)) {
            final IMUser user = adapter.getItem(position);
            //弹出dialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), 3);
            // The prompt names the user by their remark name when one is set, and falls back to
            // their user name otherwise.
            dialog.setMessage("确定转让群主给" + (TextUtils.isEmpty(user.getRemarkName()) ? user.getUserName() : user.getRemarkName()));
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The transfer starts only from the positive button. The negative button and a
                    // touch outside the dialog just dismiss it.
                    transferGroupManager(user.getUserid());

                }
            });
            dialog.setNegativeButton("取消", null);
            AlertDialog adialog = dialog.create();
            adialog.setCanceledOnTouchOutside(true);
            adialog.show();
        } else if (this.data != null) {

            // A null row serves as the entry point to the group list. The same share data is
            // passed on, and KEY_INT_BACK carries this class's canonical name.
            if (adapter.getItem(position) == null) {
                //空条目：跳转到群组列表
                Bundle arg = new Bundle();
                arg.putSerializable("sharedata", data);
                arg.putString("KEY_INT_BACK", FragmentShareToContacts.class.getCanonicalName());
                FragmentManagerHelper.getInstance().addFragment(this, FragmentShareGroups.class, FragmentShareGroups.class.getCanonicalName(), arg);
            } else {
                final IMUser user = adapter.getItem(position);
                sendRichText(user);
            }
        } else if (this.mesage != null) {

            // Same null-row navigation as the share branch, but the message to forward is passed
            // under IMMESSAGE.
            if (adapter.getItem(position) == null) {
                //空条目：跳转到群组列表
                Bundle arg = new Bundle();
                arg.putSerializable("IMMESSAGE", mesage);
                arg.putString("KEY_INT_BACK", FragmentShareToContacts.class.getCanonicalName());
                FragmentManagerHelper.getInstance().addFragment(this, FragmentShareGroups.class, FragmentShareGroups.class.getCanonicalName(), arg);
            } else {
                final IMUser user = adapter.getItem(position);
                sendMessage(user);
            }
        }
    }

    /**
     * A blank id stops with a toast before any request is made. On success, the cached group is
     * replaced by deleting it and saving the converted server copy, and REFLESH_A_GROUP is posted
     * with the new group. The toast and the back-stack pop run even when the response carries no
     * group. Failures are handed to FailureHandler.
     */
    private void transferGroupManager(String userid) {
        if (TextUtils.isEmpty(userid)) {
            ToastUtils.show(getActivity(), "管理权转让失败,无效id");
            return;
        }
        UserRelationService service = createService(UserRelationService.class);
        service.transferGroup(gid, new User(userid), new ICallBack<Res<Group>>() {
            @Override
            public void onSuccess(Res<Group> groupRes, Response response) {
                if (groupRes != null && groupRes.getData() != null) {
                    Group group = groupRes.getData();
                    IMHelper.getIMClient().getDbCacheManager().delGroup(gid);
                    IMGroup imGroup = TransformCode.transIMGroup(group);
                    IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroup);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_A_GROUP, imGroup));
                }

                ToastUtils.show(getActivity(), "群主管理权转让成功");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentShareToContacts.this, error);
            }
        });
    }


    /**
     * Builds a rich-text share from data. Each blank title, image, content or url is replaced by
     * the placeholder text 无. The extra field is a JSON object with the keys id and type, produced
     * by Gson from a map; for example, id 42 with type news gives an object holding "42" and
     * "news".
     */
    private void sendRichText(IMUser user) {
        String title = "无";
        if (!TextUtils.isEmpty(data.getTitle())) {
            title = data.getTitle();
        }
        String imageurl = "无";
        if (!TextUtils.isEmpty(data.getImage())) {
            imageurl = data.getImage();
        }

        String content = "无";
        if (!TextUtils.isEmpty(data.getContent())) {
            content = data.getContent();
        }

        String shareUrl = "无";
        if (!TextUtils.isEmpty(data.getUrl())) {
            shareUrl = data.getUrl();
        }
        String extra;
        Gson gson = new Gson();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("id", data.getId());
        hashMap.put("type", data.getType());
        extra = gson.toJson(hashMap);

        // The share is recorded before sending, so it is counted even when the send later fails.
        StatisticsUtils.share(getActivity(), "陶朋友好友", data.getType());
        sendRichText(user.getUserid(), title, imageurl, content, shareUrl, extra);
    }

    /**
     * Dispatches on the stored message's type and casts the content to the matching message class.
     * A voice message, or any type not listed, sends nothing and leaves the screen open.
     */
    private void sendMessage(IMUser user) {
        if (this.mesage.getType() == IMMessage.MessageType.TextType) {
            IMTextMessage textMessage = (IMTextMessage) this.mesage.getMsgContent();
            sendText(user.getUserid(), textMessage);
        } else if (this.mesage.getType() == IMMessage.MessageType.ImageType) {
            IMImageMessage imageMessage = (IMImageMessage) this.mesage.getMsgContent();
            sendImage(user.getUserid(), imageMessage);
        } else if (this.mesage.getType() == IMMessage.MessageType.LocationType) {
            IMLocationMessage locationMessage = (IMLocationMessage) this.mesage.getMsgContent();
            sendLocation(user.getUserid(), locationMessage);
        } else if (this.mesage.getType() == IMMessage.MessageType.VoiceType) {
            // 语音消息不转发
        } else if (this.mesage.getType() == IMMessage.MessageType.RichTextType) {
            IMRichTextMessage richTextMessage = (IMRichTextMessage) this.mesage.getMsgContent();
            sendRichText(user.getUserid(), richTextMessage);
        }

    }

    /**
     * Sends the text to a single-user conversation. On delivery it shows a toast and pops the back
     * stack; on error it shows a toast and cleans up through clearFaileMessage. The onSuccess
     * callback does nothing.
     */
    public void sendText(String userid, IMTextMessage textMessage) {
        String text = textMessage.getContent();
        IMHelper.getIMClient().getMessageManager().sendTextMessage(IMConversation.IMConversationType.Single, userid, text, null, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSendSuccess(int msgid) {
                // A null activity means the fragment has already been detached, so the toast and
                // the back-stack pop are skipped.
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode errorCode) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                clearFaileMessage(userid, msgid);
            }

            @Override
            public void onSuccess(IMMessage t) {
            }
        });
    }

    private void sendImage(String userid, IMImageMessage imageMessage) {
        Uri localurl = TextUtils.isEmpty(imageMessage.getLocalUrl()) ? null : Uri.parse(imageMessage.getLocalUrl());
        Uri remoteUri = TextUtils.isEmpty(imageMessage.getRemoteUrl()) ? null : Uri.parse(imageMessage.getRemoteUrl());
        Uri thumbUri = TextUtils.isEmpty(imageMessage.getThumbUrl()) ? null : Uri.parse(imageMessage.getThumbUrl());

        if (TextUtils.isEmpty(imageMessage.getLocalUrl()) && !TextUtils.isEmpty(imageMessage.getThumbUrl())) {
            localurl = thumbUri;
        }

        if (localurl == null || !new File(localurl.getPath()).exists()) {
            ToastUtils.show(getActivity(), "原图不存在");
            getFragmentManager().popBackStack();
            return;
        }

        IMHelper.getIMClient().getMessageManager().sendImageMessage(IMConversation.IMConversationType.Single, userid, localurl, thumbUri, remoteUri, imageMessage.getExtra(), new onImageMessageCallBack<IMMessage>() {

            @Override
            public void onSendSuccess(int msgid) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode errorCode) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                clearFaileMessage(userid, msgid);
            }

            @Override
            public void onProgress(IMMessage message, int progress) {

            }

            @Override
            public void onSuccess(IMMessage imMessage) {

            }

        });
    }

    /**
     * Resends the latitude, longitude and poi of the stored location to a single-user
     * conversation. Its success and error handling matches sendText.
     */
    private void sendLocation(String userid, IMLocationMessage locationMessage) {
        IMHelper.getIMClient().getMessageManager().sendLocationMessage(IMConversation.IMConversationType.Single, userid, locationMessage.getLatitude(), locationMessage.getLongitude(), locationMessage.getPoi(), null, null, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSendSuccess(int msgid) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode errorCode) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                clearFaileMessage(userid, msgid);
            }

            @Override
            public void onSuccess(IMMessage imMessage) {

            }

        });
    }

    /**
     * Resends a stored rich-text message field by field, without the placeholder substitution that
     * the ShareData path applies.
     */
    private void sendRichText(String targeid, IMRichTextMessage richTextMessage) {
        sendRichText(targeid, richTextMessage.getTitle(), richTextMessage.getImageUrl(), richTextMessage.getContent(), richTextMessage.getUrl(), richTextMessage.getExtra());
    }

    /**
     * Common sender for both rich-text paths. targeId is final so that the error callback can pass
     * it to clearFaileMessage.
     */
    private void sendRichText(final String targeId, String title, String imageurl, String content, String url, String extra) {
        IMHelper.getIMClient().getMessageManager().sendRichTextMessage(IMConversation.IMConversationType.Single, targeId, title, imageurl, content, url, extra, new onMessageCallBack<IMMessage>() {

            @Override
            public void onSendSuccess(int msgid) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode errorCode) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                clearFaileMessage(targeId, msgid);
            }

            @Override
            public void onSuccess(IMMessage imMessage) {

            }

        });
    }

    private void clearFaileMessage(String targeId, int msgid) {
        // Only positive message ids are deleted. For other ids nothing is removed and the screen
        // stays open, so the user can retry. After a delete attempt the screen, if the user has not
        // left it already, closes whether or not the delete succeeded.
        if (msgid > 0) {
            // deleteMessage takes an array of local ids. Wrapping the single id removes only the
            // message that failed.
            int[] localids = new int[]{msgid};
            IMHelper.getIMClient().getMessageManager().deleteMessage(IMConversation.IMConversationType.Single, targeId, localids, new onOptionCallback() {
                @Override
                public void onSuccess() {
                    // The delete callback can arrive after the fragment has been removed. Checking
                    // isAdded keeps getFragmentManager from being used on a detached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    getFragmentManager().popBackStack();
                }

                @Override
                public void onError(IMClient.IMErrorCode errorCode) {
                    if (!isAdded()) {
                        return;
                    }
                    getFragmentManager().popBackStack();
                }
            });
        }
    }
}
