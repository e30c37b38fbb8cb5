package com.obrenia.taoquanzi.fragment.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.CommonDataVerify;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.RecruitmentListViewAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ResumeListViewAdapter;
import com.obrenia.taoquanzi.fragment.FragmentExposureStation;
import com.obrenia.taoquanzi.fragment.FragmentFindFriend;
import com.obrenia.taoquanzi.fragment.FragmentMessage;
import com.obrenia.taoquanzi.fragment.FragmentRecruitDetail;
import com.obrenia.taoquanzi.fragment.FragmentResumeDetail;
import com.obrenia.taoquanzi.fragment.FragmentTcb;
import com.obrenia.taoquanzi.fragment.FragmentTopic;
import com.obrenia.taoquanzi.fragment.FragmentWebView;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Actives;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.RecruitmentsService;
import com.obrenia.taoquanzi.http.service.ResumesService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UriManager;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.OverScrollView;
import com.obrenia.taoquanzi.zxing.ActivityQRScanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.gallalia.im.callback.onUnreadCountChangeListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Discovery tab fragment: shows the latest promoted activity, recommended recruitments and
 * resumes, and entry points to other screens; also tracks the unread count on the guide bar.
 */
public class FragmentFind extends BaseFragment implements View.OnClickListener, onUnreadCountChangeListener {

    public static final String TAG = "FragmentFind";

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;

    @Bind(R.id.over_scroller)
    OverScrollView over_scroller;
    @Bind(R.id.btn_active)
    RelativeLayout btn_active;
    @Bind(R.id.iv_active_img)
    ImageView iv_active_img;
    @Bind(R.id.tv_active_name)
    TextView tv_active_name;

    @Bind(R.id.drop_zp_icon)
    ImageView drop_zp_icon;
    @Bind(R.id.drop_qz_icon)
    ImageView drop_qz_icon;
    @Bind(R.id.zp_recommend_list)
    ListViewForScrollView zp_recommend_list;
    @Bind(R.id.qz_recommend_list)
    ListViewForScrollView qz_recommend_list;

    private RecruitmentListViewAdapter recruitmentListAdapter;

    private ResumeListViewAdapter resumeListAdapter;

