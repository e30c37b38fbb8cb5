/*
 * Provides one reusable single-line editor for several profile values. The caller passes a title,
 * hint, current content, a type and sometimes an id as arguments, and the type chosen in save
 * decides which request is sent. Nickname, position, company and real name go through
 * changeUserInfo. Group name and a friend's remark name use the relation service, then refresh the
 * cached record in the IM client's local database and post an EventBus event. Each successful
 * change shows a toast and pops this fragment; request failures are passed to the shared failure
 * handler.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.common.Remark;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.Userinfo;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentModifyUserInfo extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.btn_clear)
    ImageView btn_clear;
    @Bind(R.id.btn_save)
    Button btn_save;

    /**
     * title, type, hint, content and id are read from the arguments under the Key names and stay
     * null when no arguments were set.
     */
    private String title;
    private String type;
    private String hint;
    private String content;
    private String id;

    private User user;

    private UserInfoType typeMode;

    public static final String TAG = "FragmentModifyUserInfo";

    /**
     * Argument names a caller uses when filling the Bundle for this fragment.
     */
    public interface Key {

        String TYPE = "type";//修改类型

        String TITLE = "title";//修改的页面title

        String HINT = "hint";//修改的hint

        String CONTENT = "content";//修改的内容

        String ID = "id";//修改内容所需要的ID
    }

    /**
     * Accepted values for Key.TYPE; save switches on them, so a type not listed here sends
     * nothing.
     */
    public interface UserInfoType {
        String remarkName = "remarkName";
        
        String nickName = "nickName";//昵称修改

        String company = "company";//工作单位修改

        String identify = "identify";//用户职位

        String realName = "realName";//真实姓名

        String groupName = "groupName";//群组名称
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_userinfo, null);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            title = getArguments().getString(Key.TITLE);
            hint = getArguments().getString(Key.HINT);
            content = getArguments().getString(Key.CONTENT);
            type = getArguments().getString(Key.TYPE);
            id = getArguments().getString(Key.ID);
        }

        user = UserInfoHelper.getInstance().getUser();

        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), et_content);
                // Popping is delayed 100 ms so it runs after the keyboard has been asked to hide.
                getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFragmentManager().popBackStack();
                    }
                }, 100);
            }
        });

        bar.setOnCenterText(title);

        et_content.setHint(hint);
        // The initial text is set before the watcher below is attached, so it does not update the
        // clear icon or save button.
        et_content.setText(TextUtils.isEmpty(content) ? "" : content);
        et_content.requestFocus();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear icon and disables save with colour C6; any text shows
                // the icon and enables save with C7.
                if (TextUtils.isEmpty(s)) {
                    btn_clear.setVisibility(View.GONE);
                    btn_save.setEnabled(false);
                    btn_save.setTextColor(getResources().getColor(R.color.C6));
                } else {
                    btn_clear.setVisibility(View.VISIBLE);
                    btn_save.setEnabled(true);
                    btn_save.setTextColor(getResources().getColor(R.color.C7));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown 300 ms after resume rather than at once.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(), et_content);
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding in onDestroyView nulls the view fields when the view hierarchy goes away, even
        // if the fragment itself is kept on the back stack.
        ButterKnife.unbind(this);
    }

    /**
     * Checks for empty text and the network first, then hides the keyboard before choosing between
     * closing the screen and sending a request.
     */
    @OnClick(R.id.btn_save)
    public void save() {
        if (TextUtils.isEmpty(et_content.getText())) {
            ToastUtils.show(getActivity(), "内容为空");
        } else if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            String newContent = et_content.getText().toString();
            SystemUtils.hideKeybord(getActivity(), et_content);
            // Unchanged text just closes the screen. Content "Tom" saved as "Tom" pops without a
            // request, while an empty original content always leads to a send.
            if (!TextUtils.isEmpty(content) && newContent.equals(content)) {
                getFragmentManager().popBackStack();
            } else {
                // Each profile-field case passes the new text in exactly one position of
                // changeUserInfo(nick, job, company, realName); identify fills job.
                switch (type) {
                    case UserInfoType.realName:
                        changeUserInfo(null, null, null, newContent);
                        break;
                    case UserInfoType.nickName:
                        changeUserInfo(newContent, null, null, null);
                        break;
                    case UserInfoType.identify:
                        changeUserInfo(null, newContent, null, null);
                        break;
                    case UserInfoType.company:
                        changeUserInfo(null, null, newContent, null);
                        break;
                    case UserInfoType.groupName:
                        changeGroupName(id, newContent);
                        break;
                    case UserInfoType.remarkName:
                        remarkFriend(id, newContent);
                        break;
                }
            }
        }
    }

    private void changeGroupName(final String gid, final String groupname) {
        // Without a group id nothing is sent; the user is told and the screen closes.
        if (TextUtils.isEmpty(gid)) {
            ToastUtils.show(getActivity(), "群组ID错误，请重试");
            getFragmentManager().popBackStack();
            return;
        }
        UserRelationService service = createService(UserRelationService.class);
        service.patchGroupInfo(gid, new Group(groupname), new ICallBack<Res<Group>>() {
            @Override
            public void onSuccess(Res<Group> groupRes, Response response) {
                // The cached group is deleted and saved again from the server's response, and
                // REFLESH_A_GROUP carries the new IMGroup to subscribers. If the response has no
                // data the cache is left as it is, but success is still shown.
                if (groupRes != null && groupRes.getData() != null) {
                    Group group = groupRes.getData();
                    //更新群组信息
                    //先删除群组信息，再插入群组信息
                    IMHelper.getIMClient().getDbCacheManager().delGroup(gid);
                    IMGroup imGroup = TransformCode.transIMGroup(group);
                    IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroup);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_A_GROUP, imGroup));
                }
                ToastUtils.show(getActivity(), "修改成功");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentModifyUserInfo.this, error);
            }
        });
    }

    /**
     * Only non-empty arguments are set on a fresh User, so the request carries just the field
     * being edited.
     */
    private void changeUserInfo(String nick, String job, String company, String realName) {

        UserProfileService service = createService(UserProfileService.class);
        User u = new User();

        if (!TextUtils.isEmpty(nick)) {
            u.setName(nick);
        }
        if (!TextUtils.isEmpty(company)) {
            u.setCompany(company);
        }
        if (!TextUtils.isEmpty(job)) {
            u.setJob(job);
        }
        if (!TextUtils.isEmpty(realName)) {
            u.setRealName(realName);
        }

        service.updateUserProfile(u, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                User user = userRes.getData();
                // The returned user replaces the cached one and listeners are notified before the
                // IM client's own profile is updated.
                UserInfoHelper.getInstance().setUser(user);
                UserInfoHelper.getInstance().notifyDataChange();
                // The IM display name is the nickname, or the real name when the nickname is
                // empty; the id is turned into a string by concatenation.
                String s = TextUtils.isEmpty(user.getName()) ? user.getRealName() : user.getName();
                IMHelper.getIMClient().setUserInfo(new Userinfo(user.getId() + "", s, user.getAvatar()));

                ToastUtils.show(getActivity(), "修改成功");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentModifyUserInfo.this, error);
            }
        });
    }

    private void remarkFriend(final String id, final String remarkName) {

        UserRelationService service = createService(UserRelationService.class);
        service.remarkFriendById(id, new Friend(id, remarkName), new ICallBack<Res<Remark>>() {
            @Override
            public void onSuccess(Res<Remark> remarkRes, Response response) {
                // The remark counts as applied only when the response data's data field equals
                // "ok"; any other reply shows a failure toast and keeps the screen open.
                if (remarkRes != null && remarkRes.getData() != null && "ok".equals(remarkRes.getData().data)) {

                    //（1）修改好友的remarkName信息
                    //（2）删除数据表中的好友，然后插入数据表中的好友信息
                    IMUser user = IMHelper.getIMClient().getDbCacheManager().getUser(id);
                    user.setRemarkName(remarkName);
                    // head takes the index returned by the server, or "#" when it is empty.
                    user.setHead(TextUtils.isEmpty(remarkRes.getData().index)?"#":remarkRes.getData().index);//为好友添加索引标记
                    // The cached friend is deleted and saved again with the new remark and index,
                    // then REFLESH_A_FRIEND posts the updated IMUser.
                    IMHelper.getIMClient().getDbCacheManager().delUser(id);
                    IMHelper.getIMClient().getDbCacheManager().saveUser(user);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_A_FRIEND, user));
                    ToastUtils.show(getActivity(), "备注成功");
                    getFragmentManager().popBackStack();
                } else {
                    ToastUtils.show(getActivity(), "备注失败，请重试");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentModifyUserInfo.this, error);
            }
        });
    }

    @OnClick(R.id.btn_clear)
    public void clear() {
        // Setting empty text fires the watcher, which hides this icon and disables save.
        et_content.setText("");
    }
}
