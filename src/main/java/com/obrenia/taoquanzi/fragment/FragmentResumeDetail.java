/*
 * Shows one job-seeker resume and the actions on it: calling or messaging its owner, collecting,
 * reporting, deleting and sharing. onCreateView renders at once from a Resumes passed in the
 * arguments, if there is one, and then always requests the resume by id. The response replaces
 * mData, and the views are filled again through initView and commonViewInit. mData is the state
 * every click handler reads, so handlers assume a resume has already been set by one of those
 * paths. Calling and chatting are gated by the signed-in user's grade and by server error codes,
 * with failures leading to an upgrade screen or a toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Grade;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.ResumesService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.ButtonUtils;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentResumeDetail extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FragmentResumeDetail.class.getSimpleName();
    /**
     * Tag sent with collect, share and call statistics, and used as the type of collections and
     * contact shares made from this screen.
     */
    public static final String TYPE = "resume";
    @Bind(R.id.detail_bar)
	MsgGuideBar detailBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;

    @Bind(R.id.info_title)
    ViewDetailInfo infoTitle;
    @Bind(R.id.info_post)
    ViewDetailInfo infoPost;
    @Bind(R.id.info_address)
    ViewDetailInfo infoAddress;
    @Bind(R.id.info_payment)
    ViewDetailInfo infoPayment;
    @Bind(R.id.info_job_condition)
    ViewDetailInfo infoJobCondition;
    @Bind(R.id.info_job_years)
    ViewDetailInfo info_job_years;
    @Bind(R.id.info_like_workplace)
    ViewDetailInfo info_like_workplace;

    @Bind(R.id.tv_advantage)
    TextView tvAdvantage;

    @Bind(R.id.info_description)
    RelativeLayout infoDescription;
    @Bind(R.id.rl_container_message)
    RelativeLayout rl_container_message; //联系个人的区域

    @Bind(R.id.common_view)
    DetailCommonView commonView;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;

    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;

    /**
     * Rebuilt on every initView call; loading, empty URI and failure all show the same
     * placeholder, and images are cached in memory and on disk.
     */
    DisplayImageOptions options;
    /**
     * Set from the arguments, from the server reply in setData(String), or by setData(Resumes);
     * the listeners read this field when clicked, so they act on whichever resume is current.
     */
    private Resumes mData;
    /**
     * Built on the first tap of the bar's right button and reused after that.
     */
    private MorePopWindow morePopWindow;
    private FragmentManager fm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_resume, null);
        // Binding must come before initView, which writes to the bound fields.
        ButterKnife.bind(this, view);
        fm = getChildFragmentManager();
        String id = null;
        if (getArguments() != null) {
            Resumes data = (Resumes) getArguments().getSerializable("resume");
            id = getArguments().getString("detail_id");
            // An explicit detail_id argument wins, and the serialized resume's id is used only
            // when detail_id is absent. For example, a resume with id "42" and no detail_id leads
            // to a fetch of resume "42".
            if (id == null && data != null) id = data.getId();

            // Rendering from the passed resume fills the screen before the network reply arrives.
            if (data != null) {
                this.mData = data;
                initView();
                commonViewInit();
            }
        }

        // Runs whether or not a resume was passed, so the screen is always filled again from the
        // server result.
        setData(id);

        return view;
    }

    /**
     * Fills every bound view from mData. The caller must set mData first. A resume with no user
     * shows the empty avatar placeholder when it has no avatar of its own, and hides the level
     * icon.
     */
    @Override
    public void initView() {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t5_1080)
                .showImageForEmptyUri(R.mipmap.t5_1080)
                .showImageOnFail(R.mipmap.t5_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(3))
                .build();


        // The resume's own avatar takes precedence over the owner's. A null URI from either path
        // makes the loader show the empty-URI placeholder.
        if (mData.getAvatar() != null) {
            ImageLoader.getInstance().
                    displayImage(mData.getAvatar(), ivAvatar, options);
        } else {
            ImageLoader.getInstance().
                    displayImage(mData.getUser() != null ? mData.getUser().getAvatar() : null, ivAvatar, options);
        }
        // The badge is shown only when the owner's vf flag equals 1; no owner or any other value
        // hides it.
        if (mData.getUser() != null && 1 == mData.getUser().vf) {
            iv_vf.setVisibility(View.VISIBLE);
        } else {
            iv_vf.setVisibility(View.GONE);
        }
        // The back arrow pops this fragment from the back stack of the manager that added it.
        detailBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
		detailBar.setOnRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showMoreDialog();
			}
		});
        ivAvatar.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        // The network check comes first, so no call request is sent while offline.
        ButtonUtils.setOnClickListener(rlPhone, new ButtonUtils.Action() {
            @Override
            public void onClick(View view) {
                if(NetUtils.isNetworkAvailable(getActivity())) {
                    phoneCall();
                } else {
                    ToastUtils.show(getActivity(),getString(R.string.bad_network));
                }
            }
        });

        tvName.setText(mData.getCandidate());
        // Each text is written only when non-empty, so an empty value leaves whatever the view
        // already shows, including text from an earlier initView.
        if (!(TextUtils.isEmpty(mData.getGender()))) {
            tvSex.setText(mData.getGender());
        }
        if (!(TextUtils.isEmpty(mData.getAge()))) {
            // A suffix is appended to the age, so "25" shows as "25岁".
            tvAge.setText(mData.getAge()+"岁");
        }
        if (!TextUtils.isEmpty(mData.getName())) {
            infoTitle.setText(mData.getName());
        }
        if (!TextUtils.isEmpty(mData.getPosition())) {
            infoPost.setText(mData.getPosition());
        }
        if (!TextUtils.isEmpty(mData.getLivingPlace())) {
            infoAddress.setText(mData.getLivingPlace());
        }
        if (!TextUtils.isEmpty(mData.getSalary())) {
            infoPayment.setText(mData.getSalary());
        }
        // State "0" and "1" select one of two labels; any other state leaves infoJobCondition
        // unchanged.
        if (mData.getState().equals("0")) {
            infoJobCondition.setText("在职");
        } else if (mData.getState().equals("1")) {
            infoJobCondition.setText("离职");
        }

        if (!TextUtils.isEmpty(mData.getAdvantage())) {
            tvAdvantage.setText(mData.getAdvantage());
        }

        // The level icon gets the v2 image only when the owner's grade string is exactly "2". Any
        // other grade, a missing grade or a missing owner hides it.
        if(mData.getUser() != null && mData.getUser().getGrade()!=null) {
            String grade =mData.getUser().getGrade().getGrade();
            if(!TextUtils.isEmpty(grade) && ("2").equals(grade)) {
                ivLelvel.setImageResource(R.mipmap.v2x_1080);
            } else {
                ivLelvel.setVisibility(View.GONE);
            }
        }else {
            ivLelvel.setVisibility(View.GONE);
        }

        // The contact area stays visible when the resume has no owner or the owner id is empty.
        if (mData.getUser()!=null && !TextUtils.isEmpty(mData.getUser().getId())
                &&mData.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
            //自己不给自己联系
            rl_container_message.setVisibility(View.GONE);
        }else {
            rl_container_message.setVisibility(View.VISIBLE);
        }

        // Empty and "0" both map to the no-experience label; "3" shows as "3年".
        if (!TextUtils.isEmpty(mData.getExperience()) && !("0").equals(mData.getExperience())) {
            info_job_years.setText(mData.getExperience()+"年");
        }else {
            info_job_years.setText("无工作经验");
        }
        if (!TextUtils.isEmpty(mData.getWorkplace())) {
            info_like_workplace.setText(mData.getWorkplace());
        }
    }


    /**
     * Opens the overflow window. The first call builds and shows it, and each later call only
     * shows the existing instance.
     */
    private void showMoreDialog() {
        if(morePopWindow!=null) {
            morePopWindow.show();
        } else {
            //底部更多的弹出窗
            morePopWindow = new MorePopWindow(getActivity());
            // Unread count is the stored chat unread count plus unread push notifications. It is
            // read only when the window is built, so later shows keep that first number.
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount()+ PushDataManager.getInstance().getAllUnReadNotifyCount());

            View.OnClickListener messageL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManagerHelper.getInstance().addFragment(FragmentResumeDetail.this, FragmentMessage.class, FragmentMessage.class.getCanonicalName());
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    //微信分享 朋友
                    WeiChatShareUtils.shareResume(FragmentResumeDetail.this, WeiChatShareUtils.ShareWXFriend, mData);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    //微信分享 朋友圈
                    WeiChatShareUtils.shareResume(FragmentResumeDetail.this, WeiChatShareUtils.ShareWXCircle, mData);
                }
            };

            View.OnClickListener reviewL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", FeedbackType.TYPE_REPORT_RESUME.value());
                    bundle.putString("detail_id", mData.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentResumeDetail.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
                }
            };
            View.OnClickListener taopengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle arg = new Bundle();
                    // Summary is the position line, then the advantage if there is one, otherwise
                    // an experience line. For example, position "Cook", empty advantage and
                    // experience "3" give "求职岗位:Cook\n3年工作经验". With advantage "Fast", the
                    // experience line is left out.
                    String temp = "求职岗位:"+mData.getPosition();
                    if(TextUtils.isEmpty(mData.getAdvantage())) {
                        if(TextUtils.isEmpty(mData.getExperience()) || "0".equals(mData.getExperience())) {
                            temp+="\n无工作经验";
                        } else {
                            temp+="\n"+mData.getExperience()+"年工作经验";
                        }
                    } else {
                        temp+="\n个人优势:"+mData.getAdvantage();
                    }
                    // The share payload carries the resume id as a string, TYPE, and a title built
                    // from the resume name plus the summary; the last two arguments are null.
                    arg.putSerializable("sharedata", new ShareData(
                            String.valueOf(mData.getId()), TYPE, "简历:" + mData.getName(),temp, null, null));
                    FragmentManagerHelper.getInstance().addFragment(FragmentResumeDetail.this,
                            FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };
            // The bar is passed along with the two WeChat share listeners and the contact-share
            // listener in their slots; the remaining slots are null.
            morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, null, taopengyouL);
        }
    }

    /**
     * Fills the action strip from mData and sets its listeners. It runs after initView on every
     * render, so each render replaces the listeners.
     */
    public void commonViewInit(){
        commonView.setTvRead(String.valueOf(mData.getHits()));
        // Only ever switches the collected look on; a resume that isn't collected leaves the
        // background as the strip already has it.
        if(mData.isCollected()) {
            commonView.setBackgroundSc(true);
        }
        commonView.setListenerSc(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionService service = createService(CollectionService.class);
                service.createCollection(new Collection(mData.getId(), TYPE, null), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        // The collected flag and icon change only after the server accepts the
                        // request, not on tap.
                        mData.setCollected(true);
                        StatisticsUtils.collect(getActivity(),TYPE);
                        commonView.setBackgroundSc(true);
                        ToastUtils.show(getActivity(), "收藏成功");
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentResumeDetail.this, error);
                    }
                });
            }
        });
        commonView.setListenerReport(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", FeedbackType.TYPE_REPORT_RESUME.value());
                bundle.putString("detail_id", mData.getId());
                FragmentManagerHelper.getInstance().addFragment(FragmentResumeDetail.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
            }
        });
        commonView.setListenerDelete(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has a single entry, so a click on it starts deletion after a network
                // check.
                ArrayList<String> tips = new ArrayList<>();
                tips.add("删除该简历");

                ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
                dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
                dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!NetUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils.show(getActivity(), getString(R.string.bad_network));
                        } else {
                            deleteResume(mData.getId());
                        }
                    }
                }).isCancelable(true).isCancelableOnTouchOutside(true).show();
            }
        });


        // Ownership decides the actions. The owner sees delete, while others see report. Both see
        // collect, and share is always hidden. This throws if the signed-in user is null; a resume
        // with no user is treated as someone else's.
        if (mData.getUser() != null && UserInfoHelper.getInstance().getUser().getId().equals(mData.getUser().getId())) {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setDeleteVisible(View.VISIBLE);
            commonView.setEmptyVisible(View.INVISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setReportVisible(View.GONE);
        }else {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setReportVisible(View.VISIBLE);
            commonView.setEmptyVisible(View.INVISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setDeleteVisible(View.GONE);
        }

    }

    private void deleteResume(String id) {
        // The waiting dialog is shown before the request and dismissed in onSuccess.
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
        ResumesService service = createService(ResumesService.class);
        service.deleteResume(id, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "删除成功");
                // Two refresh events are posted: the resume list gets the deleted resume's
                // position string, and the my-release list gets no payload. This screen is popped
                // afterwards.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_RESUME_LIST, mData.getPosition()));
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentResumeDetail.this, error);
            }
        });
    }

    /**
     * Requests the resume by id and renders the reply.
     */
    public void setData(String id) {
        ResumesService resumesService = createService(ResumesService.class);
        resumesService.getResume(id, new ICallBack<Res<Resumes>>() {
            @Override
            public void onSuccess(Res<Resumes> inquiryRes, Response response) {
                // This compares references, not contents. initView runs again unless the reply
                // object is the very instance already held in mData, and commonViewInit runs
                // either way.
                if (mData == inquiryRes.getData()) {
                    commonViewInit();
                } else {
                    mData = inquiryRes.getData();
                    initView();
                    commonViewInit();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentResumeDetail.this, error);
            }
        });
    }

    private void phoneCall() {
        // Both guards show the same toast and return before any request. Calling needs an owner
        // with an id and at least one phone number.
        if (mData == null || mData.getUser() == null || TextUtils.isEmpty(mData.getUser().getId())) {
            ToastUtils.show(getActivity(), "对方没有留电话");
            return;
        }else if (TextUtils.isEmpty(mData.getMobile()) && TextUtils.isEmpty(mData.getUser().getMobile())) {
            ToastUtils.show(getActivity(), "对方没有留电话");
            return;
        }
        final String phone;
        // The resume's mobile wins; the owner's mobile is the fallback.
        if (TextUtils.isEmpty(mData.getMobile())) {
            phone = mData.getUser().getMobile();
        } else {
            phone = mData.getMobile();
        }

        PointService service = createService(PointService.class);
        // A server request with the owner id, the chosen number and the RESUME commodity class
        // comes first, and the phone is dialled only in onSuccess.
        service.call(String.valueOf(mData.getUser().getId())
                , phone, PointService.CommodityClass.RESUME.value(), new ICallBack<Res<PointLog>>() {
                    @Override
                    public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                        // Local points are updated and listeners notified only when the reply
                        // carries points. Dialling goes ahead either way.
                        if(pointLogRes!=null && pointLogRes.getData()!=null && pointLogRes.getData().getPoints()!=null) {
                            UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                            UserInfoHelper.getInstance().notifyDataChange();
                        }
                        StatisticsUtils.callPhone(getActivity(),TYPE);
                        SystemUtils.callPhone(phone,getActivity());
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        String errorMsg = null;
                        int errorCode = 0;
                        // With no response body, or a body the parser can't read, errorCode stays
                        // 0 and errorMsg stays null, which ends in the last branch below.
                        if (error.getResponse() != null && error.getResponse().getBody() != null) {
                            ResError resError = ErrorMessageParser.errorParser(error);
                            if (resError != null) {
                                errorMsg = resError.getMessage();
                                errorCode = resError.getStatusCode();
                            }
                        }
                        // Code 422 opens a confirm dialog, with default text when the server sends
                        // no message, and its positive button opens FragmentUpdateNumber. Code 421
                        // shows the message as a long toast, and any other code shows a short
                        // toast.
                        if (422 == errorCode) {
                            DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "考虑下", new DialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FragmentManagerHelper.getInstance().addFragment(FragmentResumeDetail.this,
                                            FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                                }
                            },null);
                        } else if (421 == errorCode) {
                            ToastUtils.showLong(getActivity(),errorMsg);
                        } else {
                            ToastUtils.show(getActivity(), errorMsg);
                        }
                    }
                }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 129 is handled here and returns without calling super; every other code
        // goes on to super.
        switch (requestCode) {
            case 129:// 如果请求被拒绝，那么通常grantResults数组为空
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功，可以拨打电话

                    String phoneNumber = TextUtils.isEmpty(mData.getMobile()) ? mData.getUser().getMobile() : mData.getMobile();
                    StatisticsUtils.callPhone(getActivity(),TYPE);
                    SystemUtils.call( phoneNumber,getActivity());

                } else {
                    //申请失败，提示用户开启权限
                    ToastUtils.show(getActivity(),"请允许该权限");
                }
                return;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	/**
	 * Stores the resume without rendering it. When the read flag is false, it requests the resume
	 * by id, but both callbacks are empty, so the reply never reaches mData or the views.
	 */
	public void setData(Resumes data) {
		this.mData = data;
        Boolean read = data.getRead();
        if (!read) {
            ResumesService resumesService = createService(ResumesService.class);
            resumesService.getResume(String.valueOf(mData.getId()), new ICallBack<Res<Resumes>>() {
                @Override
                public void onSuccess(Res<Resumes> inquiryRes, Response response) {
                }

                @Override
                public void onFailure(RetrofitError error) {
                }
            });
        } else {
            data.read = true;
        }
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field through the binder, so no view field may be touched
        // after this point.
        ButterKnife.unbind(this);
    }

	@Override
	public void onResume() {
		super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch of the page is reported as one
        // page view.
        StatisticsUtils.onPageStart("求职详情");
	}

	@Override
	public void onPause() {
		super.onPause();
        StatisticsUtils.onPageEnd("求职详情");
	}

    @Override
    public void onClick(View v) {
        // Only rlMessage and ivAvatar register this listener, both in initView.
        switch (v.getId()) {
            case R.id.rl_message://发送 消息
                sendMessage();
                break;

            case R.id.iv_avatar:
                // The avatar opens the owner's profile only when the signed-in user's grade parses
                // to 2 or more. sendMessage needs the grade to be exactly "2", so with grade "3"
                // the profile opens but chat shows the upgrade dialog.
                if(UserInfoHelper.getInstance().getUser().getGrade()!=null &&
                        !TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getGrade().getGrade())
                        && Integer.parseInt(UserInfoHelper.getInstance().getUser().getGrade().getGrade())>=2) {
                    Bundle arg = new Bundle();
                    arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, mData.getUser()));
                    FragmentManagerHelper.getInstance().addFragment(this,
                            FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
                }
                break;

        }
    }

    private void sendMessage(){
        // Nothing happens when no user is signed in.
        if(UserInfoHelper.getInstance().getUser()!=null) {
            Grade grade = UserInfoHelper.getInstance().getUser().getGrade();
            // Only grade "2" opens chat with the resume owner as the friend; a missing grade or
            // any other value gets the upgrade dialog, whose positive button opens
            // FragmentUpdateNumber.
            if( grade!=null && !TextUtils.isEmpty(grade.getGrade()) && "2".equals(grade.getGrade())) {
                Bundle args = new Bundle();
                args.putSerializable("friend", TransformCode.transUser(0, mData.getUser()));
                FragmentManagerHelper.getInstance().addFragment(this,FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
            } else {
                //VIP用户以上才可以聊天
                DialogUtils.creatDialog(getActivity(), "此功能仅对VIP会员开放", "去升级", "取消", new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentManagerHelper.getInstance().addFragment(FragmentResumeDetail.this,
                                FragmentUpdateNumber.class,
                                FragmentUpdateNumber.class.getCanonicalName());
                    }
                },null );
            }
        }
    }
}