    private Actives actives;

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        this.guideBar.setOnLeftListener(this);
        // The initial badge is the stored unread count plus all unread notifications; later
        // updates from onChangeUnreadCount replace it with the IM count alone.
        guideBar.setOnLeftMessageText(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
        guideBar.setOnRightListener(new View.OnClickListener() {
            // Shared by every click on the right button, so a tap within 500 ms of the previous
            // one is ignored. Example: taps at 1000 and 1300 open the scanner once; a third at
            // 1900 opens it again.
            long lastClickTime = 0;

            @Override
            public void onClick(View view) {
                if (0 == lastClickTime) {
                    startQRScanner();
                } else {
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        startQRScanner();
                    }
                }
                // Updated even on an ignored tap, so rapid repeated tapping keeps extending the
                // quiet period.
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Paired with the unregister call in onDestroyView; without it the IM client would keep
        // calling back into a fragment whose views are gone.
        IMHelper.getIMClient().registUnReadCountChangeListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {

        View currentView = inflate.inflate(R.layout.fragment_find, null);
        ButterKnife.bind(this, currentView);

        // Registered per created view and unregistered in onDestroyView; registering twice without
        // that unregister would make EventBus throw.
        EventBus.getDefault().register(this);

        btn_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actives is null until a successful response with show equal to "1", so taps
                // before then or after hiding do nothing.
                if (actives != null) {
                    // Only the exact value "web" opens the in-app web view; any other value,
                    // including null, goes to UriManager with the same url and name.
                    if (!TextUtils.isEmpty(actives.jump) && "web".equals(actives.jump)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", actives.name);
                        bundle.putString("KEY_STRING_WEB_VIEW_URL", actives.url);
                        FragmentManagerHelper.getInstance().addFragment(FragmentFind.this, FragmentWebView.class,
                                FragmentWebView.class.getCanonicalName(), bundle);
                    } else {
                        UriManager uriManager = new UriManager(getContext());
                        uriManager.handleUri(actives.url, actives.name);
                    }
                }
            }
        });

        recruitmentListAdapter = new RecruitmentListViewAdapter(getContext());
        zp_recommend_list.setAdapter(recruitmentListAdapter);

        zp_recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items come from the adapter, so the cast holds only while
                // RecruitmentListViewAdapter returns Recruitment objects.
                Recruitment recruit = (Recruitment) parent.getItemAtPosition(position);

                if (recruit != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recruit", recruit);

                    FragmentManagerHelper.getInstance().addFragment(
                            FragmentFind.this, FragmentRecruitDetail.class,
                            FragmentRecruitDetail.class.getCanonicalName(),
                            bundle);
                }

            }
        });

        resumeListAdapter = new ResumeListViewAdapter(getContext());

        qz_recommend_list.setAdapter(resumeListAdapter);
        qz_recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Resumes resume = (Resumes) parent.getItemAtPosition(position);
                if (resume != null) {

                    Bundle arg = new Bundle();
                    String detailId = resume.getId();
                    // The id is passed both as its own entry and inside the full resume object.
                    arg.putSerializable("detail_id", detailId);
                    arg.putSerializable("resume", resume);
                    FragmentManagerHelper.getInstance().addFragment(FragmentFind.this, FragmentResumeDetail.class,
                            FragmentResumeDetail.class.getCanonicalName(), arg);
                }
            }
        });

        // The three requests run concurrently and their callbacks may arrive in any order or after
        // the view is destroyed.
        getRecruitmentList();
        getResumeList();
        getNewsActive();

        return currentView;
    }

    /**
     * Loads recommended resumes: a non-empty list shows the list, while null, empty or failed
     * responses hide it. The icon gets the same image in every branch.
     */
    private void getResumeList() {

        ResumesService service = createService(ResumesService.class);
        service.getResumesNewList(new ICallBack<ResList<Resumes>>() {
            @Override
            public void onSuccess(ResList<Resumes> resumesResList, Response response) {
                // The bound view is null after unbind, so a late callback after onDestroyView does
                // nothing.
                if (qz_recommend_list != null) {
                    if (resumesResList != null) {
                        List<Resumes> list = resumesResList.getData();
                        if (list != null && list.size() != 0) {
                            qz_recommend_list.setVisibility(View.VISIBLE);
                            drop_qz_icon.setImageResource(R.mipmap.xy_1080);
                            resumeListAdapter.setData(list);
                        } else {
                            qz_recommend_list.setVisibility(View.GONE);
                            drop_qz_icon.setImageResource(R.mipmap.xy_1080);
                        }
                    } else {
                        qz_recommend_list.setVisibility(View.GONE);
                        drop_qz_icon.setImageResource(R.mipmap.xy_1080);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (qz_recommend_list != null) {
                    qz_recommend_list.setVisibility(View.GONE);
                    drop_qz_icon.setImageResource(R.mipmap.xy_1080);
                }
            }
        });
    }

    /**
     * Same handling as getResumeList for recruitments; the parameter name resumesResList here
     * holds recruitments.
     */
    private void getRecruitmentList() {
        RecruitmentsService service = createService(RecruitmentsService.class);
        service.getRecruitmentsNewsList(new ICallBack<ResList<Recruitment>>() {
            @Override
            public void onSuccess(ResList<Recruitment> resumesResList, Response response) {
                if (zp_recommend_list != null) {
                    if (resumesResList != null) {
                        List<Recruitment> list = resumesResList.getData();
                        if (list != null && list.size() != 0) {
                            zp_recommend_list.setVisibility(View.VISIBLE);
                            drop_zp_icon.setImageResource(R.mipmap.xy_1080);
                            recruitmentListAdapter.setData(list);
                        } else {
                            zp_recommend_list.setVisibility(View.GONE);
                            drop_zp_icon.setImageResource(R.mipmap.xy_1080);
                        }
                    } else {
                        zp_recommend_list.setVisibility(View.GONE);
                        drop_zp_icon.setImageResource(R.mipmap.xy_1080);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (zp_recommend_list != null) {
                    zp_recommend_list.setVisibility(View.GONE);
                    drop_zp_icon.setImageResource(R.mipmap.xy_1080);
                }
            }
        });
    }

    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which uses half the memory
     * of ARGB_8888 and has no alpha.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

    @OnClick(R.id.drop_zp_icon)
    public void onclikZpIcon() {

    }

    @OnClick(R.id.drop_qz_icon)
    public void onclikQZIcon() {

    }

    /**
     * Loads the promoted activity. It is shown only when the response has data and show equals
     * "1"; anything else clears actives and hides the button.
     */
    private void getNewsActive() {

        InquiriesService service = createService(InquiriesService.class);

        service.getNewstActive(new ICallBack<Res<Actives>>() {
            @Override
            public void onSuccess(Res<Actives> activesRes, Response response) {

                if (btn_active != null) {

                    // The isEmpty check is implied by the equals test, so only "1" passes.
                    if (activesRes != null && activesRes.getData() != null
                            && !TextUtils.isEmpty(activesRes.getData().show)
                            && "1".equals(activesRes.getData().show)) {

                        actives = activesRes.getData();
                        btn_active.setVisibility(View.VISIBLE);

                        // Skipped when the ImageLoader is not initialised, leaving the previous
                        // image in place.
                        if (ImageLoader.getInstance().isInited()) {
                            ImageLoader.getInstance().displayImage(actives.image,
                                    iv_active_img, options);
                        }

                        tv_active_name.setText(TextUtils.isEmpty(actives.name) ? "" : actives.name);
                        // Checked first so that an invalid colour string keeps the current text
                        // colour; the catch guards whatever Color.parseColor still rejects.
                        if (CommonDataVerify.isColor(actives.color)) {
                            try {
                                tv_active_name.setTextColor(Color.parseColor(actives.color));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        actives = null;
                        btn_active.setVisibility(View.GONE);
                        tv_active_name.setTextColor(255);
                    }
                }

            }

            @Override
            public void onFailure(RetrofitError error) {
                // Cleared before the null check so that taps ignore stale data even when the view
                // is gone.
                actives = null;
                if (btn_active != null) {
                    btn_active.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs every time the tab becomes visible again.
            over_scroller.overScrollViewNoTime();
        }
    }

    /**
     * Called by EventBus on the main thread; only the refresh event id reloads all three sections.
     */
    public void onEventMainThread(BaseEvent event) {

        if (event.id == EventUtils.REFRESH_REFLESH_NEW_ACTIVES_AT_FIND) {
            getNewsActive();
            getRecruitmentList();
            getResumeList();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are nulled by unbind, which the network callbacks rely on through their null
        // checks.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        IMHelper.getIMClient().unRegisterUnReadCountChangeListener(this);
        btn_active = null;
        actives = null;
    }

    private void startQRScanner() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityQRScanner.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Left guide bar button; the new screen is added on the parent fragment rather than this
        // one, so this needs a BaseFragment parent.
        FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentMessage.class, FragmentMessage.class.getSimpleName());
    }


    @OnClick(R.id.btn_disscute)
    public void onclickDisscute() {
        FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(),
                FragmentTopic.class, FragmentTopic.class.getSimpleName());
    }

    @OnClick(R.id.btn_find_friend)
    public void onfindFriend() {
        FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(),
                FragmentFindFriend.class, FragmentFindFriend.class.getSimpleName());
    }

    @OnClick(R.id.btn_scan)
    public void scanRcode() {
        startQRScanner();
    }


    @OnClick(R.id.btn_zpdq)
    public void onzpdq() {

        Bundle bundle = new Bundle();
        // detail_id 0 and 1 select which side FragmentRecruitAndResume opens with.
        bundle.putInt("detail_id", 0);

        FragmentManagerHelper.getInstance().addFragment(
                (BaseFragment) getParentFragment(), FragmentRecruitAndResume.class,
                FragmentRecruitAndResume.class.getSimpleName(),
                bundle);

    }

    @OnClick(R.id.btn_qzrck)
    public void onqzrck() {
        Bundle bundle = new Bundle();
        bundle.putInt("detail_id", 1);

        FragmentManagerHelper.getInstance().addFragment(
                (BaseFragment) getParentFragment(), FragmentRecruitAndResume.class,
                FragmentRecruitAndResume.class.getSimpleName(),
                bundle);
    }


    @OnClick(R.id.btn_bgt)
    public void onbgt() {
        FragmentManagerHelper.getInstance().addFragment(
                (BaseFragment) getParentFragment(), FragmentExposureStation.class,
                FragmentExposureStation.class.getSimpleName());
    }

    @OnClick(R.id.btn_tcb)
    public void ontcb() {
        FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentTcb.class,
                FragmentTcb.class.getSimpleName());
    }

    @Override
    public void onChangeUnreadCount(final long count) {
        // The IM callback may come off the main thread, so the view update is posted to the UI
        // handler and skipped once unbound.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != guideBar) {
                    guideBar.setOnLeftMessageText(count);
                }
            }
        });
    }
}
