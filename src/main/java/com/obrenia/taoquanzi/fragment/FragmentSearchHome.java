/*
 * Shows one keyword search split into four sections: inquiries, products, recruitment and resumes.
 * Each section also has a "more" button that reports its category to a listener. initData calls
 * requestData with the stored keyword. A successful response goes to searchSuccess, which saves
 * the result, tags every item with its category value, shows a toast when all four lists are
 * empty, and then calls initView. initView switches between the loading overlay and the content,
 * and fills each section through initContainer and bindView, reusing the row views already
 * present. mLoading prevents overlapping requests.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.SearchContent;
import com.obrenia.taoquanzi.http.mode.common.SearchItem;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.SearchService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.OverScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Intro：搜索首页全部
 */
public class FragmentSearchHome extends BaseFragment {

    /**
     * Each container_* field holds the row views of one category. The matching container_layout_*
     * field wraps that container, and the whole wrapper is hidden when its category has no items.
     */
    @Bind(R.id.container_inquiry)
    LinearLayout containerInquiry;
    @Bind(R.id.container_product)
    LinearLayout containerProduct;
    @Bind(R.id.container_recruitment)
    LinearLayout containerRecruitment;
    @Bind(R.id.container_resume)
    LinearLayout containerResume;
    @Bind(R.id.container_layout_inquiry)
    LinearLayout containerLayoutInquiry;
    @Bind(R.id.container_layout_product)
    LinearLayout containerLayoutProduct;
    @Bind(R.id.container_layout_recruitment)
    LinearLayout containerLayoutRecruitment;
    @Bind(R.id.container_layout_resume)
    LinearLayout containerLayoutResume;
    /**
     * All four "more" buttons are sent to onClick, which turns the button's id into a category
     * type.
     */
    @Bind(R.id.more_inquiry)
    RelativeLayout moreInquiry;
    @Bind(R.id.more_product)
    RelativeLayout moreProduct;
    @Bind(R.id.more_recruitment)
    RelativeLayout moreRecruitment;
    @Bind(R.id.more_resume)
    RelativeLayout moreResume;
    /**
     * layoutLoading is shown while no result exists, and dataLayout is shown once one arrives.
     */
    @Bind(R.id.layout_loading)
    RelativeLayout layoutLoading;
    @Bind(R.id.data_layout)
    OverScrollView dataLayout;
    /**
     * Holds the last successful result. It is only assigned from searchSuccess, which is only
     * called with non-null data, so after the first success it is never null again.
     */
    private SearchContent mData;
    /**
     * Stays true from the moment a request is sent until its callback returns. A keyword passed in
     * during that window is stored but not searched.
     */
    private boolean mLoading = false;
    private String mKeyword;
    protected OnItemClickListener mOnItemClickListener;
    protected OnMoreClickListener mOnMoreClickListener;

