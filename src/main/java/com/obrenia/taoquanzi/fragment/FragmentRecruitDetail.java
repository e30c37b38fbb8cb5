/*
 * Shows one recruitment posting: it takes an optional Recruitment and an id from the arguments,
 * renders the posting at once, then refetches it by id and re-renders. initView fills the header
 * and info rows and picks either the owner layout or the visitor layout, while commonViewInit
 * wires up the read count and the collect, report and delete actions of the shared bottom view.
 * When the viewer owns the posting, the resumes received for it load into a list, and tapping one
 * opens its detail. Other viewers can message the poster, call them through PointService, or send
 * a resume. The unread-count listener is registered in initView and removed in onDestroyView.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ReceivedResumesListViewAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.RecruitmentsService;
import com.obrenia.taoquanzi.http.service.ResumesService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.ButtonUtils;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.callback.onUnreadCountChangeListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for the avatar and message rows, as the IM unread-count listener,
 * and as the item callback of the received-resumes adapter.
 */
public class FragmentRecruitDetail extends BaseFragment implements View.OnClickListener, onUnreadCountChangeListener, ReceivedResumesListViewAdapter.onClickReceivedResumeItem {

    /**
     * Id of the posting to fetch, taken from "detail_id" or, when that is absent, from the passed
     * Recruitment.
     */
    private String id;
    /**
     * The posting currently on screen; it stays null until the arguments supply one or the fetch
     * succeeds, and the handlers that use it are only set up once it exists.
     */
    private Recruitment mData;

