/*
 * Shows one product listing with its poster's header and the quotes other users made on it, and
 * lets the viewer call, message, quote, share, report, collect or delete. initData takes the
 * product and quote list from the arguments and fetches whatever is missing through requestData
 * and requestListData. Those callbacks write their results back into the arguments and refresh the
 * adapter, whose position 0 is the product and later positions are quotes. mType, set by comparing
 * the signed-in user with the product owner, decides which controls and menu entries appear.
 * EventBus events trigger list reloads and announce deletions and updates.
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
 * Implements the product common view callbacks so the adapter's product row can send collect,
 * report and delete taps back to this fragment.
 */
public class FragmentProductDetailRelease extends BaseFragment implements FragmentProductDetailInfo.onClickListenerProductCommonView {


    public static final String TAG = "FragmentProductDetailRelease";
    /**
     * These are the viewer roles kept in mType. Only TYPE_USER and TYPE_VISITOR are ever assigned
     * in this class, and isVisibleQuote and showTypeView have no branch for
     * TYPE_VISITONR_PURCHASE.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_VISITOR = 2;
    public static final int TYPE_VISITONR_PURCHASE = 3;

    /**
     * Created in createView, before initData runs, so that initData and the network callbacks can
     * feed it. It is released in onDestroyView.
     */
    DetailProductAdapter adapter;
    /**
     * Created on the first showMoreDialog call and reused for every later tap.
     */
    MorePopWindow morePopWindow;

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
    @Bind(R.id.rl_container_message)
    RelativeLayout rlContainerMessage;
    @Bind(R.id.iv_quote)
    ImageView ivQuote;
    @Bind(R.id.logo_quote)
    RelativeLayout logoQuote;

    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;

    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;


    @Bind(R.id.list)
    OverRecyclerView list;

    /**
     * The product being shown. It stays null until the arguments or requestData provide one. On
     * refresh the new values are copied into this same object, so references already handed out,
     * such as the adapter's, see the new values.
     */
    private Product data;
    /**
     * Holds quotes from other users only; requestListData takes the viewer's own quote out and
     * keeps it in myPurchaseData.
     */
    private List<Purchases> listData;
    /**
     * Stays null when the viewer has not quoted, which keeps the quote button visible for
     * visitors.
     */
    private Purchases myPurchaseData;
    private String productId;

