/*
 * Shows one purchase inquiry with its quotations and lets the viewer act on it: the owner can mark
 * it found, sort and compare quotations, while other users can call, chat or quote. initData reads
 * the inquiry, the quotation list and the viewer's own quotation from the arguments, sets mType by
 * comparing user ids and fetches whatever is missing. initHeader and initBody then fill the header
 * views and the RecyclerView driven by DetailInquiryAdapter. Network replies write fresh data back
 * into the arguments under the keys initData reads, and EventBus events trigger reloads.
 * mLoaded_flag tracks the inquiry request, so quoting waits until it has returned.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.obrenia.taoquanzi.adapter.recycler.DetailInquiryAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.QuotationService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.ButtonUtils;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ReflectUtil;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;
import com.obrenia.taoquanzi.view.PopMenuList;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also handles clicks on the inquiry's photo items and the collect, report and delete callbacks
 * declared by FragmentDetailBuyInfo.onListenerInquiryCommonView.
 */
public class FragmentInquiryDetailRelease extends BaseFragment implements AdapterView.OnItemClickListener, FragmentDetailBuyInfo.onListenerInquiryCommonView {
    @Bind(R.id.detail_bar)
    MsgGuideBar detailBar;
    @Bind(R.id.iv_found)
    Button found;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_quote)
    ImageView ivQuote;
    /**
     * Entry to the paid-quote dialog, shown in place of ivQuote when the inquiry allows no direct
     * quote.
     */
    @Bind(R.id.iv_quote_1)
    View ivQuote1;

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
    @Bind(R.id.rl_find)
    RelativeLayout rlFind;
    @Bind(R.id.logo_quote)
    RelativeLayout logoQuote;
    @Bind(R.id.tv_tips_message)
    TextView tvTipsMessage;
    /**
     * Holds one of DATA_UNLOAD, DATA_LOADING or DATA_LOADED for the inquiry request. initData
     * starts a request only from DATA_UNLOAD, and a failed request returns the flag there so a
     * later initData can retry.
     */
    protected int mLoaded_flag = 0;
    /**
     * Avatar options: one placeholder image for loading, empty URI and failure, caching in memory
     * and on disk, exact stretching, and corners rounded by 3 pixels.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.t5_1080) // resource
            // or
            // drawable
            .showImageForEmptyUri(R.mipmap.t5_1080) // resource or drawable
            .showImageOnFail(R.mipmap.t5_1080) // resource or drawable
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(3)).build();
    private Inquiry inquiry;
    private DetailInquiryAdapter adapter;
    /**
     * Quotations from other users; requestData removes the viewer's own quotation from this list
     * and keeps it in quotation instead.
     */
    private List<Quotation> mQuotationData;
    private Quotation quotation;
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_USER = 1;
    public final static int TYPE_VISITOR = 2;
    /**
     * TYPE_USER when the signed-in user owns the inquiry, TYPE_VISITOR otherwise. It stays
     * TYPE_DEFAULT while no inquiry is known, and in that case showMoreDialog never displays its
     * popup.
     */
    private int mType = TYPE_DEFAULT;
    /**
     * Built on first use in showMoreDialog and reused afterwards.
     */
    MorePopWindow morePopWindow;

    public final static int SORT_TYPE_TIME = 0;
    public final static int SORT_TYPE_PRICE = 1;
    public final static int SORT_TYPE_AMOUNT = 2;
    private String inquiryId;

    public final static int DATA_UNLOAD = 0;
    public final static int DATA_LOADING = 1;
    public final static int DATA_LOADED = 2;
    @Bind(R.id.list)
    OverRecyclerView list;
    /**
     * Quotations the owner ticked for comparison, most recent pick first. It is created in
     * initData only when an inquiry is present.
     */
    private List<Quotation> compareList;

    /**
     * Collection type sent to the server and label passed to the statistics call when collecting.
     */
    public static String TYPE = "inquiry";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_buy, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {

        }
        // Registration enables onEventMainThread; onDestroyView unregisters, so each creation of
        // the view pairs with one destruction.
        EventBus.getDefault().register(this);
        // initData and initListener set data and listeners on this adapter, so it must exist
        // before they run.
        adapter = new DetailInquiryAdapter(this);

        return view;
    }

    @Override
    protected void initListener() {
        // The back arrow pops this fragment off the back stack; the right button opens the share
        // and compare popup.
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
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // A call is attempted only with a network, because call() first records the call on the
        // server and dials only after it replies.
        ButtonUtils.setOnClickListener(rlPhone, new ButtonUtils.Action() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isNetworkAvailable(getActivity())) {
                    call();
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                }
            }
        });
        // ivQuote1 leads to the paid-quote dialog and ivQuote to the direct quote flow; initHeader
        // decides which one is visible.
        ivQuote1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                yiyuanquote();
            }
        });
        ivQuote.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                quote();
            }
        });
        // inquiry must be non-null here. State 2 is the found state set by commitFound: then the
        // button gets no listener for anyone. An owner of an unfound inquiry gets a confirmation
        // dialog that runs commitFound, and any other viewer gets no listener.
        if ((TYPE_USER == mType && inquiry.getState() == 2) || (TYPE_VISITOR == mType && inquiry.getState() == 2)) {
            found.setOnClickListener(null);
        } else if (TYPE_USER == mType) {

            found.setClickable(true);
            found.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The state is checked again at click time, because commitFound may have set
                    // it to 2 after this listener was attached.
                    if (2 != inquiry.getState()) {
                        DialogUtils.creatDialog(getActivity(), "确定找到了吗!!", "确定", "取消", new DialogUtils.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commitFound(v);
                            }
                        }, null);
                    }
                }
            });
        } else {
            found.setOnClickListener(null);

        }
        if (TYPE_USER != mType && (TYPE_USER != mType || inquiry.getState() != 2) && (TYPE_VISITOR != mType || inquiry.getState() != 2)) {
            found.setOnClickListener(null);
        }
        // The sort header opens the sort menu, a row opens its detail, a compare tick toggles the
        // row in compareList, and the compare button acts only for the owner.
        adapter.setOnSortClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu(v);
            }
        });
        adapter.setCheckListener(new OnItemClickListener<Quotation>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Quotation data) {
                checkQuotationDetail(data);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Quotation data) {
                return false;
            }
        });
        adapter.setCompareListener(new OnItemClickListener<Quotation>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Quotation data) {
                addToCompareList(data);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Quotation data) {
                return false;
            }
        });
        adapter.setOnCompareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == TYPE_USER) {
                    compareQuotation();
                }
            }
        });
    }

    /**
     * Gives a non-VIP two ways to quote: the first button opens the one-yuan payment page, the
     * second the membership upgrade page.
     */
    private void yiyuanquote() {
        DialogUtils.creatDialog(getActivity(), "非VIP会员报价1元，VIP会员免费", "支付1元", "升级VIP", new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailRelease.this, FragmentPayOneYuan.class, FragmentPayOneYuan.class.getCanonicalName());
            }
        }, new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
            }
        });

    }

    /**
     * Toggles the quotation's selected flag and keeps compareList in step: a newly selected item
     * goes to index 0, and a deselected one is removed by equals. compareList is null when
     * initData had no inquiry.
     */
    private void addToCompareList(Quotation data) {
        data.setSelected(!data.isSelected());
        if (data.isSelected()) {
            compareList.add(0, data);
        } else {
            compareList.remove(data);
        }
    }

    /**
     * Opens the quotation detail page with the chosen quotation and the inquiry in its arguments.
     */
    private void checkQuotationDetail(Quotation data) {
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_COMMON", data);
        arg.putSerializable("KEY_OBJ_COMMON", data);
        arg.putSerializable("inquiry", inquiry);

        FragmentManagerHelper.getInstance().addFragment(this, FragmentQuotationDetail.class, FragmentQuotationDetail.class.getCanonicalName(), arg);
    }

    /**
     * Only users whose grade string is "2" may open the owner's profile. A grade of "1" or a
     * missing grade both lead to the dialog, whose first button opens the upgrade page.
     */
    private void switchToUserInfo() {
        User u = UserInfoHelper.getInstance().getUser();
        if (u.getGrade() != null&&!TextUtils.isEmpty(u.getGrade().getGrade())&& "2".equals(u.getGrade().getGrade())) {
            Bundle arg = new Bundle();
            if (inquiry != null) {
                arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, inquiry.getUser()));
            }
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle arg = new Bundle();
                    arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                }
            }, null);
        }
    }

    /**
     * Chatting with the owner is allowed only after the viewer has quoted; otherwise a toast
     * points to the quote button.
     */
    private void sendMessage() {
        if (inquiry != null && inquiry.isQuoted()) {
            Bundle args = new Bundle();
            args.putSerializable("friend", TransformCode.transUser(0, inquiry.getUser()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
        } else {
            ToastUtils.show(getActivity(), "请点击右下角按钮报价");
        }
    }

    /**
     * Needs an owner with a non-empty id and at least one phone number. The inquiry's own mobile
     * wins over the owner's profile mobile; for example, with the inquiry mobile empty and the
     * profile mobile set, the profile number is dialed. The server call runs first, and the dialer
     * opens only in onSuccess.
     */
    private void call() {
        if (inquiry != null && inquiry.getUser() != null && !TextUtils.isEmpty(inquiry.getUser().getId())) {
            if (!TextUtils.isEmpty(inquiry.getMobile()) || !TextUtils.isEmpty(inquiry.getUser().getMobile())) {
                final String mobile = TextUtils.isEmpty(inquiry.getMobile()) ? inquiry.getUser().getMobile() : inquiry.getMobile();
                PointService service = createService(PointService.class);
                service.call(String.valueOf(inquiry.getUser().getId()), mobile, PointService.CommodityClass.INQUIRY.value(), new ICallBack<Res<PointLog>>() {
                    @Override
                    public void onSuccess(Res<PointLog> pointLogRes, Response response) {

                        // The reply may carry the user's new point balance; it is stored on the
                        // cached user and listeners are notified before dialing.
                        if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                            UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                            UserInfoHelper.getInstance().notifyDataChange();
                        }
                        StatisticsUtils.callPhone(getActivity(), "inquiry");
                        SystemUtils.callPhone(mobile, getActivity());
                    }

                    @Override
                    public void onFailure(RetrofitError error) {

                        // errorcode stays 0 when the failure has no response body or the body
                        // cannot be parsed. That case falls through to the plain toast, whose
                        // message may then be null.
                        String errorMsg = null;
                        int errorcode = 0;

                        if (error.getResponse() != null && error.getResponse().getBody() != null) {
                            ResError resError = ErrorMessageParser.errorParser(error);
                            if (resError != null) {
                                errorcode = resError.getStatusCode();
                                errorMsg = resError.getMessage();
                            }
                        }

                        // A 422 is treated as a membership restriction and offers the upgrade
                        // page, with a default text when the server sent none. A 421 shows the
                        // server message for a longer time.
                        if (422 == errorcode) {
                            DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "考虑下", new DialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    FragmentManagerHelper.getInstance()
                                            .addFragment(
                                                    FragmentInquiryDetailRelease.this,
                                                    FragmentUpdateNumber.class,
                                                    FragmentUpdateNumber.class
                                                            .getCanonicalName());
                                }
                            }, null);
                        } else if (421 == errorcode) {
                            ToastUtils.showLong(getActivity(), errorMsg);
                        } else {
                            ToastUtils.show(getActivity(),
                                    errorMsg);
                        }
                    }
                });


            } else {
                ToastUtils.show(getActivity(), "对方没有留电话");
            }
        } else {
            ToastUtils.show(getActivity(), "对方没有留电话");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 129 is handled here; it dials the inquiry's own mobile when the first
        // permission was granted. Other codes go to the superclass.
        switch (requestCode) {
            case 129:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "inquiry");
                    SystemUtils.call(inquiry.getMobile(), getActivity());
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * The checks run in order. Nothing happens without an inquiry. While the inquiry request has
     * not returned, the user is asked to wait, and a second quote is refused. Quoting is then
     * allowed for post-purchase inquiries, one-time-quotation inquiries or users with grade "2".
     * Otherwise a dialog shows the inquiry's error message, or a default when that is null, and
     * offers the upgrade page.
     */
    private void quote() {
        if (inquiry != null) {
            if (DATA_LOADED != mLoaded_flag) {
                ToastUtils.show(getContext(), "正在请求，请稍候..");
            } else if (inquiry.isQuoted()) {
                ToastUtils.show(getContext(), "您已经报过价，请勿重复报价");
            } else {
                User user = UserInfoHelper.getInstance().getUser();
                if (inquiry.isPostPurchase()
                        || inquiry.onetimesquotation
                        || (user != null
                        && (user.getGrade() != null
                        && (!TextUtils.isEmpty(user.getGrade().getGrade()) && "2".equals(user.getGrade().getGrade())))
                )
                        ) {
                    Bundle arg = new Bundle();
                    arg.putSerializable("inquiry", inquiry);
                    FragmentManagerHelper.getInstance().addFragment(this, FragmentAddQuotation.class, FragmentAddQuotation.class.getCanonicalName(), arg);
                } else {
                    String errorMsg = inquiry.getPostPurchaseErrmsg();
                    DialogUtils.creatDialog(getActivity(), errorMsg == null ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);


                }


            }
        }
    }


    /**
     * Marks the inquiry found on the server. On success the clicked button gets the found image,
     * the local state becomes 2 to match initHeader's checks, and the listener is removed so the
     * request cannot be sent twice.
     */
    private void commitFound(final View v) {
        InquiriesService service = createService(InquiriesService.class);
        service.findInquiry(String.valueOf(inquiry.getId()), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                v.setBackgroundResource(R.mipmap.zd2_1080);
                inquiry.setState(2);
                v.setOnClickListener(null);
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetailRelease.this, error);
            }
        });
    }

    /**
     * Maps the chosen item to a SORT_TYPE_* value. An unknown item gives -1: onSort leaves the
     * order as it is but still refreshes the adapter, and the handler reports the click as not
     * consumed.
     */
    private void popMenu(View v) {
        PopMenuList popup = new PopMenuList(getActivity(), v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_quotation_sort, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int type = -1;
                if (item.getItemId() == R.id.sort_time) {
                    type = SORT_TYPE_TIME;
                } else if (item.getItemId() == R.id.sort_price) {
                    type = SORT_TYPE_PRICE;
                } else if (item.getItemId() == R.id.sort_amount) {
                    type = SORT_TYPE_AMOUNT;
                }
                onSort(type);
                return type != -1;
            }
        });
        popup.show();
    }

    /**
     * Without an inquiry object only the "detail_id" string is known, and the inquiry request then
     * runs with rebuild true. The request starts only from DATA_UNLOAD, so repeated calls do not
     * send it twice.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            inquiry = (Inquiry) bundle.getSerializable("inquiry");
            mQuotationData = (List<Quotation>) bundle.getSerializable("KEY_LIST_OBJ");
            quotation = (Quotation) bundle.getSerializable("KEY_OBJ_QUOTATION");
            if (inquiry != null) {
                inquiryId = String.valueOf(inquiry.getId());
            } else {
                inquiryId = bundle.getString("detail_id");

            }

            if (DATA_UNLOAD == mLoaded_flag) {
                requireInquiryData(inquiryId, inquiry == null);
                mLoaded_flag = DATA_LOADING;
            }
            if (inquiry != null) {
                // Ownership comes from comparing the signed-in user's id with the owner's id; both
                // users are dereferenced, so both must be present.
                if (UserInfoHelper.getInstance().getUser().getId().equals(inquiry.getUser().getId())) {
                    mType = TYPE_USER;
                } else {
                    mType = TYPE_VISITOR;
                }
                // Quotations are fetched only when the arguments did not already carry them;
                // requestData later stores them under "KEY_LIST_OBJ".
                if (mQuotationData == null) {
                    requestData(inquiryId);
                }
                adapter.setInquiry(inquiry);
                adapter.setType(mType);

                adapter.setQuotation(quotation);
                adapter.setData(mQuotationData);
                // Each run with an inquiry starts a new, empty comparison list, so earlier picks
                // are dropped from it.
                compareList = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // View setup waits until an inquiry is known and the views are bound.
        if (inquiry != null && detailBar != null) {
            initHeader();
            initBody();
        }
    }

    /**
     * The owner sees a single-column list. Others get a 4-span grid where positions 0 and 1 span
     * all 4 columns and each later item takes 1 span, so later items sit four per row. Spacing is
     * added only around items after position 1, which leaves the two full-width rows without extra
     * margins.
     */
    private void initBody() {
        RecyclerView.LayoutManager layoutManager;
        if (TYPE_USER == mType) {
            layoutManager = new LinearLayoutManager(getContext());
        } else {
            layoutManager = new GridLayoutManager(getContext(), 4);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position <= 1 ? 4 : 1;
                }
            });
            list.addItemDecoration(new RecyclerView.ItemDecoration() {
                private int space = getResources().getDimensionPixelSize(R.dimen.detail_bug_item_decoration_space);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildLayoutPosition(view) > 1) {
                        outRect.left = space;
                        outRect.right = space;
                        outRect.bottom = space;
                    }

                }
            });
        }
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);

    }

    /**
     * Refreshes the header views and redraws adapter position 0; it does nothing while mView is
     * null.
     */
    public void updateBodyDetail() {
        if (mView != null) {
            initHeader();
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Redraws the adapter items from position 1 on and leaves position 0 untouched.
     */
    public void updateBodyList() {
        if (mView != null) {
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        }
    }

    /**
     * Fills the owner's avatar, the verification badge (shown when vf is 1), the contact name and
     * the time since creation. The time text is left as it is when the creation date is null.
     */
    private void initHeader() {
        if (inquiry != null) {

            ImageLoader.getInstance().displayImage(inquiry.getUser().getAvatar(), ivAvatar, options);
            if (1 == inquiry.getUser().vf) {
                iv_vf.setVisibility(View.VISIBLE);
            } else {
                iv_vf.setVisibility(View.GONE);
            }

            tvName.setText(inquiry.getContact());
            Date updatedAt = inquiry.getCreatedAt();
            if (updatedAt != null) {
                tvTime.setText(DateTools.diffTime(updatedAt));
            }
            UserInfoHelper.getInstance().getUser();
            // Quote buttons appear only for a non-owner who has not quoted, on an inquiry not in
            // state 2. Post-purchase and one-time-quotation inquiries show ivQuote, which goes
            // straight to quote(); all others show ivQuote1, which opens the paid-quote dialog.
            if (TYPE_USER != mType && !inquiry.isQuoted() && inquiry.getState() != 2) {
                logoQuote.setVisibility(View.VISIBLE);
                if (inquiry.postPurchase) {
                    ivQuote.setVisibility(View.VISIBLE);
                    ivQuote1.setVisibility(View.GONE);
                } else if (inquiry.onetimesquotation) {
                    ivQuote.setVisibility(View.VISIBLE);
                    ivQuote1.setVisibility(View.GONE);
                } else {
                    ivQuote.setVisibility(View.GONE);
                    ivQuote1.setVisibility(View.VISIBLE);
                }
            } else {
                logoQuote.setVisibility(View.GONE);
            }
            // After quoting, the message tip switches to colour C7 and another top icon.
            if (inquiry.isQuoted()) {
                tvTipsMessage.setTextColor(getResources().getColor(R.color.C7));
                tvTipsMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zxan2_1080, 0, 0);
            }
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToUserInfo();
                }
            });
            // Owners and visitors of a state-2 inquiry see the found area instead of message and
            // phone, with a different found image for state 2 than for an owner's unfound inquiry.
            // A visitor of an unfound inquiry gets rlFind INVISIBLE, which keeps its space in the
            // layout.
            if ((TYPE_USER == mType && inquiry.getState() == 2) || (TYPE_VISITOR == mType && inquiry.getState() == 2)) {
                rlFind.setVisibility(View.VISIBLE);
                rlMessage.setVisibility(View.GONE);
                rlPhone.setVisibility(View.GONE);
                found.setBackgroundResource(R.mipmap.zd2_1080);
            } else if (TYPE_USER == mType) {

                rlFind.setVisibility(View.VISIBLE);
                rlMessage.setVisibility(View.GONE);
                rlPhone.setVisibility(View.GONE);
                found.setBackgroundResource(R.mipmap.zd_1080);
            } else {
                rlFind.setVisibility(View.INVISIBLE);
            }

        }
    }

    private void updateHitsAndCollected() {
        adapter.updateHitsAndCollected();
    }

    /**
     * On success the flag becomes DATA_LOADED and the fresh inquiry is stored in the arguments
     * under "inquiry", where initData reads it. With rebuild true the fragment rebuilds. Otherwise
     * the fresh data, marked read, is passed with the current inquiry object, which the adapter
     * already holds, to ReflectUtil.copy, and the hit and collection counts are refreshed. On
     * failure the flag returns to DATA_UNLOAD.
     */
    private void requireInquiryData(final String id, final boolean rebuild) {
        InquiriesService service =
                createService(InquiriesService.class);
        service.getInquiry(id, new ICallBack<Res<Inquiry>>() {
            @Override
            public void onSuccess(Res<Inquiry> inquiryRes, Response response) {
                mLoaded_flag = DATA_LOADED;
                if (getArguments() == null) {
                    setArguments(new Bundle());
                }
                getArguments().putSerializable("inquiry", inquiryRes.getData());
                if (rebuild) {
                    rebuild();
                } else {
                    if (FragmentInquiryDetailRelease.this.inquiry != null) {
                        inquiryRes.getData().setRead(true);
                        ReflectUtil.copy(inquiryRes.getData(), FragmentInquiryDetailRelease.this.inquiry);
                        updateHitsAndCollected();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                mLoaded_flag = DATA_UNLOAD;
                FailureHandler.handleFailure(FragmentInquiryDetailRelease.this, error);
            }
        });


    }

    /**
     * Sorts mQuotationData in place. Time goes newest first, since rhs is compared to lhs; price
     * and amount go ascending as floats, so prices 12.5, 3 and 8 end up as 3, 8, 12.5. Any other
     * type keeps the order, and the adapter is refreshed in every case.
     */
    public void onSort(int type) {
        switch (type) {
            case SORT_TYPE_TIME:
                Collections.sort(mQuotationData, new Comparator<Quotation>() {
                    @Override
                    public int compare(Quotation lhs, Quotation rhs) {
                        return rhs.getCreatedAt().compareTo(lhs.getCreatedAt());
                    }
                });
                break;
            case SORT_TYPE_PRICE:
                Collections.sort(mQuotationData, new Comparator<Quotation>() {
                    @Override
                    public int compare(Quotation lhs, Quotation rhs) {
                        return Float.compare(Float.valueOf(lhs.getPrice()), Float.valueOf(rhs.getPrice()));
                    }
                });
                break;
            case SORT_TYPE_AMOUNT:
                Collections.sort(mQuotationData, new Comparator<Quotation>() {
                    @Override
                    public int compare(Quotation lhs, Quotation rhs) {
                        return Float.compare(Float.valueOf(lhs.getAmount()), Float.valueOf(rhs.getAmount()));
                    }
                });
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * At least two picks are required. The list goes to the comparison page in pick order, most
     * recent first.
     */
    public void compareQuotation() {
        if (compareList == null || compareList.size() < 2) {
            ToastUtils.show(getContext(), "请至少选择2个报价单进行对比");
        } else {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_LIST_OBJ", (Serializable) compareList);
            FragmentManagerHelper.getInstance().addFragment(this, FragmentQuotationComparison.class, FragmentQuotationComparison.class.getCanonicalName(), arg);
        }
    }

    /**
     * The popup is created once; later calls only update its unread badge, the sum of stored
     * unread messages and unread push notifications, and show it again. On first creation it is
     * shown to owners and visitors with the two WeChat share actions and share-to-contacts. Owners
     * also get a visible compare item that closes the popup and runs compareQuotation.
     */
    private void showMoreDialog() {
        if (morePopWindow != null) {
            morePopWindow
                    .setMessageCount((SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount()));
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());

            View.OnClickListener messageL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailRelease.this, FragmentMessage.class,
                            FragmentMessage.class.getCanonicalName());
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareInquiry(FragmentInquiryDetailRelease.this, WeiChatShareUtils.ShareWXFriend, inquiry);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareInquiry(FragmentInquiryDetailRelease.this, WeiChatShareUtils.ShareWXCircle, inquiry);
                }
            };
            View.OnClickListener reportL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());
                    bundle.putString("detail_id", inquiry.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailRelease.this, FragmentReport.class,
                            FragmentReport.class.getCanonicalName(), bundle);
                }
            };
            View.OnClickListener taopengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle arg = new Bundle();
                    String image_url = null;
                    // The first image, if any, becomes the share thumbnail; without images
                    // image_url stays null.
                    if (inquiry.getImages() != null && inquiry.getImages().size() > 0) {
                        image_url = inquiry.getImages().get(0);
                    }
                    // An empty or "0" quantity becomes a vague placeholder word, and the unit is
                    // appended when present. For example, quantity "12" with unit "kg" gives
                    // "12kg", and the description, if any, follows on a new line.
                    String count = inquiry.getQuantity();
                    String unit = inquiry.getUnit();
                    String num = "";
                    if (TextUtils.isEmpty(count) || "0".equals(count)) {
                        num = "若干";
                    } else {
                        num = count;
                    }
                    if (!TextUtils.isEmpty(unit)) {
                        num = num + unit;
                    }
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(inquiry.getId()), "inquiry", "求购:" + inquiry.getName(),
                            TextUtils.isEmpty(inquiry.getDescription())
                                    ? "数量：" + num : "数量：" + num + "\n" + inquiry.getDescription(),
                            image_url, null));

                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailRelease.this, FragmentShareToContacts.class,
                            FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };
            if (mType == TYPE_VISITOR) {
                morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, null, taopengyouL);
            }
            if (mType == TYPE_USER) {
                morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, null, taopengyouL);
            }
            if (mType == TYPE_USER) {
                View view = morePopWindow.getView().findViewById(R.id.item_compare);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopWindow.dismiss();
                        compareQuotation();
                    }
                });
            }
        }
    }


    /**
     * Fetches up to 500 quotations in one page. When the viewer has quoted, the quotation whose
     * user id equals the signed-in user's is taken out of the list, the last match winning, and
     * stored under "KEY_OBJ_QUOTATION"; the rest go under "KEY_LIST_OBJ". initData() is then
     * called, and the list and header are refreshed.
     */
    public void requestData(String inquiry_id) {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();
        sorter.setPerPage(500);
        service.getQuotationsListByInquiryId(sorter, inquiry_id, new ICallBack<ResList<Quotation>>() {
            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null) {
                    List<Quotation> list = quotationResList.getData();
                    Quotation mReqQuotation = null;
                    if (inquiry.isQuoted()) {
                        for (Quotation q : list) {
                            if (q.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
                                mReqQuotation = q;
                            }
                        }
                    }
                    list.remove(mReqQuotation);
                    if (getArguments() == null) {
                        setArguments(new Bundle());
                    }
                    getArguments().putSerializable("KEY_LIST_OBJ", (Serializable) list);
                    if (mReqQuotation != null) {
                        getArguments().putSerializable("KEY_OBJ_QUOTATION", mReqQuotation);
                    }
                    initData();
                    updateBodyList();
                    initHeader();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetailRelease.this, error);
            }
        });
    }

    /**
     * Page statistics start here and end in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("求购详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("求购详情");
    }

    /**
     * Undoes the binding and the EventBus registration made in createView; the binder's unbind
     * resets every bound field to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the photo pager on the inquiry's images, starting at the clicked position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        des.setData(inquiry.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(this, des, "FragmentPhotoViewPager");
    }

    /**
     * EventBus calls this on the main thread. After a quotation is added, the inquiry is flagged
     * quoted locally so that requestData pulls out the viewer's own quotation. A detail refresh
     * reloads the inquiry with rebuild true.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_QUOTATION) {
            inquiry.setQuoted(true);
            requestData(inquiryId);
        } else if (event.id == EventUtils.REFRESH_INQUIRY_DETAIL) {
            requireInquiryData(inquiryId, true);
        }
    }

    /**
     * Creates a collection entry of type "inquiry"; on success the item is flagged collected and
     * the view's collect icon is updated.
     */
    @Override
    public void onClickCollect(final Inquiry data, final DetailCommonView commonView) {
        CollectionService service = createService(CollectionService.class);
        service.createCollection(new Collection(data.getId(), TYPE, null), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                StatisticsUtils.collect(getActivity(), TYPE);
                data.setCollected(true);
                commonView.setBackgroundSc(true);
                ToastUtils.show(getActivity(), "收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetailRelease.this, error);
            }
        });
    }

    /**
     * Opens the report page for this inquiry with the inquiry-report feedback type.
     */
    @Override
    public void onClickReport(Inquiry data, DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());
        FragmentManagerHelper.getInstance().addFragment(
                FragmentInquiryDetailRelease.this, FragmentReport.class,
                FragmentReport.class.getCanonicalName(), arg);
    }

    /**
     * Shows a one-item action list, and picking the item deletes the inquiry after a network
     * check, with a wait dialog during the request. On success the wait dialog closes and three
     * refresh events go out, for the inquiry list, the user's releases and the user's collections.
     * The page then pops off the back stack.
     */
    @Override
    public void onClickDelete(final Inquiry data, DetailCommonView commonView) {
        final ArrayList<String> tips = new ArrayList<String>();
        tips.add("删除该求购");
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                } else {
                    WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                    InquiriesService service = createService(InquiriesService.class);
                    service.deleteInquiry(data.getId(), new ICallBack<ResOk>() {
                        @Override
                        public void onSuccess(ResOk resOk, Response response) {
                            WaittingDialog.dismiss();
                            ToastUtils.show(getActivity(), "删除成功");
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, data.getType()));
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                            getFragmentManager().popBackStack();
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            FailureHandler.handleFailure(FragmentInquiryDetailRelease.this, error);
                        }
                    });
                }

            }
        }).isCancelable(true).isCancelableOnTouchOutside(true)
                .show();
    }

}