    /**
     * The arguments bundle stays empty, so the keyword must be supplied through setKeyword before
     * initData runs.
     */
    public static FragmentSearchHome newInstance() {

        Bundle args = new Bundle();
        FragmentSearchHome fragment = new FragmentSearchHome();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the keyword and returns this so calls can be chained. No request is started
     * until initData or requestData runs.
     */
    public FragmentSearchHome setKeyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all, null);
        // ButterKnife binds the fragment's view fields here, and binds them again in onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // With a null or empty keyword, requestData sends nothing and the loading state stays on
        // screen.
        requestData(mKeyword);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // dataLayout is null before binding and after onDestroyView unbinds. Because searchSuccess
        // calls this method from a network callback, a response that arrives after the view is
        // gone returns here without doing anything.
        if (dataLayout != null) {
            if (mData == null) {
                layoutLoading.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the sections' space in the layout while loading, whereas an
                // empty result later hides them with GONE.
                containerLayoutInquiry.setVisibility(View.INVISIBLE);
                containerLayoutProduct.setVisibility(View.INVISIBLE);
                containerLayoutRecruitment.setVisibility(View.INVISIBLE);
                containerLayoutResume.setVisibility(View.INVISIBLE);
                dataLayout.setVisibility(View.GONE);
            } else {
                if (dataLayout.getVisibility() != View.VISIBLE) {
                    dataLayout.setVisibility(View.VISIBLE);
                }

                // The last argument is the category index that bindView reads. Only 0, inquiry,
                // gets the quantity-and-unit text.
                initContainer(containerLayoutInquiry, containerInquiry, mData.inquiry, 0);
                initContainer(containerLayoutProduct, containerProduct, mData.product, 1);
                initContainer(containerLayoutRecruitment, containerRecruitment, mData.recruitment, 2);
                initContainer(containerLayoutResume, containerResume, mData.resume, 3);
                layoutLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the container's child rows. It inflates only the shortfall, never removes rows, and
     * hides the surplus. For example, with 3 items and 5 existing rows, dCount is -2, nothing is
     * inflated, rows 0 to 2 are bound and rows 3 and 4 are set to GONE. With 7 items and 5 rows, 2
     * new rows are added first. A null or empty list hides the whole wrapper.
     */
    public void initContainer(View containLayout, LinearLayout container, List<SearchItem> list, int type) {
        if (list != null && !list.isEmpty()) {
            if (containLayout.getVisibility() != View.VISIBLE) {
                containLayout.setVisibility(View.VISIBLE);
            }

            int size = list.size();
            int childCount = container.getChildCount();
            int dCount = size - childCount;
            if (dCount > 0) {
                for (int i = 0; i < dCount; i++) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_inquiry_product, null);
                    ViewHolder holder = new ViewHolder(view);
                    // The holder is kept in the tag so later passes can rebind the row without
                    // looking up its views again.
                    view.setTag(holder);
                    container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            // The count is read again because rows may have just been added. It is now at least
            // size.
            childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = container.getChildAt(i);
                if (i >= size) {
                    if (view.getVisibility() != View.GONE) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    final SearchItem obj = list.get(i);
                    bindView(i, view, holder, obj, type);
                }
            }
        } else {
            // Rows stay inside the container while hidden, ready to be reused by the next result.
            containLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one reused row. For category 0 the content line is quantity followed by unit, so
     * quantity "5" with unit "kg" shows "5kg", and quantity "0" is replaced by "若干" before the
     * unit. The other categories show the description.
     */
    private void bindView(final int i, final View view, ViewHolder holder, final SearchItem obj, int type) {
        // With no images any pending load for this reused row is cancelled and the ImageView is
        // cleared.
        if (obj.images != null && !obj.images.isEmpty()) {
            // Only the first image URL is displayed.
            ImageLoader.getInstance().displayImage(obj.images.get(0), holder.ivImage);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }

        holder.tvTitle.setText(obj.name);
        if (type == 0) {
            if (!TextUtils.isEmpty(obj.quantity) && "0".equals(obj.quantity)) {
                holder.tvContent.setText("若干" + obj.unit);
            } else {
                holder.tvContent.setText(obj.quantity + obj.unit);
            }
        } else {
            holder.tvContent.setText(obj.description);
        }

        // A new listener is set on every bind, so a reused row always reports its current position
        // and item rather than those of an earlier result.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The row's parent is the category container, so the listener receives that
                    // container, the clicked row, its index within the list and the item.
                    mOnItemClickListener.onItemClick((ViewGroup) view.getParent(), v, i, obj);
                }
            }
        });
        // Rows hidden by an earlier shorter result become visible again when they are reused.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 按关键词搜索全部分类
     */
    public void requestData(String keyword) {
        // This is a reference comparison, and either way the field ends up holding the argument.
        // So the keyword is stored even when the next check skips the request.
        if (mKeyword != keyword) {
            mKeyword = keyword;
        }
        // An empty keyword, or a request still in flight, makes this call do nothing.
        if (!TextUtils.isEmpty(keyword) && !mLoading) {
            mLoading = true;
            SearchService service = createService(SearchService.class);
            service.searchContent(keyword, new ICallBack<Res<SearchContent>>() {
                @Override
                public void onSuccess(Res<SearchContent> searchRes, Response response) {
                    // A response without data leaves mData and the screen as they were. On the
                    // first request this means the loading overlay stays shown.
                    if (searchRes != null && searchRes.getData() != null) {
                        searchSuccess(searchRes.getData());
                    }
                    // mLoading is cleared on both success and failure, after the result has been
                    // handled, so the next requestData call can proceed.
                    mLoading = false;
                }

                @Override
                public void onFailure(RetrofitError error) {
                    searchFailure(error);
                    mLoading = false;
                }

            });
        }
    }

