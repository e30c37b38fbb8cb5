/*
 * Shows one purchase request (inquiry) with its poster's header, a quotation list and a bottom
 * action bar, and runs the actions on it: calling, chatting, quoting, marking it found, sorting,
 * comparing, sharing, reporting, collecting and deleting. initData reads the inquiry, the
 * quotation list and the user's own quotation from the arguments. It starts a fetch of fresh
 * inquiry data while nothing is loaded, and decides whether the current user owns the inquiry
 * (TYPE_USER) or is a visitor (TYPE_VISITOR). initView fills the header and picks the list layout.
 * Network callbacks write their results back into the arguments before refreshing. The inquiry
 * object and the quotation list are shared with DetailInquiryAdapter, and EventBus events trigger
 * reloads.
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

public class FragmentInquiryDetail extends BaseFragment implements AdapterView.OnItemClickListener, FragmentDetailBuyInfo.onListenerInquiryCommonView {

    /**
     * Sent as the collection type in onClickCollect and as the statistics label for collecting.
     */
    public static String TYPE = "inquiry";

    @Bind(R.id.detail_bar)
    MsgGuideBar detailBar;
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
    @Bind(R.id.iv_found)
    Button found;
    @Bind(R.id.rl_find)
    RelativeLayout rlFind;

    @Bind(R.id.logo_quote)
    RelativeLayout logoQuote;

    @Bind(R.id.iv_quote)
    ImageView ivQuote;

    @Bind(R.id.iv_quote_1)
    View ivQuote1;

    @Bind(R.id.tv_tips_message)
    TextView tvTipsMessage;

    @Bind(R.id.list)
    OverRecyclerView list;

    /**
     * Load state of the inquiry request. It moves UNLOAD to LOADING when initData starts
     * requireInquiryData, to LOADED on success, and back to UNLOAD on failure. quote() refuses to
     * open until it is LOADED.
     */
    protected int mLoaded_flag = 0;
    public static final int DATA_UNLOAD = 0;
    public static final int DATA_LOADING = 1;
    public static final int DATA_LOADED = 2;

    public static final int SORT_TYPE_TIME = 0;
    public static final int SORT_TYPE_PRICE = 1;
    public static final int SORT_TYPE_AMOUNT = 2;

    /**
     * Quotations shown by the adapter and sorted in place by onSort. The adapter receives this
     * same list object.
     */
    private List<Quotation> mQuotationData;

    private String inquiryId;// 可能只有id

    /**
     * Avatar display options: one placeholder image for loading, empty URI and failure; memory and
     * disk caching; RGB_565 bitmaps; rounded corners of radius 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.t5_1080)
            .showImageForEmptyUri(R.mipmap.t5_1080)
            .showImageOnFail(R.mipmap.t5_1080).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3)).build();

    public static final int TYPE_DEFAULT = 0;// 未知,刷新会判断
    public static final int TYPE_USER = 1;// 作为求购发布者
    public static final int TYPE_VISITOR = 2;// 作为游客访问
    /**
     * Stays TYPE_DEFAULT when no inquiry object arrived in the arguments. In that case no
     * found-button listener, sort-dependent owner behaviour or popup menu items are set up.
     */
    private int mType = TYPE_DEFAULT;


    private Inquiry inquiry;

    private Quotation quotation;

    private DetailInquiryAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_buy, null);
        ButterKnife.bind(this, view);
        if(!EventBus.getDefault().isRegistered(this)){

        }
        // Registered here and unregistered in onDestroyView, so onEventMainThread only receives
        // events while the view exists.
        EventBus.getDefault().register(this);
        // Built before initData runs, because initData passes the inquiry, type, own quotation and
        // list to this adapter.
        adapter = new DetailInquiryAdapter(this);
        return view;
    }


    @Override
    protected void initListener() {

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

        // State 2 is the value commitFound sets after a successful request, meaning the inquiry is
        // marked found. Once found, nobody gets a click listener. When mType is TYPE_DEFAULT, the
        // && short-circuits before inquiry is read.
        if ((TYPE_USER == mType && inquiry.getState() == 2)
                || (TYPE_VISITOR == mType && inquiry.getState() == 2)) {

            found.setOnClickListener(null);

        } else if (TYPE_USER == mType) {
            found.setClickable(true);
            // Only the owner of an inquiry that is not yet found can tap this. A confirmation
            // dialog runs first, and commitFound gets the button so it can restyle it.
            found.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Checked again at click time, because commitFound can set the state to 2
                    // after this listener was attached.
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

        // Repeats the rule for every mType other than TYPE_USER, so non-owners end with no
        // listener on found.
        if (TYPE_USER != mType && !(TYPE_USER == mType && inquiry.getState() == 2)
                && !(TYPE_VISITOR == mType && inquiry.getState() == 2)) {

            found.setOnClickListener(null);
        }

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
                // The compare action is ignored unless the current user owns the inquiry.
                if (mType == TYPE_USER) compareQuotation();
            }
        });
    }

    /**
     * Shown when a quote needs payment (see initHeader). The first button opens the one-yuan
     * payment screen and the second opens the membership upgrade screen.
     */
    private void yiyuanquote() {
        DialogUtils.creatDialog(getActivity(), "非会员报价1元一次，VIP会员免费", "支付1元", "升级VIP", new DialogUtils.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this, FragmentPayOneYuan.class,
                        FragmentPayOneYuan.class.getCanonicalName());
            }
        }, new DialogUtils.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this, FragmentUpdateNumber.class,
                        FragmentUpdateNumber.class.getCanonicalName());
            }
        });
    }

    /**
     * Toggles selection on the quotation. A newly selected quotation is inserted at the front of
     * compareList and a deselected one is removed. compareList exists only when initData received
     * an inquiry.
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
     * Opens the quotation detail screen, passing both the chosen quotation and the inquiry.
     */
    private void checkQuotationDetail(Quotation data) {
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_COMMON", data);
        arg.putSerializable("KEY_OBJ_COMMON", data);
        arg.putSerializable("inquiry", inquiry);
        FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this, FragmentQuotationDetail.class,
                FragmentQuotationDetail.class.getCanonicalName(), arg);
    }

    private void switchToUserInfo() {
        // Only a user whose grade string is "2" may open the poster's profile. Anyone else gets an
        // upgrade prompt.
        User u = UserInfoHelper.getInstance().getUser();
        if (u.getGrade() != null && !TextUtils.isEmpty(u.getGrade().getGrade())
                && "2".equals(u.getGrade().getGrade())) {// vip
            Bundle arg = new Bundle();
            if (null != inquiry) {
                // Without an inquiry, the profile screen opens with an empty argument bundle.
                arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, inquiry.getUser()));
            }
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class,
                    FragmentUserInfo.class.getCanonicalName(), arg);

        } else {
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了",
                    new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle arg = new Bundle();
                            arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this,
                                    FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);
        }
    }

    /**
     * 发信息
     */
    private void sendMessage() {
        // Chatting is allowed only once the current user has quoted on this inquiry. Otherwise a
        // toast points to the quote button.
        if (inquiry != null && inquiry.isQuoted()) {
            Bundle args = new Bundle();
            args.putSerializable("friend", TransformCode.transUser(0, inquiry.getUser()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class,
                    FragmentChat.class.getCanonicalName(), args);
        } else {
            ToastUtils.show(getActivity(), "请点击右下角报价按钮");
        }
    }

    /**
     * 打电话
     */
    private void call() {
        // The poster's user id must be present, because it is sent to PointService.call below.
        if (inquiry == null || inquiry.getUser() == null || TextUtils.isEmpty(inquiry.getUser().getId())) {
            ToastUtils.show(getActivity(), "对方没有留电话");
            return;
        }

        if (TextUtils.isEmpty(inquiry.getMobile()) && TextUtils.isEmpty(inquiry.getUser().getMobile())) {
            ToastUtils.show(getActivity(), "对方没有留电话");
            return;
        }

        String mobile;
        // The inquiry's own mobile takes priority. For example, with an empty inquiry mobile and a
        // user mobile set, the user mobile is dialled.
        if (TextUtils.isEmpty(inquiry.getMobile())) {
            mobile = inquiry.getUser().getMobile();
        } else {
            mobile = inquiry.getMobile();
        }
        PointService service = createService(PointService.class);
        final String mobile1 = mobile;
        // The server call comes first and may deduct points. The phone is dialled only in
        // onSuccess, after the returned point balance has been copied into the cached user and
        // listeners are notified.
        service.call(String.valueOf(inquiry.getUser().getId()), mobile, PointService.CommodityClass.INQUIRY.value(),
                new ICallBack<Res<PointLog>>() {
                    @Override
                    public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                        if (null != pointLogRes && null != pointLogRes.getData()
                                && null != pointLogRes.getData().getPoints()) {
                            UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                            UserInfoHelper.getInstance().notifyDataChange();
                        }
                        StatisticsUtils.callPhone(getActivity(), "inquiry");
                        SystemUtils.callPhone(mobile1, getActivity());
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        String errorMsg = null;
                        int errorcode = 0;
                        // The status code and message are taken only from a parsed error body.
                        // With no response body, errorcode stays 0 and a toast shows the null
                        // message.
                        if (null != error.getResponse() && null != error.getResponse().getBody()) {
                            ResError resError = ErrorMessageParser.errorParser(error);
                            if (resError != null) {
                                errorcode = resError.getStatusCode();
                                errorMsg = resError.getMessage();
                            }
                        }
                        // 422 opens an upgrade dialog that uses the server message, or a default
                        // text when that is empty. 421 shows the server message as a long toast.
                        // Any other code shows it as a short toast.
                        if (422 == errorcode) {
                            DialogUtils.creatDialog(getActivity(),
                                    TextUtils.isEmpty(errorMsg)
                                            ? "此功能仅对VIP会员开放。VIP会员费20元起，要升级吗？"
                                            : errorMsg,
                                    "去升级", "考虑下", new DialogUtils.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this,
                                                    FragmentUpdateNumber.class,
                                                    FragmentUpdateNumber.class.getCanonicalName());
                                        }
                                    }, null);

                        } else if (421 == errorcode) {
                            ToastUtils.showLong(getActivity(), errorMsg);
                        } else {
                            ToastUtils.show(getActivity(), errorMsg);
                        }

                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For request code 129, a granted first result dials the inquiry's own mobile. A denied or
        // empty result asks for the permission. Other codes go to the superclass.
        switch (requestCode) {
            case 129:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "inquiry");
                    SystemUtils.call(inquiry.getMobile(), getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * 回价
     */
    private void quote() {
        if (inquiry != null) {
            // Quoting waits for requireInquiryData to succeed, because the permission flags
            // checked below come from the fresh inquiry data.
            if (DATA_LOADED != mLoaded_flag) {
                ToastUtils.show(getContext(), "正在请求，请稍候..");
                return;
            }

            User user = UserInfoHelper.getInstance().getUser();
            // Quoting is allowed when the inquiry has postPurchase or onetimesquotation set, or
            // the user's grade is "2". Otherwise an upgrade dialog shows the server-supplied error
            // message, or a default one.
            if (!inquiry.isPostPurchase() && !inquiry.onetimesquotation
                    && (user == null || user.getGrade() == null || TextUtils.isEmpty(user.getGrade().getGrade())
                    || !"2".equals(user.getGrade().getGrade()))) {
                String errorMsg = inquiry.getPostPurchaseErrmsg();
                DialogUtils.creatDialog(getActivity(), errorMsg == null ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消",
                        new DialogUtils.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this,
                                        FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                            }
                        }, null);
                return;
            }
            // Opens the quote form with the inquiry. After a successful quote, the
            // REFLESH_ADD_QUOTATION event reloads this screen.
            Bundle arg = new Bundle();
            arg.putSerializable("inquiry", inquiry);
            FragmentManagerHelper.getInstance().addFragment(this, FragmentAddQuotation.class,
                    FragmentAddQuotation.class.getCanonicalName(), arg);// 回价
        }
    }

    /**
     * 找到了
     */
    private void commitFound(final View v) {
        // On success the button gets the found image, the shared inquiry's state becomes 2, and
        // the listener is removed so the request cannot be sent twice.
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
                FailureHandler.handleFailure(FragmentInquiryDetail.this, error);
            }
        });
    }

    /**
     * 排序
     */
    private void popMenu(View v) {
        PopMenuList popup = new PopMenuList(getActivity(), v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_quotation_sort, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // An unknown menu id keeps type at -1. onSort then sorts nothing but still
                // refreshes the adapter, and the click is reported as not handled.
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
     * Sorts newest first, because rhs is compared against lhs.
     */
    private Comparator<Quotation> comparatorTime = new Comparator<Quotation>() {
        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            return rhs.getCreatedAt().compareTo(lhs.getCreatedAt());
        }
    };

    /**
     * Sorts ascending by numeric price. Float.valueOf parses the price value of each quotation.
     */
    private Comparator<Quotation> comparatorPrice = new Comparator<Quotation>() {
        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            return Float.compare(Float.valueOf(lhs.getPrice()), Float.valueOf(rhs.getPrice()));
        }
    };

    /**
     * Sorts ascending by numeric amount, in the same way as the price comparator.
     */
    private Comparator<Quotation> comparatorAmount = new Comparator<Quotation>() {
        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            return Float.compare(Float.valueOf(lhs.getAmount()), Float.valueOf(rhs.getAmount()));
        }
    };

    /**
     * Quotations the user has selected for comparison, newest selection first. It is created in
     * initData only when an inquiry object is present.
     */
    private List<Quotation> compareList;

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Without arguments nothing is loaded and mType stays TYPE_DEFAULT.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            inquiry = (Inquiry) bundle.getSerializable("inquiry");
            mQuotationData = (List<Quotation>) bundle.getSerializable("KEY_LIST_OBJ");
            quotation = (Quotation) bundle.getSerializable("KEY_OBJ_QUOTATION");
            if (inquiry != null) {
                inquiryId = String.valueOf(inquiry.getId());
            } else {
                // When only an id was passed, the inquiry request is made with rebuild set to
                // true, so the screen is rebuilt once the full inquiry arrives.
                inquiryId = bundle.getString("detail_id");
            }

            // Only one inquiry request starts while the flag is UNLOAD. A failed request resets
            // the flag, so the next initData retries.
            if (mLoaded_flag == DATA_UNLOAD) {
                requireInquiryData(inquiryId, inquiry == null);
                mLoaded_flag = DATA_LOADING;
            }

            if (inquiry != null) {
                // The owner is decided by equal user ids. This reads the cached current user and
                // the inquiry's user without null checks.
                if (UserInfoHelper.getInstance().getUser().getId().equals(inquiry.getUser().getId())) {
                    mType = TYPE_USER;
                } else {
                    mType = TYPE_VISITOR;
                }
                // If this runs again after requestData stored KEY_LIST_OBJ in the arguments, the
                // list is non-null and no second fetch starts.
                if (mQuotationData == null) {
                    requestData(inquiryId);
                }
                adapter.setInquiry(inquiry);
                adapter.setType(mType);
                adapter.setQuotation(quotation);
                adapter.setData(mQuotationData);
                compareList = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // detailBar doubles as a check that ButterKnife binding has happened.
        if (inquiry != null && detailBar != null) {
            initHeader();
            initBody();
        }
    }

    private void initBody() {
        RecyclerView.LayoutManager layoutManager;
        // The owner sees a vertical list. Visitors get a 4-column grid in which positions 0 and 1
        // span all 4 columns and every later item takes one column, giving four quotations per
        // row.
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
                    // Spacing is added only around grid cells from position 2 on, leaving the two
                    // full-width rows flush.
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
     * Position 0 of the adapter is the detail row, so only that row is rebound after the header is
     * refreshed.
     */
    public void updateBodyDetail() {
        if (mView != null) {
            initHeader();
            adapter.notifyItemChanged(0);
        }
    }

    public void updateBodyList() {
        if (mView != null) {
            // Rebinds everything from position 1, the rows after the detail row.
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        }
    }

    private void initHeader() {
        if (inquiry != null) {
            ImageLoader.getInstance().displayImage(inquiry.getUser().getAvatar(), ivAvatar, options);
            // The verified badge shows only when the user's vf field is 1.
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
            // The quote bar shows only to a non-owner who has not quoted on an inquiry that is not
            // yet found. A direct-quote button appears when postPurchase or onetimesquotation is
            // set; otherwise the paid one-yuan button appears.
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

            // After the user has quoted, the message action is recoloured and given another icon.
            // sendMessage allows chatting in the same case.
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

            // For a found inquiry, or for the owner, only the found area is shown. A visitor of an
            // open inquiry gets rlFind as INVISIBLE, which keeps its space while leaving message
            // and phone as the layout has them.
            if ((TYPE_USER == mType && inquiry.getState() == 2)
                    || (TYPE_VISITOR == mType && inquiry.getState() == 2)) {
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
     * rebuild is true when no inquiry object existed yet. In either case the fresh inquiry is
     * stored in the arguments under "inquiry" before any refresh.
     */
    private void requireInquiryData(String id, final boolean rebuild) {

        InquiriesService service = createService(InquiriesService.class);
        service.getInquiry(id, new ICallBack<Res<Inquiry>>() {
            @Override
            public void onSuccess(Res<Inquiry> inquiryRes, Response response) {
                mLoaded_flag = DATA_LOADED;
                if (getArguments() == null) setArguments(new Bundle());
                getArguments().putSerializable("inquiry", inquiryRes.getData());
                if (rebuild) {
                    rebuild();
                } else if (inquiry != null) {
                    // When the object already exists, the fresh data is marked read and passed
                    // with the existing inquiry to ReflectUtil.copy. The same instance the adapter
                    // holds is kept, and only hit and collection counts are refreshed.
                    inquiryRes.getData().setRead(true);
                    ReflectUtil.copy(inquiryRes.getData(), inquiry);
                    updateHitsAndCollected();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                mLoaded_flag = DATA_UNLOAD;
                FailureHandler.handleFailure(FragmentInquiryDetail.this, error);
            }
        });
    }

    public void onSort(int type) {

        // Sorting is done in place on the list the adapter shows, so notifyDataSetChanged is
        // enough to redisplay it.
        switch (type) {
            case SORT_TYPE_TIME:
                Collections.sort(mQuotationData, comparatorTime);
                break;
            case SORT_TYPE_PRICE:
                Collections.sort(mQuotationData, comparatorPrice);
                break;
            case SORT_TYPE_AMOUNT:
                Collections.sort(mQuotationData, comparatorAmount);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 比价
     */
    public void compareQuotation() {
        // Needs at least two selected quotations. A null list, which exists when no inquiry was
        // loaded, counts as too few.
        if (compareList == null || compareList.size() < 2) {
            ToastUtils.show(getContext(), "请至少选择2个报价单进行对比");
            return;
        }
        Bundle arg = new Bundle();
        // Passes the live compareList, cast to Serializable, as the comparison screen's list.
        arg.putSerializable("KEY_LIST_OBJ", (Serializable) compareList);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentQuotationComparison.class,
                FragmentQuotationComparison.class.getCanonicalName(), arg);
    }

    /**
     * 列表弹窗
     */
    MorePopWindow morePopWindow;

    private void showMoreDialog() {
        // The popup is built once and reused. Later taps only refresh the unread count, which is
        // the unread count from shared preferences plus the count of unread push notifications,
        // and show it again.
        if (morePopWindow != null) {
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount()
                    + PushDataManager.getInstance().getAllUnReadNotifyCount());
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());
            View.OnClickListener message = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this, FragmentMessage.class,
                            FragmentMessage.class.getCanonicalName());
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareInquiry(FragmentInquiryDetail.this,
                            WeiChatShareUtils.ShareWXFriend, inquiry);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareInquiry(FragmentInquiryDetail.this,
                            WeiChatShareUtils.ShareWXCircle, inquiry);
                }
            };

            View.OnClickListener clearL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());
                    bundle.putString("detail_id", inquiry.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this,
                            FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
                }
            };

            View.OnClickListener taopengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle arg = new Bundle();
                    String s = null;
                    // The first image, if any, becomes the share image.
                    if (inquiry.getImages() != null && inquiry.getImages().size() > 0)
                        s = inquiry.getImages().get(0);
                    String count = inquiry.getQuantity();
                    String unit = inquiry.getUnit();
                    // An empty or "0" quantity becomes "若干", then the unit is appended. For
                    // example, quantity "5" with unit "kg" gives "5kg", and quantity "0" with unit
                    // "kg" gives "若干kg".
                    if (TextUtils.isEmpty(count) || "0".equals(count)) {
                        count = "若干";
                    }
                    if (!TextUtils.isEmpty(unit)) {
                        count += unit;
                    }
                    // The share text is the quantity line, followed by a newline and the
                    // description when the description is not empty.
                    arg.putSerializable("sharedata",
                            new ShareData(String.valueOf(inquiry.getId()), "inquiry", "求购:" + inquiry.getName(),
                                    TextUtils.isEmpty(inquiry.getDescription()) ? "数量：" + count
                                            : "数量：" + count + "\n" + inquiry.getDescription(),
                                    s, null));
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetail.this,
                            FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };
            // Owner and visitor get the same sharing items. With TYPE_DEFAULT the popup is created
            // but never shown.
            if (mType == TYPE_VISITOR) {
                morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, null, taopengyouL);
            }

            if (mType == TYPE_USER) {
                morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, null, taopengyouL);
            }

            // Only the owner gets the compare item. It looks up item_compare inside the popup's
            // view and makes it visible.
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

    public void requestData(String inquiry_id) {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();
        // Requests up to 500 quotations in one page.
        sorter.setPerPage(500);
        service.getQuotationsListByInquiryId(sorter, inquiry_id, new ICallBack<ResList<Quotation>>() {
            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null) {
                    List<Quotation> list = quotationResList.getData();
                    Quotation mReqQuotation = null;
                    // When the user has quoted, the user's own quotation is found by matching user
                    // ids; with several matches the last one wins. It is taken out of the list and
                    // stored separately under KEY_OBJ_QUOTATION.
                    if (inquiry.isQuoted()) {
                        for (Quotation q : list) {
                            if (q.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
                                mReqQuotation = q;
                            }
                        }
                    }
                    list.remove(mReqQuotation);
                    if (getArguments() == null) setArguments(new Bundle());
                    // The list and own quotation go into the arguments first, because initData
                    // reads them from there before the list and header are refreshed.
                    getArguments().putSerializable("KEY_LIST_OBJ", (Serializable) list);
                    if (null != mReqQuotation) {
                        getArguments().putSerializable("KEY_OBJ_QUOTATION", mReqQuotation);
                    }
                    initData();
                    updateBodyList();
                    initHeader();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetail.this, error);
            }
        });
    }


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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and stops event delivery, matching the bind and register
        // calls in createView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the photo viewer on the inquiry's images, starting at the tapped position.
        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        des.setData(inquiry.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(this, des, "FragmentPhotoViewPager");
    }

    /**
     * greenrobot EventBus delivers events to onEventMainThread on the main thread. A new quote
     * marks the shared inquiry as quoted and reloads the quotations. A detail refresh reloads the
     * inquiry with rebuild set to true.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_QUOTATION) {
            //报价成功
            inquiry.setQuoted(true);
            requestData(inquiryId);
        } else if (event.id == EventUtils.REFRESH_INQUIRY_DETAIL) {
            requireInquiryData(inquiryId, true);
        }
    }


    @Override
    public void onClickCollect(final Inquiry data, final DetailCommonView commonView) {
        CollectionService service = createService(CollectionService.class);
        service.createCollection(new Collection(data.getId(), TYPE, null), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                StatisticsUtils.collect(getActivity(), TYPE);
                // Marks the shared inquiry as collected and updates the icon only after the server
                // confirms.
                data.setCollected(true);
                commonView.setBackgroundSc(true);
                ToastUtils.show(getActivity(), "收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetail.this, error);
            }
        });
    }

    @Override
    public void onClickReport(Inquiry data, DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentReport.class, FragmentReport.class.getCanonicalName(), arg);
    }

    @Override
    public void onClickDelete(final Inquiry data, DetailCommonView commonView) {
        ArrayList<String> tips = new ArrayList<>();
        tips.add("删除该求购");
        // Shows a one-item action list. Choosing it checks the network, shows a blocking wait
        // dialog, and sends the delete request.
        final ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 判断网络
                        if (!NetUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils.show(getActivity(), getString(R.string.bad_network));
                        } else {
                            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                            InquiriesService service = createService(InquiriesService.class);
                            service.deleteInquiry(data.getId(), new ICallBack<ResOk>() {
                                @Override
                                public void onSuccess(ResOk resOk, Response response) {
                                    // After deletion, it tells the inquiry list, my-releases and
                                    // my-collections screens to refresh, then leaves this screen.
                                    WaittingDialog.dismiss();
                                    ToastUtils.show(getActivity(), "删除成功");
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, data.getType()));
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                                    getFragmentManager().popBackStack();
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    FailureHandler.handleFailure(FragmentInquiryDetail.this, error);
                                }
                            });
                        }
                    }
                }).isCancelable(true).isCancelableOnTouchOutside(true).show();
    }
}
