/*
 * Shows one product's details in a fragment: name, quantity with unit, destination, origin,
 * description, a photo grid and a shared action bar. initData takes the product from the argument
 * bundle under "product"; failing that, it reads "detail_id" and fetches the product through
 * ProductService, whose response is written back into the arguments before initData and initView
 * run again. initView fills the bound views and ends in commonViewInit, which wires collect,
 * report and delete clicks to the host's listener and chooses buttons by whether the current user
 * owns the product. An EventBus subscription, registered in createView and dropped in
 * onDestroyView, refreshes the hit count when a matching event arrives.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.ViewDetailInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentProductDetailInfo extends BaseFragment implements AdapterView.OnItemClickListener {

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
    @Bind(R.id.common_view)
    DetailCommonView commonView;
    /**
     * The product being shown. It is null until it comes from the arguments or the network, and
     * later update events replace it.
     */
    private Product data;
    private List<Purchases> listData;

    /**
     * Host callback for the action bar; it may stay null, in which case the bar's clicks do
     * nothing.
     */
    private onClickListenerProductCommonView commonListener;
    /**
     * Id used for the fetch: the product's own id when a product was passed in, otherwise the
     * "detail_id" argument.
     */
    private String productId;

    public void setCommonListener(onClickListenerProductCommonView commonListener) {
        this.commonListener = commonListener;
    }

    /**
     * Creates a new instance with an empty argument bundle.
     *
     * @return A new instance of fragment FragmentProductDetailInfo.
     */
    public static FragmentProductDetailInfo newInstance() {
        Bundle args = new Bundle();
        FragmentProductDetailInfo fragment = new FragmentProductDetailInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View getView() {
        // Returns the view held in mView rather than the platform's own stored view.
        return mView;
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent and bound at once, so the annotated fields are
        // set before initView runs. The event bus registration made here is undone in
        // onDestroyView.
        View view = inflater.inflate(R.layout.fragment_product_detail_info, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            data = (Product) getArguments().getSerializable("product");
        }
        // When both sources exist, the serialized product wins and "detail_id" is ignored.
        if (data != null) {
            productId = String.valueOf(data.getId());
        } else {
            productId = getArguments().getString("detail_id");
        }

        // Only a missing product triggers a request, so re-running this after the response has
        // stored a product does not request again.
        if (data == null) {
            requestData(productId);
        }
    }

    public void requestData(String id) {
        createService(ProductService.class).getProduct(id, new ICallBack<Res<Product>>() {
            @Override
            public void onSuccess(Res<Product> inquiryRes, Response response) {
                data = inquiryRes.getData();
                // Storing the product in the arguments lets the initData call below pick it up
                // again, and keeps it for a recreated fragment without another fetch.
                getArguments().putSerializable("product", data);
                FragmentProductDetailInfo.this.initData(null);
                // The response can arrive after onDestroyView has unbound the views. A null
                // commonView marks that case, and the views are then left alone.
                if (commonView != null) {
                    FragmentProductDetailInfo.this.initView(null);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentProductDetailInfo.this, error);
            }
        });
    }

    public void onEventMainThread(BaseEvent event) {

        // Only an event whose id equals the hit-update base plus this product's numeric id
        // applies; for product id 7, the event id must be that base plus 7. Events for other
        // products are ignored, and a matching event refreshes only the action bar, not the other
        // fields.
        if (data != null && event.id == EventUtils.DETAIL_PRODUCT_UPDATE_HITS + Integer.valueOf(
                data.getId())) {
            data = (Product) event.getData();
            getArguments().putSerializable("product", data);
            commonViewInit();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        if (data != null) {
            // Empty fields are skipped, leaving whatever text the view already shows.
            if (!TextUtils.isEmpty(data.getName())) {
                infoProduct.setText(data.getName());
            }
            String count = data.getQuantity();
            String unit = data.getUnit();

            // An empty quantity or "0" becomes "若干". The unit, or "片" when there is none, is then
            // appended, so "12" with unit "箱" shows "12箱" and "0" with no unit shows "若干片".
            if (TextUtils.isEmpty(count) || count.equals("0")) {
                count = "若干";
            }
            if (!TextUtils.isEmpty(unit)) {
                count += unit;
            } else {
                count += "片";
            }
            if (!TextUtils.isEmpty(count)) {
                infoCount.setText(count);
            }


            if (!TextUtils.isEmpty(data.getDestination())) {
                infoLocation.setText(data.getDestination());
            }
            if (!TextUtils.isEmpty(data.getMadeIn())) {
                infoMadein.setText(data.getMadeIn());
            }

            if (!TextUtils.isEmpty(data.getDescription())) {
                tvDescription.setText(data.getDescription());
            }

            // The picture section is hidden when there are no images. Otherwise the grid gets an
            // adapter over them, and this fragment handles taps on it.
            if (data.getImages() != null && data.getImages().size() > 0) {
                containerPicture.setVisibility(View.VISIBLE);
                final ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(data
                        .getImages());
                gridviewPicture.setAdapter(mAdapter);
                gridviewPicture.setOnItemClickListener(this);
            } else {
                containerPicture.setVisibility(View.GONE);
            }
            commonViewInit();
        }
    }

    public void commonViewInit() {
        // Expects data to be set; initView and the event handler both call this only after
        // checking that it is.
        commonView.setTvRead(String.valueOf(data.getHits()));
        // A product that is already collected gets the collected look and no click listener, so
        // its collect button cannot fire again.
        if (data.isCollected()) {
            commonView.setBackgroundSc(true);
            commonView.setListenerSc(null);
        } else {
            commonView.setBackgroundSc(false);
            commonView.setListenerSc(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonListener != null) {
                        commonListener.onClickCollect(data, commonView);
                    }
                }
            });
        }

        commonView.setListenerReport(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonListener != null) {
                    commonListener.onClickReport(data, commonView);
                }
            }
        });

        commonView.setListenerDelete(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (commonListener != null) {
                    commonListener.onClickDelete(data, commonView);
                }
            }
        });

        // The owner sees delete where other users see report. In both cases collect is shown,
        // share stays hidden and the empty slot stays invisible.
        if (UserInfoHelper.getInstance().getUser().getId().equals(data.getUser().getId())) {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setDeleteVisible(View.VISIBLE);
            commonView.setEmptyVisible(View.INVISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setReportVisible(View.GONE);
        } else {
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setReportVisible(View.VISIBLE);
            commonView.setEmptyVisible(View.INVISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setDeleteVisible(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a photo pager over this fragment at the tapped image's position, registered under
        // the pager's class name.
        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        des.setData(data.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(this, des, FragmentPhotoViewPager.class
                .getCanonicalName());
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls all the view fields. Later callbacks, such as a late network response,
        // must check them before reaching initView.
        super.onDestroyView();
        // Unbinding pairs with the bind in createView, and unregistering pairs with the
        // registration made there, so events stop reaching this fragment once its views are gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Implemented by the host to act on the action bar. Each call passes the current product and
     * the bar, so the host can update the bar itself.
     */
    public interface onClickListenerProductCommonView {
        void onClickCollect(Product data, DetailCommonView commonView);

        void onClickReport(Product product, DetailCommonView commonView);

        void onClickDelete(Product product, DetailCommonView commonView);

    }

}
