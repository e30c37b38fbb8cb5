/*
 * Runs one chat screen with a single user or a group. It loads and pages the message list, sends
 * text, emotion, voice, image, location and resent content through the IM message manager, and
 * reacts to incoming messages and app-wide events. onCreateView resolves the peer from the
 * arguments into conversationType and targetid, which the loads, sends and listener registration
 * then use. Each send callback feeds the shared ChatAdapter: onSuccess appends the message and
 * scrolls to it, while onSendSuccess and onError set that message's status by id. onDestroyView
 * undoes the EventBus, message-listener and location registrations made earlier.
 */
package com.obrenia.taoquanzi.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ChatAdapter;
import com.obrenia.taoquanzi.adapter.ExpressionAdapter;
import com.obrenia.taoquanzi.adapter.ExpressionPagerAdapter;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.TLocation;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PushHandleManager;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.utils.SmileUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.utils.UriParseHelper;
import com.obrenia.taoquanzi.view.ImageLoading;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.viewmode.VQuotation;
import com.obrenia.taoquanzi.widget.ExpandGridView;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onImageMessageCallBack;
import com.gallalia.im.callback.onMessageCallBack;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onReceiveMessageListener;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMQuotationMessage;
import com.gallalia.im.mode.IMRichTextMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.IMVoiceMessage;
import com.gallalia.im.utils.LogUtils;
import com.gallalia.im.utils.MediaPlayerUtils;
import com.gallalia.im.utils.MediaRecordUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment is its own callback for adapter clicks, list scrolling, text edits, incoming
 * messages, voice-playback completion, the record button's touches and the title bar's right
 * button.
 */
