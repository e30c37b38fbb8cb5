/*
 * Shows one quotation and routes the user's actions from it to other screens. initData takes the
 * Quotation from the arguments or, given only an id, fetches it with requestData. requestData
 * writes the result back into the arguments and calls rebuild, so the next pass finds it there.
 * initView then fills the header, product, quantity, price, message, picture and button views from
 * data. initNavigation picks the bottom button labels, and navigationBtnRightClick applies the
 * same ownership and adoption tests to choose what the main button does. EventBus events rebuild
 * the screen after an order is generated or a refresh is requested.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.enums.DetailType;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.http.service.QuotationService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.AddressManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 报价单详情的fragment
 */
public class FragmentQuotationDetail extends BaseFragment {

    public static final String TAG = FragmentQuotationDetail.class.getSimpleName();
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ll_bargaining)
    LinearLayout llBargaining;

    @Bind(R.id.tv_product)
    TextView tvProduct;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_message)
    TextView tvMessage;

    @Bind(R.id.btn_consultation)
    Button btnConsultation;
    @Bind(R.id.btn_quotation)
    Button btnQuotation;
    @Bind(R.id.btn_report)
    Button btnReport;
    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;

    @Bind(R.id.tv_count_unit)
    TextView tvCountUnit;
    @Bind(R.id.tv_count_count)
    TextView tvCountCount;
    @Bind(R.id.ll_btn)
    LinearLayout llBtn;
    @Bind(R.id.container_picture)
    LinearLayout container_picture;
    @Bind(R.id.gridview_picture)
    MyGridView gridview_picture;
    @Bind(R.id.iv_jt)
    ImageView ivJt;


    /**
     * The quotation on screen, set only by initData from the arguments. It stays null while a
     * network fetch is pending, and initView then fills nothing.
     */
    private Quotation data;
    /**
     * Id used for reporting, editing and order lookup. It comes from the arguments' detail_id, or
     * from data when the object itself was passed, and is written back to the arguments.
     */
    private String quotationId;

    /**
     * Options for the avatar image. One drawable covers loading, an empty URI and failure. Images
     * are cached in memory and on disk, decoded as RGB_565 at 2 bytes per pixel instead of 4,
     * stretched to the view, and drawn with corners rounded by 3 pixels.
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
     * When data is null, for instance while a fetch is still running, every view keeps its layout
     * defaults. Some later steps overwrite earlier ones for the same view, so the order of the
     * blocks matters.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (data != null) {
            if (data.getUser() != null) {
                // A null avatar URL falls back to the empty-URI drawable in options, so a user
                // without an avatar still gets the placeholder.
                ImageLoader.getInstance().displayImage(data.getUser().getAvatar(), ivAvatar, options);
                if (!TextUtils.isEmpty(data.getUser().getName())) {
                    tvName.setText(data.getUser().getName());
                } else {
                    tvName.setText("");
                }
                // Only a vf equal to 1 shows the badge; 0 or any other value hides it and frees
                // its space.
                if (1 == data.getUser().vf) {
                    iv_vf.setVisibility(View.VISIBLE);
                } else {
                    iv_vf.setVisibility(View.GONE);
                }
            } else {
                // Passing null replaces any earlier image with the placeholder, so a quotation
                // without a user shows no stale avatar or name.
                ImageLoader.getInstance().displayImage(null, ivAvatar, options);
                iv_vf.setVisibility(View.GONE);
                tvName.setText("");
            }

            Date updatedAt = data.getUpdatedAt();
            if (updatedAt != null) {
                // Without an update time the field keeps its layout text.
                tvTime.setText(DateTools.diffTime(updatedAt));
            }

            /**
             * 等级标识：grade为2时显示等级图标
             * */
            if (data.getUser() != null && data.getUser().getGrade() != null) {
                // With no user, the level icon is hidden like any other missing grade.
                String grade = data.getUser().getGrade().getGrade();
                // Only the exact string "2" sets the level icon; null, empty or any other grade
                // hides the view. The icon's visibility is not set in this branch, so it shows as
                // the layout declares.
                if (!TextUtils.isEmpty(grade) && "2".equals(grade)) {
                    ivLelvel.setImageResource(R.mipmap.v2x_1080);
                } else {
                    ivLelvel.setVisibility(View.GONE);
                }
            } else {
                ivLelvel.setVisibility(View.GONE);
            }


            /**显示还价*/
            if (data.getBargainable()) {
                llBargaining.setVisibility(View.VISIBLE);
            } else {
                llBargaining.setVisibility(View.GONE);
            }


            /**询价单的商品名*/
            if (data.getInquiry() != null && !TextUtils.isEmpty(data.getInquiry().getName())) {
                // The inquiry name fills the product first. The purchase block below overwrites
                // it, so when both exist the purchase's product name wins.
                tvProduct.setText(data.getInquiry().getName());
            }


            /**求购单的商品名*/
            if (data.getPurchase() != null && data.getPurchase().getProduct() != null) {
                // Unlike the inquiry branch, an empty purchase product name clears the field to an
                // empty string.
                tvProduct.setText(TextUtils.isEmpty(data.getPurchase().getProduct().getName()) ? "" : data.getPurchase().getProduct().getName());
            }


            /**数量，为0时显示若干*/
            if (data.getInquiry() != null && !TextUtils.isEmpty(String.valueOf(data.getInquiry().getQuantity()))) {
                // The quantity is compared as text. A quantity of 0 becomes "0" and is shown as
                // 若干, while 25 is shown as "25".
                if ("0".equals(String.valueOf(data.getInquiry().getQuantity()))) {
                    tvCountCount.setText("若干");
                } else {
                    tvCountCount.setText(String.valueOf(data.getInquiry().getQuantity()));
                }
            }

            // This runs after the inquiry check, so a purchase quantity replaces an inquiry
            // quantity when both are present.
            if (data.getPurchase() != null && !TextUtils.isEmpty(String.valueOf(data.getPurchase().getQuantity()))) {
                if ("0".equals(String.valueOf(data.getPurchase().getQuantity()))) {
                    tvCountCount.setText("若干");
                } else {
                    tvCountCount.setText(String.valueOf(data.getPurchase().getQuantity()));
                }
            }

            // An empty unit leaves the layout text in place rather than clearing it; the price,
            // unit and total below behave the same way.
            if (!TextUtils.isEmpty(data.getOld_unit())) {
                tvCountUnit.setText(data.getOld_unit());
            }


            if (!TextUtils.isEmpty(data.getPrice())) {
                // The price and total get the yuan sign prefixed to the string as it stands, so a
                // price of 12.5 shows as ￥12.5.
                tvUnitPrice.setText("￥" + data.getPrice());
            }

            if (!TextUtils.isEmpty(data.getUnit())) {
                tvUnit.setText(data.getUnit());
            }
            // Unlike the fields around it, freight is always written: an empty value gives an
            // empty field, and 8 gives ￥8.
            tvFreight.setText(TextUtils.isEmpty(data.getFreight()) ? "" : "￥" + data.getFreight());
            if (!TextUtils.isEmpty(data.getAmount())) {
                tvTotal.setText("￥" + data.getAmount());
            }
            // With a message, the arrow appears and tapping the text opens FragmentCheckMoreText
            // with a fixed title and the full message. Without one, neither the arrow nor the
            // listener is set.
            if (!TextUtils.isEmpty(data.getMessage())) {
                ivJt.setVisibility(View.VISIBLE);
                tvMessage.setText(data.getMessage());
                tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle arg = new Bundle();
                        arg.putString("more_text_title", "对方留言");
                        arg.putString("more_text_message", data.getMessage());
                        FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentCheckMoreText.class, FragmentCheckMoreText.class.getSimpleName(), arg);
                    }
                });
            }

            // initPicture reads data without a null check and relies on the enclosing test.
            initPicture();
            initNavigation();
        }
    }

    //更多图片的初始化
    private void initPicture() {
        // A null or empty image list hides the whole picture section.
        if (data.getImages() != null && data.getImages().size() > 0) {
            container_picture.setVisibility(View.VISIBLE);
            ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(data.getImages());
            gridview_picture.setAdapter(mAdapter);
            gridview_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentPhotoViewPager des = new FragmentPhotoViewPager();
                    // Hands the pager the full list and the tapped position, so it opens on the
                    // tapped picture among all of them.
                    des.setData(data.getImages(), position, 0, null);
                    FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, des, FragmentPhotoViewPager.class.getCanonicalName());
                }
            });
        } else {
            container_picture.setVisibility(View.GONE);
        }
    }


    /**
     * 根据报价单归属和采纳状态设置底部按钮：
     * 1.自己的报价单：未采纳时可修改报价，已采纳时隐藏按钮
     * 2.别人的报价单：未采纳时可采纳，已采纳时查看订单详情
     */
    private void initNavigation() {
        if (data != null) {
            // The quotation counts as the user's own only when its user id equals the logged-in
            // user's id. A quotation without a user falls to the other-user branch, as it does in
            // navigationBtnRightClick, so the label and the action agree.
            if (data.getUser() != null && data.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {//自己的报价单
                btnConsultation.setVisibility(View.GONE);
                btnReport.setVisibility(View.GONE);
                if (data.getAdopt()) {//成功生成订单则不显示
                    // INVISIBLE keeps the button bar's space, so the layout above does not shift
                    // the way it would with GONE.
                    llBtn.setVisibility(View.INVISIBLE);
                } else {
                    llBtn.setVisibility(View.VISIBLE);
                    // Each label set here matches one branch of navigationBtnRightClick, so the
                    // two methods must be changed together.
                    btnQuotation.setText(R.string.string_patch_quotation);
                }
            } else {
                if (!data.getAdopt()) {//非自己的报价单
                    llBtn.setVisibility(View.VISIBLE);
                    btnQuotation.setText(R.string.string_quotation_adopt);
                } else {
                    llBtn.setVisibility(View.VISIBLE);
                    btnQuotation.setText(R.string.string_check_order_detail);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide bar's left button behaves like the system back press.
                getActivity().onBackPressed();
            }
        });
        btnConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
            }
        });


        btnQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationBtnRightClick();
            }
        });

        //举报
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });

        //查看用户详情
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserInfo();
            }
        });
    }


    //查看用户详情
    private void showUserInfo() {
        User user = UserInfoHelper.getInstance().getUser();
        // The VIP test reads the logged-in user's grade, not the quotation author's. Only grade
        // "2" may open the author's profile.
        if ((user.getGrade() != null) && (!TextUtils.isEmpty(user.getGrade().getGrade())) && ("2".equals(user.getGrade().getGrade()))) {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, data.getUser()));
            FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            // Other users get a dialog whose confirm button opens FragmentUpdateNumber; no
            // listener is passed for the cancel button.
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP",
                    "那就算了", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle arg = new Bundle();
                            arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                            FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);
        }
    }

    //举报
    private void report() {
        Bundle arg = new Bundle();
        // Prefers quotationId and falls back to data's id. With neither, the report screen opens
        // without a quotation id.
        if (quotationId != null) {
            arg.putString("KEY_OBJ_QUOTATION_ID", quotationId);
        } else {
            if (data != null) {
                arg.putString("KEY_OBJ_QUOTATION_ID", data.getId());
            }
        }
        arg.putString("KEY_FRAGMENT_TITLE", getString(R.string.string_quotation_report));
        arg.putInt("type", FeedbackType.TYPE_REPORT_QUOTATION.value());

        FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), arg);
    }

    //联系
    private void contact() {
        if (data != null) {
            Bundle args = new Bundle();
            // For a purchase, the chat partner under "friend" is always the quotation's author.
            if (data.getPurchase() != null) {
                args.putSerializable("friend", TransformCode.transUser(0, data.getUser()));
            } else {
                // For an inquiry with a logged-in user, the author is added only when that user
                // owns the inquiry. equals(null) is false when the inquiry or its user is missing,
                // so no friend is added in that case. With no logged-in user, the inquiry's owner
                // is used instead.
                if (UserInfoHelper.getInstance().getUser() != null) {
                    if ( UserInfoHelper.getInstance().getUser().getId().equals(
                            (data.getInquiry() != null && data.getInquiry().getUser() != null) ? data.getInquiry().getUser().getId() : null))
                        args.putSerializable("friend", TransformCode.transUser(0, data.getUser()));
                } else {
                    args.putSerializable("friend", TransformCode.transUser(0, data.getInquiry().getUser()));
                }
            }
            // FragmentChat opens in every branch, whether or not args holds a friend.
            FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
        }
    }


    /**
     * 导航栏按钮右键点击分割事件
     * case 1: 若是别人的报价单且未采纳，则为采纳操作
     * case 2: 若是自己的报价单且未采纳，则为修改报价单
     * case 3: 其余情况直接进入查看订单详情
     */
    private void navigationBtnRightClick() {
        if (data != null) {
            // A missing user counts as someone else's quotation, so an unadopted quotation without
            // a user goes to confirmQuotation. Every adopted quotation, own or not, reaches
            // requireOrderDetail.
            if ((data.getUser() == null || !data.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) && !data.isAdopt()) {
                confirmQuotation();
            } else {
                if (data.getUser() != null && data.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId()) && !data.isAdopt()) {
                    patchQuotation();
                } else {
                    requireOrderDetail();
                }
            }
        }
    }

    /**
     * 修改报价单
     */
    private void patchQuotation() {
        Bundle arg = new Bundle();
        // Passes quotationId rather than data's id; initData makes the two equal when the object
        // came in the arguments.
        arg.putString("KEY_OBJ_QUOTATION_ID", quotationId);
        arg.putInt("KEY_TYPE_UPDATE", DetailType.TYPE_UPDATE.value());
        FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentAddQuotation.class, FragmentAddQuotation.class.getCanonicalName(), arg);
    }


    /**
     * 执行下单操作
     * 确认报价单
     */
    private void confirmQuotation() {
        Bundle arg = new Bundle();
        // Concatenating with "" yields a String whatever type getId returns.
        arg.putString("KEY_OBJ_QUOTATION_ID", "" + data.getId());
        arg.putSerializable("KEY_OBJ_QUOTATION", data);
        // The default address is added only if AddressManager has one, so the key is absent
        // otherwise.
        ConsigneeAddress defaultAddress = AddressManager.getInstance().getDefaultAddress();
        if (defaultAddress != null)
            arg.putSerializable("ConsigneeAddress", defaultAddress);
        //点击该按钮为下单时，携带当前报价单的需求数量
        if (data.getInquiry() != null && !TextUtils.isEmpty(String.valueOf(data.getInquiry().getQuantity()))) {
            // Only the inquiry's quantity is sent, so a quotation made for a purchase carries no
            // count.
            arg.putString("KEY_ORDER_COUNT", String.valueOf(data.getInquiry().getQuantity()));
        }
        // The fixed 1 marks the new-order case; turnToOrderDetail instead passes an existing
        // Orders object.
        arg.putInt("KEY_ORDER_TYPE_KEY ", 1);
        FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentOrderDetail.class, FragmentOrderDetail.class.getCanonicalName(), arg);

    }

    //请求订单数据
    private void requireOrderDetail() {
        // The wait dialog is shown before the request and is closed first thing in onSuccess,
        // before the result is checked.
        WaittingDialog.showDialog(getContext(), "正在加载", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.getOrderByQuotationId(quotationId, new ICallBack<ResList<Orders>>() {
            @Override
            public void onSuccess(ResList<Orders> ordersRes, Response response) {
                WaittingDialog.dismiss();
                // A null response, a null list or an empty list all mean there is no order for
                // this quotation, and each ends with a toast saying the order was deleted.
                if (ordersRes == null || ordersRes.getData() == null || ordersRes.getData().isEmpty()) {
                    ToastUtils.show(getActivity(), "订单已被删除");
                    return;
                }
                turnToOrderDetail(ordersRes);
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentQuotationDetail.this, error);
            }
        });
    }

    private void turnToOrderDetail(ResList<Orders> ordersRes) {
        // Takes only the first order; the caller has already ruled out an empty list.
        Orders order = ordersRes.getData().get(0);
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_ORDER", order);
        FragmentManagerHelper.getInstance().addFragment(FragmentQuotationDetail.this, FragmentOrderDetail.class, FragmentOrderDetail.class.getCanonicalName(), arg);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An object under KEY_OBJ_COMMON takes precedence over detail_id. Only when no object is
        // given does an id start a fetch, and with neither the screen stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (Quotation) bundle.getSerializable("KEY_OBJ_COMMON");
            quotationId = bundle.getString("detail_id");
            //若从网络获取数据
            if (data == null) {
                if (quotationId != null) {
                    requestData();
                }
            } else {//来自上一个页面
                quotationId = data.getId();
                // Writing the id back lets a later rebuild that clears KEY_OBJ_COMMON still
                // refetch by id.
                bundle.putString("detail_id", quotationId);
            }
        }
    }

    private void requestData() {
        WaittingDialog.showDialog(getActivity(), "正在加载", false, null);
        QuotationService service = createService(QuotationService.class);
        service.getQuotation(quotationId, new ICallBack<Res<Quotation>>() {
            @Override
            public void onSuccess(Res<Quotation> quotationRes, Response response) {
                // The result is written into the arguments before rebuild(), so initData picks it
                // up from the bundle on the next pass. A null getData() only closes the dialog.
                if (quotationRes == null || quotationRes.getData() == null) {
                    WaittingDialog.dismiss();
                    return;
                }
                getArguments().putSerializable("KEY_OBJ_COMMON", quotationRes.getData());
                // String.valueOf keeps detail_id a String whatever type getId returns.
                getArguments().putString("detail_id", String.valueOf(quotationRes.getData().getId()));
                rebuild();
                WaittingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentQuotationDetail.this, error);
            }
        });
    }

    public void onEventMainThread(BaseEvent event) {
        // After an order is generated, the quotation is marked adopted locally and stored back in
        // the arguments. The rebuilt screen then shows the order-detail button without a new
        // request.
        if (EventUtils.REFRESH_QUOTATION_DETAIL_ORDER_GENERATE_SUCCESS == event.id) {
            data.setAdopt(true);
            getArguments().putSerializable("KEY_OBJ_COMMON", data);
            rebuild();
        } else if (EventUtils.REFRESH_QUOTATION_DETAIL == event.id) {
            // Clearing the object makes initData fall back to detail_id and fetch the quotation
            // again.
            getArguments().putSerializable("KEY_OBJ_COMMON", null);
            rebuild();
        }
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quotation_detail, null);
        // Fields must be bound before initView or initListener read them. The registration guard
        // that follows exists because EventBus rejects a subscriber that is already registered.
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and unregistering stops event delivery, undoing the
        // bind and register done in createView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and to onPageEnd in onPause, so the two
        // strings must stay identical.
        StatisticsUtils.onPageStart("报价单详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("报价单详情");
    }
}