    public static final String TAG = "FragmentRecruitDetail";
    /**
     * The view fields below are filled by the view binder in onCreateView and cleared in
     * onDestroyView; they are package-private so that the binder can assign them.
     */
    @Bind(R.id.add_bar)
    MsgGuideBar addBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;
    @Bind(R.id.rl_container_message)
    RelativeLayout rlContainerMessage;
    @Bind(R.id.info_position)
    ViewDetailInfo infoPosition;
    @Bind(R.id.info_company)
    ViewDetailInfo infoCompany;
    @Bind(R.id.info_count)
    ViewDetailInfo infoCount;
    @Bind(R.id.info_workplace)
    ViewDetailInfo infoWorkplace;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.info_description)
    RelativeLayout infoDescription;
    @Bind(R.id.common_view)
    DetailCommonView commonView;
    @Bind(R.id.info_email)
    ViewDetailInfo infoEmail;
    @Bind(R.id.ll_info)
    LinearLayout llInfo;
    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;

    @Bind(R.id.btn_send_resume)
    RelativeLayout btn_send_resume;

    @Bind(R.id.receive_resume_list)
    ListViewForScrollView receive_resume_list;
    @Bind(R.id.receive_resume_layout)
    RelativeLayout receive_resume_layout;

    private FragmentManager fm;

    /**
     * Created only on the owner path in initView, then filled by getReceivedResumes.
     */
    private ReceivedResumesListViewAdapter adapter;

    /**
     * Collection type that createCollection sends and that the collect statistic records.
     */
    public static String TYPE = "recruitment";

    /**
     * Avatar display options, rebuilt on every initView.
     */
    DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so container is not used to resolve the layout root's layout
        // params.
        View view = inflater.inflate(R.layout.fragment_add_job, null);
        // Binding has to come before initView, which writes to the bound views.
        ButterKnife.bind(this, view);
        fm = getChildFragmentManager();
        // An explicit "detail_id" wins; the Recruitment's own id is used only when that key is
        // absent. Example: "recruit" with id "7" and no "detail_id" leads to fetching "7".
        if (getArguments() != null) {
            Recruitment data = (Recruitment) getArguments().getSerializable("recruit");
            id = getArguments().getString("detail_id");
            if (id == null && data != null) {
                id = data.getId();
            }
            // With a passed Recruitment, the page renders from it immediately, before any network
            // reply arrives.
            if (data != null) {
                mData = data;
                initView();
                commonViewInit();
            }
        }
        // The fetch runs whether or not data was passed; id can still be null here if neither
        // argument supplied one.
        setData(id);
        return view;
    }

    /**
     * Fetches the posting by id and refreshes the page on success; failures go to the shared
     * FailureHandler.
     */
    public void setData(String id) {
        createService(RecruitmentsService.class).getRecruitment(id, new ICallBack<Res<Recruitment>>() {
            @Override
            public void onSuccess(Res<Recruitment> inquiryRes, Response response) {
                Recruitment data = inquiryRes.getData();
                // This is a reference comparison. Only the identical instance skips initView; any
                // other instance, even one with equal contents, replaces mData and rebuilds the
                // whole page.
                if (mData == data) {
                    commonViewInit();
                } else {
                    mData = inquiryRes.getData();
                    initView();
                    commonViewInit();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentRecruitDetail.this, error);
            }
        });
    }

    /**
     * Requires mData with a non-null user, which the avatar and badge lines dereference. It can
     * run twice (from onCreateView and again from setData), so each run replaces the click
     * listeners and registers the unread listener again.
     */
    @Override
    public void initView() {

        // The same placeholder image shows while loading, for an empty URL, and on failure.
        // RGB_565 stores two bytes per pixel instead of four, and the displayer rounds the corners
        // with a radius of 3.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t5_1080)
                .showImageForEmptyUri(R.mipmap.t5_1080)
                .showImageOnFail(R.mipmap.t5_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(3)).build();

        ImageLoader.getInstance().displayImage(mData.getUser().getAvatar(), ivAvatar, options);
        // A vf value of 1 shows iv_vf; any other value hides it.
        if (1 == mData.getUser().vf) {
            iv_vf.setVisibility(View.VISIBLE);
        } else {
            iv_vf.setVisibility(View.GONE);
        }
        tvName.setText(mData.getContact());

        // The creation date is shown as a relative time; a null date leaves the previous text in
        // place.
        Date updatedAt = mData.getCreatedAt();
        if (updatedAt != null) {
            tvTime.setText(DateTools.diffTime(updatedAt));
        }
        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The initial count is the stored unread count plus the unread notifications;
        // onChangeUnreadCount later overwrites it with whatever count the IM client reports.
        addBar.setOnRightMessageText(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
        addBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

        // Empty fields here keep the layout's existing text instead of being cleared.
        if (!TextUtils.isEmpty(mData.getCompanyName())) {
            infoCompany.setText(mData.getCompanyName());
        }
        // Lets the position title wrap onto a second line instead of being cut to one.
        infoPosition.setMaxLine(2);
        infoPosition.ellipsize(false);
        if (!TextUtils.isEmpty(mData.getName())) {
            infoPosition.setText(mData.getName());
        }
        // Example: "3" shows 3, while null or "0" shows the fixed word for "several".
        if (mData.getNumber() != null && !"0".equals(mData.getNumber())) {
            infoCount.setText(mData.getNumber());
        } else {
            infoCount.setText("若干");
        }
        if (!TextUtils.isEmpty(mData.getWorkplace())) {
            infoWorkplace.setText(mData.getWorkplace());
        }

        if (!TextUtils.isEmpty(mData.getDescription())) {
            tvDescription.setText(mData.getDescription());
        }
        if (!TextUtils.isEmpty(mData.getEmail())) {
            infoEmail.setText(mData.getEmail());
        }
        // The matching unregister call is in onDestroyView.
        IMHelper.getIMClient().registUnReadCountChangeListener(this);

        ivAvatar.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        // The contact mobile on the posting is tried before the poster's account mobile; if
        // neither is set, a toast says that no phone number was left.
        ButtonUtils.setOnClickListener(rlPhone, new ButtonUtils.Action() {
            @Override
            public void onClick(View view) {
                if (mData != null && !TextUtils.isEmpty(mData.getMobile())) {
                    call(mData.getMobile());
                } else if (mData != null && mData.getUser() != null && !TextUtils.isEmpty(mData.getUser().getMobile())) {
                    call(mData.getUser().getMobile());
                } else {
                    ToastUtils.show(getActivity(), "对方没有留电话");
                }
            }
        });

        // Only grade "2" sets the level icon; a null grade object or any other grade hides the
        // icon.
        if (mData.getUser().getGrade() != null) {
            String grade = mData.getUser().getGrade().getGrade();
            if (!TextUtils.isEmpty(grade) && "2".equals(grade)) {
                ivLelvel.setImageResource(R.mipmap.v2x_1080);
            } else {
                ivLelvel.setVisibility(View.GONE);
            }
        } else {
            ivLelvel.setVisibility(View.GONE);
        }

        // Owner check: the poster's id must equal the logged-in user's id. The owner gets the
        // received-resumes block instead of the message and call row and the send button, and the
        // list itself stays hidden until getReceivedResumes finds at least one resume.
        if (mData.getUser() != null && !TextUtils.isEmpty(mData.getUser().getId()) && mData.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
            rlContainerMessage.setVisibility(View.GONE);
            btn_send_resume.setVisibility(View.GONE);
            // The adapter starts with no data, and item taps come back to onClick(int, Resumes).
            adapter = new ReceivedResumesListViewAdapter(getActivity(), null, this);
            receive_resume_layout.setVisibility(View.VISIBLE);
            receive_resume_list.setVisibility(View.GONE);
            receive_resume_list.setAdapter(adapter);
            getReceivedResumes();
        } else {
            rlContainerMessage.setVisibility(View.VISIBLE);
            btn_send_resume.setVisibility(View.VISIBLE);
            receive_resume_layout.setVisibility(View.GONE);
            receive_resume_list.setVisibility(View.GONE);
        }


    }

    /**
     * Loads the resumes sent to this posting. The list is shown only for a non-empty result; an
     * error just hides it, and the surrounding block stays visible.
     */
    private void getReceivedResumes() {
        createService(ResumesService.class).getReceidedResumesOnRecruit(mData.getId(), new ICallBack<ResList<Resumes>>() {
            @Override
            public void onSuccess(ResList<Resumes> resumesResList, Response response) {
                if (resumesResList != null && resumesResList.getData() != null && resumesResList.getData().size() > 0) {
                    receive_resume_list.setVisibility(View.VISIBLE);
                    adapter.setData(resumesResList.getData());
                } else {
                    receive_resume_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                receive_resume_list.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks connectivity first, then asks PointService to record the call; the number is dialed
     * only if that request succeeds. Example: a 422 reply opens the upgrade dialog, a 421 reply
     * shows the server message as a long toast, and anything else shows a short toast.
     */
    private void call(final String phone) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        PointService service = createService(PointService.class);
        // The request carries the poster's user id, the number being called, and the recruitment
        // commodity class.
        service.call(String.valueOf(mData.getUser().getId()), phone, PointService.CommodityClass.RECRUITMENT.value(), new ICallBack<Res<PointLog>>() {
            @Override
            public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                // When the reply contains a points value, the local user's points are replaced and
                // observers are notified before dialing.
                if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                    UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                    UserInfoHelper.getInstance().notifyDataChange();
                }
                StatisticsUtils.callPhone(getActivity(), "recruit");
                SystemUtils.callPhone(phone, getActivity());
            }

            @Override
            public void onFailure(RetrofitError error) {
                String errorMsg = null;
                // Stays 0 when the error has no response body or cannot be parsed, which falls
                // through to the short toast with a null message.
                int errorCode = 0;
                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                    ResError resError = ErrorMessageParser.errorParser(error);
                    if (resError != null) {
                        errorMsg = resError.getMessage();
                        errorCode = resError.getStatusCode();
                    }
                }
                if (422 == errorCode) {
                    // An empty server message falls back to the default VIP-only text, and
                    // confirming opens the upgrade screen.
                    DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManagerHelper.getInstance().addFragment(FragmentRecruitDetail.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);
                } else if (421 == errorCode) {
                    ToastUtils.showLong(getActivity(), errorMsg);
                } else {
                    ToastUtils.show(getActivity(), errorMsg);
                }
            }
        });
    }

    /**
     * Handles request code 129: when the permission is granted, it records the call statistic and
     * dials the posting's mobile, or else the poster's. This path uses SystemUtils.call and does
     * not go through PointService. Other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 129: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "recruit");
                    if (mData != null && !TextUtils.isEmpty(mData.getMobile())) {
                        SystemUtils.call(mData.getMobile(), getActivity());
                    } else if (mData != null && mData.getUser() != null && !TextUtils.isEmpty(mData.getUser().getMobile())) {
                        SystemUtils.call(mData.getUser().getMobile(), getActivity());
                    }
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs after initView, or on its own when the fetch returns the same instance. It requires
     * mData with a user and a logged-in user, since both ids are compared below.
     */
    public void commonViewInit() {
        commonView.setTvRead(String.valueOf(mData.getHits()));
        // Only ever switches to the collected look; an uncollected posting keeps whatever state
        // the view already had.
        if (mData.isCollected()) {
            commonView.setBackgroundSc(true);
        }
        // Sends a Collection for this id with type TYPE. Success sets the local flag and the icon;
        // a failure leaves both unchanged.
        commonView.setListenerSc(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectionService service = createService(CollectionService.class);
                service.createCollection(new Collection(mData.getId(), TYPE, null), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        mData.setCollected(true);
                        StatisticsUtils.collect(getActivity(), TYPE);
                        commonView.setBackgroundSc(true);
                        ToastUtils.show(getActivity(), "收藏成功");
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentRecruitDetail.this, error);
                    }
                });
            }
        });
        // Opens the report screen with the recruit report type and this posting's id.
        commonView.setListenerReport(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", FeedbackType.TYPE_REPORT_RECRUIT.value());
                bundle.putString("detail_id", mData.getId());
                FragmentManagerHelper.getInstance().addFragment(FragmentRecruitDetail.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
            }
        });
        // Shows a dialog with one item; tapping it checks connectivity before deleteRecruit runs,
        // and the tapped position is not inspected.
        commonView.setListenerDelete(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> tips = new ArrayList<>();
                tips.add("删除该招聘");
                ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
                dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
                dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (!NetUtils.isNetworkAvailable(getActivity())) {
                                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                                } else {
                                    deleteRecruit(mData.getId());
                                }
                            }
                        })
                        .isCancelable(true)
                        .isCancelableOnTouchOutside(true)
                        .show();
            }
        });
        // The owner gets collect and delete, while other viewers get collect and report. In both
        // cases the empty slot is INVISIBLE, so it keeps its space, and share is removed.
        if (UserInfoHelper.getInstance().getUser().getId().equals(mData.getUser().getId())) {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setDeleteVisible(View.VISIBLE);
            commonView.setEmptyVisible(View.INVISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setReportVisible(View.GONE);
        } else {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setReportVisible(View.VISIBLE);
            commonView.setEmptyVisible(View.INVISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setDeleteVisible(View.GONE);
        }
    }

    /**
     * Shows a waiting dialog, deletes the posting, then posts refresh events and leaves the
     * screen.
     */
    private void deleteRecruit(String id) {
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
        RecruitmentsService service = createService(RecruitmentsService.class);
        service.deleteRecruitment(id, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "删除成功");
                // Three refresh events: the recruitment list, tagged with this posting's kind,
                // then the user's releases and collections.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_RECRUITMENT_LIST, mData.getKind()));
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentRecruitDetail.this, error);
            }
        });
    }

    /**
     * Created on the first tap of the bar's right button and reused after that; its listeners read
     * mData at click time, so they see the latest posting.
     */
    private MorePopWindow morePopWindow;

    /**
     * The first call builds the window with its listeners and shows it anchored to the top bar;
     * later calls only show it again.
     */
    private void showMoreDialog() {
        if (null != morePopWindow) {
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());
            View.OnClickListener pengyouL = new View.OnClickListener() {
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareRecruitment(FragmentRecruitDetail.this, WeiChatShareUtils.ShareWXFriend, mData);
                }
            };

            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareRecruitment(FragmentRecruitDetail.this, WeiChatShareUtils.ShareWXCircle, mData);
                }
            };

            View.OnClickListener jubaoL = new View.OnClickListener() {
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", FeedbackType.TYPE_REPORT_RECRUIT.value());
                    bundle.putString("detail_id", mData.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentRecruitDetail.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);

                }
            };

            View.OnClickListener taopengyouL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle arg = new Bundle();
                    // Parts are joined with a newline only between non-empty parts. Example:
                    // company "A", number "0" and description "B" give "公司:A\n岗位要求:B".
                    String content = "";
                    if (!TextUtils.isEmpty(mData.getCompanyName())) {
                        content += TextUtils.isEmpty(content) ? "" : "\n";
                        content += "公司:" + mData.getCompanyName();
                    }
                    // Like the detail view, any non-null count other than "0" is included as is.
                    if (null != mData.getNumber() && !"0".equals(mData.getNumber())) {
                        content += TextUtils.isEmpty(content) ? "" : "\n";
                        content += "人数: " + mData.getNumber();
                    }
                    if (!TextUtils.isEmpty(mData.getDescription())) {
                        content += TextUtils.isEmpty(content) ? "" : "\n";
                        content += "岗位要求:" + mData.getDescription();
                    }

                    // ShareData gets the id, the type "recruit", a title made of a prefix plus the
                    // position name, and the built content; the last two arguments are null.
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(mData.getId()), "recruit", "招聘:" + mData.getName(), content, null, null));
                    FragmentManagerHelper.getInstance().addFragment(FragmentRecruitDetail.this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };

            // The listeners fill the window's positional slots, and two slots are passed null.
            morePopWindow.show(addBar, null, pengyouL, pengyouquanL, null, taopengyouL);
        }
    }

    /**
     * The unread listener is removed before unbinding; a callback that is already queued is
     * covered by the null check in onChangeUnreadCount.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMHelper.getIMClient().unRegisterUnReadCountChangeListener(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start statistic here pairs with the page-end one in onPause under the same page
        // name.
        StatisticsUtils.onPageStart("招聘详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("招聘详情");
    }

    /**
     * Posts the update to the UI handler instead of touching the view directly. addBar is checked
     * again inside the runnable because the view may be unbound before it runs.
     */
    @Override
    public void onChangeUnreadCount(final long count) {
        if (null != addBar) {
            getUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (null != addBar) {
                        addBar.setOnRightMessageText(count);
                    }
                }
            });
        }
    }

    /**
     * Handles clicks on the avatar and message rows, which initView registers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar: {
                //查看对方资料
                User u = UserInfoHelper.getInstance().getUser();
                // Viewing the poster's profile depends on the current user's own grade being "2";
                // any other grade gets an upgrade dialog instead.
                if (null != u.getGrade() && !TextUtils.isEmpty(u.getGrade().getGrade()) && "2".equals(u.getGrade().getGrade())) {
                    Bundle arg = new Bundle();
                    arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, mData.getUser()));
                    FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
                } else {
                    DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle arg = new Bundle();
                                    arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                                    FragmentManagerHelper.getInstance().addFragment(FragmentRecruitDetail.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                                }
                            }
                            , null);
                }
            }
            break;
            case R.id.rl_message: {
                //发站内信
                Bundle args = new Bundle();
                // The poster is converted with TransformCode.transUser and passed as the chat
                // partner under "friend".
                args.putSerializable("friend", TransformCode.transUser(0, mData.getUser()));
                FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Passes this screen as the back target and the posting id to the resume form.
     */
    @OnClick(R.id.btn_send_resume)
    public void onClickSendResume() {
        Bundle b = new Bundle();
        b.putString("KEY_INT_BACK", FragmentRecruitDetail.class.getCanonicalName());
        b.putString("detail_id", mData.getId());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddResume.class, FragmentAddResume.class.getCanonicalName(), b);
    }

    /**
     * Adapter callback: a null item sends a null id and a null resume to the detail screen, and
     * the index i is not used.
     */
    @Override
    public void onClick(int i, Resumes item) {
        Bundle arg = new Bundle();
        String id = null;
        if(item != null){
            id = item.getId();
        }
        arg.putSerializable("detail_id", id);
        arg.putSerializable("resume", item);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentResumeDetail.class, FragmentResumeDetail.class.getCanonicalName(), arg);
    }
}