public class FragmentChat extends BaseFragment implements ChatAdapter.onClickMessageListener, AbsListView.OnScrollListener, TextWatcher, onReceiveMessageListener, MediaPlayerUtils.onIMVoiceComplete, View.OnTouchListener, View.OnClickListener {
    /**
     * Argument keys read in onCreateView. When more than one is present, a conversation takes
     * priority over a friend, and a friend over a group.
     */
    public static final String ConversationKey = "conversation";
    public static final String GroupKey = "group";
    public static final String FriendKey = "friend";
    /**
     * Page size for history requests in getMoreMessage. The first load in onCreateView passes its
     * own literal 20.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code that onActivityResult treats as a map result carrying latitude, longitude and
     * address extras.
     */
    public static final int REQUEST_CODE_MAP = 100;
    /**
     * Registered on the hosting BaseActivity in onCreateView and removed in onDestroy. While
     * registered, a back press leaves through exitFragment, so a stored againBackName is honoured.
     */
    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            exitFragment();
            return true;
        }
    };
    /**
     * The bound view fields are assigned by the view binder during ButterKnife.bind and nulled by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.txt_layout)
    RelativeLayout txtlayout;
    @Bind(R.id.record_layout)
    RelativeLayout recordlayout;
    @Bind(R.id.more_layout)
    LinearLayout moreLayout;
    @Bind(R.id.tv_content)
    EditText txtContent;
    @Bind(R.id.btn_record)
    TextView btn_record;
    @Bind(R.id.btn_send)
    TextView btn_send;
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.btn_more_a)
    ImageView btn_more;
    @Bind(R.id.emotion_layout)
    LinearLayout emotionLayout;
    @Bind(R.id.iv_loading)
    ImageLoading imageLoading;
    @Bind(R.id.emotion_vpager)
    ViewPager emotion_vpager;
    /**
     * Top-of-list row shown while older history loads. Its visibility doubles as the guard in
     * onScroll that stops a second history request while one is pending.
     */
    private View headerView;
    private View view;
    private ChatAdapter adapter;
    /**
     * First visible position seen by the previous onScroll call. Comparing it with the current one
     * tells an upward scroll that has just reached the top.
     */
    private int lastItem = 0;
    private MediaRecordUtils recordUtils;
    private MediaPlayerUtils playerUtils;
    private IMConversation conversation;
    private IMUser mFriend;
    private IMGroup mGroup;
    /**
     * Set once in onCreateView and used to send, load, register and unregister. It must be
     * resolved before those calls run.
     */
    private IMConversation.IMConversationType conversationType;
    private String targetid;
    private PicturePickUtils picturePickUtils;
    /**
     * Back-stack entry name from the KEY_INT_BACK argument. When it is set, exitFragment pops back
     * to and including that entry. Opening a user profile clears it, so a later exit pops only
     * this fragment.
     */
    private String againBackName;
    /**
     * Created anew on each location probe on API 23 and later. It is stopped either in the
     * location callback or in onDestroyView.
     */
    LocationClient mLocClient;
    /**
     * Emotion names ee_1 to ee_N built by initEmotion. getGridChildView slices them into pages of
     * 20.
     */
    private List<String> reslist;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.showLog(true,"Fragment->onCreateView");
        // Inflated with no parent, so the layout's root layout params are not applied against a
        // container.
        view = inflater.inflate(R.layout.activity_chat, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Subscribes this fragment so onEventMainThread receives BaseEvent posts. The matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // Restores the picker saved by onSaveInstanceState, along with its cameraPath. A fresh
        // picker is made only when none was restored.
        if (savedInstanceState != null) {
            picturePickUtils = (PicturePickUtils) savedInstanceState.getSerializable("picture_pick_utils");
            if (picturePickUtils != null) {
                LogUtils.showLog(true,"reCreateview="+picturePickUtils.cameraPath);
            }
        }
        if(picturePickUtils == null){
            picturePickUtils = new PicturePickUtils();
        }
        if (getArguments() != null) {
            conversation = (IMConversation) getArguments().getSerializable(ConversationKey);
            mFriend = (IMUser) getArguments().getSerializable(FriendKey);
            mGroup = (IMGroup) getArguments().getSerializable(GroupKey);
            againBackName = getArguments().getString("KEY_INT_BACK", null);
        }
        // Title rules for a conversation. An empty title gives the fixed default text, with no
        // member count even when the group is cached. Otherwise a group conversation whose group
        // is cached shows the title plus the count. For example, title "Team" with 5 members shows
        // "Team(5)". The ternary covers the whole concatenation, so the default never gets a
        // count.
        if (conversation != null) {
            conversationType = conversation.getType();
            targetid = conversation.getTargetId();
            if(conversationType == IMConversation.IMConversationType.Group){
                IMGroup group = IMHelper.getIMClient().getDbCacheManager().getGroup(targetid);
                if(group !=null){
                    guideBar.setOnCenterText(TextUtils.isEmpty(conversation.getTitle()) ? "会话" : conversation.getTitle() + "(" +group.getMememberCout() + ")");
                }else{
                    guideBar.setOnCenterText(TextUtils.isEmpty(conversation.getTitle()) ? "会话" : conversation.getTitle());
                }
            }else{
                guideBar.setOnCenterText(TextUtils.isEmpty(conversation.getTitle()) ? "会话" : conversation.getTitle());
            }

        } else if (mFriend != null) {
            // For a friend, the title is the remark name, or the user name when the remark name is
            // empty.
            conversationType = IMConversation.IMConversationType.Single;
            targetid = mFriend.getUserid();
            guideBar.setOnCenterText(TextUtils.isEmpty(mFriend.getRemarkName()) ? mFriend.getUserName() : mFriend.getRemarkName());
        } else if (mGroup != null) {
            conversationType = IMConversation.IMConversationType.Group;
            targetid = mGroup.getGroupId();
            guideBar.setOnCenterText(mGroup.getGroupName()+ "(" +mGroup.getMememberCout() + ")");
        } else {
            exitFragment();
        }
        // Hides the keyboard before leaving, so it does not stay open over the previous screen.
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity());
                exitFragment();
            }
        });
        // The right title button is handled by onClick, which opens group or user details.
        guideBar.setOnRightListener(this);

        playerUtils = new MediaPlayerUtils(getActivity());
        recordUtils = new MediaRecordUtils(getActivity());
        // Starting panel state: text input shown, and the record and more panels hidden.
        txtlayout.setVisibility(View.VISIBLE);
        recordlayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);

        // Press-and-hold recording is driven entirely by onTouch below, not by a click listener.
        btn_record.setOnTouchListener(this);
        // The text watcher swaps the send button and the more button as the field becomes empty or
        // non-empty.
        txtContent.addTextChangedListener(this);
        // Tapping the input closes the more and emotion panels so they do not stay open under the
        // keyboard.
        txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
                emotionLayout.setVisibility(View.GONE);
            }
        });
        txtContent.requestFocus();
        // The adapter starts with no data and reports message clicks, resends, long presses and
        // avatar taps back to this fragment.
        adapter = new ChatAdapter(getActivity(), null, this);
        // The header is added as a non-selectable row before setAdapter, which older ListView
        // versions require. It starts hidden and is only made visible by onScroll.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chat_head_view, null);
        headerView.setVisibility(View.GONE);
        headerView.setPadding(0, -headerView.getHeight(), 0, 0);
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Returns false so the list still receives the event and scrolls normally after the
        // keyboard and panels are hidden.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtils.hideKeybord(getActivity());
                moreLayout.setVisibility(View.GONE);
                emotionLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // Must run after binding, because it fills emotion_vpager and builds reslist for the grid
        // pages.
        initEmotion();
        // Loads the newest 20 messages and adds them in reverse of the order the manager returns.
        // The callback checks adapter and listView for null, and selects a row only when more than
        // one message came back; with 20 messages it selects position 19.
        IMHelper.getIMClient().getMessageManager().getLatestMessage(conversationType, targetid, 20, new onResultCallback<List<IMMessage>>() {
            @Override
            public void onError(IMClient.IMErrorCode code) {

            }

            @Override
            public void onSuccess(List<IMMessage> t) {
                if (adapter != null && t != null && t.size() > 0) {
                    ArrayList<IMMessage> imMessages = new ArrayList<IMMessage>();
                    imMessages.addAll(t);
                    Collections.reverse(imMessages);
                    adapter.addDatas(imMessages);
                    if (listView != null && 1 < t.size()) {
                        listView.setSelection(t.size() - 1);
                    }
                }
            }
        });
        // Routes new messages for this conversation to onReceived. onDestroyView removes the
        // listener with the same type and id.
        IMHelper.getIMClient().registMessageListener(conversationType, targetid, this);

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {

                // Scrolls only when left, right and top stay put and the bottom moves up. For
                // example, with oldBottom 1800 and bottom 1000, 800 > 0 triggers the scroll. A
                // taller layout or any horizontal move is ignored.
                if (oldRight - right == 0 && left - oldLeft == 0
                        && oldTop - top == 0 && oldBottom - bottom > 0) {
                    //布局高度变小（键盘弹出）时滚动列表到底部
                    listView.setSelection(adapter.getCount() - 1);

                }
            }
        });
        ((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
        return view;


    }

    /**
     * Stores the picker so its state survives the fragment being recreated. onCreateView reads it
     * back under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("picture_pick_utils",picturePickUtils);
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the keyboard on the root view each time the screen resumes. The page-statistics start
     * is paired with onPageEnd in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        SystemUtils.showKeyboard(getActivity(),view);
        StatisticsUtils.onPageStart("聊天");
    }

    /**
     * The page count is the ceiling of size/20. For example, 35 emotions give ceil(1.75) = 2
     * pages: ee_1 to ee_20 on page 0 and ee_21 to ee_35 on page 1. With no emotions, the pager
     * gets an empty list.
     */
    private void initEmotion() {
        int size = SmileUtils.getSize();
        // 表情图标文件名
        reslist = getExpressionRes(size);
        int page = (int) Math.ceil(size / 20f);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < page; i++) {
            views.add(getGridChildView(i));
        }
        emotion_vpager.setAdapter(new ExpressionPagerAdapter(views));
    }


    /**
     * 生成表情文件名列表（ee_1 到 ee_getSum）
     *
     * @param getSum 表情数量
     * @return 表情文件名列表
     */

    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;

    }

    /**
     * 生成表情页面的gridview
     *
     * @param i 页码
     * @return 页面视图，超出范围时为null
     */
    private View getGridChildView(int i) {
        View view = View.inflate(getActivity(), R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        // Page i starts at index i*20. For example, page 1 starts at 20.
        int start = i * 20;
        if (start > (reslist.size() - 1)) {
            view = null;
        } else {
            // The end index is clamped to the list size. With 35 names, page 1 gets (40 > 34) so
            // the end is 35, giving subList(20, 35). Page 0 gets (20 > 34) false, so the end is
            // 20.
            int endIndex = (start + 20) > reslist.size() - 1 ? reslist.size() : start + 20;
            list.addAll(reslist.subList(start, endIndex));
            // A delete key is appended as the last cell, so a full page holds 21 cells.
            list.add("delete_expression");
            final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(), 1, list);
            gv.setAdapter(expressionAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String filename = expressionAdapter.getItem(position);
                    try {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class<?> clz = Class
                                    .forName("com.obrenia.taoquanzi.utils.SmileUtils");
                            Field field = clz.getField(filename);

                            txtContent.append(SmileUtils.getSmiledText(
                                    getActivity(),
                                    (String) field.get(null)));

                        } else { // 删除文字或者表情
                            // Delete works backwards from the cursor. If the text before the
                            // cursor ends in a bracketed run that SmileUtils knows, the whole run
                            // is removed. For example, "hi[ab]" with the cursor at 6 and "[ab]" as
                            // a key deletes 2 to 6; otherwise only the one character before the
                            // cursor goes. A cursor at 0 deletes nothing.
                            if (!TextUtils.isEmpty(txtContent.getText())) {
                                int selectionStart = txtContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = txtContent.getText()
                                            .toString();
                                    String tempStr = body.substring(0,
                                            selectionStart);
                                    // The search is only for the last "[" before the cursor. Text
                                    // after the cursor is never examined.
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr
                                                .substring(i,
                                                        selectionStart);
                                        if (SmileUtils.containsKey(cs
                                                .toString()))
                                            txtContent.getEditableText()
                                                    .delete(i,
                                                            selectionStart);
                                        else
                                            txtContent
                                                    .getEditableText()
                                                    .delete(selectionStart - 1,
                                                            selectionStart);
                                    } else {
                                        txtContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        // Returns null when the page start lies past the last name, which only happens if a page
        // index beyond ceil(size/20)-1 is requested.
        return view;
    }

    /**
     * Requests up to PAGE_SIZE messages older than the given id. Ids of 0 or less make no request.
     * Both callbacks hide the header again, which reopens the onScroll guard for the next load. On
     * success, the batch is reversed like the first load and the selection moves to the position
     * equal to the number of rows added, for example 20.
     */
    private void getMoreMessage(int oldestmsgid) {
        if (oldestmsgid > 0) {
            IMHelper.getIMClient().getMessageManager().getHistoryMessage(conversationType, targetid, oldestmsgid, PAGE_SIZE, new onResultCallback<List<IMMessage>>() {
                @Override
                public void onError(IMClient.IMErrorCode code) {
                    if (headerView.getVisibility() == View.VISIBLE) {
                        headerView.setVisibility(View.GONE);
                        headerView.setPadding(0, -headerView.getHeight(), 0, 0);
                    }
                }

                @Override
                public void onSuccess(List<IMMessage> t) {
                    if (headerView.getVisibility() == View.VISIBLE) {
                        headerView.setVisibility(View.GONE);
                        headerView.setPadding(0, -headerView.getHeight(), 0, 0);
                    }
                    if (t != null && t.size() != 0) {
                        ArrayList<IMMessage> imMessages = new ArrayList<IMMessage>();
                        imMessages.addAll(t);
                        Collections.reverse(imMessages);
                        adapter.addDatas(imMessages);
                        listView.setSelection(imMessages.size());
                    }
                }
            });
        }
    }

    /**
     * Switches to the record panel. It hides the keyboard and the emotion and more panels so only
     * the hold-to-record bar is shown.
     */
    @OnClick(R.id.btn_voice)
    public void chageVoiceLayout() {
        SystemUtils.hideKeybord(getActivity());
        txtlayout.setVisibility(View.GONE);
        recordlayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
    }

    /**
     * Toggles the emotion panel and always hides the more panel, so the two are never open
     * together.
     */
    @OnClick(R.id.btn_emotion)
    public void addEmotionLayout() {
        SystemUtils.hideKeybord(getActivity());
        moreLayout.setVisibility(View.GONE);
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
        } else {
            emotionLayout.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.btn_txt)
    public void chageTextLayout() {
        SystemUtils.hideKeybord(getActivity());
        txtlayout.setVisibility(View.VISIBLE);
        recordlayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
    }

    /**
     * Two buttons, btn_more_b and btn_more_a, toggle the same panel. The logic is duplicated in
     * changeTMoreLayout.
     */
    @OnClick(R.id.btn_more_b)
    public void changeMoreLayout() {
        SystemUtils.hideKeybord(getActivity());
        emotionLayout.setVisibility(View.GONE);
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.btn_more_a)
    public void changeTMoreLayout() {
        SystemUtils.hideKeybord(getActivity());
        emotionLayout.setVisibility(View.GONE);
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the field's text as-is, then clears the field. Clearing fires onTextChanged, which
     * hides send and shows the more button again.
     */
    @OnClick(R.id.btn_send)
    public void sendText() {
        String text = txtContent.getText().toString();
        sendText(conversationType, targetid, text, null);
        txtContent.setText("");
    }

    /**
     * Scrolls to the end before the send starts. The new row is appended only in onSuccess, and
     * its status changes by msgid in onSendSuccess or onError.
     */
    private void sendText(IMConversation.IMConversationType type, String targetId, String content, String ext) {
        listView.setSelection(adapter.getCount() - 1);
        IMHelper.getIMClient().getMessageManager().sendTextMessage(type, targetId, content, ext, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSendSuccess(int msgid) {
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
                }
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败");
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
                }
            }

            @Override
            public void onSuccess(IMMessage t) {
                if (adapter != null) {
                    adapter.addItem(t);
                    if (listView != null) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Fetches one stored message by id and appends it to the list. An empty id is ignored. A
     * non-numeric id makes Integer.parseInt throw before any request.
     */
    private void getMessage(String msgid) {
        if (!TextUtils.isEmpty(msgid)) {
            IMHelper.getIMClient().getMessageManager().getMessage(Integer.parseInt(msgid), new onResultCallback<IMMessage>() {
                @Override
                public void onError(IMClient.IMErrorCode code) {

                }

                @Override
                public void onSuccess(IMMessage imMessage) {
                    if (adapter != null) {
                        adapter.addItem(imMessage);
                        if (listView != null) {
                            listView.setSelection(adapter.getCount() - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * The picker starts the gallery flow. Its result arrives in onActivityResult, and a permission
     * result in onRequestPermissionsResult.
     */
    @OnClick(R.id.btn_image)
    public void selectGrallyPhoto() {
        picturePickUtils.selectPicFromLocal(null, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. An empty array or a denial shows the same toast
        // whatever the request code.
        if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            switch (requestCode) {
                // Codes 101 and 102 retry the camera and gallery pickers after permission is
                // granted. 134 restarts the location flow.
                case 101:
                    picturePickUtils.selectPicFromCamera(null,this);
                    break;
                case 102:
                    picturePickUtils.selectPicFromLocal(null,this);
                    break;
                case 134:
                    LogUtils.showLog(true, "chat permissions result");
                    sendLocation();
                    break;
                default:
                    break;
            }
        }else{
            ToastUtils.show(getActivity(),"请允许该权限");
        }

    }

    /**
     * Sends a picked image file. A null or missing file gives a toast and sends nothing.
     */
    private void sendImage(File image) {
        if (image != null && image.exists()) {
            IMHelper.getIMClient().getMessageManager().sendImageMessage(conversationType, targetid, image, null, new onImageMessageCallBack<IMMessage>() {
                @Override
                public void onProgress(IMMessage msg, int progress) {
                    LogUtils.showLog(true,"msgid="+msg.getMessageId()+","+progress+"%");
                }

                @Override
                public void onSendSuccess(int msgid) {
                    if (adapter != null) {
                        adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
                    }
                }

                @Override
                public void onError(int msgid, IMClient.IMErrorCode code) {
                    ToastUtils.show(getActivity(), "发送失败");
                    if (adapter != null) {
                        adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
                    }
                }

                @Override
                public void onSuccess(IMMessage t) {
                    if (adapter != null) {
                        adapter.addItem(t);
                        if (listView != null) {
                            listView.setSelection(adapter.getCount() - 1);
                        }
                    }
                }
            });
        } else {
            ToastUtils.show(getActivity(), "发送图片不存在");
        }
    }

    /**
     * Uri-based overload used when resending an existing image message with its local, thumbnail
     * and remote addresses.
     */
    private void sendImage(IMConversation.IMConversationType type, String targetId, Uri localUri, Uri thumUri, Uri remoteUri, String extra) {
        IMHelper.getIMClient().getMessageManager().sendImageMessage(type, targetId, localUri, thumUri, remoteUri, extra, new onImageMessageCallBack<IMMessage>() {
            @Override
            public void onProgress(IMMessage msg, int progress) {
                LogUtils.showLog(true,"msgid="+msg.getMessageId()+","+progress+"%");
            }

            @Override
            public void onSendSuccess(int msgid) {
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
                }
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败");
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
                }
            }

            @Override
            public void onSuccess(IMMessage t) {
                if (adapter != null) {
                    adapter.addItem(t);
                    if (listView != null) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.showLog(true,"onActivityResult");
        // Every result other than RESULT_OK is ignored, including a cancelled picker.
        if (resultCode == Activity.RESULT_OK) {
            // A gallery result also closes the more panel. The camera branch below leaves it as it
            // is.
            if (requestCode == 102) {
                File file = picturePickUtils.getPictureFile(null, this, requestCode, data);
                sendImage(file);
                moreLayout.setVisibility(View.GONE);
            } else if (requestCode == 101) {
                File file = picturePickUtils.getPictureFile(null, this, requestCode, data);
                sendImage(file);
            } else if (requestCode == REQUEST_CODE_MAP) {
                // Missing coordinate extras default to 0. Only an empty address is treated as
                // failure.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (!TextUtils.isEmpty(locationAddress)) {
                    SystemUtils.hideKeybord(getActivity());
                    emotionLayout.setVisibility(View.GONE);
                    sendBaiduLociation(longitude, latitude, locationAddress);
                } else {
                    ToastUtils.show(getActivity(), "无法获取到您的位置信息！");
                }
            }
        }
    }

    /**
     * On API 23 and later, a one-shot location probe runs first, and its callback decides between
     * opening the map and asking for permission. isPress stops a second probe until the callback
     * or onDestroyView clears it. Older versions open the map fragment directly.
     */
    @OnClick(R.id.btn_location)
    public void sendLocation() {
        int ver = Build.VERSION.SDK_INT;
        if(ver>=23){
            if(!isPress){
                isPress = true;
                mLocClient = new LocationClient(getActivity());
                LocationClientOption option = new LocationClientOption();
                option.setCoorType("bd09ll");// 设置返回值的坐标类型。
                option.setScanSpan(900); //设置发起定位请求的间隔时间为900ms
                option.setIsNeedAddress(true); //反地理编码
                option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
                option.setOpenGps(true);
                mLocClient.setLocOption(option);
                mLocClient.registerLocationListener(bdLocationListener);
                mLocClient.start();
            }
        }else{
            FragmentManagerHelper.getInstance().addFragment(this, FragmentBaiduMap.class, FragmentBaiduMap.class.getCanonicalName());
        }

    }

    /**
     * Takes longitude first, but the manager call receives latitude first. Callers pass the values
     * in this method's own order.
     */
    private void sendBaiduLociation(double longitude, double latitude, String address) {
        IMHelper.getIMClient().getMessageManager().sendLocationMessage(conversationType, targetid, latitude, longitude, address, null, null, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSendSuccess(int msgid) {
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
                }
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败");
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
                }
            }

            @Override
            public void onSuccess(IMMessage t) {
                if (adapter != null) {
                    adapter.addItem(t);
                    if (listView != null) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Starts the camera flow. The captured file comes back through onActivityResult.
     */
    @OnClick(R.id.btn_takepic)
    public void selectTakePicture() {
        picturePickUtils.selectPicFromCamera(null, this);
    }

    /**
     * len is in whole seconds, as computed in onTouch. For example, a 2500 ms recording is sent
     * with len 2.
     */
    private void sendVoice(File f, int len) {
        IMHelper.getIMClient().getMessageManager().sendVoiceMessage(conversationType, targetid, f, len, null, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSendSuccess(int msgid) {
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
                }
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败");
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
                }
            }

            @Override
            public void onSuccess(IMMessage t) {
                if (adapter != null) {
                    adapter.addItem(t);
                    if (listView != null) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Used by resend with the duration stored in the original voice message.
     */
    private void sendVoice(IMConversation.IMConversationType type, String targetid, Uri url, int len, String ext) {
        IMHelper.getIMClient().getMessageManager().sendVoiceMessage(conversationType, targetid, url, len, ext, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSendSuccess(int msgid) {
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
                }
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败");
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
                }
            }

            @Override
            public void onSuccess(IMMessage t) {
                if (adapter != null) {
                    adapter.addItem(t);
                    if (listView != null) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Only called by onReSendMsg. It forwards all stored rich-text fields unchanged.
     */
    private void sendRichText(IMConversation.IMConversationType type, String targetid, String title, String imageurl, String content, String url, String extra) {
        IMHelper.getIMClient().getMessageManager().sendRichTextMessage(type, targetid, title, imageurl, content, url, extra, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSendSuccess(int msgid) {
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
                }
            }

            @Override
            public void onError(int msgid, IMClient.IMErrorCode code) {
                ToastUtils.show(getActivity(), "发送失败");
                if (adapter != null) {
                    adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
                }
            }

            @Override
            public void onSuccess(IMMessage t) {
                if (adapter != null) {
                    adapter.addItem(t);
                    if (listView != null) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so later callbacks rely on their adapter and listView
        // null checks.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        IMHelper.getIMClient().unRegisterMessageListener(conversationType, targetid);
        playerUtils.onDestroy();
        recordUtils.onDestroy();
        // Stops a probe still in flight and resets isPress so a future instance can start one.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
            isPress = false;
        }
        // Marks the conversation as read. If it was opened from a conversation whose latest id
        // differs from the last shown message, REFLESH_MESSAGE_NEWEST is posted with that message.
        // Opening from a friend or a group never posts it.
        IMHelper.getIMClient().clearMessageUnreadStatus(conversationType, targetid, new onOptionCallback() {
            @Override
            public void onSuccess() {
                //更新最后一条消息
                if (adapter != null && conversation != null) {
                    IMMessage lastMsg = adapter.getLastMsg();
                    if (lastMsg != null && lastMsg.getMessageId() != conversation.getLatestMessageId()) {
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_MESSAGE_NEWEST, lastMsg));
                    }
                }
            }

            @Override
            public void onError(IMClient.IMErrorCode code) {

            }
        });
    }

    /**
     * Removes the back listener only here, so it outlives onDestroyView until the fragment itself
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
    }

    /**
     * Stops playback and recording when the screen leaves. Playing id -1 is the same value
     * complete() sets after playback ends.
     */
    @Override
    public void onPause() {
        super.onPause();
        playerUtils.onPause();
        recordUtils.onPause();
        adapter.setPlayingId(-1);
        StatisticsUtils.onPageEnd("聊天");
    }

    /**
     * Called by MediaPlayerUtils when a clip finishes. It resets the adapter's playing marker.
     */
    @Override
    public void complete(long duration) {
        adapter.setPlayingId(-1);
    }

    /**
     * Guards the location probe in sendLocation. It is cleared by the location callback and by
     * onDestroyView.
     */
    boolean isPress = false;
    /**
     * Handles press-and-hold recording. DOWN starts recording, or requests the record permission
     * when it is not held. UP stops recording and sends the file, and CANCEL stops without
     * sending. A DOWN with no mounted external storage returns false, so Android delivers no UP or
     * CANCEL for that gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean back = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    LogUtils.showLog(true, "不支持sd卡");
                    break;
                }
                if(SystemUtils.checkLuYinPermission(getActivity())){
                    btn_record.setPressed(true);
                    btn_record.setBackgroundResource(R.drawable.circular_box_c3_c1);
                    recordUtils.startRecord(CacheManagerHelper.getInstance().getUserDir() + "/luyin.amr");
                    imageLoading.setVisibility(View.VISIBLE);

                    LogUtils.showLog(true,"-->ACTION_DOWN");
                }else{
                    SystemUtils.getLuYinPermission(getActivity());
                }
                // DOWN is consumed even when permission is missing, so the UP that follows still
                // runs and simply finds no file.
                back = true;
                break;
            case MotionEvent.ACTION_UP:
                imageLoading.setVisibility(View.GONE);
                btn_record.setPressed(false);
                btn_record.setBackgroundResource(R.drawable.circular_box_c0_c1);
                File f = recordUtils.stopRecord();
                if (f != null && f.exists()) {
                    long temp = recordUtils.getRecordTime();
                    LogUtils.showLog(true, "录音成功 time=" + temp);
                    // Recordings under one second are sent as 1 s. Longer ones are floored, so
                    // 1999 ms becomes 1.
                    if (temp < 1000) {
                        sendVoice(f, 1);
                    } else {
                        sendVoice(f, (int) (temp / 1000));
                    }
                } else if (!recordUtils.isEnough()) {
                    LogUtils.showLog(true, "录音 时间不够");
                } else {
                    LogUtils.showLog(true, "录音 失败");
                }
                LogUtils.showLog(true,"-->ACTION_UP");
                back = true;
                break;
            // A cancelled gesture stops the recorder and discards the result. It returns false,
            // unlike DOWN and UP.
            case MotionEvent.ACTION_CANCEL:
                imageLoading.setVisibility(View.GONE);
                btn_record.setPressed(false);
                btn_record.setBackgroundResource(R.drawable.circular_box_c0_c1);
                recordUtils.stopRecord();
                LogUtils.showLog(true,"-->ACTION_CANCEL");
                break;
        }
        return back;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the more button and hides send, so an empty message cannot be sent from
        // this button.
        if (TextUtils.isEmpty(s)) {
            btn_send.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
        } else {
            btn_send.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Appends each incoming message for this conversation and scrolls to it. A voice message is
     * only logged as well.
     */
    @Override
    public void onReceived(IMMessage msg) {
        if (msg.getMsgContent() instanceof IMVoiceMessage) {
            LogUtils.showLog(true, "收到语音");
        }
        if (adapter != null) {
            adapter.addItem(msg);
            if (listView != null) {
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.showLog(true,"--> scrollState = " + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.showLog(true,"--> firstVisibleItem = " + firstVisibleItem + " ,visibleItemCount = " + visibleItemCount + " ,totalItemCount=" + totalItemCount);
        // History loads when the top row is reached while moving up. For example, lastItem 3
        // followed by firstVisibleItem 0 gives 3 > 0. The header must also still be GONE, so
        // scroll events during a pending load do not start another. The header is shown and padded
        // in before the request.
        if (firstVisibleItem == 0 && lastItem - firstVisibleItem > 0 && View.GONE == headerView.getVisibility()) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setPadding(0, 0, 0, 0);
            LogUtils.showLog(true,"--> load historys msg");
            getMoreMessage(adapter.getoldestMsgid());
        }
        lastItem = firstVisibleItem;
    }

    /**
     * The type pairs are told apart only by the cast each branch makes: image for 2/3, voice for
     * 4/5, location for 8/9, rich text for 6/7 and quotation for 18/19. Other types do nothing.
     */
    @Override
    public void onClickMsg(IMMessage msg, int type, int position) {
        if (2 == type || 3 == type) {
            // The photo pager receives every image in the adapter plus the tapped one.
            ArrayList<IMMessage> data = adapter.getAllImageData();
            FragmentChatPhotoViewPager des = new FragmentChatPhotoViewPager();
            des.setChatData(conversationType, targetid, data, msg);
            FragmentManagerHelper.getInstance().addFragment(this, des, FragmentChatPhotoViewPager.class.getCanonicalName());
        } else if (4 == type || 5 == type) {
            // The playing id is set before playback so the adapter can mark the row. complete()
            // resets it when the clip ends.
            adapter.setPlayingId(msg.getMessageId());
            IMVoiceMessage item = (IMVoiceMessage) msg.getMsgContent();
            playerUtils.palyMedia(Uri.parse(item.getUrl()), this);
        } else if (8 == type || 9 == type) {
            IMLocationMessage item = (IMLocationMessage) msg.getMsgContent();
            Bundle arg = new Bundle();
            arg.putDouble("longitude", item.getLongitude());
            arg.putDouble("latitude", item.getLatitude());
            arg.putString("address", item.getPoi());
            FragmentManagerHelper.getInstance().addFragment(this, FragmentBaiduMap.class, FragmentBaiduMap.class.getCanonicalName(), arg);

        } else if (7 == type || 6 == type) {
            IMRichTextMessage item = (IMRichTextMessage) msg.getMsgContent();
            // The rich-text extra is parsed only when it is non-empty and not the fixed
            // placeholder value. It is read as ShareData JSON, and Gson throws if it is malformed.
            if(!TextUtils.isEmpty(item.getExtra()) && !"无".equals(item.getExtra())){
                Gson gson = new Gson();
                ShareData share = gson.fromJson(item.getExtra(),ShareData.class);
                if(!TextUtils.isEmpty(share.getId()) && !TextUtils.isEmpty(share.getType())){
                    // Share types map to detail kinds, with "recruit" passed on as "recruitment".
                    // "exposure" opens its own detail fragment, and unknown types are ignored.
                    switch (share.getType()){
                        case "product":
                            PushHandleManager.getInstance().skipDetail(this, share.getId(), "product");
                            break;
                        case "recruit":
                            PushHandleManager.getInstance().skipDetail(this, share.getId(), "recruitment");
                            break;
                        case "resume":
                            PushHandleManager.getInstance().skipDetail(this, share.getId(), "resume");
                            break;
                        case "company_product":
                            PushHandleManager.getInstance().skipDetail(this, share.getId(), "company_product");
                            break;
                        case "inquiry":
                            PushHandleManager.getInstance().skipDetail(this, share.getId(), "inquiry");
                            break;
                        case "exposure":
                            Bundle bundle = new Bundle();
                            bundle.putString("detail_id", share.getId());
                            FragmentManagerHelper.getInstance().addFragment(this, FragmentExposureDetail.class, FragmentExposureDetail.class.getCanonicalName(), bundle );
                            break;
                    }
                }
            }

        } else if(18 == type || 19 == type){
            IMQuotationMessage item = (IMQuotationMessage) msg.getMsgContent();
            // The quotation content is parsed into VQuotation. Nothing opens unless it yields a
            // non-empty id.
            VQuotation data = UriParseHelper.getData(item.getContent(), VQuotation.class);
            if(data!=null  && !TextUtils.isEmpty(data.getId())){
               PushHandleManager.getInstance().skipDetail(this, data.getId(), "quotation");
            }
        }
    }

    /**
     * Resending deletes the old copy and then sends a fresh message with the same content. The
     * adapter row is removed whether the delete succeeds or fails. The send starts at once without
     * waiting for the delete. Only types 1, 3, 5, 7 and 9 are resent; any other type is just
     * removed.
     */
    @Override
    public void onReSendMsg(final IMMessage msg, int type, int position) {
        int [] messageIds = new int[1];
        messageIds[0] = msg.getMessageId();
        IMHelper.getIMClient().getMessageManager().deleteMessage(msg.getConversationType(), msg.getTargetId(), messageIds, new onOptionCallback() {
            @Override
            public void onError(IMClient.IMErrorCode code) {
                adapter.remove(msg);
            }

            @Override
            public void onSuccess() {
                adapter.remove(msg);
            }
        });
        if (1 == type) {
            IMTextMessage textMessage = (IMTextMessage) msg.getMsgContent();
            sendText(msg.getConversationType(), msg.getTargetId(), textMessage.getContent(), textMessage.getExtra());
        } else if (3 == type) {
            IMImageMessage imageMessage = (IMImageMessage) msg.getMsgContent();
            Uri local = TextUtils.isEmpty(imageMessage.getLocalUrl()) ? null : Uri.parse(imageMessage.getLocalUrl());
            Uri remoteUri = TextUtils.isEmpty(imageMessage.getRemoteUrl()) ? null : Uri.parse(imageMessage.getRemoteUrl());
            Uri thumb = TextUtils.isEmpty(imageMessage.getThumbUrl()) ? null : Uri.parse(imageMessage.getThumbUrl());
            // With no local path but a thumbnail, the thumbnail becomes the local file. If that
            // file does not exist, a toast is shown, but the old message has already been deleted
            // above.
            if (TextUtils.isEmpty(imageMessage.getLocalUrl()) && !TextUtils.isEmpty(imageMessage.getThumbUrl())) {
                local = thumb;
            }
            if (local != null && new File(local.getPath()).exists()) {
                sendImage(msg.getConversationType(), msg.getTargetId(), local, thumb, remoteUri, imageMessage.getExtra());
            } else {
                ToastUtils.show(getActivity(), "原图不存在");
            }
        } else if (5 == type) {
            IMVoiceMessage voiceMessage = (IMVoiceMessage) msg.getMsgContent();
            Uri uri = TextUtils.isEmpty(voiceMessage.getUrl()) ? null : Uri.parse(voiceMessage.getUrl());
            sendVoice(msg.getConversationType(), msg.getTargetId(), uri, voiceMessage.getDuration(), voiceMessage.getExtra());
        } else if (7 == type) {
            IMRichTextMessage richTextMessage = (IMRichTextMessage) msg.getMsgContent();
            sendRichText(msg.getConversationType(), msg.getTargetId(), richTextMessage.getTitle(), richTextMessage.getImageUrl(), richTextMessage.getContent(), richTextMessage.getUrl(), richTextMessage.getExtra());
        } else if (9 == type) {
            IMLocationMessage locationMessage = (IMLocationMessage) msg.getMsgContent();
            // Arguments are passed longitude first, matching sendBaiduLociation's parameter order.
            sendBaiduLociation(locationMessage.getLongitude(), locationMessage.getLatitude(), locationMessage.getPoi());
        }
    }

    @Override
    public boolean onLongMsg(final IMMessage msg, int type, int position) {
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        // Delete is always offered. Copy is offered for types 0 and 1, and forward for all but 4
        // and 5. For example, type 4 gets only delete, and type 1 gets all three.
        ArrayList<String> tips = new ArrayList<>();
        tips.add("删除");
        if (type == 0 || 1 == type) {
            tips.add("复制");
        }
        if (4 != type && 5 != type) {
            tips.add("转发");
        }
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Options are matched by the same strings added to tips above, so both places must
                // change together.
                String option = (String) parent.getItemAtPosition(position);
                if ("删除".equals(option)) {
                    // The waiting dialog is dismissed in both callbacks. The row is removed only
                    // on success, unlike the resend path.
                    WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                    int [] ids = new int[]{msg.getMessageId()};
                    IMHelper.getIMClient().getMessageManager().deleteMessage(msg.getConversationType(), msg.getTargetId(),ids, new onOptionCallback() {
                        @Override
                        public void onError(IMClient.IMErrorCode code) {
                            WaittingDialog.dismiss();
                            ToastUtils.show(getActivity(), "删除失败，请重试");
                        }

                        @Override
                        public void onSuccess() {
                            WaittingDialog.dismiss();
                            adapter.remove(msg);
                        }
                    });
                } else if ("复制".equals(option)) {
                    // Copy assumes text content. The text goes through getSmiledText before
                    // becoming plain clipboard text.
                    IMTextMessage textMessage = (IMTextMessage) msg.getMsgContent();
                    Spannable span = SmileUtils.getSmiledText(getActivity(), textMessage.getContent());
                    ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData item = ClipData.newPlainText(
                            "chat",
                            span);
                    clip.setPrimaryClip(item);
                } else if ("转发".equals(option)) {
                    // Forwarding hands the whole serialized message to the contact picker.
                    Bundle arg = new Bundle();
                    arg.putSerializable("IMMESSAGE", msg);
                    FragmentManagerHelper.getInstance().addFragment(FragmentChat.this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            }
        }).isCancelable(true).isCancelableOnTouchOutside(true).show();
        return true;
    }

    /**
     * Passes the cached user when the database has one, otherwise only the id. Clearing
     * againBackName makes a later exit pop just this fragment.
     */
    @Override
    public void onClickAvatar(String targetid) {
        againBackName = null;
        IMUser u = IMHelper.getIMClient().getDbCacheManager().getUser(targetid);
        Bundle arg = new Bundle();
        if (u != null) {
            arg.putSerializable("KEY_OBJ_USER", u);
        } else {
            arg.putSerializable("KEY_OBJ_USERID", targetid);
        }
        FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
    }


    /**
     * Priority is group argument, then conversation, then friend. A group conversation whose group
     * is not cached opens nothing.
     */
    @Override
    public void onClick(View v) {
        if (mGroup != null) {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_OBJ_GROUP", mGroup);
            FragmentManagerHelper.getInstance().addFragment(FragmentChat.this, FragmentGroupDetail.class, FragmentGroupDetail.class.getCanonicalName(), arg);
        } else if (conversation != null) {
            if (conversationType == IMConversation.IMConversationType.Group && IMHelper.getIMClient().getDbCacheManager().getGroup(targetid) != null) {
                IMGroup group = IMHelper.getIMClient().getDbCacheManager().getGroup(targetid);
                Bundle arg = new Bundle();
                arg.putSerializable("KEY_OBJ_GROUP", group);
                FragmentManagerHelper.getInstance().addFragment(FragmentChat.this, FragmentGroupDetail.class, FragmentGroupDetail.class.getCanonicalName(), arg);
            } else if (conversationType == IMConversation.IMConversationType.Single) {
                againBackName = null;
                IMUser u = IMHelper.getIMClient().getDbCacheManager().getUser(targetid);
                Bundle arg = new Bundle();
                if (u != null) {
                    arg.putSerializable("KEY_OBJ_USER", u);
                } else {
                    arg.putSerializable("KEY_OBJ_USERID", targetid);
                }
                FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
            }
        } else if (mFriend != null) {
            againBackName = null;
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_OBJ_USER", mFriend);
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        }

    }

    /**
     * EventBus calls this on the main thread for each posted BaseEvent. The checks are independent
     * ifs, so each is tested against every event.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_GROUP_MESSAGE) {
            if (adapter != null) {
                adapter.clearData();
            }
        }
        // Map picks arrive as strings. Double.parseDouble throws on a non-numeric value, and the
        // coordinates are passed longitude first.
        if (event.id == EventUtils.REFLESH_PICK_MAP) {
            TLocation data = (TLocation) event.getData();
            if (!TextUtils.isEmpty(data.address)) {
                SystemUtils.hideKeybord(getActivity());
                emotionLayout.setVisibility(View.GONE);
                sendBaiduLociation(Double.parseDouble(data.longtitude), Double.parseDouble(data.latitude), data.address);
            } else {
                ToastUtils.show(getActivity(), "无法获取到您的位置信息！");
            }
        }
        // Exits only for a single chat whose target is the removed user.
        if (event.id == EventUtils.REFLESH_DEL_FRIEND) {
            String userid = (String) event.getData();
            if (!TextUtils.isEmpty(userid) && targetid.equals(userid) && adapter != null && conversationType == IMConversation.IMConversationType.Single) {
                ToastUtils.show(getActivity(), "该好友已把您删除");
                exitFragment();
            }
        }
        if (event.id == EventUtils.REFLESH_SKIP_GROUP || event.id== EventUtils.REFLESH_DESTROY_GROUP) {
            String groupid = (String) event.getData();
            // Handles both being removed from the group and the group being dissolved. Each shows
            // its own toast, and only for a group chat with this id.
            if (!TextUtils.isEmpty(groupid) && targetid.equals(groupid) && adapter != null && conversationType == IMConversation.IMConversationType.Group) {
                if(event.id== EventUtils.REFLESH_SKIP_GROUP){
                    ToastUtils.show(getActivity(), "您已被退出该群");
                }else{
                    ToastUtils.show(getActivity(), "该群已解散");
                }
                exitFragment();
            }
        }
        // Appends a single message by id, through getMessage.
        if (event.id == EventUtils.REFRESH_CHAT_QUOTATION_DETAIL) {
            String msgid = (String) event.getData();
            getMessage(msgid);
        }
        // Refreshes the group title with the new member count. mGroup is replaced only when the
        // screen was opened with a group, so a conversation-opened screen keeps it null.
        if (event.id == EventUtils.REFLESH_A_GROUP) {
            IMGroup group = (IMGroup) event.getData();
            if (group != null && guideBar !=null && targetid.equals(group.getGroupId()) && conversationType == IMConversation.IMConversationType.Group) {
                guideBar.setOnCenterText(group.getGroupName()+ "(" +group.getMememberCout() + ")");
                if(mGroup !=null){
                    mGroup = group;
                }
            }
        }

       // Same refresh for a single chat's friend. The remark name wins over the user name when it
       // is not empty.
       if(event.id == EventUtils.REFLESH_A_FRIEND){
           IMUser friend = (IMUser) event.getData();
           if(friend !=null && guideBar !=null && targetid.equals(friend.getUserid()) && conversationType == IMConversation.IMConversationType.Single){
               guideBar.setOnCenterText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getUserName() : friend.getRemarkName());
               if(mFriend !=null){
                   mFriend = friend;
               }
           }
       }

        // Posted from elsewhere in the app to open the map picker for this chat.
        if(event.id == EventUtils.LOCATION_CHAT_CALLBACK){
            FragmentManagerHelper.getInstance().addFragment(this, FragmentBaiduMap.class, FragmentBaiduMap.class.getCanonicalName());
        }

    }

    /**
     * With a stored name, it pops back to and including that entry. popBackStackImmediate returns
     * false when no such entry was popped, and then a single normal pop is used instead.
     */
    private void exitFragment() {
        if (!TextUtils.isEmpty(againBackName)) {
            if (!getFragmentManager().popBackStackImmediate(againBackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                getFragmentManager().popBackStack();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Kept as a field so the same instance is passed to register and unregister.
     */
    BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The fix is used only as a check and is not sent. This listener unregisters itself
            // and stops the client after the first callback. A null fix or network type asks
            // elsewhere for permission through LOCATION_CHAT_REQUITE. Otherwise the map picker
            // opens.
            isPress = false;
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
            if(location == null || location.getNetworkLocationType()==null){
                LogUtils.showLog(true,"CHAT get location false and get permission");
                EventBus.getDefault().post(new BaseEvent(EventUtils.LOCATION_CHAT_REQUITE, null));
            }else{
                // The permission result is only logged and does not change which path is taken.
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                LogUtils.showLog(true,"CHAT  get location ok to map checkCallPhonePermission="+checkCallPhonePermission);
                FragmentManagerHelper.getInstance().addFragment(FragmentChat.this, FragmentBaiduMap.class, FragmentBaiduMap.class.getCanonicalName());
            }
        }

    };
}
