/*
 * Lists the user's groups and forwards one shared item to the tapped group through the IM client.
 * onCreateView reads the share arguments and fills the adapter from the IM client's cached groups.
 * It asks the server for groups only when that cache is empty, then replaces the cache, refreshes
 * the adapter and syncs the groups. A tap sends either the ShareData as a rich-text message or the
 * forwarded IMMessage according to its type. A successful send shows a toast and exits, while a
 * failed one deletes the local message when its id is positive and then exits. The title bar, the
 * back key and every send path leave through exitFragment, which pops back to backName when one
 * was given.
 */
package com.obrenia.taoquanzi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.GroupAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 分享到群组的群组列表界面
 */
public class FragmentShareGroups extends BaseFragment implements OnItemClickListener {

    public static final String TAG = "FragmentGroups";
    @Bind(R.id.listview)
    RecyclerView listview;
    @Bind(R.id.head)
    MsgGuideBar guidebar;
    private GroupAdapter adapter;

    /**
     * The share payload from the "sharedata" argument; when it is non-null it wins over mesage in
     * onItemClick.
     */
    private ShareData data;
    /**
     * The message to forward, from the "IMMESSAGE" argument; it is used only when data is null.
     */
    private IMMessage mesage;

    /**
     * The back-stack entry name to return to; when it is null or empty, exitFragment just pops the
     * top entry.
     */
    private String backName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_groups, null);
        ButterKnife.bind(this, view);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFragment();
            }
        });
        // Without arguments, data and mesage both stay null, so tapping a group sends nothing.
        if (getArguments() != null) {
            data = (ShareData) getArguments().getSerializable("sharedata");
            mesage = (IMMessage) getArguments().getSerializable("IMMESSAGE");
            backName = getArguments().getString("KEY_INT_BACK", null);
        }
        // Cached groups are shown at once; the server is asked only when this returns null or an
        // empty list.
        List<IMGroup> list = IMHelper.getIMClient().getDbCacheManager().getAllGroups();
        adapter = new GroupAdapter(getActivity(), list, this);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.setAdapter(adapter);
        if (list == null || list.size() == 0) {
            getGroups();
        }
        ((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls listview and guidebar through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches onPageEnd in onPause under the same page label.
        StatisticsUtils.onPageStart("分享到群组");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("分享到群组");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
    }
    /**
     * 列表项点击事件
     *
     * @param parent   适配器视图容器
     * @param view     列表项点击view
     * @param position 点击的位置
     * @param data     列表项数据
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        // Nothing is sent while offline; the user only gets a toast.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // The parameter shadows the data field, which is why the next check reads this.data.
        IMGroup group = (IMGroup) data;
        // ShareData takes precedence; if both data and mesage are null, the tap does nothing.
        if (this.data != null) {
            sendRichText(group);
        } else if (mesage != null) {
            sendMessage(group);
        }
    }

    /**
     * 列表项长按事件
     *
     * @param parent   适配器视图容器
     * @param view     列表项点击view
     * @param position 点击的位置
     * @param data     列表项数据
     * @return true为拦截该事件
     */
    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
    /**
     * 加载网络群组列表
     */
    private void getGroups() {
        UserRelationService service = createService(UserRelationService.class);
        service.getGroupByUserId(new ReqSorter(), String.valueOf(UserInfoHelper.getInstance().getUser().getId()), new ICallBack<ResList<Group>>() {
            @Override
            public void onSuccess(ResList<Group> groupResList, Response response) {
                // A null response or null data leaves the cached groups untouched.
                if (groupResList == null || groupResList.data == null)
                    return;
                List<Group> list = groupResList.getData();
                // Clearing before saving replaces the cache rather than merging into it. The list
                // is then reread from the database, so the adapter shows the stored form.
                IMHelper.getIMClient().getDbCacheManager().clearGroups();
                List<IMGroup> iml = TransformCode.transIMGroups(list);
                IMHelper.getIMClient().getDbCacheManager().saveGroup(iml);
                List<IMGroup> ims = IMHelper.getIMClient().getDbCacheManager().getAllGroups();
                if (adapter != null) {
                    adapter.setData(ims);
                }
                // Tells other subscribers that the group list changed.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));
                // Results of the sync are ignored either way.
                IMHelper.getIMClient().getGroupManager().sycGroup(ims, new onOptionCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(IMClient.IMErrorCode code) {
                    }
                });
            }
            // A failure is ignored, so the list stays as it was, possibly empty.
            @Override
            public void onFailure(RetrofitError error) {
            }
        });
    }

    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {

        @Override
        public boolean onBackPressed() {
            // Returns true after exiting, marking the press as handled by this fragment.
            exitFragment();
            return true;
        }
    };

    /**
     * 转发富文本消息到群
     */
    private void sendRichText(IMGroup group) {
        // Empty fields are replaced by the placeholder "无"; for example, a ShareData with an empty
        // title sends "无" as the title.
        String title = TextUtils.isEmpty(data.getTitle()) ? "无" : data.getTitle();
        String image = TextUtils.isEmpty(data.getImage()) ? "无" : data.getImage();
        String content = TextUtils.isEmpty(data.getContent()) ? "无" : data.getContent();
        String url = TextUtils.isEmpty(data.getUrl()) ? "无" : data.getUrl();
        Gson gson = new Gson();
        // Only id and type travel in the extra JSON, for example an object with keys id and type,
        // serialised by Gson from the map.
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("id", data.getId());
        extra.put("type", data.getType());
        String extraJson = gson.toJson(extra);
        StatisticsUtils.share(getActivity(), "陶朋友群组", data.getType());
        // Sends to the group's id through the shared rich-text sender.
        sendRichText(group.getGroupId(), title, image, content, url, extraJson);
    }

    /**
     * 转发普通消息到群
     */
    private void sendMessage(IMGroup group) {
        // Dispatches on the message type. VoiceType, and any type not listed, sends nothing, so
        // the fragment stays open.
        if (mesage.getType() == IMMessage.MessageType.TextType) {
            IMTextMessage text = (IMTextMessage) mesage.getMsgContent();
            sendText(group.getGroupId(), text);
        } else if (mesage.getType() == IMMessage.MessageType.ImageType) {
            IMImageMessage image = (IMImageMessage) mesage.getMsgContent();
            sendImage(group.getGroupId(), image);
        } else if (mesage.getType() == IMMessage.MessageType.LocationType) {
            IMLocationMessage location = (IMLocationMessage) mesage.getMsgContent();
            sendLocation(group.getGroupId(), location);
        } else if (mesage.getType() == IMMessage.MessageType.VoiceType) {

        } else if (mesage.getType() == IMMessage.MessageType.RichTextType) {
            IMRichTextMessage rich = (IMRichTextMessage) mesage.getMsgContent();
            sendRichText(group.getGroupId(), rich);
        }
    }

    /**
     * 转发文本到群
     */
    public void sendText(final String userid, IMTextMessage text) {
        String txt = text.getContent();
        IMHelper.getIMClient().getMessageManager().sendTextMessage(IMConversation.IMConversationType.Group, userid, txt, text.getExtra(), new onMessageCallBack<IMMessage>() {
            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                // The failed message is deleted locally, and the exit happens from that deletion's
                // callback.
                clearFaileMessage(userid, msgid);
            }

            @Override
            public void onSuccess(IMMessage message) {
            }

            @Override
            public void onSendSuccess(int msgid) {
                // The send callback can arrive after the fragment has left its activity; in that
                // case there is no toast and no navigation.
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                exitFragment();
            }
        });
    }

    /**
     * 转发图片到群
     */
    private void sendImage(final String userid, IMImageMessage image) {
        // Each of the three URLs becomes a Uri, or null when it is empty.
        Uri uri = TextUtils.isEmpty(image.getLocalUrl()) ? null : Uri.parse(image.getLocalUrl());
        Uri remote = TextUtils.isEmpty(image.getRemoteUrl()) ? null : Uri.parse(image.getRemoteUrl());
        Uri thumb = TextUtils.isEmpty(image.getThumbUrl()) ? null : Uri.parse(image.getThumbUrl());
        // Falls back to the thumbnail when there is no local path. For example, an empty local URL
        // with a thumbnail path makes uri the thumbnail.
        uri = (TextUtils.isEmpty(image.getLocalUrl()) && !TextUtils.isEmpty(image.getThumbUrl())) ? thumb : uri;
        // The chosen file must exist on disk; otherwise the user is told the original image is
        // missing and the fragment exits without sending.
        if (uri == null || !new File(uri.getPath()).exists()) {
            ToastUtils.show(getActivity(), "原图不存在");
            exitFragment();
            return;
        }
        IMHelper.getIMClient().getMessageManager().sendImageMessage(IMConversation.IMConversationType.Group, userid, uri, thumb, remote, image.getExtra(), new onImageMessageCallBack<IMMessage>() {
            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                clearFaileMessage(userid, msgid);
            }

            @Override
            public void onProgress(IMMessage message, int arg1) {
            }

            @Override
            public void onSuccess(IMMessage message) {
            }

            @Override
            public void onSendSuccess(int msgid) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                exitFragment();
            }
        });
    }

    private void sendLocation(final String userid, IMLocationMessage loc) {
        // Forwards the coordinates, POI and extra of the original location message to the group.
        IMHelper.getIMClient().getMessageManager().sendLocationMessage(IMConversation.IMConversationType.Group, userid, loc.getLatitude(), loc.getLongitude(), loc.getPoi(), null, loc.getExtra(), new onMessageCallBack<IMMessage>() {
            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                clearFaileMessage(userid, msgid);
            }

            @Override
            public void onSuccess(IMMessage message) {
            }

            @Override
            public void onSendSuccess(int msgid) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                exitFragment();
            }
        });

    }

    /**
     * Unpacks a forwarded rich-text message, reusing its own extra string as is.
     */
    private void sendRichText(final String targeid, IMRichTextMessage msg) {
        sendRichText(targeid, msg.getTitle(), msg.getImageUrl(), msg.getContent(), msg.getUrl(), msg.getExtra());
    }

    private void sendRichText(final String targeId, String title, String imageurl, String content, String url, String extra) {
        // Every rich-text forward, from ShareData or from an IMMessage, goes out through this
        // group send.
        IMHelper.getIMClient().getMessageManager().sendRichTextMessage(IMConversation.IMConversationType.Group, targeId, title, imageurl, content, url, extra, new onMessageCallBack<IMMessage>() {
            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败，请重试");
                clearFaileMessage(targeId, msgid);
            }

            @Override
            public void onSuccess(IMMessage message) {
            }

            @Override
            public void onSendSuccess(int msgid) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.show(getActivity(), "发送成功");
                exitFragment();
            }
        });
    }


    private void clearFaileMessage(final String targeId, int msgid) {
        // Only positive ids are deleted; for any other id nothing is deleted and the fragment is
        // not exited.
        if (msgid > 0) {
            int[] ms = new int[]{msgid};
            // The fragment exits whether the deletion succeeds or fails.
            IMHelper.getIMClient().getMessageManager().deleteMessage(IMConversation.IMConversationType.Group, targeId, ms, new onOptionCallback() {
                @Override
                public void onError(IMClient.IMErrorCode code) {
                    exitFragment();
                }

                @Override
                public void onSuccess() {
                    exitFragment();
                }
            });
        }
    }

    private void exitFragment() {
        // With no backName, the top entry is popped asynchronously.
        if (TextUtils.isEmpty(backName)) {
            getFragmentManager().popBackStack();
        } else {
            // Pops back to and including the backName entry at once. If no such entry exists, this
            // returns false and a plain pop of the top entry is used instead.
            if (!getFragmentManager().popBackStackImmediate(backName, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                getFragmentManager().popBackStack();
            }
        }
    }
}
