/*
 * Shows one product's detail screen: a product header, other users' purchase notes, likes and
 * reviews in one adapter, and a hidden input bar for posting reviews. Data comes from four service
 * calls (product, purchase list, likes, reviews). They are either issued together, each notifying
 * the adapter on its own, or chained one after another when a comment key is given, so the list
 * can scroll to that review once everything is loaded. The adapter calls back into this fragment
 * for header actions and review taps. The loaded Product, productId, the reply target
 * currentReview and the isCommenting guard are shared by these paths. An EventBus subscription
 * reloads the purchase list when a purchase-added event arrives.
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

public class FragmentProductDetailNewRelease extends BaseFragment implements ProductDetailNewAdapter.onClickListenerProductCommonView, ProductDetailNewAdapter.OnClickProductListener {

    /**
     * Bound views are filled by the generated ViewBinder in createView and set to null again in
     * onDestroyView, so they are only usable between those two calls.
     */
    @Bind(R.id.detail_bar)
    MsgGuideBar detailBar;

    @Bind(R.id.list)
    OverRecyclerView list;

    /**
     * Review input bar. It starts hidden, is shown by onComment, and is hidden again on send, on
     * failure, or when the list is touched.
     */
    @Bind(R.id.buttom_layout)
    LinearLayout buttom_layout;

    @Bind(R.id.btn_send)
    TextView btn_send;
    @Bind(R.id.btn_emotion)
    ImageView btn_emotion;

    @Bind(R.id.tv_content)
    TextView tv_content;

    //采购数据
    private List<Purchases> listData;
    /**
     * The current user's own purchase note, pulled out of listData so the adapter can show it
     * separately. It is set only when a loaded list contains a note by the current user, and later
     * loads do not reset it.
     */
    private Purchases myPurchaseData;

    ProductDetailNewAdapter adapter;
    /**
     * Product being shown, from the arguments or from getProduct. popLiuYan, call, the share and
     * report menu entries and the permission result all read it without a null check.
     */
    private Product data;
    /**
     * Nothing in this class assigns it after initialisation, so it stays 0 and showMoreDialog
     * always passes the report listener.
     */
    private int mType = 0;

    /**
     * Stops commitComment from sending a second review while one addReview request is in flight;
     * both callbacks clear it.
     */
    private boolean isCommenting = false;

    LiuYanPopWindow liuYanPopWindow;
    MorePopWindow morePopWindow;

    /**
     * Id used by every request. It comes from detail_id and is replaced by the product's own id
     * when a Product is passed in the arguments.
     */
    private String productId;
    /**
     * Comment key from the arguments. When it is non-empty, loading runs as a chain that ends by
     * scrolling to the matching review.
     */
    private String key;

    /**
     * Review being replied to, or null for a top-level comment. commitComment copies its id into
     * the new comment's fid.
     */
    Review currentReview;

    /**
     * Image address strings read only by the createPurches, createReviews and createLikes sample
     * builders.
     */
    String[] s = {
            "http://p0.so.qhimgs1.com/bdr/_240_/t01740cb00fb66467b0.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01596a5490b978aadc.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01bd4bf2504e2588bc.jpg",
            "http://p4.so.qhimgs1.com/bdr/_240_/t0151967e4cff6712ea.jpg",
            "http://p1.so.qhimgs1.com/bdr/_240_/t01fe2b8ff433254341.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0143b8ef30f5982575.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t010b88fd744ec13f8e.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t01d4e837f929b8c372.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0156fcd063795cead5.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t015d2b28d7738bf530.jpg",};

    /**
     * Inflates and binds the layout, registers for EventBus delivery and creates the adapter. The
     * adapter is attached to the list later, once product data is known.
     */
    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_new, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Paired with the unregister in onDestroyView, so each created view has exactly one
        // matching teardown.
        EventBus.getDefault().register(this);
        adapter = new ProductDetailNewAdapter(this);
        detailBar.setOnCenterText("供应");
        // The input bar stays hidden until a review action opens it.
        buttom_layout.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Picks one of three loading paths from the arguments. With a Product and no key, the adapter
     * is attached at once so the header shows, and all four loads are issued together. With a key,
     * the product is fetched and the loads run as a chain. Without a Product, only requestData
     * runs, and it attaches the adapter on success. Trace for key "k":
     * requestData(false,true,true,"k") then requestListData(false,true,true,"k") then
     * requireLike(false,true,true,"k") then requireReview(false,true,"k"), which scrolls to the
     * review for "k".
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            productId = getArguments().getString("detail_id");
            data = (Product) getArguments().getSerializable("product");
            key = getArguments().getString("commentKey");
            if (data != null) {
                productId = data.getId();
                adapter.setProduct(data);
                list.setAdapter(adapter);
                if (!TextUtils.isEmpty(key)) {
                    // Even when a Product was passed, a non-empty key refetches it and reloads
                    // everything in order, so the scroll runs only after all parts are in the
                    // adapter.
                    requestData(false, true, true, key);
                } else {
                    // isReflesh true makes each callback only update its own part and call
                    // notifyDataSetChanged, so the four replies may arrive in any order.
                    requestData(true, false, false, null);
                    requestListData(true, false, false, null);
                    requireLike(true, false, false, null);
                    requireReview(true, false, null);
                }
            } else {
                if (!TextUtils.isEmpty(key)) {
                    requestData(false, true, true, key);
                } else {
                    // With isReflesh and isSynch both false, requestData attaches the adapter when
                    // the product arrives and then issues the other three loads.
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
        // Any touch on the list closes the keyboard and the input bar. Returning false leaves the
        // touch to the list, so scrolling still works.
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


        // Back pops this fragment off the back stack.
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
        // Header actions from the adapter are routed to the onClick methods of this fragment.
        adapter.setProductListener(this);
        adapter.setLiuyuanListener(new ProductDetailNewAdapter.onClickProductLiuyanListener() {

            @Override
            public void onClickLiuyan(Product product, View v) {
                popLiuYan(v);
            }
        });

        // Tapping a purchase note opens its detail screen with the note id and the current
        // product.
        adapter.setCheckListener(new OnItemClickListener<Purchases>() {

            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Purchases data) {
                Bundle arg = new Bundle();
                arg.putSerializable("detail_id", data.getId());
                // The qualified this is needed because the callback parameter named data hides the
                // product field.
                arg.putSerializable("purchase_product", FragmentProductDetailNewRelease.this.data);
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentDetailPurchase.class, FragmentDetailPurchase.class.getCanonicalName(), arg);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Purchases data) {
                return false;
            }
        });
    }

    /**
     * Opens a popup beside the tapped view with a like action and a comment action. The first
     * button's label is chosen by whether data.is_zan equals 1, so data must already be loaded.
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
                // A null review opens the bar for a top-level comment with no reply target.
                onComment(null);
            }
        }, data.is_zan == 1 ? "取消" : "点赞");

    }

    /**
     * Opens the input bar for a new comment (item null) or a reply to item. If item was written by
     * the current user, nothing happens and currentReview is left unchanged.
     */
    private void onComment(Review item) {
        if (item == null || !item.userId.equals(UserInfoHelper.getInstance().getUser().getId())) {
            currentReview = item;
            buttom_layout.setVisibility(View.VISIBLE);
            if (item != null) {
                if (!item.id.equals(UserInfoHelper.getInstance().getUser().getId())) {
                    tv_content.setHint("回复" + item.name + ":");
                } else {
                    tv_content.setHint("");
                }
            } else {
                tv_content.setHint("");
            }
            // Clears any text left from an earlier, unsent or failed comment.
            tv_content.setText("");
            tv_content.requestFocus();
            // The keyboard is shown 200 ms after requestFocus, once the bar has been made visible
            // and focused.
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.showKeyboard(getActivity(), tv_content);
                }
            }, 200);// 显示软键盘
        }
    }

    /**
     * Sends the input text as a review of productId. Empty text, or a send that is still in
     * flight, does nothing.
     */
    private void commitComment() {
        if (!isCommenting) {
            if (tv_content.getText() != null && !TextUtils.isEmpty(tv_content.getText().toString())) {
                isCommenting = true;
                LikeAndReviewService service = createService(LikeAndReviewService.class);
                Comment comment = new Comment(tv_content.getText().toString());
                if (currentReview != null) {
                    // fid links the new comment to the review being replied to; without a reply
                    // target it is left unset.
                    comment.fid = currentReview.id;
                }
                service.addReview("product", productId, comment, new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        isCommenting = false;
                        ToastUtils.show(getActivity(), "评论成功");
                        SystemUtils.hideKeybord(getActivity(), tv_content);
                        buttom_layout.setVisibility(View.GONE);
                        // Reloads only the reviews with isReflesh false, isSkip true and key null.
                        // With a non-empty list, requireReview therefore scrolls to getItemCount()
                        // - 1, the last item.
                        requireReview(false, true, null);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        isCommenting = false;
                        SystemUtils.hideKeybord(getActivity(), tv_content);
                        buttom_layout.setVisibility(View.GONE);
                        // The bar is closed on failure too, but the typed text stays in tv_content
                        // until onComment next clears it.
                        FailureHandler.handleFailure(FragmentProductDetailNewRelease.this, error);
                    }
                });
            }
        }
    }

    /**
     * adapter.onAgree() runs before the request is sent, so the like state on screen changes
     * without waiting for the server's reply.
     */
    private void toAgree() {
        adapter.onAgree();
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.likes("product", productId, new Comment(null), new ICallBack<ResOk>() {

            @Override
            public void onSuccess(ResOk resOk, Response response) {
                if (response.getStatus() == 201) {

                } else if (response.getStatus() == 204) {

                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }


    /**
     * Charges the call through PointService, then dials. It needs a product whose owner has an id.
     * The product's own mobile wins over the owner's: if the product mobile is empty and the
     * owner's is set, the owner's number is used.
     */
    private void call() {
        if (data != null && data.getUser() != null && !TextUtils.isEmpty(data.getUser().getId())) {
            if (TextUtils.isEmpty(data.getMobile()) && TextUtils.isEmpty(data.getUser().getMobile())) {
                ToastUtils.show(getActivity(), "对方没有留电话");
            } else {
                String phone = (TextUtils.isEmpty(data.getMobile()) ? data.getUser().getMobile() : data.getMobile());
                PointService service = createService(PointService.class);
                // Copied into a final local so the anonymous callback can dial the chosen number.
                final String mobile = phone;
                service.call(String.valueOf(data.getUser().getId()), phone, PointService.CommodityClass.PRODUCT.value(), new ICallBack<Res<PointLog>>() {
                    @Override
                    public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                        // The reply carries the caller's new points balance. It is stored and
                        // listeners are notified before the dialer opens.
                        if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                            UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                            UserInfoHelper.getInstance().notifyDataChange();
                        }
                        StatisticsUtils.callPhone(getActivity(),"product");
                        SystemUtils.callPhone(mobile, getActivity());
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // description and statusCode stay null and 0 unless the error has a body
                        // that ErrorMessageParser can read, and 0 leads to the plain toast branch.
                        String description = null;
                        int statusCode = 0;
                        if (error.getResponse() != null && error.getResponse().getBody() != null) {
                            ResError result = ErrorMessageParser.errorParser(error);
                            if (result != null) {
                                description = result.getMessage();
                                statusCode = result.getStatusCode();
                            }
                        }

                        // Status 422 offers an upgrade dialog, with default text when the server
                        // gave no message. Status 421 shows the server message as a long toast.
                        if (422 == statusCode) {
                            DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(description) ? "此功能仅对VIP会员开放" : description, "去升级", "取消", new DialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                                }
                            }, null);
                        } else if (421 == statusCode) {
                            ToastUtils.showLong(getActivity(), description);
                        } else {
                            ToastUtils.show(getActivity(), description);
                        }
                    }
                });
            }
        } else {
            ToastUtils.show(getActivity(), "对方没有留号码");
        }
    }


    /**
     * Fetches the product. isReflesh only stores it and notifies. Otherwise the adapter is
     * attached, then either the chain continues with isSkip and key (isSynch) or the other three
     * loads are issued together. On failure the error is handled and no further load starts.
     */
    public void requestData(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        ProductService service = createService(ProductService.class);
        service.getProduct(productId, new ICallBack<Res<Product>>() {
            @Override
            public void onSuccess(Res<Product> inquiryRes, Response response) {
                if (inquiryRes != null && inquiryRes.getData() != null) {
                    // The fetched product is marked read before it replaces the field and goes to
                    // the adapter.
                    inquiryRes.getData().setRead(true);
                    FragmentProductDetailNewRelease.this.data = inquiryRes.getData();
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
                FailureHandler.handleFailure(FragmentProductDetailNewRelease.this, error);
            }
        });
    }

    /**
     * Loads up to 500 purchase notes for the product in one request, using perPage 500.
     */
    public void requestListData(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        PurchaseService service = createService(PurchaseService.class);
        ReqSorter sort = new ReqSorter();
        sort.setPerPage(500);
        service.getPurchaseListByProductId(productId, sort, new ICallBack<ResList<Purchases>>() {

            @Override
            public void onSuccess(ResList<Purchases> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null && quotationResList.getData().size() > 0) {
                    FragmentProductDetailNewRelease.this.listData = quotationResList.getData();
                    if (listData != null && listData.size() > 0) {
                        // Moves the first note by the current user into myPurchaseData. The break
                        // is needed because removing index i shifts every later item. Example:
                        // [A(u1), B(me), C(u2)] gives myPurchaseData B and listData [A, C].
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
                    // For an empty or missing reply, the adapter gets the previous listData and
                    // myPurchaseData, which are both null on a first load.
                    adapter.setMyPurchase(listData, myPurchaseData);
                }

                if (isReflesh) {
                    adapter.notifyDataSetChanged();
                } else {
                    if (isSynch) {
                        requireLike(false, true, isSkip, key);
                    }
                }
            }

            // Failure still moves the chain on to likes, so reviews load and the scroll still
            // happens.
            @Override
            public void onFailure(RetrofitError error) {
                if (isReflesh) {

                } else {
                    if (isSynch) {
                        requireLike(false, true, isSkip, key);
                    }
                }
            }
        });
    }

    /**
     * Loads likes for the product. An empty or missing list becomes a new empty ArrayList, so the
     * adapter receives a list rather than null.
     */
    public void requireLike(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getDetailLikes("product", productId, new ICallBack<ResList<Likes>>() {

            @Override
            public void onSuccess(ResList<Likes> likesResList, Response response) {
                if (likesResList != null && likesResList.getData() != null && likesResList.getData().size() > 0) {
                    adapter.setLikes(likesResList.getData());
                } else {
                    adapter.setLikes(new ArrayList<Likes>());
                }
                if (isReflesh) {
                    adapter.notifyDataSetChanged();
                } else {
                    if (isSynch) {
                        // Moves the chain on to reviews, passing isSkip and key through; the
                        // failure branch below does the same.
                        requireReview(false, isSkip, key);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (isReflesh) {

                } else {
                    if (isSynch) {
                        requireReview(false, isSkip, key);
                    }
                }
            }
        });
    }

    /**
     * Last step of the chain; it replaces the adapter's reviews and notifies. Scrolling happens
     * only when isReflesh is false, isSkip is true and the list is non-empty: a non-empty key
     * scrolls to the position returned by getKeyPosition(key), otherwise to the last item.
     */
    public void requireReview(final boolean isReflesh, final boolean isSkip, final String key) {
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getReviewList("product", productId, new ICallBack<ResList<Review>>() {

            @Override
            public void onSuccess(ResList<Review> reviewResList, Response response) {
                if (reviewResList != null && reviewResList.getData() != null && reviewResList.getData().size() > 0) {
                    adapter.setData(reviewResList.getData());
                    adapter.notifyDataSetChanged();
                    if (!isReflesh && isSkip) {
                        if (key != null && !TextUtils.isEmpty(key)) {
                            list.scrollToPosition(adapter.getKeyPosition(key));
                        } else {
                            list.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                } else {
                    // No reviews clears the adapter's review data with null and skips scrolling.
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
     * Builds five sample purchase notes: users name0 to name4, quantities "20" to "24" (the text
     * "2" followed by i) and images s[0] to s[4].
     */
    private List<Purchases> createPurches() {
        List<Purchases> res = new ArrayList<Purchases>();
        for (int i = 0; i < 5; i++) {
            Purchases item = new Purchases();
            User user = new User();
            item.setUser(user.setName("name" + i).setAvatar(s[i]));
            item.setQuantity("2" + i);
            item.setUnit("吨");
            item.updatedAt = new Date();
            res.add(item);
        }
        return res;
    }

    /**
     * Builds five sample reviews. The avatar reads s[i + 2], so i = 4 reads s[6], within the ten
     * entries.
     */
    private List<Review> createReviews() {
        ArrayList<Review> res = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Review item = new Review();
            item.content = "好久不见" + i;
            item.byAvatar = s[i];
            item.avatar = s[i + 2];
            item.name = "评论者" + i;
            item.byName = "by被评论者" + i;
            res.add(item);
        }
        return res;
    }

    /**
     * Builds sixteen sample likes. Images cycle with i % 9, so i = 9 reuses s[0] and s[9] is never
     * read.
     */
    private List<Likes> createLikes() {
        ArrayList<Likes> res = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            Likes item = new Likes();
            item.avatar = s[i % 9];
            item.id = i + "";
            item.name = i + "";
            res.add(item);
        }
        return res;
    }

    /**
     * Creates the menu popup once and reuses it. The unread count is set only when the popup is
     * created, so later openings keep the first count.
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
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentMessage.class, FragmentMessage.class.getCanonicalName());
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener pengyouL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    // The first argument of shareProduct differs between this entry and the next
                    // (ShareWXFriend versus ShareWXCircle); both share the current product.
                    WeiChatShareUtils.shareProduct(FragmentProductDetailNewRelease.this, WeiChatShareUtils.ShareWXFriend, data);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareProduct(FragmentProductDetailNewRelease.this, WeiChatShareUtils.ShareWXCircle, data);
                }
            };
            View.OnClickListener reportL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", FeedbackType.TYPE_REPORT_PRODUCT.value());
                    // Uses the same arguments as onClickReport: the product id and the
                    // product-report feedback type.
                    bundle.putString("detail_id", data.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
                }
            };
            View.OnClickListener taopengyouL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle arg = new Bundle();
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(data.getId()), "product", data.getName(), data.getDescription(), (data.getImages() != null && data.getImages().size() > 0 ? data.getImages().get(0) : null), null));
                    String quantity = data.getQuantity();
                    String unit = data.getUnit();
                    // A missing or "0" quantity becomes a placeholder word, then the unit is
                    // appended, or a fixed default unit when the unit is empty. For example,
                    // quantity "5" with an empty unit becomes "5" followed by the default unit.
                    if (TextUtils.isEmpty(quantity) || quantity.equals("0")) {
                        quantity = "若干";
                    }
                    if (!TextUtils.isEmpty(unit)) {
                        quantity += unit;
                    } else {
                        quantity += "片";
                    }

                    // A Bundle keeps one value per key, so this ShareData, with the prefixed title
                    // and quantity line, is what the share screen receives. Without a description,
                    // the text is only the quantity line.
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(data.getId()), "product", "供应:" + data.getName(), TextUtils.isEmpty(data.getDescription()) ? "数量：" + quantity : "数量：" + quantity + "\n" + data.getDescription(), (data.getImages() == null || data.getImages().size() <= 0) ? null : data.getImages().get(0), null));
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };
            // The report listener is passed only when mType is 0.
            morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, mType == 0 ? reportL : null, taopengyouL);
        }
    }

    /**
     * Undoes createView: unregisters from EventBus, nulls the bound views, then calls
     * adapter.destroy().
     */
    @Override
    public void onDestroyView() {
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
        // Must use the same page name as onPause so each analytics start has a matching end.
        StatisticsUtils.onPageStart("供应详情（个人）");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("供应详情（个人）");
    }

    /**
     * EventBus delivers BaseEvent here on the main thread. A REFLESH_ADD_PURCHASE event reloads
     * only the purchase list with isReflesh true, which notifies the adapter without starting a
     * chain.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_PURCHASE) {
            requestListData(true, false, false, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For request code 129, a granted result dials the product's or owner's mobile
            // directly, without the PointService charge that call() makes first.
            case 129:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(),"product");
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
     * Creates a collection entry for the product. On success it marks the Product collected and
     * switches the header view's collect state on.
     */
    @Override
    public void onClickCollect(final Product data, final DetailCommonView commonView) {
        CollectionService service = createService(CollectionService.class);
        service.createCollection(new Collection(data.getId(), "product", null), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                data.setCollected(true);
                StatisticsUtils.collect(getActivity(),"product");
                commonView.setBackgroundSc(true);
                ToastUtils.show(getActivity(), "收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentProductDetailNewRelease.this, error);
            }
        });
    }

    @Override
    public void onClickReport(final Product data, final DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type", FeedbackType.TYPE_REPORT_PRODUCT.value());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentReport.class, FragmentReport.class.getCanonicalName(), arg);
    }


    /**
     * Shows a one-item dialog; picking the item deletes the product after a network check. The
     * wait dialog is not cancelable (false). Success closes the wait dialog, posts three refresh
     * events and leaves this screen.
     */
    @Override
    public void onClickDelete(final Product data, final DetailCommonView commonView) {
        final ArrayList<String> tips = new ArrayList<String>();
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
                        // The product-list event carries the product type; the release and collect
                        // events carry no payload.
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, data.getType()));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                        // Popped only after the events are posted, so the other lists are told to
                        // refresh before this screen goes away.
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentProductDetailNewRelease.this, error);
                    }
                });
            }
        }).isCancelable(true).isCancelableOnTouchOutside(true).show();
    }

    /**
     * VIP users open the owner's profile. Others get a dialog whose confirm button opens the
     * upgrade screen.
     */
    @Override
    public void onClickAvatar(Product product) {
        if (UserInfoHelper.getInstance().isVip()) {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, product.getUser()));
            FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle arg= new Bundle();
                    arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                }
            }, null);
        }
    }

    /**
     * Opens a chat with the product owner, converted by TransformCode.transUser(0, user) into the
     * form the chat screen reads.
     */
    @Override
    public void onClickMessage(Product product) {
        Bundle args = new Bundle();
        args.putSerializable("friend", TransformCode.transUser(0, product.getUser()));
        FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
    }

    /**
     * Checks the network before call(), which then also needs a loaded product with an owner.
     */
    @Override
    public void onClickCallPhone(Product product) {
        if (NetUtils.isNetworkAvailable(getActivity())) {
            call();
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }
    }

    /**
     * Opens the add-purchase-note screen for this product; "product" is passed under
     * KEY_ENUM_TYPE.
     */
    @Override
    public void onClickPurches(Product product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        bundle.putSerializable("KEY_ENUM_TYPE", "product");
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddPurchaseNote.class, FragmentAddPurchaseNote.class.getCanonicalName(), bundle);
    }

    /**
     * Opens the photo pager over the product's images, starting at the tapped index.
     */
    @Override
    public void onClickPictures(Product product, int position) {
        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        des.setData(product.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailNewRelease.this, des, FragmentPhotoViewPager.class.getCanonicalName());
    }

    /**
     * A tapped review becomes the reply target, unless the current user wrote it, in which case
     * onComment does nothing.
     */
    @Override
    public void onClickReview(Review item, int position) {
        onComment(item);
    }

}
