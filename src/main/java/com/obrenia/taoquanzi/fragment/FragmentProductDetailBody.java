/*
 * Shows one product's details: the seller's avatar, verification badge, name, posting time and
 * grade badge, then the quantity with its unit, destination, origin, description and a picture
 * grid. The product comes from setProduct or from a serializable "product" argument. From it,
 * mType records whether the seller is the current user, and in that case the contact row is
 * hidden. initView reads data and mType, so one of these sources must be set before it runs; with
 * no data it fills nothing. Clicks on the avatar, the message and phone rows and the pictures all
 * go to the listener from setProductListener, and each click is dropped while no listener is set.
 */
package com.obrenia.taoquanzi.fragment;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ProductDetailNewAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;

public class FragmentProductDetailBody extends BaseFragment implements AdapterView.OnItemClickListener{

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
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;

    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;

    @Bind(R.id.info_product)
    ViewDetailInfo infoProduct;
    @Bind(R.id.info_count)
    ViewDetailInfo infoCount;
    @Bind(R.id.info_location)
    ViewDetailInfo infoLocation;
    @Bind(R.id.info_madein)
    ViewDetailInfo infoMadein;
    @Bind(R.id.info_description)
    RelativeLayout infoDescription;
    @Bind(R.id.tv_contributiaon)
    TextView tvDescription;

    @Bind(R.id.gridview_picture)
    GridView gridviewPicture;
    @Bind(R.id.container_picture)
    LinearLayout containerPicture;

    private Product data;
    private int mType;

    /**
     * Receives every click this fragment reports, and each handler checks it for null first.
     */
    private ProductDetailNewAdapter.OnClickProductListener productListener;

    public void setProductListener(ProductDetailNewAdapter.OnClickProductListener listener) {
        productListener = listener;
    }

    /**
     * Sets mType to 1 when the current user's id equals the product owner's id, and to 0
     * otherwise. data and data.getUser() must both be non-null here.
     */
    public void setProduct(Product data){
        this.data = data;
        if (UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId())){
            mType = 1;
        }else{
            mType = 0;
        }
    }

    public static FragmentProductDetailBody newInstance() {
        Bundle args = new Bundle();
        FragmentProductDetailBody fragment = new FragmentProductDetailBody();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View getView() {
        return mView;
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail_body,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // newInstance sets an empty Bundle, so arguments are non-null even without a "product"
        // entry. That case keeps the product given to setProduct.
        if (getArguments() != null && getArguments().getSerializable("product") != null){
            // Applies the same ownership test as setProduct, this time to the product taken from
            // the arguments.
            data = (Product) getArguments().getSerializable("product");
            if (UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId())) {
                mType = 1;
            } else {
                mType = 0;
            }
        }
    }

    @Override
    protected void initListener() {
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productListener != null){
                    productListener.onClickAvatar(data);
                }
            }
        });
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productListener != null){
                    productListener.onClickMessage(data);
                }
            }
        });
        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productListener != null){
                    productListener.onClickCallPhone(data);
                }
            }
        });
    }

    /**
     * Used for the avatar load. One placeholder image covers loading, an empty URI and failure.
     * Images are cached in memory and on disk, and EXIF orientation is respected. RGB_565 uses two
     * bytes per pixel with no alpha, EXACTLY_STRETCHED scales the image to the view's size even
     * when that enlarges it, and corners get a 3-pixel radius.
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

    @Override
    public void initView(Bundle savedInstanceState) {
        if (data != null){
            // mType 1: the product belongs to the current user
            if (mType == 1){
                rlContainerMessage.setVisibility(View.GONE);
            }else{
                rlContainerMessage.setVisibility(View.VISIBLE);
            }
            if (data.getUser() != null){
                ImageLoader.getInstance().displayImage(data.getUser().getAvatar(),ivAvatar,options);
                // A vf of 1 shows the verification badge and any other value hides it. A null user
                // loads a null URI, so the empty-URI placeholder appears.
                if (1 == data.getUser().vf){//认证用户
                    iv_vf.setVisibility(View.VISIBLE);
                }else{
                    iv_vf.setVisibility(View.GONE);
                }
            }else{
                ImageLoader.getInstance().displayImage(null,ivAvatar,options);
                iv_vf.setVisibility(View.GONE);
            }
            // The label is filled only when the seller has a non-empty name, and the text it gets
            // is the product's contact value. Otherwise it keeps the text from the layout.
            if (data.getUser() != null && !TextUtils.isEmpty(data.getUser().getName())){
                tvName.setText(data.getContact());
            }
            Date updatedAt = data.getCreatedAt();
            if (updatedAt != null){
                // The product's creation time is passed to DateTools.diffTime. When it is null,
                // the label keeps its layout text.
                tvTime.setText(DateTools.diffTime(updatedAt));
            }

            if (data.getUser().getGrade() != null){
                String grade = data.getUser().getGrade().getGrade();
                // Only grade "2" sets the badge image. Any other grade, or a null grade, hides the
                // badge.
                if (!TextUtils.isEmpty(grade) && "2".equals(grade)){
                    ivLelvel.setImageResource(R.mipmap.v2x_1080);
                }else{
                    ivLelvel.setVisibility(View.GONE);
                }
            }else{
                ivLelvel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getName())){
                infoProduct.setText(data.getName());
            }

            String count = data.getQuantity();
            String unit = data.getUnit();
            // Example: quantity "12" with unit "kg" shows "12kg". A quantity of "0" or empty
            // becomes a fixed placeholder word, and an empty unit becomes a default unit, so "0"
            // with no unit shows the placeholder followed by the default unit.
            if (TextUtils.isEmpty(count) || count.equals("0")){
                count = "若干";
            }
            if (!TextUtils.isEmpty(unit)){
                count += unit;
            }else{
                count += "片";
            }
            // After the appends above, count is never empty, so this always sets the text.
            if (!TextUtils.isEmpty(count)){
                infoCount.setText(count);
            }

            if (!TextUtils.isEmpty(data.getDestination())){
                infoLocation.setText(data.getDestination());
            }

            if (!TextUtils.isEmpty(data.getMadeIn())){
                infoMadein.setText(data.getMadeIn());
            }

            if (!TextUtils.isEmpty(data.getDescription())){
                tvDescription.setText(data.getDescription());
            }
            // With at least one image, the container is shown and a new ItemDetailPhotoAdapter is
            // built on each initView call, with this fragment handling taps. With no images, the
            // whole container is hidden.
            if (data.getImages() != null && data.getImages().size() > 0){
                containerPicture.setVisibility(View.VISIBLE);
                ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(data.getImages());
                gridviewPicture.setAdapter(mAdapter);
                gridviewPicture.setOnItemClickListener(this);
            }else{
                containerPicture.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the product and the tapped cell's position to the listener.
        if (productListener != null){
            productListener.onClickPictures(data, position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in createView, so the bound fields are null from here on.
        ButterKnife.unbind(this);
    }
}
