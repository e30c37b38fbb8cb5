/*
 * Shows the details of one inquiry: product name, quantity with unit, origin, receiving address,
 * description, photo grid, map position and a shared bar with hit count and collect, report and
 * delete buttons. The inquiry either arrives serialized in the arguments under "inquiry" or is
 * fetched through InquiriesService using the "detail_id" argument; initData resolves it and
 * initView fills the bound views only once it exists. Clicks on the bar go to the registered
 * onListenerInquiryCommonView with the current inquiry, and a click on a photo opens a pager
 * fragment through FragmentManagerHelper.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 求购
 */
public class FragmentDetailBuyInfo extends BaseFragment implements AdapterView.OnItemClickListener
{
    public static String TAG = "FragmentDetailBuyInfo";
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
    @Bind(R.id.common_view)
    DetailCommonView commonView;
    /**
     * Null until read from the arguments or returned by the network call; every view method below
     * reads it without a null check except initView(Bundle).
     */
    private Inquiry mData;
    /**
     * May stay null; each click handler checks it and then does nothing.
     */
    private onListenerInquiryCommonView commonViewListener;
    /**
     * Taken from the inquiry's id when the inquiry is present, otherwise from the "detail_id"
     * argument.
     */
    private String inquiryId;


    /**
     * Image options: the same placeholder for loading, an empty URI and failure, caching in memory
     * and on disk, RGB_565 bitmaps at two bytes per pixel, and corners rounded with a radius of 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p5_1080) // resource or drawable
            .showImageForEmptyUri(R.mipmap.p5_1080) // resource or drawable
            .showImageOnFail(R.mipmap.p5_1080) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(3))
            .build();

    public FragmentDetailBuyInfo()
    {

    }

    /**
     * Callbacks for the bar buttons; each receives the inquiry as it is at click time and the bar
     * itself so the handler can update its state.
     */
    public interface onListenerInquiryCommonView
    {
        void onClickCollect(Inquiry inquiry, DetailCommonView commonView);

        void onClickReport(Inquiry inquiry, DetailCommonView commonView);

        void onClickDelete(Inquiry inquiry, DetailCommonView commonView);
    }

    public void setCommonViewListener(onListenerInquiryCommonView commonViewListener)
    {
        this.commonViewListener = commonViewListener;
    }

