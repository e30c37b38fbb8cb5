/*
 * Screen for writing and submitting a recruitment post. initData loads job kinds from the
 * "recruitment" ChannelManage and drops three aggregate channel names; if none are cached, it
 * registers the fragment so onUpdate fills the list later. Eight boolean flags decide in
 * setButtonVisible whether the publish button is clickable. They are set through writeInfo, the
 * kind picker, the agreement box and prefilled user data. Publishing posts a Runnable that builds
 * a Recruitment from the non-empty fields and calls the service, and EventBus events bring back
 * the long description, the network state and share results.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.RecruitmentsService;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.BelowListPopView;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发布招聘
 */
public class FragmentAddRecruitment extends BaseFragment implements View.OnClickListener, OnWriteInfo, ChannelManage.ChannelListUpdateListener {
    @Bind(R.id.info_company)
    ViewInputInfo infoCompany;
    @Bind(R.id.info_job)
    ViewInputInfo infoJob;
    @Bind(R.id.info_count)
    ViewInputInfo infoCount;
    @Bind(R.id.info_place)
    ViewInputInfo infoPlace;
    @Bind(R.id.info_contact)
    ViewInputInfo infoContact;
    @Bind(R.id.info_mobile)
    ViewInputInfo infoMobile;
    @Bind(R.id.info_email)
    ViewInputInfo infoEmail;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.add_bar)
    MsgGuideBar addBar;
    @Bind(R.id.vs_type)
    ViewSelect vsType;

    @Bind(R.id.rl_read)
    RelativeLayout rlRead;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.box)
    CheckBox box;

    @Bind(R.id.btn_publish)
    ViewButtonRegister btnPublish;
    @Bind(R.id.rl_next)
    RelativeLayout rlNext;

    /**
     * Created on the thread that constructs the fragment. addRecruitment posts the publish
     * Runnable through it, so the wait dialog can still withdraw the Runnable with removeCallbacks
     * before it runs.
     */
    private Handler handler = new Handler();
    /**
     * Kind picker popup, created on the first setData and reused after that.
     */
    private BelowListPopView pdProduct;
    /**
     * Selectable kinds, user channels first and then other channels, with the aggregate names
     * removed. An empty list means the kinds are not loaded yet, so a tap on vsType waits for
     * onUpdate instead of opening the picker.
     */
    private ArrayList<Tag> mTypeList = new ArrayList<>();
    private ChannelManage manager;
    /**
     * The listener most recently passed to setChannelManagerListener and registered with manager.
     */
    private ChannelManage.ChannelListUpdateListener listener;
    /**
     * Name of the chosen kind. It stays null until the picker is used, and it is sent both as the
     * recruitment kind and in the refresh event.
     */
    private String type;
    /**
     * These flags feed setButtonVisible, and each one records whether one required input is
     * filled. Email and description have no flag, so they never block publishing.
     */
    private boolean isSelect = false;
    private boolean isCompanyName = false;
    private boolean isPost = false;
    private boolean isCount = false;
    private boolean isPlace = false;
    private boolean isPhone = false;
    private boolean isContact = false;
    /**
     * Starts true, so the agreement box blocks publishing only after it is unchecked, until it is
     * checked again.
     */
    private boolean isChecked = true;
    /**
     * Set when a vsType tap finds no kinds. It tells onUpdate to dismiss the loading dialog and
     * open the picker.
     */
    private boolean isWaitingType = false;


    private String txtJob;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Delegates to the no-argument initView, which needs the bound views.
        initView();
    }

    @Override
    protected void initListener() {
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                // Opens FragmentWebView on the web host plus a fixed path, passing the page title
                // in the bundle.
                arg.putString("KEY_STRING_WEB_VIEW_URL", HttpClient.getInstance().host_web + "/recruitmentnotice");
                arg.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", "陶朋友用户使用协议");
                FragmentManagerHelper.getInstance().addFragment(FragmentAddRecruitment.this, FragmentWebView.class, FragmentWebView.class.getCanonicalName(), arg);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The manager is fetched once and kept for later listener registration.
        if (manager == null) {
            manager = ChannelManage.getManager("recruitment");
        }
        mTypeList.addAll(manager.getUserChannel());
        mTypeList.addAll(manager.getOtherChannel());

        if (mTypeList.size() > 0) {
            // Removing at index i shifts the next item into slot i, so i-- makes the loop check
            // that slot again. For example, [A, X, Y, B] with X and Y excluded: X is removed at 1,
            // i goes back to 1, and the shifted Y is removed too, leaving [A, B].
            for (int i = 0; i < mTypeList.size(); i++) {
                if (mTypeList.get(i).getName().equals("精选") || mTypeList.get(i).getName().equals("全部") || mTypeList.get(i).getName().equals("最新")) {
                    mTypeList.remove(i);
                    i--;
                }
            }
        }else{
            // No cached kinds yet, so the fragment registers itself and onUpdate can fill the list
            // when channel data arrives.
            setChannelManagerListener(FragmentAddRecruitment.this);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_recruitment, null);

        // Fills the @Bind fields from the inflated view through the generated binder. Every view
        // field read elsewhere depends on this step.
        ButterKnife.bind(this, view);

        if (!EventBus.getDefault().isRegistered(this)) ;
        // Subscribes onEventMainThread to the default bus. onDestroyView unregisters it.
        EventBus.getDefault().register(this);


        return view;
    }

    @Override
    public void initView() {
        vsType.setOnClickListener(this);
        tvDescription.setOnClickListener(this);

        // Shows the disconnected title at start; network events change it later.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            addBar.setOnCenterText("发布招聘(未连接)");
        }

        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The parameter hides the field, so the outer isChecked is written explicitly before the
        // button is checked again.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FragmentAddRecruitment.this.isChecked = isChecked;
                setButtonVisible();
            }
        });

        // Prefills from the stored user. The write listeners are attached only further down, so
        // these setText calls report nothing to writeInfo. That is why the mobile and contact
        // flags are set here by hand, while email is filled without a flag.
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getMobile())) {
            infoMobile.setText(UserInfoHelper.getInstance().getUser().getMobile());
            isPhone = true;
        }

        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getRealName())) {
            infoContact.setText(UserInfoHelper.getInstance().getUser().getRealName());
            isContact = true;
        }
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getEmail())){
            infoEmail.setText(UserInfoHelper.getInstance().getUser().getEmail());
        }
        // Each input reports its own view id and filled state to writeInfo. Email gets no
        // listener.
        infoCompany.setWriteListener(infoCompany.getId(), this);
        infoContact.setWriteListener(infoContact.getId(), this);
        infoJob.setWriteListener(infoJob.getId(), this);
        infoPlace.setWriteListener(infoPlace.getId(), this);
        infoMobile.setWriteListener(infoMobile.getId(), this);
        infoCount.setWriteListener(infoCount.getId(), this);
    }

    /**
     * Uses manager, so it must be called after initData has set it. It unregisters the given
     * listener before registering it again.
     */
    public void setChannelManagerListener(final ChannelManage.ChannelListUpdateListener listener) {
        manager.unRegisterUpdateListener(listener);
        this.listener = listener;
        manager.registerUpdateListener(this.listener);
    }

    //发布招聘
    public void addRecruitment() {
        // The request is built inside the Runnable, so the inputs are read when it runs on the
        // handler, not when the button is tapped.
        runnablePublish = new Runnable() {

            @Override
            public void run() {
                RecruitmentsService service = createService(RecruitmentsService.class);
                Recruitment recruitment = new Recruitment();
                // Only non-empty inputs are copied, and empty ones stay unset on the Recruitment.
                if (!TextUtils.isEmpty(infoCompany.getText())) {
                    recruitment.setCompanyName(infoCompany.getText());
                }
                if (!TextUtils.isEmpty(infoJob.getText())) {
                    recruitment.setName(infoJob.getText());
                }
                if (!TextUtils.isEmpty(infoMobile.getText())) {
                    recruitment.setMobile(infoMobile.getText());
                }
                if (!TextUtils.isEmpty(infoEmail.getText())) {
                    recruitment.setEmail(infoEmail.getText());
                }

                // Set without a check. The button only becomes clickable after a kind has been
                // picked.
                recruitment.setKind(type);


                if (!TextUtils.isEmpty(infoCount.getText())) {
                    recruitment.setNumber(infoCount.getText());
                }
                if (!TextUtils.isEmpty(infoPlace.getText())) {
                    recruitment.setWorkplace(infoPlace.getText());
                }
                if (!TextUtils.isEmpty(infoContact.getText())) {
                    recruitment.setContact(infoContact.getText());
                }
                if (!TextUtils.isEmpty(tvDescription.getText())) {
                    recruitment.setDescription(tvDescription.getText().toString());
                }
                service.createRecruitment(recruitment, new ICallBack<Res<Recruitment>>() {
                    @Override
                    public void onSuccess(final Res<Recruitment> recruitmentRes, Response response) {


                        // The wait dialog is closed first, whatever the response holds.
                        WaittingDialog.dismiss();
                        // The post counts as published only when the body and its data are both
                        // present; otherwise a retry toast is shown.
                        if (recruitmentRes != null && recruitmentRes.data != null) {
                            // The refresh event carries the kind, so receivers can reload that
                            // list.
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_RECRUITMENT_LIST, type));

                            StatisticsUtils.publishRecruitment(getActivity(),type);
                            User user=UserInfoHelper.getInstance().getUser();
                            // Grade is a numeric string. For example, "2" passes the check, so the
                            // post is confirmed with a toast and the screen closes, while "1"
                            // leads to the dialog.
                            if (user!=null&&user.getGrade()!=null&&!TextUtils.isEmpty(user.getGrade().getGrade())&&Integer.parseInt(user.getGrade().getGrade())>1) {
                                ToastUtils.show(getActivity(), getString(R.string.string_publish_success_vip));
                                getFragmentManager().popBackStack();

                            } else {
                                // The first button opens FragmentUpdateNumber with this class name
                                // under KEY_INT_BACK. The second shares the returned recruitment,
                                // and its result comes back as an event in onEventMainThread.
                                DialogUtils.creatDialog(getActivity(), "内容已提交，小二正在处理。升级VIP或分享到微信朋友圈可免审核即时发布。", "升级VIP", "分享朋友圈", false, new DialogUtils.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Bundle arg=new Bundle();
                                        arg.putString("KEY_INT_BACK",FragmentAddRecruitment.class.getCanonicalName());
                                        FragmentManagerHelper.getInstance().addFragment(FragmentAddRecruitment.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName(), arg);

                                    }
                                }, new DialogUtils.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        WeiChatShareUtils.shareRecruitment(FragmentAddRecruitment.this, WeiChatShareUtils.ShareWXCircle, recruitmentRes.data);
                                    }
                                });
                            }
                        } else {
                            ToastUtils.show(getActivity(), "发布失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentAddRecruitment.this, error);
                    }
                });

            }
        };
        // The Runnable is posted instead of run directly, so cancelling the dialog below can still
        // remove it. Once it has started, cancelling only closes the dialog.
        handler.post(runnablePublish);
        WaittingDialog.showDialog(getActivity(), "正在发布", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(runnablePublish);
                WaittingDialog.dismiss();
            }
        });
    }

    private Runnable runnablePublish;

    /**
     * All eight flags must be true. When they are, the click listener is attached again each time;
     * when they are not, only setIsClickable(false) is called.
     */
    private void setButtonVisible() {
        if (isSelect && isCompanyName && isCount && isPost && isPlace && isChecked&&isPhone&&isContact) {
            btnPublish.setIsClickable(true);
            btnPublish.setOnClickListener(this);
        } else {
            btnPublish.setIsClickable(false);
        }
    }

    private void setData() {

        // Hides the keyboard before the popup is anchored under vsType.
        SystemUtils.hideKeybord(getActivity(), vsType);
        if (pdProduct == null) {
            pdProduct = new BelowListPopView(getActivity());
        }
        pdProduct.show(vsType, mTypeList, new BelowListPopView.OnClickList() {
            @Override
            public void onClick(View view, int position) {
                // position indexes mTypeList as it is at the moment of the tap.
                type = mTypeList.get(position).getName();
                vsType.setText(type);
                // Keeps the selector's open or closed look in step with the popup.
                vsType.setSelectStatus(pdProduct.isShowing());
                isSelect = true;
                setButtonVisible();
            }

            @Override
            public void onCancel(View view, boolean isShow) {
                vsType.setSelectStatus(pdProduct.isShowing());
            }
        });

        if (vsType != null) {
            vsType.setSelectStatus(pdProduct.isShowing());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is why the network event branches check addBar
        // for null.
        ButterKnife.unbind(this);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch is counted once.
        StatisticsUtils.onPageStart("发布招聘");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("发布招聘");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_publish:
                // btnPublish gets this listener only from setButtonVisible, once every flag is
                // true.
                addRecruitment();
                break;
            case R.id.vs_type:
                if (mTypeList != null && mTypeList.size() > 0) {
                    setData();
                } else {
                    // With no kinds loaded yet, shows a loading dialog and waits for onUpdate.
                    // onUpdate dismisses this dialog and opens the picker.
                    isWaitingType = true;
                    WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
                    // Registering the fragment routes the next channel update to onUpdate.
                    setChannelManagerListener(FragmentAddRecruitment.this);
                }
                break;

            case R.id.tv_description:
                Bundle arg = new Bundle();
                arg.putString("more_text_title", "岗位要求");
                if (!TextUtils.isEmpty(tvDescription.getText())) {
                    arg.putString("more_text_content", tvDescription.getText().toString());
                }
                arg.putInt("more_text_title_length", 500);//输入框最多可以输入内容的长度
                // The edited text comes back as a REFLESH_more_text event.
                FragmentManagerHelper.getInstance().addFragment(this, FragmentMoretext.class, FragmentMoretext.class.getCanonicalName(), arg);
                break;

            default:
                break;

        }
    }

    @Override
    public void writeInfo(int id, boolean iswrite) {
        // Each of the six listened inputs updates its flag and checks the button again. Ids that
        // are not listed are ignored.
        switch (id) {
            case R.id.info_company:
                isCompanyName = iswrite;
                setButtonVisible();
                break;
            case R.id.info_job:
                isPost = iswrite;
                setButtonVisible();
                break;
            case R.id.info_count:
                isCount = iswrite;
                setButtonVisible();
                break;
            case R.id.info_place:
                isPlace = iswrite;
                setButtonVisible();
                break;
            case R.id.info_mobile:
                isPhone = iswrite;
                setButtonVisible();
                break;
            case R.id.info_contact:
                isContact = iswrite;
                setButtonVisible();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(BaseEvent event) {
        //订阅描述信息接收
        if (event.id == EventUtils.REFLESH_more_text) {
            // Non-null data replaces the description, and an empty string clears it.
            if (event.getData() != null) {
                String txt = event.getData().toString();

                if (!TextUtils.isEmpty(txt)) {
                    tvDescription.setText(txt);
                } else {
                    tvDescription.setText("");
                }
            }

        }
        //订阅网络状态
        if (event.id == EventUtils.NETWORK_AVAILABLE) {
            if (addBar != null) {
                addBar.setOnCenterText("发布招聘");
            }

        }
        //订阅网络状态
        if (EventUtils.NETWORK_UNAVAILABLE == event.id) {
            if (addBar != null) {
                addBar.setOnCenterText("发布招聘(未连接)");
            }

        }
        // The share result carries the recruitment id as a String. On success the id is reported
        // to shareCheck before leaving; on failure the screen closes at once.
        if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS || event.id == EventUtils.SHARE_WXCIRCLE_FAILE) {//分享朋友圈结果
            String id = (String) event.getData();
            if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS) {
                feedback(id, "recruitment");
            }else{
                getFragmentManager().popBackStack();
            }
        }

    }

    /**
     * Both outcomes of shareCheck pop the back stack, so the screen closes whether or not the
     * server accepts the report.
     */
    private void feedback(String id, String type) {
        ReqFeedback reqFeedback = new ReqFeedback();
        reqFeedback.id = id;
        reqFeedback.type = type;
        createService(InquiriesService.class).shareCheck(reqFeedback, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
        // A new list replaces the old one instead of being appended to, so repeated updates do not
        // pile up; the picker gets the new list on its next show.
        mTypeList = new ArrayList<>();
        mTypeList.addAll(userList);
        mTypeList.addAll(otherList);

        for (int i = 0; i < mTypeList.size(); i++) {
            mTypeList.get(i).getName();
            // Same filter as in initData: i-- rechecks the slot that a removal shifts into.
            if (mTypeList.get(i).getName().equals("精选") || mTypeList.get(i).getName().equals("全部") || mTypeList.get(i).getName().equals("最新")) {
                mTypeList.remove(i);
                i--;
            }
        }

        // Only a tap that found no kinds opens the picker here. If the update still holds no
        // kinds, the dialog closes and nothing opens.
        if (isWaitingType) {
            isWaitingType = false;
            WaittingDialog.dismiss();
            if (vsType != null && mTypeList.size() > 0) {
                setData();
            }
        }

    }

}