    private void searchFailure(RetrofitError error) {
        // Failure handling is left to FailureHandler. The current screen state is not changed
        // here.
        FailureHandler.handleFailure(this, error);
    }

    /**
     * Each item is stamped with its category value so that listeners which receive only the item
     * can tell which category it came from.
     */
    private void searchSuccess(SearchContent data) {
        mData = data;

        if (mData != null) {
            if (mData.inquiry != null) {
                for (SearchItem temp : mData.inquiry) {
                    temp.mType = FragmentIndicator.Type.INQUIRY.value();
                }
            }

            if (mData.product != null) {
                for (SearchItem temp : mData.product) {
                    temp.mType = FragmentIndicator.Type.PRODUCT.value();
                }
            }

            if (mData.recruitment != null) {
                for (SearchItem temp : mData.recruitment) {
                    temp.mType = FragmentIndicator.Type.RECRUITMENT.value();
                }
            }

            if (mData.resume != null) {
                for (SearchItem temp : mData.resume) {
                    temp.mType = FragmentIndicator.Type.RESUME.value();
                }
            }
        }

        // The toast appears only when all four lists are null or empty. The view is still
        // refreshed afterwards, which hides every section and removes the loading overlay.
        if (mData == null ||
                ((mData.product == null || mData.product.isEmpty())
                        && (mData.inquiry == null || mData.inquiry.isEmpty())
                        && (mData.recruitment == null || mData.recruitment.isEmpty())
                        && (mData.resume == null || mData.resume.isEmpty()))
                ) {
            ToastUtils.show(getActivity(), "无搜索数据");
        }

        // initView ignores its argument, so null is passed.
        initView(null);
    }


    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what makes a late search callback stop at
        // initView's dataLayout check.
        ButterKnife.unbind(this);
    }

    /**
     * Ids are mapped to categories as follows: more_inquiry to INQUIRY, more_product to PRODUCT,
     * more_recruitment to RECRUITMENT and more_resume to RESUME. Any other id keeps the INQUIRY
     * default.
     */
    @OnClick({R.id.more_inquiry, R.id.more_product, R.id.more_recruitment, R.id.more_resume})
    public void onClick(View view) {
        FragmentIndicator.Type type = FragmentIndicator.Type.INQUIRY;
        switch (view.getId()) {
            case R.id.more_inquiry:
                type = FragmentIndicator.Type.INQUIRY;
                break;
            case R.id.more_product:
                type = FragmentIndicator.Type.PRODUCT;
                break;
            case R.id.more_recruitment:
                type = FragmentIndicator.Type.RECRUITMENT;
                break;
            case R.id.more_resume:
                type = FragmentIndicator.Type.RESUME;
                break;
        }
        if (mOnMoreClickListener != null) {
            mOnMoreClickListener.onClick(type);
        }
    }

    /**
     * Returns this so it can be chained with setKeyword after newInstance.
     */
    public FragmentSearchHome setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        mOnMoreClickListener = onMoreClickListener;
        return this;
    }

    /**
     * Receives the category whose "more" button was clicked. It is called only when a listener has
     * been set.
     */
    public interface OnMoreClickListener {
        void onClick(FragmentIndicator.Type type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The root returned by the base class is bound as well, so the fields point at views in
        // that root.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Holds one row's subviews, which are bound when the holder is built. bindView uses only the
     * image, title and content fields.
     */
    class ViewHolder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.iv_grade)
        ImageView ivGrade;
        @Bind(R.id.tv_unread)
        TextView tvUnread;
        @Bind(R.id.btn_click)
        RelativeLayout btnClick;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
