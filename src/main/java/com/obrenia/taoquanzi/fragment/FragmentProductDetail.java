/*
 * Shows one supply listing: a header with the poster's avatar, badges, contact and age, and a list
 * whose row 0 is refreshed with the product and whose later rows hold purchase quotes against it.
 * initData takes the product and the quote list from the arguments and fetches whichever is
 * missing. The callbacks write the results back into the arguments and refresh the header, the
 * list and the quote entry. Whether the viewer posted the listing sets mType, which hides the chat
 * and call bar, the quote entry and the report menu item. Calling, chatting, quoting, sharing,
 * collecting, reporting and deleting open further fragments or call the services, and EventBus
 * events both trigger a reload here and tell other screens to refresh.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.obrenia.taoquanzi.adapter.recycler.DetailProductAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.http.service.PurchaseService;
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
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 供应详情
 */
public class FragmentProductDetail extends BaseFragment implements FragmentProductDetailInfo.onClickListenerProductCommonView {


    public static final String TAG = "FragmentProductDetail";
    /**
     * These roles go to the adapter and decide which controls show. Only TYPE_USER and
     * TYPE_VISITOR are ever assigned in this class, and the switches here have no case for
     * TYPE_VISITONR_PURCHASE.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_VISITOR = 2;
    public static final int TYPE_VISITONR_PURCHASE = 3;//访客(自己的报价)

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
    @Bind(R.id.list)
    OverRecyclerView list;

    @Bind(R.id.rl_container_message)
    RelativeLayout rlContainerMessage;
    @Bind(R.id.logo_quote)
    RelativeLayout logoQuote;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;
    @Bind(R.id.iv_quote)
    ImageView ivQuote;
    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;

    /**
     * The popup is built on the first tap of the bar's right button and then reused, so its menu
     * contents are fixed by the role at that first tap.
     */
    MorePopWindow morePopWindow;

    /**
     * Built in createView and handed to the list in initBody. initData fills it with the product,
     * the role, the quotes and the viewer's own quote.
     */
    DetailProductAdapter adapter;

    //数据
    private Product data;
    /**
     * Holds the quotes on this product, with the viewer's own quote removed once they are loaded
     * from the server. It may be null until requestListData succeeds.
     */
    private List<Purchases> listData;
    /**
     * The viewer's own quote, taken out of listData by requestListData. When it is non-null the
     * visitor has already quoted, and the quote entry is hidden.
     */
    private Purchases myPurchaseData;

    /**
     * Avatar image settings. The same placeholder shows while loading, for a null or empty URL and
     * on failure. Images are cached in memory and on disk, decoded as RGB_565 and drawn with
     * corners rounded by 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.t5_1080)
            .showImageForEmptyUri(R.mipmap.t5_1080).showImageOnFail(R.mipmap.t5_1080).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(3)).build();

    /**
     * Starts as visitor. initData switches it to TYPE_USER only when the poster's id equals the
     * current user's id.
     */
    private int mType = TYPE_VISITOR;

    private boolean hasData = false;
    private boolean isQuestData = false;
    /**
     * Each flag is set before its request and cleared in both callbacks. A second call while a
     * request is in flight therefore does nothing instead of sending a duplicate.
     */
    private boolean mLoadingData = false;
    private boolean mLoadingList = false;
    /**
     * Server id of the product, taken from the product itself or, when there is none, from the
     * detail_id argument. Both requests use it.
     */
    private String productId;

