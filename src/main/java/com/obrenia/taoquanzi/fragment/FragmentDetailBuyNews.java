/*
 * Shows one inquiry in a detail layout and forwards taps on it to an external listener. initData
 * reads the Inquiry stored under the argument key "inquiry" and sets mType to 1 when the logged-in
 * user owns it. createView inflates the layout and binds the view fields, and initView fills them
 * from the inquiry and picks which action row to show. initListener routes taps on the avatar,
 * message, phone, found button and pictures to the listener given to setInquiryDetailListener.
 * initView() and initListener read mData without checking it, so initData must have set it first.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.adapter.recycler.InquiryDetailNewAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.Date;

/**
 * Implements OnItemClickListener so the picture grid reports taps through onItemClick.
 */
public class FragmentDetailBuyNews extends BaseFragment implements AdapterView.OnItemClickListener {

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
    @Bind(R.id.tv_tips_message)
    TextView tvTipsMessage;
    @Bind(R.id.info_product)
    ViewDetailInfo infoProduct;
    @Bind(R.id.info_count)
    ViewDetailInfo infoCount;
    @Bind(R.id.info_place)
    ViewDetailInfo infoPlace;
    @Bind(R.id.info_origin)
    ViewDetailInfo infoOrigin;
    @Bind(R.id.info_description)
    RelativeLayout infoDescription;
    @Bind(R.id.tv_destription)
    TextView tvDescription;
    @Bind(R.id.gridview_picture)
    MyGridView gridviewPicture;
    @Bind(R.id.tv_map_location)
    TextView tv_map_location;
    @Bind(R.id.container_picture)
    LinearLayout containerPicture;

    /**
     * The container is kept so initView can take color resources from it; it must be non-null when
     * initView runs.
     */
    LayoutInflater inflater;
    ViewGroup container;

        /**
         * The inquiry being shown, taken from the arguments; it stays null until initData finds
         * arguments.
         */
        private Inquiry mData;
    /**
     * 1 when the logged-in user's id equals the inquiry owner's id, otherwise 0; selects the
     * owner-only find row in initView and initListener.
     */
    private int mType;
    /**
     * May be null; every click handler checks it and does nothing while it is unset.
     */
    private InquiryDetailNewAdapter.OnClickInquryListener onClickInquiryListener;