    /**
     * One placeholder image covers loading, empty and failed URLs. Results are cached in memory
     * and on disk, RGB_565 uses 2 bytes per pixel instead of 4, and corners are rounded with
     * radius 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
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

    /**
     * Defaults to the visitor role until initData can compare the user ids.
     */
    private int mType = TYPE_VISITOR;
    private boolean hasData = false, isQuestData = false;
    /**
     * These flags make requestData and requestListData ignore new calls while a request is in
     * flight, so concurrent calls are dropped, not queued. Each callback clears its flag on both
     * success and failure.
     */
    private boolean mLoadingData = false;
    private boolean mLoadingList = false;


    
    /**
     * Inflates the layout without attaching it to container and binds the view fields through the
     * generated ViewBinder. It also creates the adapter here, so the adapter exists before
     * initData and initView use it.
     */
    @Override
    @Nullable
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) ;
        EventBus.getDefault().register(this);
        adapter = new DetailProductAdapter();
        // Makes this fragment receive the product row's collect, report and delete taps.
        adapter.setCommonListener(this);
        return view;
    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            data = (Product) getArguments().getSerializable("product");
            Product tempData = (Product) getArguments().getSerializable("KEY_OBJ_COMMON");
            // The list is stored under this key by requestListData's callback, so a recreated
            // fragment finds it and skips the refetch.
            listData = (List<Purchases>) getArguments().getSerializable("product_list");
            if (data != null) {
                // productId is the string form of the product's id, or the "detail_id" argument
                // when there is no product. Both fetches use it.
                productId = String.valueOf(data.getId());
            } else {
                productId = getArguments().getString("detail_id");
            }
            if(data == null){
                // rebuild is true only when there is no cached copy either. Example: with no
                // "product" and no "KEY_OBJ_COMMON", the method returns right away and nothing is
                // drawn until requestData succeeds and calls rebuild(). With a cached copy,
                // rebuild is false, the copy is shown at once, and the fetched product is later
                // copied into it.
                requestData(productId,tempData==data);
                if(tempData==null){
                    return;
                }else{
                    data = tempData;
                }

            }
            // The quote list loads independently of the product, and its callback splits out the
            // viewer's own quote.
            if(listData == null){
                requestListData(productId,null);
            }
            // When the signed-in user posted this product, the contact bar with call and message
            // is hidden.
            if(UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId())){
                mType = TYPE_USER;
                rlContainerMessage.setVisibility(View.GONE);
            }else{
                mType = TYPE_VISITOR;
            }
            // listData and myPurchaseData may still be null here. requestListData's callback
            // refreshes the quote rows once the quotes arrive.
            adapter.setProduct(data);
            adapter.setType(mType);
                adapter.setData(listData);
                adapter.setPurchase(myPurchaseData);

        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Skipped when initData returned early without a product. In that case nothing is drawn
        // until the product fetch succeeds.
        if (data != null) {
            initHeader();
            initBody();
        }
    }

    /**
     * Fills the poster header from data. A product without a user still gets the placeholder
     * avatar, because options supplies an image for an empty URI.
     */
    private void initHeader() {
        if (data.getUser() != null ) {
            ImageLoader.getInstance().displayImage(data.getUser().getAvatar(), ivAvatar, options);
            // The badge shows only when the user's vf field equals 1; any other value hides it.
            if(1==data.getUser().vf){
                iv_vf.setVisibility(View.VISIBLE);
            }else{
                iv_vf.setVisibility(View.GONE);
            }
        }else{
            ImageLoader.getInstance().displayImage(null, ivAvatar, options);
            iv_vf.setVisibility(View.GONE);
        }
        // Shows the product's contact text, and only when the user has a non-empty name; otherwise
        // tvName keeps its layout text.
        if (data.getUser() != null && !TextUtils.isEmpty(data.getUser().getName())) {
            tvName.setText(data.getContact());
        }
        Date updatedAt = data.getCreatedAt();
        // The creation time is formatted through DateTools.diffTime. A null date leaves tvTime
        // unchanged.
        if(updatedAt !=null){
            tvTime.setText(DateTools.diffTime(updatedAt));
        }
        // Checks data.getUser() as above, so a product with no user hides the level badge.
        if(data.getUser() != null && data.getUser().getGrade() != null){

            String grade = data.getUser().getGrade().getGrade();
            // Only grade "2" sets the badge image; an empty or any other grade hides the view.
            if(!TextUtils.isEmpty(grade)&&"2".equals(grade)){
                ivLelvel.setImageResource(R.mipmap.v2x_1080);
            }else{
                ivLelvel.setVisibility(View.GONE);
            }
        }else{
            ivLelvel.setVisibility(View.GONE);
        }
    }

    private void initBody() {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping a quote row opens its detail screen with the quote id and the whole product. The
        // listener's data parameter is the tapped Purchases, which is why the product is reached
        // through FragmentProductDetailRelease.this.data.
        adapter.setCheckListener(new OnItemClickListener<Purchases>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Purchases data) {
                Bundle arg = new Bundle();
                arg.putSerializable("detail_id", data.getId());
                arg.putSerializable("purchase_product",FragmentProductDetailRelease.this.data);
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentDetailPurchase.class, FragmentDetailPurchase.class.getCanonicalName(), arg);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Purchases data) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * Redraws the header and the adapter's position 0, which is the product row. A null mView
     * means the view is gone, and then nothing is touched.
     */
    private void updateBodyDetail() {
        if (mView != null) {
                initHeader();
            adapter.notifyItemChanged(0);
        }
    }


    /**
     * Refreshes the rows from position 1 onward and leaves the product row at position 0 alone.
     */
    private void updateBodyList(){
        if(mView != null){
            adapter.notifyItemRangeChanged(1,adapter.getItemCount());
        }
    }

    /**
     * Owners never see the quote button. Visitors see it until they have a quote of their own.
     */
    private void isVisibleQuote(){
        switch (mType) {
            case TYPE_USER:
                logoQuote.setVisibility(View.GONE);//隐藏
                break;
            case TYPE_VISITOR:
                if (myPurchaseData != null) {//已报价
                    logoQuote.setVisibility(View.GONE);
                } else {
                    logoQuote.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void initListener() {
        // The bar's left button pops this screen off the back stack, and its right button opens
        // the more menu.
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
                // The grade checked is the signed-in viewer's, not the poster's. Grade "2" opens
                // the poster's profile; any other grade shows a dialog whose confirm button opens
                // FragmentUpdateNumber.
                User u = UserInfoHelper.getInstance().getUser();
                if(u.getGrade()!=null&&!TextUtils.isEmpty(u.getGrade().getGrade())&&"2".equals(u.getGrade().getGrade())){
                    Bundle arg = new Bundle();
                    arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, FragmentProductDetailRelease.this.data.getUser()));
                    FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
                }else{

                    DialogUtils.creatDialog(getActivity(),"您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Bundle arg = new Bundle();
                            arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                            FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentUpdateNumber.class,  FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);
                }
            }
        });
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Opens a chat with the poster, who is converted by TransformCode.transUser and
                // passed under the "friend" key.
                args.putSerializable("friend",TransformCode.transUser(0,data.getUser()));
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentChat.class, FragmentChat.class.getCanonicalName(),args);
            }
        });

        // A tap needs a network connection, because call() asks PointService before dialing.
        ButtonUtils.setOnClickListener(rlPhone, new ButtonUtils.Action() {
            @Override
            public void onClick(View v) {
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
                bundle.putSerializable("product", FragmentProductDetailRelease.this.data);
                bundle.putSerializable("KEY_ENUM_TYPE", "product");
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentAddPurchaseNote.class,  FragmentAddPurchaseNote.class.getCanonicalName(), bundle);
            }
        });

    }
    /**
     * Dials only after PointService.call succeeds, so the server records the call and returns the
     * new point balance first. The number is the product's own mobile, or the poster's when the
     * product has none. With both empty it shows a toast and stops.
     */
    private void call(){
        if(data !=null&&data.getUser()!=null&&!TextUtils.isEmpty(data.getUser().getId())){
            if(TextUtils.isEmpty(data.getMobile())&& TextUtils.isEmpty(data.getUser().getMobile())){
                ToastUtils.show(getActivity(),"对方没有留电话");
                return;
            }
            String mobile = data.getMobile();
            if(TextUtils.isEmpty(data.getMobile())){
                mobile = data.getUser().getMobile();
            }
            PointService service = createService(PointService.class);//拨打电话接口
            // A final copy is needed because mobile is reassigned above, and an anonymous class
            // may capture only final or effectively final locals.
            final String phoneNumber = mobile;
            service.call( String.valueOf(data.getUser().getId()),mobile, PointService.CommodityClass.PRODUCT.value(), new ICallBack<Res<PointLog>>(){
                @Override
                public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                    // The points are updated only when the response carries them. The dial happens
                    // either way once the request succeeds.
                    if(pointLogRes!=null&&pointLogRes.getData()!=null&&pointLogRes.getData().getPoints()!=null){
                        UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                        UserInfoHelper.getInstance().notifyDataChange();
                    }
                    StatisticsUtils.callPhone(getActivity(), "product");
                    SystemUtils.callPhone(phoneNumber, getActivity());
                }

                @Override
                public void onFailure(RetrofitError error) {
                    String errorMsg = null;
                    int errorCode = 0;
                    // The error body is parsed only when the server answered. A network failure
                    // leaves errorCode at 0 and errorMsg null, which falls through to the plain
                    // toast.
                    if (error.getResponse() != null && error.getResponse().getBody() != null) {
                        ResError resError = ErrorMessageParser.errorParser(error);
                        if(resError!=null){
                            errorMsg = resError.getMessage();
                            errorCode = resError.getStatusCode();
                        }
                    }
                    // Code 422 shows a dialog with the server message, or a built-in text when the
                    // message is empty, plus a button that opens FragmentUpdateNumber. Code 421
                    // shows the message as a long toast.
                    if(422==errorCode){
                        DialogUtils.creatDialog(getActivity(),TextUtils.isEmpty(errorMsg)?"此功能仅对VIP会员开放":errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentUpdateNumber.class,  FragmentUpdateNumber.class.getCanonicalName());
                            }
                        }, null);
                    }else if(421==errorCode){
                        ToastUtils.showLong(getActivity(),errorMsg);
                    }else{
                        ToastUtils.show(getActivity(),errorMsg);
                    }
                }
            });
        }else{
            ToastUtils.show(getActivity(),"对方没有留号码");
        }
    }
    /**
     * Fetches the product by id. rebuild true means no product has been shown yet, so success
     * calls rebuild(). Otherwise the fresh fields are copied into the current data object and a
     * per-product update event is posted.
     */
    public void requestData(final String id, final boolean rebuild) {
        if (!mLoadingData) {
            mLoadingData = true;
            createService(ProductService.class).getProduct( id,new ICallBack<Res<Product>>() {

                @Override
                public void onSuccess(Res<Product> inquiryRes, Response response) {
                    inquiryRes.getData().setRead(true);
                    // Storing the result in the arguments lets initData find it under "product"
                    // when the fragment is rebuilt or recreated.
                    FragmentProductDetailRelease.this.getArguments().putSerializable("product", inquiryRes.getData());
                    if (rebuild) {
                        rebuild();
                    } else {
                        if(FragmentProductDetailRelease.this.data!=null){
                            ReflectUtil.copy(inquiryRes.getData(), FragmentProductDetailRelease.this.data);
                        }
                        // The event id is the constant plus the numeric product id; for example,
                        // id "42" adds 42, so listeners can tell products apart. Integer.valueOf
                        // throws NumberFormatException for an id that is not a number.
                        EventBus.getDefault().post(new BaseEvent(EventUtils.DETAIL_PRODUCT_UPDATE_HITS + Integer.valueOf(id), FragmentProductDetailRelease.this.data));
                    }
                    mLoadingData = false;
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentProductDetailRelease.this, error);
                    mLoadingData = false;
                }

            });
        }
    }

    /**
     * Fetches up to 500 quotes for the product in a single page. A non-null sortType is sent with
     * a leading "+"; null sends no sort.
     */
    public void requestListData(String inquiry_id, final String sortType) {
        if (!mLoadingList) {
            mLoadingList = true;
            PurchaseService service = createService(PurchaseService.class);
            ReqSorter sort = new ReqSorter();
            sort.setPerPage(500);
            if(sortType != null){
                sort.setSort("+"+sortType);
            }


            service.getPurchaseListByProductId(inquiry_id, sort, new ICallBack<ResList<Purchases>>() {

                @Override

                public void onSuccess(ResList<Purchases> quotationResList, Response response) {
                    FragmentProductDetailRelease.this.listData = quotationResList.getData();
                    // Caches the list in the arguments so a recreated fragment finds it. The cast
                    // requires the returned list to be Serializable.
                    FragmentProductDetailRelease.this.getArguments().putSerializable("product_list", (Serializable) listData);
                    if(listData!=null&&listData.size()>0){
                        // Moves the first quote written by the signed-in user into myPurchaseData
                        // and removes it from the list; the break stops after one. Example:
                        // authors [other, me, me] leave myPurchaseData as the first "me" quote and
                        // the list as [other, me].
                        for(int i=0;i<listData.size();i++) {
                            if(UserInfoHelper.getInstance().getUser().getId().equals(listData.get(i).getUser().getId())){
                                myPurchaseData =  listData.get(i);
                                listData.remove(i);
                                break;
                            }
                        }
                    }
                    // ButterKnife.unbind nulls logoQuote in onDestroyView, so this check skips all
                    // view work when the response arrives after the view is gone.
                    if (logoQuote != null) {
                        FragmentProductDetailRelease.this.initData();
                        isVisibleQuote();
                        updateBodyList();
                    }
                    mLoadingList = false;
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentProductDetailRelease.this, error);
                    mLoadingList = false;
                }

            });
        }
    }

    /**
     * A visitor with a quote of their own has it passed to the adapter and the quote button
     * hidden; an owner only gets the list.
     */
    private void showTypeView() {
        switch (mType) {
            case TYPE_USER:
                adapter.setData(listData);
                break;

            case TYPE_VISITOR:
                if(myPurchaseData!=null){
                    adapter.setPurchase(myPurchaseData);
                    logoQuote.setVisibility(View.GONE);
                }
                adapter.setData(listData);
                break;


        }
    }

        /**
         * Builds the popup on the first call and reuses it afterwards. Later calls use show() with
         * no arguments, so the listeners and unread count set here are never rebuilt.
         */
        private void showMoreDialog(){
            if(morePopWindow != null){
                morePopWindow.show();
            }else {
                morePopWindow = new MorePopWindow(getActivity());
                //设置未读消息
                morePopWindow.setMessageCount(SharePreferenceUtils
                        .getInstance().getUnreadCount()+ PushDataManager.getInstance().getAllUnReadNotifyCount());
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentMessage.class, FragmentMessage.class.getCanonicalName());
                        morePopWindow.dismiss();
                    }
                };
                // Both share listeners send the product through WeiChatShareUtils and differ only
                // in the target constant.
                View.OnClickListener pengyouL = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopWindow.dismiss();
                        WeiChatShareUtils.shareProduct(FragmentProductDetailRelease.this, WeiChatShareUtils.ShareWXFriend,data);
                    }
                };
                View.OnClickListener pengyouquanL = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopWindow.dismiss();
                        WeiChatShareUtils.shareProduct(FragmentProductDetailRelease.this, WeiChatShareUtils.ShareWXCircle, data);
                    }
                };
                View.OnClickListener reportL = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopWindow.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", FeedbackType.TYPE_REPORT_PRODUCT.value());
                        bundle.putString("detail_id",data.getId());
                        FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentReport.class,  FragmentReport.class.getCanonicalName(), bundle);
                    }
                };
                View.OnClickListener taopengyouL = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopWindow.dismiss();
                        Bundle arg = new Bundle();
                        arg.putSerializable("sharedata",new ShareData(String.valueOf(data.getId()),"product",data.getName(),data.getDescription(),data.getImages()!=null&&data.getImages().size()>0?data.getImages().get(0):null,null));
                        // An empty or "0" quantity is replaced by a fixed placeholder word, and an
                        // empty unit by a fixed default unit. For example, quantity "10" with unit
                        // "kg" gives "10kg".
                        String quantity = data.getQuantity();
                        String unit = data.getUnit();
                        String data_quantity = null;
                        if(!TextUtils.isEmpty(quantity)&&!quantity.equals("0")){
                            data_quantity = quantity;
                        }else{
                            data_quantity = "若干";

                        }
                        if(!TextUtils.isEmpty(unit)){
                            data_quantity +=unit;
                        }else{

                            data_quantity +="片";
                        }
                        String src = null;
                        if(data.getImages()!=null&&data.getImages().size()>0){
                            src = data.getImages().get(0);
                        }
                        // The content is the quantity line followed by the description on a new
                        // line, or the quantity line alone when the description is empty.
                        String content="数量："+data_quantity+"\n"+data.getDescription();
                        if(TextUtils.isEmpty(data.getDescription())){
                            content = "数量："+data_quantity;
                        }
                        // This ShareData, with the prefixed title and the first image when there
                        // is one, replaces the earlier value under "sharedata" and is the one
                        // passed on.
                        arg.putSerializable("sharedata",new ShareData(
                                String.valueOf(data.getId()),"product","供应:"+data.getName(),
                                content,src,null));
                        FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this,FragmentShareToContacts.class,FragmentShareToContacts.class.getCanonicalName(),arg);
                    }
                };
                    // The role picks the entry set: visitors get the report entry, and owners get
                    // null in that slot.
                    if(mType == TYPE_VISITOR){
                        morePopWindow.show(detailBar,null,pengyouL,pengyouquanL,reportL,taopengyouL);
                    }
                    if(mType == TYPE_USER){
                        morePopWindow.show(detailBar,null,pengyouL,pengyouquanL,null,taopengyouL);
                    }

            }

        }

    /**
     * Registers only when not already registered. onStop unregisters, so BaseEvents reach
     * onEventMainThread only while the fragment is started.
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * ButterKnife.unbind nulls every bound view field, which the logoQuote check in
     * requestListData relies on.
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
     * Page start and end use the same page name so the statistics can pair them.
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
     * EventBus calls this on the main thread for each posted BaseEvent. Only REFLESH_ADD_PURCHASE
     * acts, and it reloads the quotes with no sort.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_PURCHASE) {
            requestListData(String.valueOf(data.getId()),null);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Result of the phone-permission request (code 129). This path dials the product's
            // mobile, or the user's when it has none, directly and skips PointService.
            case 129:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "product");
                    SystemUtils.call(TextUtils.isEmpty(data.getMobile()) ? data.getUser().getMobile() : data.getMobile(), getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;

            // Other request codes go to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds the product to the viewer's collection. Only on success does it mark the product
     * collected and switch the row through setBackgroundSc(true).
     */
    @Override
    public void onClickCollect(final Product data, final DetailCommonView  commonView) {
        CollectionService service = createService(CollectionService.class);
        service.createCollection(new Collection(data.getId(), "product", null), new ICallBack<ResOk>() {

            @Override
            public void onSuccess(ResOk resOk, Response response) {
                data.setCollected(true);
                StatisticsUtils.collect(FragmentProductDetailRelease.this.getActivity(), "product");
                commonView.setBackgroundSc(true);
                ToastUtils.show(FragmentProductDetailRelease.this.getActivity(), "收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentProductDetailRelease.this, error);
            }
        });
    }

    /**
     * Opens the same report screen as the popup's report entry.
     */
    @Override
    public void onClickReport(Product data, DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type", FeedbackType.TYPE_REPORT_PRODUCT.value());
        FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailRelease.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), arg);
    }

    /**
     * Shows a one-entry list dialog, and picking that entry deletes the product.
     */
    @Override
    public void onClickDelete(final Product data, DetailCommonView commonView) {
        ArrayList<String> tips = new ArrayList<String>();
        tips.add("删除该供应");
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());

        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder
                .setMyDialogListViewListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // The network is checked before the waiting dialog appears, so an offline
                        // tap ends with a toast and sends no request.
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
                                // Before closing the screen, posts refresh events for the product
                                // list (carrying the product type), the viewer's releases and the
                                // viewer's collections.
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, data.getType()));
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                                getFragmentManager().popBackStack();
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                FailureHandler.handleFailure(FragmentProductDetailRelease.this, error);
                            }
                        });
                    }
                })

                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();

    }

}