    /**
     * The arguments bundle starts empty; the caller must add "inquiry" or "detail_id" before the
     * fragment starts, since initData reads only those keys.
     */
    public static FragmentDetailBuyInfo newInstance()
    {
        Bundle args = new Bundle();
        FragmentDetailBuyInfo fragment = new FragmentDetailBuyInfo();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns mView held by BaseFragment, which updateHitsAndCollected uses to tell whether the
     * views exist yet.
     */
    @Nullable
    public View getView()
    {
        return mView;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_detail_buy, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Does nothing while no inquiry is loaded; the network callback calls it again once the data
     * arrives.
     */
    @Override
    public void initView(Bundle savedInstanceState)
    {
        if (mData != null)
        {
            initView();
        }

    }

    /**
     * Refreshes only the hit count and collect state, and only when the view has been created, so
     * it can be called before or after the fragment is shown.
     */
    public void updateHitsAndCollected()
    {
        if (getView() != null)
        {
            commonViewInit();
        }

    }

    /**
     * Fields that are empty leave their view showing the text from the layout instead of being
     * cleared.
     */
    public void initView()
    {
        if (!TextUtils.isEmpty(mData.getName()))
        {
            infoProduct.setText(mData.getName());
        }
        String quantity = mData.getQuantity();
        String unit = mData.getUnit();
        // A missing or "0" quantity becomes 若干, then the unit is appended: quantity "5" with unit
        // "kg" gives "5kg", quantity "0" with "kg" gives "若干kg", and an empty unit leaves "5".
        if (TextUtils.isEmpty(quantity) || "0".equals(quantity))
        {
            quantity = "若干";
        }
        if (!TextUtils.isEmpty(unit))
        {
            quantity = quantity + unit;
        }
        if (!TextUtils.isEmpty(quantity))
        {
            infoCount.setText(quantity);
        }

        if (!TextUtils.isEmpty(mData.getMadeIn()))
        {
            infoOrigin.setText(mData.getMadeIn());
        }
        if (!TextUtils.isEmpty(mData.getReceivingAddress()))
        {
            infoPlace.setText(mData.getReceivingAddress());
        }
        if (!TextUtils.isEmpty(mData.getDescription()))
        {
            tvDescription.setText(mData.getDescription());
        }
        // With no images the grid gets no adapter and stays empty.
        if (mData.getImages() != null && mData.getImages().size() > 0)
        {
            ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(mData.getImages());
            gridviewPicture.setAdapter(mAdapter);
        }
        // The map line is shown only when a position text exists and is otherwise removed from the
        // layout.
        if (!TextUtils.isEmpty(mData.map_position))
        {
            tv_map_location.setVisibility(View.VISIBLE);
            tv_map_location.setText(mData.map_position);
        }
        else
        {
            tv_map_location.setVisibility(View.GONE);
        }

        commonViewInit();
    }

    /**
     * The grid listener is what opens the photo pager in onItemClick.
     */
    @Override
    protected void initListener()
    {
        gridviewPicture.setOnItemClickListener(this);
    }

    /**
     * Prefers the serialized inquiry; only when it is missing does it fall back to the id and
     * start a fetch.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            Bundle bundle = getArguments();
            mData = (Inquiry) bundle.getSerializable("inquiry");
            if (mData != null)
            {
                inquiryId = String.valueOf(mData.getId());
            }
            else
            {
                inquiryId = bundle.getString("detail_id");
            }
            if (mData == null)
            {
                requireInquiryData(inquiryId);
            }
        }
    }

    /**
     * The result arrives in a callback, after which this fragment redoes its data and view setup.
     */
    private void requireInquiryData(String inquiryId)
    {
        InquiriesService inquiriesService = createService(InquiriesService.class);
        inquiriesService.getInquiry(inquiryId, new ICallBack<Res<Inquiry>>()
        {
            @Override
            public void onSuccess(Res<Inquiry> inquiryRes, Response response)
            {
                mData = inquiryRes.getData();
                // Stores the fetched inquiry back into the arguments so the initData call below
                // takes the first branch and does not fetch again.
                getArguments().putSerializable("inquiry", inquiryRes.getData());
                FragmentDetailBuyInfo.this.initData(null);
                // Renders the now loaded inquiry; initView(Bundle) skips the work if the response
                // held no data.
                FragmentDetailBuyInfo.this.initView(null);
            }

            @Override
            public void onFailure(RetrofitError retrofitError)
            {
                // Failures are handed to FailureHandler with this fragment; nothing is shown by
                // this class.
                FailureHandler.handleFailure(FragmentDetailBuyInfo.this, retrofitError);
            }
        });

    }

    /**
     * Called from initView and updateHitsAndCollected, so listeners are set again each time and
     * replace the earlier ones.
     */
    public void commonViewInit()
    {
        commonView.setTvRead(String.valueOf(mData.getHits()));

        // Only switches the collected look on; an inquiry that is not collected leaves the bar as
        // it already was.
        if (mData.isCollected())
        {
            commonView.setBackgroundSc(true);
        }

        commonView.setListenerSc(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (commonViewListener != null)
                {
                    commonViewListener.onClickCollect(mData, commonView);
                }
            }
        });
        commonView.setListenerReport(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (commonViewListener != null)
                {
                    commonViewListener.onClickReport(mData, commonView);
                }
            }
        });
        commonView.setListenerDelete(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (commonViewListener != null)
                {
                    commonViewListener.onClickDelete(mData, commonView);
                }
            }
        });
        // The owner of the inquiry sees delete instead of report, and share is hidden in both
        // cases; INVISIBLE keeps the empty slot's space in the bar. Both the stored user and the
        // inquiry's user must be present, since their ids are compared directly.
        if (UserInfoHelper.getInstance().getUser().getId().equals(mData.getUser().getId()))
        {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setReportVisible(View.GONE);
            commonView.setDeleteVisible(View.VISIBLE);
            commonView.setEmptyVisible(View.INVISIBLE);
        }
        else
        {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setReportVisible(View.VISIBLE);
            commonView.setDeleteVisible(View.GONE);
            commonView.setEmptyVisible(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the ten bound views so callbacks after this point must not touch them.
        ButterKnife.unbind(this);
    }

    /**
     * Opens the photo pager on the full image list starting at the clicked position, added over
     * this fragment with the pager's class name as its tag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        des.setData(mData.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(this, des, FragmentPhotoViewPager.class.getCanonicalName());
    }


}
