/*
 * Shows a product's details to a visitor who is not logged in and sends contact and action taps to
 * a login prompt. initData reads a product id and an optional product from the arguments and
 * requests the server copy. initView renders whatever product data holds and is called again when
 * that reply replaces data. initHeader and commonViewInit fill the poster header and the shared
 * action bar, and showLogin stores a return target before opening the login screen.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.VistorListData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.VistorService;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.ExpandListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 产品 游客版本的详情
 */
public class FragmentProductDetailVistor extends BaseFragment   {
    /**
     * Read from the detail_id argument; only used to request the server copy and never updated
     * when data is replaced.
     */
    private String productId;
    @Bind(R.id.detail_bar)MsgGuideBar detailBar;
    @Bind(R.id.iv_avatar)ImageView ivAvatar;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_name)TextView tvName;
    @Bind(R.id.tv_time)TextView tvTime;
    @Bind(R.id.rl_container_message)
    RelativeLayout rlContainerMessage;
    @Bind(R.id.iv_quote)ImageView ivQuote;
    @Bind(R.id.logo_quote)RelativeLayout logoQuote;
    @Bind(R.id.rl_phone)RelativeLayout rlPhone;
    @Bind(R.id.rl_message)RelativeLayout rlMessage;
    @Bind(R.id.iv_lelvel)ImageView ivLelvel;
    @Bind(R.id.info_product)ViewDetailInfo infoProduct;
    @Bind(R.id.info_count)ViewDetailInfo infoCount;
    @Bind(R.id.info_location)ViewDetailInfo infoLocation;
    @Bind(R.id.info_madein)ViewDetailInfo infoMadein;
    @Bind(R.id.info_description)
    RelativeLayout infoDescription;
    @Bind(R.id.tv_contributiaon)TextView tvDescription;
    @Bind(R.id.gridview_picture)
    GridView gridviewPicture;
    @Bind(R.id.container_picture)
    LinearLayout containerPicture;
    @Bind(R.id.common_view)DetailCommonView commonView;
    @Bind(R.id.tv_list_size)TextView tv_purchase_count;
    @Bind(R.id.expandlist)ExpandListview expandlist;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    /**
     * Avatar display settings: one placeholder covers loading, an empty URI and failure; images
     * are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel, no alpha),
     * stretched to the view's exact size and drawn with 3-pixel rounded corners.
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
     * The product being shown: starts as the serializable product argument, which may be null, and
     * is overwritten by requestData when the server returns a product; initView, commonViewInit
     * and initHeader all read it.
     */
    private Product data;

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail_vistor,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(getArguments() != null){
            productId = getArguments().getString("detail_id");
            data = (Product) getArguments().getSerializable("product");
            // The request goes out even when a product came with the arguments, so a passed
            // product can be shown first and is replaced when the server reply arrives.
            requestData(productId);
            requestPurchaseListData(productId);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no product yet the method touches no view; requestData calls it again once the
        // server copy arrives, so it can run more than once on the same view.
        if(data!= null) {
            scrollview.smoothScrollTo(0,20);
            if (!TextUtils.isEmpty(data.getName()))
                infoProduct.setText(data.getName());

            String count = data.getQuantity();
            String unit = data.getUnit();
            // Quantity text has two parts: an empty or "0" quantity becomes the fallback wording,
            // then the unit is appended, or the default unit text when none is given. For example
            // quantity "12" with unit "kg" gives "12kg", while quantity "0" with no unit gives the
            // fallback wording followed by the default unit.
            if (TextUtils.isEmpty(count) || count.equals("0")) {
                count = "若干";
            }

            if (!TextUtils.isEmpty(unit))
                count += unit;
            else
                count += "片";

            if (!TextUtils.isEmpty(count))
                infoCount.setText(count);

            // Optional texts are written only when non-empty; otherwise the view keeps what it
            // showed before, which on a second render is the earlier product's value.
            if (!TextUtils.isEmpty(data.getDestination()))
                infoLocation.setText(data.getDestination());

            if (!TextUtils.isEmpty(data.getMadeIn()))
                infoMadein.setText(data.getMadeIn());

            if (!TextUtils.isEmpty(data.getDescription()))
                tvDescription.setText(data.getDescription());
            if(data.getImages() != null && data.getImages().size() > 0){
                containerPicture.setVisibility(View.VISIBLE);
                ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(data.getImages());
                gridviewPicture.setAdapter(mAdapter);
                // data.getImages() is read at click time, so the pager opens on the tapped
                // position within the product held at that moment.
                gridviewPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        FragmentPhotoViewPager des=new FragmentPhotoViewPager();
                        des.setData(data.getImages(),position,0,null);
                        FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailVistor.this,des,FragmentPhotoViewPager.class.getCanonicalName());
                    }
                });
            }else{
                containerPicture.setVisibility(View.GONE);
            }
            logoQuote.setVisibility(View.VISIBLE);
            commonViewInit();

            initHeader();
        }
    }

    /**
     * Sets up the shared action bar for a visitor: read count from getHits, collect and report
     * visible but both leading to showLogin, share and delete removed with GONE, and the empty
     * slot INVISIBLE so it keeps its space. It reads data without a null check, so it must only
     * run once data is set.
     */
    public void commonViewInit(){
        commonView.setTvRead(String.valueOf(data.getHits()));
        commonView.setListenerSc(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();

            }
        });
        commonView.setListenerReport(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();

            }
        });
        commonView.setCollectVisible(View.VISIBLE);
        commonView.setReportVisible(View.VISIBLE);
        commonView.setEmptyVisible(View.INVISIBLE);
        commonView.setShareVisible(View.GONE);
        commonView.setDeleteVisible(View.GONE);
    }
    /**
     * Confirming stores a return target of the form "product,<id>" and opens FragmentLogin in
     * vistor mode on top of this fragment; the cancel handler does nothing.
     */
    private void showLogin(){
        DialogUtils.creatDialog(getActivity(), "请先登录", "登录", "取消", new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharePreferenceUtils sp = SharePreferenceUtils.getInstance();

                // Uses data.getId() from the product shown now, which can differ from the
                // productId argument once the server copy replaces data. With no product yet,
                // login opens without a return target.
                if (data != null) sp.saveVistorLogin("product,"+data.getId());

                Bundle bundle = new Bundle();
                bundle.putString("mode", "vistor");
                FragmentManagerHelper.getInstance().addFragment(FragmentProductDetailVistor.this,FragmentLogin.class,FragmentLogin.class.getCanonicalName(),bundle);
            }
        }, new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
    /**
     * Fills the poster header: the avatar loads through options, and iv_vf shows only when the
     * user's vf equals 1. The time is DateTools.diffTime of the creation date and stays unchanged
     * when that date is null. Only grade "2" sets the level image; any other grade, no grade or no
     * user hides ivLelvel. Like commonViewInit, it assumes data is not null.
     */
    private void initHeader() {
        if (data.getUser() != null) {
            ImageLoader.getInstance().displayImage(data.getUser().getAvatar(), ivAvatar, options);
            if(data.getUser().vf == 1 ){
                iv_vf.setVisibility(View.VISIBLE);
            }else {
                iv_vf.setVisibility(View.GONE);
            }
        } else {
            // Passing null makes the image loader show the empty-URI placeholder from options,
            // replacing any avatar from an earlier render.
            ImageLoader.getInstance().displayImage(null, ivAvatar, options);
            iv_vf.setVisibility(View.GONE);
        }

        if (data.getUser() != null && !TextUtils.isEmpty(data.getUser().getName()))
            tvName.setText(data.getContact());

        Date updatedAt = data.getCreatedAt();
        if (updatedAt != null) {
            tvTime.setText(DateTools.diffTime(updatedAt));
        }

        if(data.getUser() != null && data.getUser().getGrade() != null){
            String grade = data.getUser().getGrade().getGrade();
            if (!TextUtils.isEmpty(grade) && "2".equals(grade)) {
                ivLelvel.setImageResource(R.mipmap.v2x_1080);
            } else {
                ivLelvel.setVisibility(View.GONE);
            }
        }else{
            ivLelvel.setVisibility(View.GONE);
        }
    }
    /**
     * Wires the fixed controls: back pops the top back stack entry, the guide bar's right item is
     * hidden, and avatar, message, phone and quote taps all go to showLogin, which copes with data
     * still being null.
     */
    @Override
    protected void initListener() {
        detailBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        detailBar.setHideRight();
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();

            }
        });
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();

            }
        });
        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();

            }
        });
        ivQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();

            }
        });
    }

    /**
     * Only a reply whose data type is "product" is used: it is marked read, its product replaces
     * data and the view is redrawn. Any other type, or a null reply or payload, is ignored, and
     * failures go to FailureHandler with this fragment.
     */
    public void requestData(String id) {
        createService(VistorService.class).getVistorDataById(id, new ICallBack<Res<VistorListData>>() {
            @Override
            public void onSuccess(Res<VistorListData> inquiryRes, Response response) {
                if(getView() == null) return;
                if(inquiryRes != null && inquiryRes.getData() != null && "product".equals(inquiryRes.getData().type)){
                    inquiryRes.getData().setRead(true);
                    data = inquiryRes.getData().product;
                    // This callback touches views and getArguments(), so it returns above once
                    // the view is gone.
                    initView(getArguments());
                }

            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentProductDetailVistor.this, error);
            }
        });
    }

    public void requestPurchaseListData(String inquiry_id) {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);


    }

}