    /**
     * Avatar options: the p5 placeholder is used while loading, for an empty URL and on failure.
     * RGB_565 takes 2 bytes per pixel instead of 4, and corners are rounded with radius 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p5_1080)
            .showImageForEmptyUri(R.mipmap.p5_1080)
            .showImageOnFail(R.mipmap.p5_1080)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3)).build();


    /**
     * The returned fragment has an empty argument Bundle. The caller must put a Serializable
     * Inquiry under "inquiry" before initData runs, because initData calls mData.getUser() as soon
     * as arguments exist.
     */
    public static FragmentDetailBuyNews newInstance() {
        Bundle args = new Bundle();
        FragmentDetailBuyNews fragment = new FragmentDetailBuyNews();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the mView field inherited from BaseFragment instead of the view that Fragment tracks
     * itself.
     */
    @Nullable
    @Override
    public View getView() {
        return mView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes have no parent to apply to.
        View view = inflater.inflate(R.layout.item_detail_buy, null);
        this.inflater = inflater;
        this.container = container;
        // Binding must happen before initView and initListener, which use the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no inquiry the layout keeps its own defaults and nothing is filled in.
        if (mData != null) {
            initView();
        }
    }

    /**
     * Sets up the shared ImageLoader for the whole app: the p7 placeholder and radius 6 become the
     * defaults for calls that pass no options. The avatar call in initView passes the options
     * field, so it still uses p5 and radius 3.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.p7_1080)
                .showImageForEmptyUri(R.mipmap.p7_1080)
                .showImageOnFail(R.mipmap.p7_1080)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6)).build();

        // The options built above are the defaults. The caches are 2 MiB in memory and 50 MiB or
        // 100 files on disk. Downloads time out after 5 s to connect and 30 s to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(TPYApplication.getApplication())
                .defaultDisplayImageOptions(options)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(CacheManagerHelper.getInstance().getImagesFolder())))
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(TPYApplication.getApplication(), 5 * 1000, 30 * 1000))
                .writeDebugLogs().build();

        // This runs only when isInited is false, as checked in initView, so an existing
        // configuration is not replaced from here.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void initView() {
        if (!ImageLoader.getInstance().isInited())
            initImageLoader();
        ImageLoader.getInstance().displayImage(mData.getUser().getAvatar(), ivAvatar, options);
        // The verified badge shows only when vf is exactly 1; any other value hides it.
        if (1 == mData.getUser().vf) {
            iv_vf.setVisibility(View.VISIBLE);
        } else {
            iv_vf.setVisibility(View.GONE);
        }
        tvName.setText(mData.getContact());

        // Despite the variable's name, this is the creation time. When it is null, the time view
        // keeps whatever text it had.
        Date updatedAt = mData.getCreatedAt();
        if (updatedAt != null) {
            tvTime.setText(DateTools.diffTime(updatedAt));
        }

        if (mData.isQuoted()) {
            tvTipsMessage.setTextColor(container.getResources().getColor(R.color.C7));
            tvTipsMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zxan2_1080, 0, 0);
        } else {
            tvTipsMessage.setTextColor(container.getResources().getColor(R.color.C4));
            tvTipsMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zxan_1080, 0, 0);
        }

        // There are three layouts. State 2 shows the find row with the zd2 background to anyone.
        // Otherwise the owner (mType 1) sees the find row with zd, and everyone else sees the
        // message and phone rows instead. For example, state 1 viewed by a non-owner takes the
        // last branch.
        if (mData.getState() == 2) {
            rlFind.setVisibility(View.VISIBLE);
            rlMessage.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);
            found.setBackgroundResource(R.mipmap.zd2_1080);
        } else if (1 == mType && mData.getState() != 2) {
            rlFind.setVisibility(View.VISIBLE);
            rlMessage.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);
            found.setBackgroundResource(R.mipmap.zd_1080);
        } else {
            rlFind.setVisibility(View.GONE);
            rlMessage.setVisibility(View.VISIBLE);
            rlPhone.setVisibility(View.VISIBLE);
        }

        // An empty value leaves that field's current text untouched rather than clearing it.
        if (!TextUtils.isEmpty(mData.getName())) {
            infoProduct.setText(mData.getName());
        }

        String count = mData.getQuantity();
        String unit = mData.getUnit();
        // A missing or "0" quantity is shown as 若干, and the unit is then appended. So quantity "0"
        // with unit "kg" shows "若干kg", and quantity "12" with no unit shows "12".
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            count = "若干";
        }

        if (!TextUtils.isEmpty(unit)) {
            count += unit;
        }

        if (!TextUtils.isEmpty(count)) {
            infoCount.setText(count);
        }

        if (!TextUtils.isEmpty(mData.getMadeIn())) {
            infoOrigin.setText(mData.getMadeIn());
        }

        if (!TextUtils.isEmpty(mData.getReceivingAddress())) {
            infoPlace.setText(mData.getReceivingAddress());
        }

        if (!TextUtils.isEmpty(mData.getDescription())) {
            tvDescription.setText(mData.getDescription());
        }

        // The picture container shows only for a non-empty image list; each run of initView gives
        // the grid a new adapter over that list.
        if (mData.getImages() != null && !mData.getImages().isEmpty()) {
            containerPicture.setVisibility(View.VISIBLE);
            if (mData.getImages() != null && mData.getImages().size() > 0) {
                gridviewPicture.setVisibility(View.VISIBLE);
                ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(mData.getImages());
                gridviewPicture.setAdapter(mAdapter);
            } else {
                gridviewPicture.setVisibility(View.GONE);
            }

            // The map position is set only inside the image branch. With no images, the whole
            // picture container is hidden and tv_map_location is not touched.
            if (!TextUtils.isEmpty(mData.map_position)) {
                tv_map_location.setVisibility(View.VISIBLE);
                tv_map_location.setText(mData.map_position);
            } else {
                tv_map_location.setVisibility(View.GONE);
            }
        } else {
            containerPicture.setVisibility(View.GONE);
        }
    }

    /**
     * Each handler passes mData as it is at the moment of the tap, and it reads the listener field
     * at that moment too.
     */
    @Override
    protected void initListener() {
        gridviewPicture.setOnItemClickListener(this);

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickInquiryListener != null)
                    onClickInquiryListener.onClickAvatar(mData);
            }
        });

        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickInquiryListener != null)
                    onClickInquiryListener.onClickMessage(mData);
            }
        });

        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickInquiryListener != null)
                    onClickInquiryListener.onClickCallPhone(mData);
            }
        });

        // This is the same owner-and-not-state-2 test as initView's second branch, so the found
        // button responds only where the zd background is shown. In every other case its click
        // listener is removed.
        if (mData.getState() != 2 && mType == 1) {
            found.setClickable(true);
            found.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickInquiryListener != null)
                        onClickInquiryListener.onClickFound(mData);
                }
            });
        } else {
            found.setOnClickListener(null);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mData = (Inquiry) getArguments().getSerializable("inquiry");
            // A logged-in user with a non-null id is required here; ownership is decided by equals
            // on the two ids.
            if (UserInfoHelper.getInstance().getUser().getId().equals(mData.getUser().getId())) {
                mType = 1;
            } else {
                mType = 0;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the base class has torn down the view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the tapped cell's index in the picture grid, passed on together with the
        // inquiry.
        if (onClickInquiryListener != null) {
            onClickInquiryListener.onClickPictures(mData, position);
        }
    }

    /**
     * 设置事件监听
     *
     * @param onClickInquiry
     */
    public void setInquiryDetailListener(InquiryDetailNewAdapter.OnClickInquryListener onClickInquiry) {
        // Can be called before or after the views exist, because the handlers read this field on
        // each tap.
        this.onClickInquiryListener = onClickInquiry;
    }
}
