/*
 * Shows one product supply listing in a single recycler list, together with its purchases, likes
 * and reviews. It also handles commenting, liking, collecting, deleting, calling, sharing and
 * reporting. The product comes either serialized in the arguments or by id. requestData,
 * requestListData, requireLike and requireReview each fill one part of the
 * ProductDetailNewAdapter. Their flags choose one of three modes: refresh only, start the other
 * loads in parallel, or chain them so that the final review load can scroll to a given review. The
 * adapter calls back into this fragment through its two listener interfaces.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obrenia.taoquanzi.adapter.recycler.ProductDetailNewAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Comment;
import com.obrenia.taoquanzi.http.mode.common.Likes;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.Review;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.LikeAndReviewService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.http.service.PurchaseService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.LiuYanPopWindow;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentProductDetailNew extends BaseFragment implements ProductDetailNewAdapter.onClickListenerProductCommonView, ProductDetailNewAdapter.OnClickProductListener {

    /**
     * Every loader shares this adapter. Each callback pushes its own part of the data into it and
     * then either notifies it or attaches it to the list.
     */
    ProductDetailNewAdapter adapter;
    @Bind(R.id.detail_bar)
    MsgGuideBar detailBar;
    /**
     * Every request here uses this id. initData takes it from the detail_id argument, then
     * replaces it with the serialized product's own id when a product is given.
     */
    private String productId;
    @Bind(R.id.list)
    OverRecyclerView list;

    /**
     * Nothing in this class assigns any other value, so showMoreDialog offers the report entry.
     */
    private int mType = 0;
    MorePopWindow morePopWindow;
    LiuYanPopWindow liuYanPopWindow;
    /**
     * The current product. Each successful requestData replaces it, and calling, sharing,
     * reporting and the like label all read it.
     */
    private Product data;
    /**
     * requestListData splits purchases into two groups: those from other users go here, and the
     * current user's own purchase goes into myPurchaseData. Both fields keep their earlier values
     * when a later load returns no rows.
     */
    private List<Purchases> listData;
    private Purchases myPurchaseData;
    /**
     * Review key taken from the commentKey argument. When it is present, loading runs as a chain
     * that ends by scrolling to that review.
     */
    private String key;
    @Bind(R.id.buttom_layout)
    LinearLayout buttom_layout;
    @Bind(R.id.btn_send)
    TextView btn_send;
    @Bind(R.id.btn_emotion)
    ImageView btn_emotion;
    @Bind(R.id.tv_content)
    TextView tv_content;
    /**
     * True while an addReview call is in flight, so a second tap on send does nothing. Both
     * callbacks clear it.
     */
    private boolean isCommenting = false;

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. ButterKnife.bind then fills the annotated view
        // fields through the binder, so those fields are null until this call.
        View view = inflater.inflate(R.layout.fragment_detail_new, null);
        ButterKnife.bind(this, view);
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) ;
        {
            EventBus.getDefault().register(this);
        }
        // initData and initListener both use this adapter. It is attached to the list only once a
        // product is known.
        adapter = new ProductDetailNewAdapter(this);
        detailBar.setOnCenterText("供应");
        // The comment bar stays hidden until onComment shows it.
        buttom_layout.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no arguments, nothing is loaded.
        if (getArguments() != null) {
            productId = getArguments().getString("detail_id");
            data = (Product) getArguments().getSerializable("product");
            key = getArguments().getString("commentKey");
            // A serialized product lets the page show at once. The copy fetched from the server
            // then replaces it.
            if (data != null) {
                productId = data.getId();
                adapter.setProduct(data);
                list.setAdapter(adapter);
                // Example: commentKey "k" runs requestData, requestListData, requireLike and
                // requireReview one after another. The last step scrolls to
                // adapter.getKeyPosition("k").
                if (!TextUtils.isEmpty(key)) {
                    requestData(false, true, true, key);
                } else {
                    // isReflesh is true because the adapter is already set. All four loads run in
                    // parallel, and each one only notifies the adapter.
                    requestData(true, false, false, null);
                    requestListData(true, false, false, null);
                    requireLike(true, false, false, null);
                    requireReview(true, false, null);
                }

            } else {
                if (!TextUtils.isEmpty(key)) {
                    requestData(false, true, true, key);
                } else {
                    // With isReflesh false, requestData's success callback attaches the adapter
                    // and then starts the other three loads.
                    requestData(false, false, false, null);
                }
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (data == null) {

        }
    }

    @Override
    protected void initListener() {

        // Touching the list hides the keyboard and the comment bar. Returning false leaves the
        // event to the list, so scrolling still works.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtils.hideKeybord(getActivity(), tv_content);
                buttom_layout.setVisibility(View.GONE);
                return false;
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComment();
            }
        });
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
        adapter.setProductListener(this);
        adapter.setLiuyuanListener(new ProductDetailNewAdapter.onClickProductLiuyanListener() {
            @Override
            public void onClickLiuyan(Product product, View v) {
                popLiuYan(v);
            }
        });
        // Tapping a purchase opens its detail page, passing the purchase id and this product.
        adapter.setCheckListener(new OnItemClickListener<Purchases>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Purchases data) {
                Bundle arg = new Bundle();
                arg.putSerializable("detail_id", data.getId());
                arg.putSerializable("purchase_product", FragmentProductDetailNew.this.data);
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNew.this, FragmentDetailPurchase.class, FragmentDetailPurchase.class.getCanonicalName(), arg);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Purchases data) {
                return false;
            }
        });
    }

    /**
     * A new popup is built on every call. The like label reads 取消 when is_zan is 1 and 点赞
     * otherwise. The two actions like the product or start a top-level comment.
     */
    private void popLiuYan(View v) {
        liuYanPopWindow = new LiuYanPopWindow(getActivity());
        liuYanPopWindow.show(v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuYanPopWindow.dismiss();
                toAgree();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuYanPopWindow.dismiss();
                onComment(null);
            }
        }, data.is_zan == 1 ? "取消" : "点赞");
    }

    /**
     * The review being replied to. Null means the comment goes to the product itself.
     * commitComment sends its id as the parent id.
     */
    Review currentReview;

    private void onComment(Review item) {
        // A null item starts a top-level comment. A review whose userId matches the current user
        // opens nothing.
        if (item == null || !item.userId.equals(UserInfoHelper.getInstance().getUser().getId())) {
            currentReview = item;
            buttom_layout.setVisibility(View.VISIBLE);
            if (item != null&&!item.id.equals(UserInfoHelper.getInstance().getUser().getId())){
                tv_content.setHint("回复" + item.name + ":");
            } else {
                tv_content.setHint("");
            }

            // Clears earlier text and focuses the field. The keyboard is requested 200 ms later on
            // the UI handler rather than at once.
            tv_content.setText("");
            tv_content.requestFocus();
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.showKeyboard(getActivity(), tv_content);
                }
            }, 200);
        }

    }

    private void commitComment() {
        // Sends only when there is non-empty text and no earlier call is still in flight.
        if (!isCommenting && tv_content.getText() != null && !TextUtils.isEmpty(tv_content.getText().toString())) {
            isCommenting = true;
            LikeAndReviewService service = createService(LikeAndReviewService.class);
            Comment comment = new Comment(tv_content.getText().toString());
            // Setting fid turns the comment into a reply to currentReview.
            if(currentReview != null){
                comment.fid = currentReview.id;
            }

            service.addReview("product",productId,comment, new ICallBack<ResOk>(){
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    isCommenting = false;
                    ToastUtils.show(getActivity(),"评论成功");
                    SystemUtils.hideKeybord(getActivity(), tv_content);
                    buttom_layout.setVisibility(View.GONE);
                    // Reloads reviews with isReflesh false, isSkip true and no key, so
                    // requireReview scrolls to position adapter.getItemCount() - 1.
                    requireReview(false,true,null);
                }

                @Override
                public void onFailure(RetrofitError error) {
                    isCommenting = false;
                    SystemUtils.hideKeybord(getActivity(), tv_content);
                    buttom_layout.setVisibility(View.GONE);
                    FailureHandler.handleFailure(FragmentProductDetailNew.this, error);
                }
            });
        }
    }

    private void toAgree(){
        // The adapter is updated before the request is sent, so the like shows without waiting for
        // the server.
        adapter.onAgree();
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.likes("product",productId,new Comment(null), new ICallBack<ResOk>(){
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                if (response.getStatus() == 201){
                }else if (response.getStatus()==204){

                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    /**
     * Needs a product owner with an id. The product's own mobile is preferred over the owner's.
     * The point service call runs first, and dialing happens only in its success callback.
     */
    private void call() {
        if (data != null && data.getUser() != null && !TextUtils.isEmpty(data.getUser().getId())) {
            if (TextUtils.isEmpty(data.getMobile()) && TextUtils.isEmpty(data.getUser().getMobile())) {
                ToastUtils.show(getActivity(), "对方没有留电话");
            } else {
                String mobile1;
                if (TextUtils.isEmpty(data.getMobile())) {
                    mobile1 = data.getUser().getMobile();
                } else {
                    mobile1 = data.getMobile();
                }
                PointService service = createService(PointService.class);
                final String mobile = mobile1;
                service.call(String.valueOf(data.getUser().getId()), mobile1, PointService.CommodityClass.PRODUCT.value(), new ICallBack<Res<PointLog>>() {
                    @Override
                    public void onSuccess(Res<PointLog> pointLogRes, retrofit.client.Response response) {
                        // When the response carries the user's new point balance, it is stored and
                        // listeners are notified before dialing.
                        if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                            UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                            UserInfoHelper.getInstance().notifyDataChange();
                        }
                        StatisticsUtils.callPhone(getActivity(), "product");
                        SystemUtils.callPhone(mobile, getActivity());
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // errorCode stays 0 when the error has no body or cannot be parsed, and
                        // that case falls through to the plain toast below.
                        String errorMsg = null;
                        int errorCode = 0;
                        if(error.getResponse() != null && error.getResponse().getBody() != null){
                            ResError resError = ErrorMessageParser.errorParser(error);
                            if (resError != null) {
                                errorMsg = resError.getMessage();
                                errorCode = resError.getStatusCode();
                            }
                        }
                        // A 422 offers a VIP upgrade, using a default text when the server sent no
                        // message. A 421 shows the server message as a long toast.
                        if (422 == errorCode) {
                            DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNew.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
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
        } else {
            ToastUtils.show(getActivity(), "对方没有留号码");
        }

    }

    /**
     * Loads the product by productId. isReflesh true only refreshes the adapter. Otherwise the
     * adapter is attached, and isSynch chooses between chaining the next load (passing isSkip and
     * key) and starting the other three loads in parallel in refresh mode.
     */
    public void requestData(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        createService(ProductService.class).getProduct(productId, new ICallBack<Res<Product>>() {
            @Override
            public void onSuccess(Res<Product> inquiryRes, retrofit.client.Response response) {
                if (inquiryRes != null && inquiryRes.getData() != null) {
                    // The fetched product is marked read before it replaces data.
                    inquiryRes.getData().setRead(true);
                    data = inquiryRes.getData();
                    adapter.setProduct(data);
                    if (isReflesh) {
                        adapter.notifyDataSetChanged();
                    } else {
                        list.setAdapter(adapter);
                        if (isSynch) {
                            requestListData(false, true, isSkip, key);
                        } else {
                            requestListData(true, false, false, null);
                            requireLike(true, false, false, null);
                            requireReview(true, false, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentProductDetailNew.this, error);
            }
        });
    }

    /**
     * Loads up to 500 purchases for the product in one page and separates out the current user's
     * own purchase.
     */
    public void requestListData(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        PurchaseService service = createService(PurchaseService.class);
        ReqSorter sort = new ReqSorter();
        sort.setPerPage(500);
        service.getPurchaseListByProductId(productId, sort, new ICallBack<ResList<Purchases>>() {
            @Override
            public void onSuccess(ResList<Purchases> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null && quotationResList.getData().size() > 0) {
                    listData = quotationResList.getData();
                    if (listData != null && listData.size() > 0) {
                        // Only the first purchase by the current user is removed. The break right
                        // after remove stops the loop before the shifted indexes are read.
                        // Example: users [A, me, B] give listData [A, B], and myPurchaseData holds
                        // mine.
                        for (int i = 0; i < listData.size(); i++) {
                            if (UserInfoHelper.getInstance().getUser().getId().equals(listData.get(i).getUser().getId())) {
                                myPurchaseData = listData.get(i);
                                listData.remove(i);
                                break;
                            }
                        }
                    }
                    adapter.setMyPurchase(listData, myPurchaseData);
                } else {
                    // With no rows, the adapter receives the earlier listData and myPurchaseData,
                    // which are null on a first load.
                    adapter.setMyPurchase(listData, myPurchaseData);
                }
                if (isReflesh) {
                    adapter.notifyDataSetChanged();
                } else {
                    // In chain mode the like load follows whether this call succeeds or fails, so
                    // reviews still load after a purchase error.
                    if (isSynch) {
                        requireLike(false, true, isSkip, key);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (!isReflesh) {
                    if (isSynch) {
                        requireLike(false, true, isSkip, key);
                    }
                }
            }
        });
    }

    /**
     * Loads likes. A missing or empty result becomes an empty ArrayList, so the adapter drops
     * earlier likes.
     */
    public void requireLike(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getDetailLikes("product", productId, new ICallBack<ResList<Likes>>(){
            @Override
            public void onSuccess(ResList<Likes> likesResList, Response response) {
                if (likesResList != null && likesResList.getData() != null && likesResList.getData().size() > 0) {
                    adapter.setLikes(likesResList.getData());
                }else {
                    adapter.setLikes(new ArrayList<Likes>());
                }
                if (isReflesh) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Chain step: passes isSkip and key on to the review load.
                    if (isSynch) {
                        requireReview(false, isSkip, key);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (!isReflesh) {
                    if (isSynch) {
                        requireReview(false, isSkip, key);
                    }
                }
            }
        });
    }

    /**
     * Loads reviews and ends any chain. It scrolls only when isReflesh is false, isSkip is true
     * and at least one review came back. A non-empty key scrolls to that review; otherwise it
     * scrolls to the last item.
     */
    public void requireReview(final boolean isReflesh, final boolean isSkip, final String key) {
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getReviewList("product", productId, new ICallBack<ResList<Review>>(){
            @Override
            public void onSuccess(ResList<Review> reviewResList, Response response) {
                if (reviewResList != null && reviewResList.getData() != null && reviewResList.getData().size() > 0) {
                    adapter.setData(reviewResList.getData());
                    adapter.notifyDataSetChanged();
                    if (!isReflesh) {
                        if (isSkip) {
                            if (key != null && !TextUtils.isEmpty(key)) {
                                list.scrollToPosition(adapter.getKeyPosition(key));
                            } else {
                                list.scrollToPosition(adapter.getItemCount() - 1);
                            }
                        }
                    }
                }else {
                    // An empty result clears the adapter's reviews with null. A failure leaves the
                    // list unchanged.
                    adapter.setData(null);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });

    }

    /**
     * Builds five sample purchases from the image URLs in sampleAvatarUrls. The methods in this
     * class never call it.
     */
    private List<Purchases> createPurches() {
        List<Purchases> res = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Purchases item = new Purchases();
            User user = new User();
            item.setUser(user.setName("name" + i).setAvatar(sampleAvatarUrls[i]));
            item.setQuantity("2" + i);
            item.setUnit("吨");
            item.updatedAt = new Date();

            res.add(item);
        }
        return res;
    }

    private List<Review> createReviews() {
        ArrayList<Review> res = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Review item = new Review();
            item.content = "好久不见" + i;
            item.byAvatar = sampleAvatarUrls[i];
            // Uses sampleAvatarUrls[i + 2], so i up to 4 reaches sampleAvatarUrls[6], which is
            // within the ten entries.
            item.avatar = sampleAvatarUrls[i + 2];
            item.name = "评论者" + i;
            item.byName = "by被评论者" + i;
            res.add(item);
        }
        return res;
    }

    private List<Likes> createLikes() {
        ArrayList<Likes> res = new ArrayList<>();
        // Builds 16 likes whose avatars cycle through sample entries 0 to 8.
        for (int i = 0; i < 16; i++) {
            Likes item = new Likes();
            item.avatar = sampleAvatarUrls[i % 9];
            item.id = "" + i;
            item.name = "" + i;
            res.add(item);
        }
        return res;
    }

    /**
     * The popup is built once and reused, so the unread message count is read only the first time.
     * Each listener reads the data field at click time and so sees the latest loaded product.
     */
    private void showMoreDialog() {
        if (morePopWindow != null) {
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
            View.OnClickListener messageL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNew.this, FragmentMessage.class, FragmentMessage.class.getCanonicalName());
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareProduct(FragmentProductDetailNew.this, WeiChatShareUtils.ShareWXFriend, data);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareProduct(FragmentProductDetailNew.this, WeiChatShareUtils.ShareWXCircle, data);
                }
            };
            View.OnClickListener reportL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",FeedbackType.TYPE_REPORT_PRODUCT.value());
                    bundle.putString("detail_id", data.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNew.this, FragmentReport.class, FragmentReport.class.getCanonicalName(),bundle);
                }
            };
            View.OnClickListener taopengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle arg = new Bundle();
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(data.getId()), "product", data.getName(), data.getDescription(), data.getImages()!=null&&data.getImages().size()>0?data.getImages().get(0):null,null));
                    String image = null;
                    String count = data.getQuantity();// 数量
                    String unit = data.getUnit();// 单位
                    // Builds the quantity text: an empty or "0" quantity becomes 若干, then the unit
                    // (or 片 when there is none) is appended. Example: quantity "5" with unit "吨"
                    // gives "5吨"; quantity "0" with no unit gives "若干片".
                    if (TextUtils.isEmpty(count)||count.equals("0")){
                        count = "若干";
                    }
                    if (!TextUtils.isEmpty(unit)){
                        count += unit;
                    }else {
                        count += "片";
                    }
                    if (data.getImages()!=null&&data.getImages().size()>0){
                        image = data.getImages().get(0);
                    }
                    // The title gets a 供应: prefix. The description is 数量： plus the count, followed
                    // by a newline and the product description when one exists. The first image,
                    // if any, becomes the share image.
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(data.getId()), "product", "供应:"+data.getName(), TextUtils.isEmpty(data.getDescription())?("数量："+count):"数量："+count+"\n"+data.getDescription(), image,null));
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNew.this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };
            // The report listener is passed only when mType is 0.
            morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, mType == 0 ? reportL:null,taopengyouL);
        }

    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus, clears the bound view fields through the binder's unbind, and
        // releases the adapter.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        if (adapter != null) {
            adapter.destroy();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so statistics measure time
        // spent on this page.
        StatisticsUtils.onPageStart("供应详情（个人）");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("供应详情（个人）");
    }

    /**
     * Ten sample image addresses, read only by the sample builders above.
     */
    String[] sampleAvatarUrls = new String[]{"http://p0.so.qhimgs1.com/bdr/_240_/t01740cb00fb66467b0.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01596a5490b978aadc.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01bd4bf2504e2588bc.jpg",
            "http://p4.so.qhimgs1.com/bdr/_240_/t0151967e4cff6712ea.jpg",
            "http://p1.so.qhimgs1.com/bdr/_240_/t01fe2b8ff433254341.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0143b8ef30f5982575.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t010b88fd744ec13f8e.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t01d4e837f929b8c372.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0156fcd063795cead5.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t015d2b28d7738bf530.jpg"};

    /**
     * EventBus delivers events to this method name on the main thread while the fragment is
     * registered. REFLESH_ADD_PURCHASE reloads the purchase list in refresh mode.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_PURCHASE) {
            requestListData(true, false, false, null);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 129 is handled here. Any other code goes to the superclass.
        switch (requestCode) {
            case 129:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "product");
                    // Dials the product's mobile. It uses the owner's mobile instead when the
                    // product has none and an owner exists.
                    SystemUtils.call(!TextUtils.isEmpty(data.getMobile()) || data.getUser() == null ? data.getMobile() : data.getUser().getMobile(), getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onClickCollect(final Product data, final DetailCommonView commonView) {
        CollectionService service = createService(CollectionService.class);
        service.createCollection(new Collection(data.getId(),"product",null), new ICallBack<ResOk>(){
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                data.setCollected(true);
                StatisticsUtils.collect(getActivity(), "product");
                commonView.setBackgroundSc(true);
                ToastUtils.show(getActivity(),"收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentProductDetailNew.this, error);
            }
        });
    }

    @Override
    public void onClickReport(Product data, DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type",FeedbackType.TYPE_REPORT_PRODUCT.value());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentReport.class, FragmentReport.class.getCanonicalName(),arg);
    }

    @Override
    public void onClickDelete(final Product data, final DetailCommonView commonView) {
        ArrayList<String> tips = new ArrayList<>();
        tips.add("删除该供应");
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!NetUtils.isNetworkAvailable(getActivity()))
                            ToastUtils.show(getActivity(), getString(R.string.bad_network));
                        else {
                            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                            ProductService service = createService(ProductService.class);
                            service.deleteProduct(data.getId(),new ICallBack<ResOk>() {
                                @Override
                                public void onSuccess(ResOk resOk, Response response) {
                                    WaittingDialog.dismiss();
                                    ToastUtils.show(getActivity(), "删除成功");
                                    // After deletion, the product list, my releases and my
                                    // collections are each told to refresh, and then this page
                                    // closes.
                                    de.greenrobot.event.EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, data.getType()));
                                    de.greenrobot.event.EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                                    de.greenrobot.event.EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                                    getFragmentManager().popBackStack();
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    FailureHandler.handleFailure(FragmentProductDetailNew.this, error);
                                }});

                        }
                    }
                })
                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();
    }

    /**
     * 点击头像
     * @param product
     */
    @Override
    public void onClickAvatar(Product product) {
        // Only VIP users can open the owner's profile. Others get an upgrade dialog.
        if (UserInfoHelper.getInstance().isVip()) {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_OBJ_USER",TransformCode.transUser(0,product.getUser()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle arg = new Bundle();
                    arg.putString("KEY_INT_BACK",FragmentUpdateNumber.class.getCanonicalName());
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNew.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                }
            }, null);
        }
    }

    /**
     * 点击私信
     * @param product
     */
    @Override
    public void onClickMessage(Product product) {
        Bundle args = new Bundle();
        args.putSerializable("friend",TransformCode.transUser(0,product.getUser()));
        FragmentManagerHelper.getInstance().addFragment(this,FragmentChat.class,FragmentChat.class.getCanonicalName(), args);
    }

    /**
     * 点击电话
     * @param product
     */
    @Override
    public void onClickCallPhone(Product product) {
        // The network is checked first because dialing waits for the point service's response.
        if (NetUtils.isNetworkAvailable(getActivity())){
            call();
        }else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }
    }

    /**
     * 点击采购
     * @param product
     */
    @Override
    public void onClickPurches(Product product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product",product);
        bundle.putSerializable("KEY_ENUM_TYPE","product");
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddPurchaseNote.class, FragmentAddPurchaseNote.class.getCanonicalName(),bundle);

    }

    /**
     * 点击图片
     * @param product
     */
    @Override
    public void onClickPictures(Product product, int position) {
        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        // Opens the photo pager at the tapped image index.
        des.setData(product.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(this, des, FragmentPhotoViewPager.class.getCanonicalName());
    }

    @Override
    public void onClickReview(Review item, int position) {
        // Tapping a review starts a reply to it, subject to onComment's check against the current
        // user.
        onComment(item);
    }
}
