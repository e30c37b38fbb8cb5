/*
 * Shows a group's summary (avatar, name, member count over capacity and introduction) and lets the
 * user ask to join through the guide bar's right action. The arguments supply either a full group
 * object or just an id; with only an id, getGroupInfoDeatil fetches the group. initView renders
 * whatever group holds and decides whether joining is offered. Tapping join fetches the group
 * again, and only if it still has room does setReason open FragmentAddGroup with the refreshed
 * group.
 */
package com.obrenia.taoquanzi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMGroup;

import retrofit.RetrofitError;
import retrofit.client.Response;

/***************************
 * Description:群组简单详情
 **************************/
public class FragmentGroupSimpleDetail extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_cont)
    TextView tv_cont;
    @Bind(R.id.tv_introduction)
    TextView tv_introduction;
    /**
     * Null until the arguments supply it or getGroupInfoDeatil converts a server reply. onClick
     * relies on it being set, which holds because initView enables the join action only for a
     * non-null group.
     */
    private IMGroup group;
    private String gId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_simple_details, null);
        ButterKnife.bind(this, view);
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        bar.setOnRightListener(this);
        // Both keys are optional; with neither present the page stays empty and join stays
        // disabled.
        if (getArguments() != null) {
            group = (IMGroup) getArguments().getSerializable("KEY_OBJ_GROUP");
            gId = getArguments().getString("KEY_STRING_GROUP_ID");
        }
        // Avatar display options: one placeholder for loading, empty URL and failure, memory and
        // disk caching, RGB_565 bitmaps, and corners rounded with a radius of 6.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.q1_1080)
                .showImageForEmptyUri(R.mipmap.q1_1080)
                .showImageOnFail(R.mipmap.q1_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
        initView();
        //刷新动态群信息
        if (group == null && !TextUtils.isEmpty(gId)) {
            getGroupInfoDeatil(gId, false);
        }
        return view;
    }

    DisplayImageOptions options;

    @Override
    public void initView() {
        // Join is disabled first and enabled only by the capacity check below. It is then forced
        // off again if the local IM cache already has the group or the current user owns it.
        // Example: capacity 50 with 50 members stays disabled; with 49 members it is enabled
        // unless a later check applies.
        bar.setOnRightTextEnable(false);
        if (group != null) {
            ImageLoader.getInstance().displayImage(group.getGroupAvatar(), iv_avatar, options);
            tv_name.setText(TextUtils.isEmpty(group.getGroupName()) ? "" : group.getGroupName());
            tv_cont.setText(group.getMememberCout() + "/" + group.getCapacity());
            tv_introduction.setText(TextUtils.isEmpty(group.getIntroduce()) ? "" : group.getIntroduce());
            if (group.getCapacity() <= group.getMememberCout()) {
                bar.setOnRightTextEnable(false);
            } else {
                bar.setOnRightTextEnable(true);

            }
            if (IMHelper.getIMClient().getDbCacheManager().isExistGroup(group.getGroupId()))
                bar.setOnRightTextEnable(false);
            if (group.getOwnerId().equals(String.valueOf(UserInfoHelper.getInstance().getUser().getId())))
                bar.setOnRightTextEnable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("群组详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("群组详情");
    }

    @Override
    public void onClick(View v) {
        //加入群
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // Joining re-fetches the group so the fullness check uses the server's current counts
        // rather than the ones on screen.
        getGroupInfoDeatil(group.getGroupId(), true);
    }

    //网络获取群详情
    private void getGroupInfoDeatil(String gid, final boolean isCheck) {
        UserRelationService service = createService(UserRelationService.class);
        service.getGroup(gid, new ICallBack<Res<Group>>() {
            @Override
            public void onSuccess(Res<Group> groupRes, Response response) {
                // The reply may arrive after onDestroyView has unbound the views; a null bar means
                // there is nothing left to update.
                if (bar == null) return;
                if (groupRes != null && groupRes.data != null) {
                    group = TransformCode.transIMGroup(groupRes.data);
                    initView();
                    // Only a join tap reaches this: a full group gets a toast, and otherwise the
                    // application screen opens.
                    if (isCheck)
                        if (group.getCapacity() <= group.getMememberCout()) {
                            ToastUtils.show(getActivity(), "该群已满");//人数已满，不能添加
                        } else setReason();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentGroupSimpleDetail.this, error);
            }
        });
    }

    //打开入群申请页面
    private void setReason() {
        // Passes the refreshed group under the same KEY_OBJ_GROUP key this fragment reads its own
        // argument from.
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_GROUP", group);
        FragmentManagerHelper.getInstance().addFragment(
                this,
                FragmentAddGroup.class,
                FragmentAddGroup.class.getCanonicalName(),
                arg);
    }
}
