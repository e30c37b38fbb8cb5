/*
 * Keeps one MessageAdapter whose first rows are a fixed list of four PushType entries and whose
 * other rows are the IM conversations. loadPushTypes updates those entries in place, and
 * loadConversations replaces the conversation list. Pushes, IM unread changes and bus events only
 * start one of these two reloads; answers from listeners are posted through getUIHandler() before
 * they touch the adapter. onDestroyView drops every listener and then sets adapter to null. Each
 * late callback checks adapter first, so answers that come after the view is gone change nothing
 * on screen.
 */
package com.obrenia.taoquanzi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.callback.onUnreadCountChangeListener;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessageContent;
import com.gallalia.im.mode.IMQuotationMessage;
import com.gallalia.im.mode.IMRichTextMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.IMVoiceMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.http.mode.common.PushType;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.action.Action;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the message centre. On top one row per notification type (system, trade, member,
 * comments) with its newest notice and unread count, opening FragmentMessageNotify for that type;
 * below the chat conversations, opening FragmentChat. A long press deletes a conversation.
 * The rows follow new pushes (as the observer of each type while no notice list has it), the IM
 * unread count and the REFLESH_CONVERSATION_LIST, REFLESH_MESSAGE_NEWEST and REFLESH_PUSH_NEWEST
 * events.
 */
public class FragmentMessage extends BaseFragment implements onUnreadCountChangeListener, Observer<Push> {