    /**
     * Binds the layout's views, registers for events and creates the adapter. This fragment
     * implements the collect, report and delete callbacks and is handed to the adapter as its
     * common listener.
     */
    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, null);
        ButterKnife.bind(this, view);

        if (!EventBus.getDefault().isRegistered(this)) {
        }

        EventBus.getDefault().register(this);

        adapter = new DetailProductAdapter();
        adapter.setCommonListener(this);
        return view;
    }

    /**
     * Reads the product from the arguments under product, then under KEY_OBJ_COMMON as a fallback,
     * and reads the quote list under product_list. With no product, the full record is requested.
     * If the fallback is also absent, the method returns early and leaves data null, so initView
     * draws nothing. With a fallback, the screen is drawn from it while the request runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {


        if (getArguments() != null) {
            data = (Product) getArguments().getSerializable("product");
            Product tempData = (Product) getArguments().getSerializable("KEY_OBJ_COMMON");
            listData = (List<Purchases>) getArguments().getSerializable("product_list");

            if (data != null) {
                productId = String.valueOf(data.getId());
            } else {
                productId = getArguments().getString("detail_id");
            }
            if (data == null) {//不存在时访问数据源
                // Since data is null here, the flag is true exactly when there is no fallback
                // product. For example, arguments holding only detail_id give requestData(id,
                // true), so the success callback calls rebuild() instead of merging into an
                // existing object.
                requestData(productId, tempData == data);
                if (tempData == null)
                    return;
                else
                    data = tempData;
            }

            // Only a missing list triggers the fetch, in the server's default order. A list found
            // in the arguments is used as it is, including one saved there by an earlier fetch.
            if (listData == null) {//不存在时访问数据源
                requestListData(productId, null);
            }

            // A product whose poster is the current user hides the chat/call bar. This line needs
            // the current user's id to be non-null.
            if (data.getUser() != null && UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId())) {
                mType = TYPE_USER;
                rlContainerMessage.setVisibility(View.GONE);
            } else {
                mType = TYPE_VISITOR;
            }


            // myPurchaseData is only set by requestListData, so on a first load it is still null
            // here.
            adapter.setProduct(data);
            adapter.setType(mType);
            adapter.setData(listData);
            adapter.setPurchase(myPurchaseData);
        }
    }

    /**
     * Skipped when initData left data null, that is, when neither product argument was given.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (data != null) {
            initHeader();
            initBody();
        }
    }

    /**
     * Fills the header from data and runs again from updateBodyDetail. The verified badge shows
     * only when the poster's vf equals 1. With no poster, the avatar gets a null URL, which the
     * options turn into the placeholder image.
     */
    private void initHeader() {
        if (data.getUser() != null) {
            ImageLoader.getInstance().displayImage(data.getUser().getAvatar(), ivAvatar, options);
            if (1 == data.getUser().vf) {
                iv_vf.setVisibility(View.VISIBLE);
            } else {
                iv_vf.setVisibility(View.GONE);
            }
        } else {
            ImageLoader.getInstance().displayImage(null, ivAvatar, options);
            iv_vf.setVisibility(View.GONE);
        }

        // The name row shows the listing's contact text, but only when the poster has a non-empty
        // name; otherwise the text is left unchanged.
        if (data.getUser() != null && !TextUtils.isEmpty(data.getUser().getName())) {
            tvName.setText(data.getContact());
        }

        Date updatedAt = data.getCreatedAt();
        if (updatedAt != null) {
            // Shows the time since the creation date as DateTools.diffTime formats it. With no
            // date, the text is left unchanged.
            tvTime.setText(DateTools.diffTime(updatedAt));
        }

        // Like the checks above, this line checks getUser() for null first.
        if (data.getUser() != null && null != data.getUser().getGrade()) {
            String grade = data.getUser().getGrade().getGrade();
            // Only grade "2" sets the level icon; an empty or any other grade hides it.
            if (TextUtils.isEmpty(grade) || !"2".equals(grade)) {
                ivLelvel.setVisibility(View.GONE);
            } else {
                ivLelvel.setImageResource(R.mipmap.v2x_1080);
            }
        } else {
            ivLelvel.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the list a vertical layout and a tap handler. Tapping a quote opens
     * FragmentDetailPurchase with the quote's id as detail_id and this product as
     * purchase_product. The product is reached through FragmentProductDetail.this because the
     * callback's own parameter, also named data, is the tapped quote. Long taps are not consumed.
     */
    private void initBody() {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setCheckListener(new OnItemClickListener<Purchases>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Purchases data) {
                Bundle arg = new Bundle();
                arg.putSerializable("detail_id", data.getId());
                arg.putSerializable("purchase_product", FragmentProductDetail.this.data);
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this, FragmentDetailPurchase.class, FragmentDetailPurchase.class.getCanonicalName(), arg);
            }


            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Purchases data) {
                return false;
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * Redraws the header and list row 0 after the product changes. When mView is null the method
     * touches nothing.
     */
    private void updateBodyDetail() {
        if (mView != null) {
            initHeader();
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Refreshes the rows from position 1 on; row 0 is left to updateBodyDetail.
     */
    private void updateBodyList() {
        if (mView != null) {
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        }
    }

    /**
     * 根据角色身份 改变是否询价
     */
    private void isVisibleQuote() {
        // The owner never sees the quote entry. A visitor sees it only while they have no quote of
        // their own, so it hides once requestListData finds one from them.
        switch (mType) {
            case TYPE_USER:
                logoQuote.setVisibility(View.GONE);
                break;
            case TYPE_VISITOR:
                if (myPurchaseData != null) {
                    logoQuote.setVisibility(View.GONE);
                } else {
                    logoQuote.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Wires the bar's back and more buttons and the avatar, chat, phone and quote buttons. Each
     * action that opens a screen does so through FragmentManagerHelper, with this fragment as the
     * source.
     */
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

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the viewer's grade, not the poster's. Only a viewer of grade "2"
                // may open the poster's profile; anyone else gets a prompt whose confirm button
                // opens FragmentUpdateNumber.
                User u = UserInfoHelper.getInstance().getUser();
                if (u.getGrade() != null && !TextUtils.isEmpty(u.getGrade().getGrade()) && "2".equals(u.getGrade().getGrade())) {
                    Bundle arg = new Bundle();
                    arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, data.getUser()));
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
                } else {
                    DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle arg = new Bundle();
                            arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                            FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());

                        }
                    }, null);
                }

            }
        });


        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The chat partner is the poster, converted by TransformCode.transUser in the same
                // way as for the profile.
                args.putSerializable("friend", TransformCode.transUser(0, data.getUser()));
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this,
                        FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
            }
        });

        // A call is only attempted with a network connection, because call() goes through the
        // points service first.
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

        ivQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens FragmentAddPurchaseNote with this product and the text product as
                // KEY_ENUM_TYPE.
                bundle.putSerializable("product", data);
                bundle.putSerializable("KEY_ENUM_TYPE", "product");
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this, FragmentAddPurchaseNote.class, FragmentAddPurchaseNote.class.getCanonicalName(), bundle);
            }
        });

    }

    /**
     * Dials the poster after the call is recorded through PointService. It stops with a toast when
     * there is no poster or poster id, or when neither the listing nor the poster has a mobile
     * number.
     */
    private void call() {
        if (data == null || data.getUser() == null || TextUtils.isEmpty(data.getUser().getId())) {
            ToastUtils.show(getActivity(), "对方没有留号码");
            return;
        }
        if (TextUtils.isEmpty(data.getMobile()) && (TextUtils.isEmpty(data.getUser().getMobile()))) {
            ToastUtils.show(getActivity(), "对方没有留电话");
            return;
        }
        // The listing's own mobile number wins and the poster's is the fallback. For example, an
        // empty listing mobile with a poster mobile set dials the poster's number.
        final String mobile = TextUtils.isEmpty(data.getMobile()) ? data.getUser().getMobile() : data.getMobile();
        createService(PointService.class).call(String.valueOf(data.getUser().getId()), mobile, PointService.CommodityClass.PRODUCT.value(), new ICallBack<Res<PointLog>>() {
            @Override
            public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                // When the server sends a new points balance, it replaces the current user's
                // balance and listeners are told of the change before dialling.
                if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                    UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                    UserInfoHelper.getInstance().notifyDataChange();
                }

                StatisticsUtils.callPhone(getActivity(), "product");
                SystemUtils.callPhone(mobile, getActivity());
            }

            @Override
            public void onFailure(RetrofitError error) {
                // errorCode stays 0 and errorMsg stays null when the failure has no response body
                // or it cannot be parsed, which leads to the plain toast branch.
                String errorMsg = null;
                int errorCode = 0;
                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                    ResError resError = ErrorMessageParser.errorParser(error);
                    if (resError != null) {
                        errorMsg = resError.getMessage();
                        errorCode = resError.getStatusCode();
                    }
                }

                // Code 422 opens a dialog with the server message, or a VIP-only default when that
                // is empty, and confirming opens FragmentUpdateNumber. Code 421 shows the message
                // as a long toast, and any other code shows a short toast.
                if (422 == errorCode) {
                    DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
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
     * Loads the full product by id and marks it read. Failures go to FailureHandler, and the
     * loading flag is cleared either way.
     */
    public void requestData(final String id, final boolean rebuild) {
        if (!mLoadingData) {
            mLoadingData = true;

            ProductService service = createService(ProductService.class);
            service.getProduct(id, new ICallBack<Res<Product>>() {
                @Override
                public void onSuccess(Res<Product> inquiryRes, retrofit.client.Response response) {
                    inquiryRes.getData().setRead(true);
                    // Saving the response in the arguments lets a later initData find it under
                    // product instead of requesting it again.
                    getArguments().putSerializable("product", inquiryRes.getData());
                    // rebuild comes from initData. When it is false and data exists, the response
                    // and data go to ReflectUtil.copy. The posted event id is then
                    // DETAIL_PRODUCT_UPDATE_HITS plus the numeric id, for example id "15" gives
                    // DETAIL_PRODUCT_UPDATE_HITS + 15, so id must parse as an integer or
                    // Integer.valueOf throws.
                    if (rebuild)
                        rebuild();
                    else {
                        if (data != null)
                            ReflectUtil.copy(inquiryRes.getData(), data);
                        //更新列表
                        EventBus.getDefault().post(new BaseEvent(EventUtils.DETAIL_PRODUCT_UPDATE_HITS + Integer.valueOf(id), data));
                    }
                    mLoadingData = false;
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentProductDetail.this, error);
                    mLoadingData = false;
                }
            });
        }
    }


    /**
     * Loads up to 500 quotes for the product in one page. When sortType is given it is sent with a
     * + prefix, for example created gives +created; null sends no sort field.
     */
    public void requestListData(String inquiry_id, String sortType) {
        if (!mLoadingList) {
            mLoadingList = true;

            PurchaseService service = createService(PurchaseService.class);
            ReqSorter sort = new ReqSorter();
            sort.setPerPage(500);
            if (sortType != null)
                sort.setSort("+" + sortType);
            service.getPurchaseListByProductId(inquiry_id, sort, new ICallBack<ResList<Purchases>>() {
                @Override
                public void onSuccess(ResList<Purchases> quotationResList, retrofit.client.Response response) {
                    listData = quotationResList.getData();
                    // The list is saved in the arguments, as with the product, so initData will
                    // not fetch it again.
                    getArguments().putSerializable("product_list", (Serializable) listData);

                    // 自己的报价单独保存，并从列表中移除
                    if (listData != null && listData.size() > 0) {
                        // Only the first quote whose user id equals the viewer's is moved out, and
                        // breaking right after remove keeps the index valid. For example, [A,
                        // mine, C] becomes [A, C] with mine stored in myPurchaseData. If nothing
                        // matches, myPurchaseData keeps its earlier value.
                        for (int i = 0; i < listData.size(); i++) {
                            if (UserInfoHelper.getInstance().getUser().getId().equals(listData.get(i).getUser().getId())) {
                                myPurchaseData = listData.get(i);
                                listData.remove(i);
                                break;
                            }
                        }
                    }

                    // After the list changes, the no-argument initData runs, then the quote entry
                    // and the rows from position 1 are refreshed. The loading flag is cleared
                    // last.
                    initData();
                    isVisibleQuote();
                    updateBodyList();
                    mLoadingList = false;
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentProductDetail.this, error);
                    mLoadingList = false;
                }
            });
        }
    }


    /**
     * Pushes the quote list into the adapter, and for a visitor also their own quote. A visitor
     * who has a quote also loses the quote entry.
     */
    private void showTypeView() {
        switch (mType) {
            case TYPE_USER:
                adapter.setData(listData);
                break;
            case TYPE_VISITOR:
                if (myPurchaseData != null) {
                    adapter.setPurchase(myPurchaseData);
                    logoQuote.setVisibility(View.GONE);
                }
                adapter.setData(listData);
                break;
        }
    }


    /**
     * The first call builds the popup with a message count and the listeners and shows it; later
     * calls only show the same popup. Only TYPE_VISITOR and TYPE_USER reach a show call, and the
     * owner's menu gets null in the report slot.
     */
    private void showMoreDialog() {
        if (morePopWindow != null) {
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());
            // The badge is the stored unread count plus the unread notification count, read once
            // when the popup is built.
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
            View.OnClickListener msgL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this,
                            FragmentMessage.class, FragmentMessage.class.getCanonicalName());
                    morePopWindow.dismiss();
                }
            };

            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareProduct(FragmentProductDetail.this, WeiChatShareUtils.ShareWXFriend, data);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareProduct(FragmentProductDetail.this, WeiChatShareUtils.ShareWXCircle, data);
                }
            };
            View.OnClickListener reportL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", FeedbackType.TYPE_REPORT_PRODUCT.value());
                    bundle.putString("detail_id", data.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this,
                            FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
                }
            };
            View.OnClickListener taopengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();

                    Bundle arg = new Bundle();
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(data.getId()), "product", data.getName(), data.getDescription(), data.getImages() != null && data.getImages().size() > 0 ? data.getImages().get(0) : null, null));
                    String s = null;
                    // The share text gives the quantity with its unit. For example, quantity 20
                    // with unit 箱 gives 数量：20箱, an empty or "0" quantity becomes 若干, and a missing
                    // unit becomes 片. The description follows on a new line when present, and the
                    // first image, if any, is the share image.
                    String count = data.getQuantity();
                    String unit = data.getUnit();
                    if (TextUtils.isEmpty(count) || count.equals("0")) {
                        count = "若干";
                    }
                    if (TextUtils.isEmpty(unit)) {
                        count += "片";
                    } else {
                        count += unit;
                    }
                    if (data.getImages() != null && data.getImages().size() > 0) {
                        s = data.getImages().get(0);
                    }
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(data.getId()), "product",
                            "供应:" + data.getName(), TextUtils.isEmpty(data.getDescription()) ? "数量：" + count : "数量：" + count + "\n" + data.getDescription(), s, null));
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetail.this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };

            if (mType == TYPE_VISITOR)
                morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, reportL, taopengyouL);

            if (mType == TYPE_USER)
                morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, null, taopengyouL);
        }
    }


    /**
     * The isRegistered check avoids registering a second time, which EventBus rejects.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with register in createView or onStart, whichever runs when
        // the screen comes back.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nulls the bound view fields through the binder's unbind and releases the adapter. Those
     * fields are not usable again until the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /**
     * Page start here and page end in onPause use the same label so the statistics can pair them.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("供应详情（个人）");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("供应详情（个人）");
    }


    /**
     * EventBus calls this on the main thread for each BaseEvent posted while this fragment is
     * registered. Only REFLESH_ADD_PURCHASE is handled: it reloads the quotes in default order,
     * and a reload already running absorbs it.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_PURCHASE) {
            requestListData(String.valueOf(data.getId()), null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 129 is the phone permission request. Once it is granted, the app dials
            // the listing's mobile, or else the poster's, directly, without the points charge in call().
            case 129:
                // Only a non-empty result whose first entry is granted dials; anything else shows
                // a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "product");
                    SystemUtils.call(TextUtils.isEmpty(data.getMobile()) ? data.getUser().getMobile() : data.getMobile(), getActivity());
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
     * Creates a collection entry of kind product. On success the product is flagged as collected
     * and the view's button state is switched, so the change shows without a reload.
     */
    @Override
    public void onClickCollect(final Product data, final DetailCommonView commonView) {
        CollectionService service = createService(CollectionService.class);
        service.createCollection(new Collection(data.getId(), "product", null), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                data.setCollected(true);
                StatisticsUtils.collect(getActivity(), "product");
                commonView.setBackgroundSc(true);
                ToastUtils.show(getActivity(), "收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentProductDetail.this, error);
            }
        });
    }

    /**
     * Opens FragmentReport with the product id and the product-report feedback type.
     */
    @Override
    public void onClickReport(Product data, DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type", FeedbackType.TYPE_REPORT_PRODUCT.value());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentReport.class, FragmentReport.class.getCanonicalName(), arg);
    }

    /**
     * Asks for confirmation with a one-item list, and tapping that item deletes the product after
     * a network check. On success, other screens are told to refresh the product list for this
     * product's type, the user's releases and their collections, and then this screen is popped.
     */
    @Override
    public void onClickDelete(final Product data, DetailCommonView commonView) {
        ArrayList<String> tips = new ArrayList<>();
        tips.add("删除该供应");
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                    return;
                }
                WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                ProductService service = createService(ProductService.class);
                service.deleteProduct(data.getId(), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), "删除成功");
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, data.getType()));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentProductDetail.this, error);
                    }
                });
            }
        }).isCancelable(true).isCancelableOnTouchOutside(true).show();
    }


}
