/*
 * Shows the detail of one supply product: company header, product attributes, a photo grid, a list
 * of purchase quotes, and actions for collecting, reporting, deleting, sharing, calling and
 * messaging. The product comes in as a Serializable argument or through setProductData, or only
 * its id comes in through arguments or setData. initView fills the views from the product and is
 * run again by notifyProuductData, while notifyPurcher stores the viewer's own quote and the other
 * quotes and hands them to the list adapter. Most taps are forwarded to a CompanyProductPresenter
 * listener set through setOnClickCompanyProductListener, which replies through the notify methods;
 * deletion instead calls ProductService directly.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.adapter.recycler.CompanyProductPurchesAdapter;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.presenter.CompanyProductPresenter;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewItem;
import com.obrenia.taoquanzi.viewlayer.BaseViewFragment;
import com.obrenia.taoquanzi.viewlayer.iview.ICompanyProductView;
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
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the presenter's view and as the quote adapter's click callback; both quote callbacks
 * forward to the presenter listener together with the current product.
 */
public class FragmentCompanyProduct extends BaseViewFragment implements ICompanyProductView, CompanyProductPurchesAdapter.onClickPurchesListener {

    @Bind(R.id.guide_bar)
    MsgGuideBar guide_bar;
    @Bind(R.id.iv_ad)
    ImageView iv_ad;
    @Bind(R.id.iv_company)
    ImageView iv_company;
    @Bind(R.id.tv_company_name)
    TextView tv_company_name;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_authen_company)
    TextView tv_authen_company;
    //供产品需详情
    @Bind(R.id.vi_product_name)
    ViewItem vi_product_name;
    @Bind(R.id.vi_product_number)
    ViewItem vi_product_number;
    @Bind(R.id.vi_product_size)
    ViewItem vi_product_size;
    @Bind(R.id.vi_product_mm)
    ViewItem vi_product_mm;
    @Bind(R.id.vi_product_amount)
    ViewItem vi_product_amount;
    @Bind(R.id.vi_produce_load_area)
    ViewItem vi_produce_load_area;
    @Bind(R.id.vi_product_area)
    ViewItem vi_product_area;
    @Bind(R.id.tv_product_desception)
    TextView tv_product_desception;
    @Bind(R.id.line_mm)
    View line_mm;
    @Bind(R.id.line_amont)
    View line_amount;
    @Bind(R.id.container_picture)
    LinearLayout container_picture;
    @Bind(R.id.gridview_picture)
    MyGridView gridview_picture;
    @Bind(R.id.common_view)
    DetailCommonView common_view;
    @Bind(R.id.list_purchase)
    ListViewForScrollView list_purchase;
    @Bind(R.id.logo_quote)
    RelativeLayout logo_quote;
    @Bind(R.id.content_head)
    RelativeLayout content_head;
    @Bind(R.id.view_line)
    View view_line;

    /**
     * initView builds a new adapter each time it runs with a product; notifyPurcher builds one
     * only if none exists and otherwise pushes the new quotes into the existing one.
     */
    private CompanyProductPurchesAdapter adapter;
    /**
     * The product on screen; initView changes nothing while this is null, and most click handlers
     * check it before use.
     */
    private Product data;
    /**
     * Built on the first tap of the guide bar's right button and reused afterwards, so its
     * listeners and unread count are fixed at that first build.
     */
    private MorePopWindow morePopWindow;
    /**
     * Presenter callback; each handler that forwards to it checks for null first, so those taps do
     * nothing until setOnClickCompanyProductListener has run.
     */
    private CompanyProductPresenter.onCompanyProductListener onClickListener;


    /**
     * The current user's own quote on this product, or null; while it is non-null the quote button
     * stays hidden.
     */
    private Purchases myPurchase;
    /**
     * Quotes from other users, kept so that a later initView can pass them into its new adapter.
     */
    private List<Purchases> listPurchase;


    /**
     * Product id for the case where the full product is not handed in.
     */
    private String productId;


    /**
     * Shared by the ad image and the company logo; one placeholder covers loading, an empty URI
     * and a failure, and RGB_565 decoding drops alpha to use half the memory of ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().
            showImageOnLoading(R.mipmap.p7_1080)
            .showImageForEmptyUri(R.mipmap.p7_1080)
            .showImageOnFail(R.mipmap.p7_1080)
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图像的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//图像缩放方式
            .displayer(new RoundedBitmapDisplayer(3))//圆角显示
            .build();//构建完成


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_company_product, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * When arguments exist they overwrite both data and productId, even with null, so values set
     * earlier through setProductData or setData survive only if the fragment has no arguments.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            data = (Product) getArguments().getSerializable("product");
            productId = getArguments().getString("detail_id", null);
        }
        // With neither a product nor an id there is nothing to show or load, so the fragment pops
        // the back stack.
        if (data == null && TextUtils.isEmpty(productId)) {
            this.getFragmentManager().popBackStack();
        }
    }

    /**
     * Also runs with a null Bundle from notifyProuductData, so it may run more than once; most
     * rows set both their shown and hidden states, but the company name, area and collect mark are
     * only ever set, never cleared.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (data != null) {
            // The quote button is shown only for another user's product when the viewer has no
            // quote yet. Example: owner id "a", viewer "b", myPurchase null gives VISIBLE; once
            // notifyPurcher stores a quote, the same test there gives GONE.
            if (data.getUser() != null && !UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId()) && myPurchase == null) {
                logo_quote.setVisibility(View.VISIBLE);
            } else {
                logo_quote.setVisibility(View.GONE);
            }
            //广告部分
            if (data.advertisement != null && !TextUtils.isEmpty(data.advertisement.images)) {
                iv_ad.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(data.advertisement.images, iv_ad, options);
                iv_ad.setFocusable(true);
                iv_ad.setFocusableInTouchMode(true);
                iv_ad.requestFocus();
            } else {
                iv_ad.setVisibility(View.GONE);
                content_head.setFocusable(true);
                content_head.setFocusableInTouchMode(true);
                content_head.requestFocus();
            }

            // 公司信息
            if (data.getCompany() != null) {
                // logo
                ImageLoader.getInstance().displayImage(data.getCompany().getLogo(), iv_company, options);
                // 名称
                if (!TextUtils.isEmpty(data.getCompany().getName())) {
                    tv_company_name.setText(data.getCompany().getName());
                    guide_bar.setOnCenterText(data.getCompany().getName());
                }
                // 所属地区
                if (!TextUtils.isEmpty(data.getCompany().madein)) {
                    tv_area.setText(data.getCompany().madein);
                }
                // 是否是认证企业
                if (data.getUser() != null && data.getUser().getIs_company() && data.getUser().getMy_company().verify) {
                    tv_authen_company.setVisibility(View.VISIBLE);
                } else {
                    tv_authen_company.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a company the title falls back to a fixed text and the company rows keep
                // their layout defaults.
                guide_bar.setOnCenterText("供应详情");
            }

            //供产品需信息
            vi_product_name.setContentString(TextUtils.isEmpty(data.getName()) ? "" : data.getName());

            // The product number row and its divider view_line are hidden or shown together.
            if (TextUtils.isEmpty(data.codeNumber)) {
                view_line.setVisibility(View.GONE);
                vi_product_number.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
                vi_product_number.setVisibility(View.VISIBLE);
                vi_product_number.setContentString(data.codeNumber);
            }

            // Shows width and unit joined with no space, e.g. "120" and "cm" give "120cm"; an
            // empty width leaves the row visible but blank.
            vi_product_size.setContentString(TextUtils.isEmpty(data.widthLength) ? "" : (data.widthLength + data.widthLengthUnit));

            // The height row and its divider line_mm appear only when both value and unit are
            // present, e.g. "2" and "mm" show "2mm".
            if (TextUtils.isEmpty(data.heightSize) || TextUtils.isEmpty(data.heightSizeUnit)) {
                vi_product_mm.setVisibility(View.GONE);
                line_mm.setVisibility(View.GONE);
            } else {
                vi_product_mm.setVisibility(View.VISIBLE);
                line_mm.setVisibility(View.VISIBLE);
                vi_product_mm.setContentString(TextUtils.isEmpty(data.heightSize) ? "" : (data.heightSize + data.heightSizeUnit));
            }
            // The string "0" is treated like an empty quantity, and a missing unit also hides the
            // row; the divider line_amount follows the row.
            if (TextUtils.isEmpty(data.getQuantity()) || "0".equals(data.getQuantity()) || TextUtils.isEmpty(data.getUnit())) {
                vi_product_amount.setVisibility(View.GONE);
                line_amount.setVisibility(View.GONE);
            } else {
                vi_product_amount.setVisibility(View.VISIBLE);
                line_amount.setVisibility(View.VISIBLE);
                vi_product_amount.setContentString(data.getQuantity() + (TextUtils.isEmpty(data.getUnit()) ? "" : data.getUnit()));
            }

            vi_produce_load_area.setContentString(TextUtils.isEmpty(data.getDestination()) ? "" : data.getDestination());
            vi_product_area.setContentString(TextUtils.isEmpty(data.getMadeIn()) ? "" : data.getMadeIn());
            // An empty description still sets blank text, so a rerun with a new product clears the
            // old text.
            String temp = "";
            if (!TextUtils.isEmpty(data.getDescription())) {
                temp = data.getDescription();
            }
            tv_product_desception.setText(temp);

            //图片
            if (data.getImages() != null && data.getImages().size() > 0) {
                container_picture.setVisibility(View.VISIBLE);
                ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(data.getImages());
                gridview_picture.setAdapter(mAdapter);
            } else {
                container_picture.setVisibility(View.GONE);
            }
            //查看数量
            common_view.setTvRead(String.valueOf(data.getHits()));
            //是否收藏
            if (data.isCollected()) {
                common_view.setBackgroundSc(true);
            }
            //设置本人显示样式
            int type;
            // Like the check at the top, this one tests data.getUser() for null first. A product
            // without an owner is treated as another user's product.
            if (data.getUser() != null && UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId())) {
                // type 0 marks the viewer as the owner and 1 anyone else; notifyPurcher computes
                // the same value inline.
                type = 0;
                common_view.setCollectVisible(View.VISIBLE);
                common_view.setDeleteVisible(View.VISIBLE);
                common_view.setEmptyVisible(View.INVISIBLE);
                common_view.setShareVisible(View.GONE);
                common_view.setReportVisible(View.GONE);
            } else {
                type = 1;
                common_view.setCollectVisible(View.VISIBLE);
                common_view.setReportVisible(View.VISIBLE);
                common_view.setEmptyVisible(View.INVISIBLE);
                common_view.setDeleteVisible(View.GONE);
                common_view.setShareVisible(View.GONE);
            }

            // Carries whatever quotes notifyPurcher has stored so far, which are null before its
            // first call.
            adapter = new CompanyProductPurchesAdapter(getActivity(), myPurchase, listPurchase, data, type, this);
            list_purchase.setAdapter(adapter);

        }
    }


    @Override
    protected void initListener() {

        guide_bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the back stack.
                FragmentCompanyProduct.this.getFragmentManager().popBackStack();
            }
        });
        guide_bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showMoreDialog();
            }
        });

        // An ad tap passes the whole product, which may still be null, to the presenter.
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickAdversize(FragmentCompanyProduct.this, data);
                }
            }
        });

        iv_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile access depends only on the current user's grade string being "2"; any
                // other value, or no grade at all, shows the upgrade prompt instead.
                User user = UserInfoHelper.getInstance().getUser();
                if (user.getGrade() != null && !TextUtils.isEmpty(user.getGrade().getGrade()) && "2".equals(user.getGrade().getGrade())) {
                    Bundle arg = new Bundle();
                    arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, data.getUser()));
                    arg.putSerializable("KEY_OBJ_COMPANY", data.getCompany());
                    // The profile screen receives the owner converted by TransformCode and the
                    // company object.
                    FragmentManagerHelper.getInstance().addFragment(FragmentCompanyProduct.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);

                } else {
                    // The positive button opens FragmentUpdateNumber; the negative button has no
                    // listener.
                    DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle arg = new Bundle();
                            arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                            FragmentManagerHelper.getInstance().addFragment(FragmentCompanyProduct.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);
                }
            }
        });

        gridview_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The photo pager gets the full image list and the tapped position, so it opens on
                // the tapped photo.
                if (data != null && data.getImages() != null && data.getImages().size() > 0) {
                    FragmentPhotoViewPager des = new FragmentPhotoViewPager();
                    des.setData(data.getImages(), position, 0, null);
                    FragmentManagerHelper.getInstance().addFragment(FragmentCompanyProduct.this, des, FragmentPhotoViewPager.class.getCanonicalName());
                }
            }
        });
        // Collect and report forward only the product id, and only once a product is loaded.
        common_view.setListenerSc(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null && data != null) {
                    onClickListener.onClickCollect(FragmentCompanyProduct.this, data.getId());
                }
            }
        });
        common_view.setListenerReport(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null && data != null) {
                    onClickListener.onClickReport(FragmentCompanyProduct.this, data.getId());
                }
            }
        });

        // Delete goes straight to ProductService instead of the presenter: a one-item list dialog
        // confirms the choice, then the network is checked and the request is sent.
        common_view.setListenerDelete(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> tips = new ArrayList<String>();
                tips.add("删除该供应");
                ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
                dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
                dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // When offline, a tap only shows a toast; no waiting dialog
                                // appears and no request is sent.
                                if (!NetUtils.isNetworkAvailable(getActivity())) {
                                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                                } else {
                                    WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                                    ProductService service = createService(ProductService.class);
                                    service.deleteProduct(data.getId(), new ICallBack<ResOk>() {
                                        @Override
                                        public void onSuccess(ResOk resOk, Response response) {
                                            WaittingDialog.dismiss();
                                            ToastUtils.show(getActivity(), "删除成功");
                                            // On success, posts refresh events for the company
                                            // product list (carrying this product's type) and for
                                            // the release and collect lists, then pops the back
                                            // stack.
                                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_COMPANY_PRODUCT_LIST, data.getType()));
                                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                                            getFragmentManager().popBackStack();
                                        }

                                        @Override
                                        public void onFailure(RetrofitError error) {
                                            // Failures go to FailureHandler.
                                            FailureHandler.handleFailure(FragmentCompanyProduct.this, error);
                                        }
                                    });
                                }

                            }
                        }).isCancelable(true)
                        .isCancelableOnTouchOutside(true).show();
            }
        });

    }


    @Override
    public void onDestroyView() {
        // Pairs with ButterKnife.bind in createView; after this the bound view fields are null.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and onPause's page end use the same label, so the two must be changed
        // together.
        StatisticsUtils.onPageStart("供应详情（公司）");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("供应详情（公司）");
    }

    /**
     * 拨打电话
     */
    @OnClick(R.id.rl_phone)
    public void onClickPhone() {
        // Does nothing unless both the listener and the product are set. The number is the
        // product's own mobile, else the owner's; e.g. an empty product mobile with an owner
        // mobile set calls the owner. No owner id shows one toast, and no number on either shows
        // another.
        if (onClickListener != null && data != null) {
            if (data != null && data.getUser() != null && !TextUtils.isEmpty(data.getUser().getId())) {
                if (!TextUtils.isEmpty(data.getMobile()) || !TextUtils.isEmpty(data.getUser().getMobile())) {
                    String s;
                    if (!TextUtils.isEmpty(data.getMobile())) {
                        s = data.getMobile();
                    } else {
                        s = data.getUser().getMobile();
                    }
                    // Dialing is left to the presenter, which replies through notifyCallPhone or a
                    // permission request.
                    onClickListener.onClickCallPhone(FragmentCompanyProduct.this, s);
                } else {
                    ToastUtils.show(getActivity(), "对方没有留电话");
                }
            } else {
                ToastUtils.show(getActivity(), "对方没有留号码");
            }
        }

    }

    /**
     * 发送信息
     */
    @OnClick(R.id.rl_message)
    public void onClickMessage() {
        if (onClickListener != null) {
            // Forwards the product as it is, including null before one is loaded.
            onClickListener.onClickSendMessage(FragmentCompanyProduct.this, data);
        }
    }

    /**
     * 报价
     */
    @OnClick(R.id.logo_quote)
    public void onPurcher() {
        if (onClickListener != null) {
            // The quote button's handler forwards the product to the presenter, which adds the
            // quote.
            onClickListener.onClickAddPurchse(FragmentCompanyProduct.this, data);
        }
    }

    /**
     * The first call builds the popup; later calls only show it again, so its unread count is the
     * sum of the stored unread count and the push notification count taken at that first build.
     * With no product yet nothing is built, and a later tap tries again.
     */
    private void showMoreDialog() {

        if (morePopWindow != null) {
            morePopWindow.show();
        } else {
            if (data == null) return;
            morePopWindow = new MorePopWindow(getActivity());
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
            View.OnClickListener messageL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every popup action dismisses the popup before forwarding its choice.
                    morePopWindow.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClickMessageList(FragmentCompanyProduct.this);
                    }
                }
            };
            // The two WeChat share targets differ only in the share type constant.
            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClickShare(FragmentCompanyProduct.this, data, WeiChatShareUtils.ShareWXFriend);
                    }
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClickShare(FragmentCompanyProduct.this, data, WeiChatShareUtils.ShareWXCircle);
                    }
                }
            };
            View.OnClickListener reportL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    if (onClickListener != null && data != null) {
                        onClickListener.onClickReport(FragmentCompanyProduct.this, data.getId());
                    }
                }
            };

            // The third share target uses the plain key "TaoPengYou" instead of a constant.
            View.OnClickListener taopengyouL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClickShare(FragmentCompanyProduct.this, data, "TaoPengYou");
                    }
                }
            };


            // On the viewer's own product the report slot is null; other users' products pass
            // reportL.
            if (data.getUser() != null && UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId())) {
                morePopWindow.show(guide_bar, null, pengyouL, pengyouquanL, null, taopengyouL);
            } else {
                morePopWindow.show(guide_bar, null, pengyouL, pengyouquanL, reportL, taopengyouL);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 129 is handled here; every other code goes to the superclass.
        switch (requestCode) {
            case 129:
                // A grant dials the product's mobile, else the owner's, as in onClickPhone, after
                // logging the call; a denial only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意使用call Phone
                    String s;
                    if (!TextUtils.isEmpty(data.getMobile())) {
                        s = data.getMobile();
                    } else {
                        s = data.getUser().getMobile();
                    }
                    StatisticsUtils.callPhone(getActivity(), "company_product");
                    SystemUtils.call(s, getActivity());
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
    public void notifyDataChange() {

    }

    @Override
    public void setOnClickCompanyProductListener(CompanyProductPresenter.onCompanyProductListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void notifyPurcher(Purchases myPurchase, List<Purchases> listPurchase) {

        // Dismisses the waiting dialog if shown, then stores both quote values for later initView
        // runs.
        if (WaittingDialog.isShow())
            WaittingDialog.dismiss();

        this.myPurchase = myPurchase;
        this.listPurchase = listPurchase;


        // Repeats initView's quote button rule now that the viewer's own quote is known.
        if (data.getUser() != null && !UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId()) && myPurchase == null) {
            logo_quote.setVisibility(View.VISIBLE);
        } else {
            logo_quote.setVisibility(View.GONE);
        }


        // Reuses the adapter that initView built; otherwise builds one, with type 0 for the owner
        // and 1 for anyone else.
        if (adapter == null) {
            adapter = new CompanyProductPurchesAdapter(getActivity(), myPurchase, listPurchase, data, data.getUser() != null && UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId()) ? 0 : 1, this);
            list_purchase.setAdapter(adapter);
        } else {
            adapter.setData(myPurchase, listPurchase);
        }
    }

    @Override
    public void notifyProuductData(Product product) {
        if (WaittingDialog.isShow())
            WaittingDialog.dismiss();

        // Replaces the product and reruns initView with a null Bundle, so the screen redraws from
        // the new product.
        data = product;
        initView(null);
    }

    @Override
    public void notifyCommonCollect() {
        if (WaittingDialog.isShow())
            WaittingDialog.dismiss();
        // Setting the flag on the product keeps the mark when a later initView runs.
        data.setCollected(true);
        common_view.setBackgroundSc(true);
        ToastUtils.show(getActivity(), "收藏成功");
    }

    @Override
    public void notifyCallPhone(boolean success, Res<PointLog> pointLogRes, Object throwable) {
        if (success) {
            // On success, the stored user's points are updated and listeners notified only when
            // the reply carries points; then the product's mobile, else the owner's, is dialed.
            if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                UserInfoHelper.getInstance().notifyDataChange();
            }
            String s;
            if (!TextUtils.isEmpty(data.getMobile())) {
                s = data.getMobile();
            } else {
                s = data.getUser().getMobile();
            }
            StatisticsUtils.callPhone(getActivity(), "company_product");

            SystemUtils.callPhone(s, getActivity());

        } else {
            // On failure only a RetrofitError is handled; any other throwable shows nothing.
            if (throwable instanceof RetrofitError) {

                RetrofitError error = (RetrofitError) throwable;
                String errorMsg = null;
                // errorCode stays 0 when there is no response body or the parser returns null,
                // which leads to the plain toast.
                int errorCode = 0;
                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                    ResError resError = ErrorMessageParser.errorParser(error);
                    if (resError != null) {
                        errorMsg = resError.getMessage();
                        errorCode = resError.getStatusCode();
                    }
                }
                // A status code of 422 shows an upgrade dialog with the server's message, or a
                // fixed VIP text when it is empty; 421 shows a long toast; any other code shows a
                // short toast.
                if (422 == errorCode) {
                    DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManagerHelper.getInstance().addFragment(FragmentCompanyProduct.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);
                } else if (421 == errorCode) {
                    ToastUtils.showLong(getActivity(), errorMsg);
                } else {
                    ToastUtils.show(getActivity(), errorMsg);
                }
            }
        }
    }

    @Override
    public void onClickMyPurches(int position, Purchases myPurches) {
        if (onClickListener != null) {
            onClickListener.onClickMyPurchse(FragmentCompanyProduct.this, myPurches, data);
        }
    }

    @Override
    public void onClickOtherPurches(int position, Purchases myPurches) {
        if (onClickListener != null) {
            onClickListener.onClickOtherPurchse(FragmentCompanyProduct.this, myPurches, data);
        }
    }

    /**
     * Sets only the id; initData overwrites it whenever the fragment has arguments.
     */
    public void setData(String productId) {
        this.productId = productId;
    }

    /**
     * Sets the product directly; initData overwrites it whenever the fragment has arguments.
     */
    public void setProductData(Product data) {
        this.data = data;
    }

}