    /**
     * PUSH_TYPES[i] is the push type whose title is PUSH_TITLES[i]; this order is the order of the
     * top rows and of observer registration.
     */
    private static final String[] PUSH_TYPES = {"sys", "trade", "member", "content"};
    private static final String[] PUSH_TITLES = {"系统通知", "交易消息", "会员消息", "评论"};

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Null before createView and after onDestroyView; the callbacks below treat null as "view
     * gone".
     */
    private MessageAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, null);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        adapter = new MessageAdapter();
        // Each row starts with no notice, no time and a count of zero, so it shows blank until
        // loadPushTypes answers.
        for (int i = 0; i < PUSH_TYPES.length; i++) {
            adapter.pushTypes.add(new PushType(PUSH_TYPES[i], PUSH_TITLES[i], 0, null, null, null));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Observers and the IM listener are set before the two loads, so a change that comes
        // during loading still starts another reload.
        registerPushObservers();
        IMHelper.getIMClient().registUnReadCountChangeListener(this);
        loadPushTypes();
        loadConversations();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back from a notice list or a chat: that list dropped the observer of its type, and what
        // was read there is no longer unread here.
        // The re-registration is posted: the notice list being popped drops its type only after
        // this screen is shown again.
        if (!hidden && adapter != null) {
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        registerPushObservers();
                    }
                }
            });
            // Both lists are reloaded at once; only the observer registration waits for the posted
            // run.
            loadPushTypes();
            loadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("消息");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("消息");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every type registered in registerPushObservers is released here, before adapter is set
        // to null.
        for (String type : PUSH_TYPES) {
            PushDataManager.getInstance().unRegisterDataObserver(type);
        }
        IMHelper.getIMClient().unRegisterUnReadCountChangeListener(this);
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Set last, so every callback already queued sees null and stops.
        adapter = null;
    }

    /**
     * Registers this screen as the observer of all four types, not only the type a notice list had
     * taken.
     */
    private void registerPushObservers() {
        for (String type : PUSH_TYPES) {
            PushDataManager.getInstance().registerDataObserver(type, this);
        }
    }

    /**
     * Reads the newest page of each type: its first notice is the newest, its unread ones the count.
     */
    private void loadPushTypes() {
        // Loops over a copy of the row list, and each callback writes only into the row it
        // captured, so the answers may come in any order. Example: a page of three notices with
        // read flags false, null and true gives the first notice as newest and a count of 2, since
        // a null flag counts as unread.
        for (final PushType item : new ArrayList<PushType>(adapter.pushTypes)) {
            PushDataManager.getInstance().getPushListByType(null, item.getType(), new Action<ArrayList<Push>>() {
                @Override
                public void call(ArrayList<Push> data) {
                    int unread = 0;
                    Push newest = null;
                    if (data != null && !data.isEmpty()) {
                        newest = data.get(0);
                        for (Push push : data) {
                            if (push.getRead() == null || !push.getRead()) {
                                unread++;
                            }
                        }
                    }
                    item.setLastData(newest);
                    // A null or empty page sets newest, time and count to null, null and 0, so the
                    // row shows blank text, a blank time and no badge.
                    item.setUpdataTime(newest == null ? null : newest.getCreatedAt());
                    item.setUnreadCount(unread);
                    // The answer may come after onDestroyView; the row object is then updated but
                    // nothing is redrawn.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void loadConversations() {
        // Each answer replaces the whole conversation part of the list, inside the posted
        // Runnable.
        IMHelper.getIMClient().getConversationManager().getConversationList(new onResultCallback<List<IMConversation>>() {
            @Override
            public void onSuccess(final List<IMConversation> list) {
                getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An answer that arrives after onDestroyView is dropped.
                        if (adapter != null) {
                            adapter.conversations.clear();
                            if (list != null) {
                                for (IMConversation conversation : list) {
                                    // System conversations are left out, so they never show as
                                    // chat rows.
                                    if (conversation.getType() != IMConversation.IMConversationType.System) {
                                        adapter.conversations.add(conversation);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            // On error the rows already shown stay as they were.
            @Override
            public void onError(IMClient.IMErrorCode errorCode) {
            }
        });
    }

    private void openPushType(PushType item) {
        // Opening the list reads every notice of the type.
        PushDataManager.getInstance().setReadMessage(item.getType());
        // The count is also zeroed here, so the badge disappears at once rather than at the next
        // loadPushTypes.
        item.setUnreadCount(0);
        adapter.notifyDataSetChanged();
        Bundle arg = new Bundle();
        arg.putString("KEY_STRING_PUSH_TYPE", item.getType());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentMessageNotify.class, FragmentMessageNotify.class.getCanonicalName(), arg);
    }

    private void openConversation(IMConversation conversation) {
        Bundle args = new Bundle();
        // The conversation object itself travels as a Serializable under
        // FragmentChat.ConversationKey.
        args.putSerializable(FragmentChat.ConversationKey, conversation);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
    }

    private void deleteConversation(final IMConversation conversation) {
        // The dialog has one entry, so any item click deletes. Closing it with back or an outside
        // touch deletes nothing.
        ArrayList<String> tips = new ArrayList<String>();
        tips.add("删除该聊天");
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder
                .setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Removal is keyed by type and target id. After success the list is
                        // reloaded through the UI handler; after an error nothing changes.
                        IMHelper.getIMClient().getConversationManager().removeConversation(conversation.getType(), conversation.getTargetId(), new onOptionCallback() {
                            @Override
                            public void onSuccess() {
                                getUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadConversations();
                                    }
                                });
                            }

                            @Override
                            public void onError(IMClient.IMErrorCode errorCode) {
                            }
                        });
                    }
                })
                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();
    }

    /**
     * A new push of one of the four types; it may come off the main thread.
     */
    @Override
    public void onUpdate(final Push data) {
        // The pushed notice is used only for the null check; all four types are read again.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && data != null) {
                    loadPushTypes();
                }
            }
        });
    }

    @Override
    public void onChangeUnreadCount(long count) {
        // The count argument is ignored; reading the conversation list again brings each
        // conversation's new unread count.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    loadConversations();
                }
            }
        });
    }

    public void onEventMainThread(BaseEvent event) {
        if (adapter == null) {
            return;
        }
        // Both conversation events lead to the same reload, and other event ids are ignored.
        if (event.id == EventUtils.REFLESH_CONVERSATION_LIST || event.id == EventUtils.REFLESH_MESSAGE_NEWEST) {
            loadConversations();
        } else if (event.id == EventUtils.REFLESH_PUSH_NEWEST) {
            loadPushTypes();
        }
    }

    /**
     * The newest message of a conversation as one line.
     */
    private static String summary(IMMessageContent content) {
        // A text message with null or empty content gives an empty line, and so does content of an
        // unlisted type or null content.
        if (content instanceof IMTextMessage) {
            String text = ((IMTextMessage) content).getContent();
            return TextUtils.isEmpty(text) ? "" : text;
        } else if (content instanceof IMQuotationMessage) {
            return "[报价单]";
        } else if (content instanceof IMImageMessage) {
            return "[图片]";
        } else if (content instanceof IMVoiceMessage) {
            return "[语音]";
        } else if (content instanceof IMRichTextMessage) {
            return "[链接]";
        } else if (content instanceof IMLocationMessage) {
            return "[位置]";
        }
        return "";
    }

    /**
     * "content" (评论) and any other type fall through to the default icon.
     */
    private static int pushTypeIcon(String type) {
        if ("sys".equals(type)) {
            return R.mipmap.xt;
        } else if ("trade".equals(type)) {
            return R.mipmap.jyxx;
        } else if ("member".equals(type)) {
            return R.mipmap.hyxx;
        }
        return R.mipmap.t5_1080;
    }

    /**
     * Notification type rows first, then the conversations; both on item_conversation.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        /**
         * Positions 0 to pushTypes.size() - 1 are push rows, and a later position p is
         * conversations.get(p - pushTypes.size()). With the four types, position 5 is the second
         * conversation.
         */
        final List<PushType> pushTypes = new ArrayList<PushType>();
        final List<IMConversation> conversations = new ArrayList<IMConversation>();

        /**
         * The mrtx placeholder shows while loading, for a null or empty avatar, and on failure.
         * Images are cached in memory and on disk and drawn with a corner radius of 6.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.mrtx)
                .showImageForEmptyUri(R.mipmap.mrtx)
                .showImageOnFail(R.mipmap.mrtx)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < pushTypes.size()) {
                final PushType item = pushTypes.get(position);
                // Push rows use a fixed icon from pushTypeIcon, not a loaded image.
                holder.avatar.setImageResource(pushTypeIcon(item.getType()));
                holder.username.setText(item.getTitle());
                Push last = item.getLastData();
                holder.message.setText(last == null || TextUtils.isEmpty(last.getContent()) ? "" : last.getContent());
                holder.time.setText(item.getUpdataTime() == null ? "" : DateTools.diffTime(item.getUpdataTime()));
                setUnread(holder.unread, item.getUnreadCount());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPushType(item);
                    }
                });
                // Holders are reused for both kinds of row, so a push row clears any long-press
                // listener left by a conversation row it showed before.
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            final IMConversation conversation = conversations.get(position - pushTypes.size());
            String name = conversation.getTitle();
            String avatar = null;
            // Names come from the IM caches: for a group, its name and avatar; for a user, the
            // remark name when set, otherwise the user name. When no record is found, the
            // conversation title stays and the avatar is null.
            if (conversation.getType() == IMConversation.IMConversationType.Group) {
                IMGroup group = IMHelper.getIMClient().getDbCacheManager().getGroup(conversation.getTargetId());
                if (group != null) {
                    name = group.getGroupName();
                    avatar = group.getGroupAvatar();
                }
            } else {
                IMUser user = IMHelper.getIMClient().getDbCacheManager().getUser(conversation.getTargetId());
                if (user == null) {
                    // The DB cache is tried first; the user info proxy is asked only when the
                    // cache has no entry.
                    user = IMHelper.getIMClient().getUserInfoProxy().getUser(conversation.getTargetId());
                }
                if (user != null) {
                    name = TextUtils.isEmpty(user.getRemarkName()) ? user.getUserName() : user.getRemarkName();
                    avatar = user.getAvatar();
                }
            }
            ImageLoader.getInstance().displayImage(avatar, holder.avatar, options);
            // A name still empty after all lookups shows as "会话".
            holder.username.setText(TextUtils.isEmpty(name) ? "会话" : name);
            holder.message.setText(summary(conversation.getLatestMessage()));
            // Conversations show no time; the text is cleared so a time from a reused push row
            // does not remain.
            holder.time.setText("");
            setUnread(holder.unread, conversation.getUnreadMessageCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openConversation(conversation);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteConversation(conversation);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        /**
         * A count of 0 or less hides the badge; 5 shows "5", and 100 shows "99+".
         */
        private void setUnread(TextView view, int count) {
            if (count > 0) {
                view.setVisibility(View.VISIBLE);
                view.setText(count > 99 ? "99+" : String.valueOf(count));
            } else {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return pushTypes.size() + conversations.size();
        }

        /**
         * Views are looked up once per holder; both kinds of row fill the same avatar and four
         * TextViews.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView time, username, message, unread;

            ViewHolder(View view) {
                super(view);
                avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                time = (TextView) view.findViewById(R.id.tv_time);
                username = (TextView) view.findViewById(R.id.tv_name);
                message = (TextView) view.findViewById(R.id.tv_msg);
                unread = (TextView) view.findViewById(R.id.tv_unread);
            }
        }
    }
}
