/*
 * Shows one company's page. A header holds the logo, name, area, verification badge and
 * description, and below it a tab strip has one tab per product tag, each backed by a product list
 * page. onCreate resolves the company id from the arguments and starts the profile and tag
 * requests, and onCreateView binds the views, registers for EventBus events, builds the pager
 * adapter and wires the listeners. When tags arrive, onIndicatorUpdate refills mChannelList,
 * refreshes adapter and indicator, and onPageScrolled hands the tag and company id to the page at
 * index so it loads. Header taps place a phone call after a points request, open a chat, or open a
 * web page with the description.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.CompaniesService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.TagService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentIndicatorCompanyDetail extends BaseFragment {

    public static final String TAG = FragmentIndicatorCompanyDetail.class
            .getSimpleName();

    /**
     * The empty bundle keeps getArguments() non-null for onCreate and initData, which read the
     * company id keys and the Company object from it.
     */
    public static FragmentIndicatorCompanyDetail newInstance() {
        Bundle args = new Bundle();
        FragmentIndicatorCompanyDetail fragment = new FragmentIndicatorCompanyDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.guide_bar)
    MsgGuideBar guide_bar;

    @Bind(R.id.iv_company)
    ImageView iv_company;
    @Bind(R.id.tv_company_name)
    TextView tv_company_name;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_authen_company)
    TextView tv_authen_company;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.indicator)
    TabPageIndicator indicator;
    @Bind(R.id.viewpager)
    TpyViewPager viewpager;

    @Bind(R.id.tv_more)
    TextView tvMore;

    /**
     * Created in initData and null until then, which notifyDataSetChanged checks for.
     */
    FragmentPagerAdapter adapter;

    ChannelManage.ChannelListUpdateListener listener;

    /**
     * The adapter reads its page count and titles from this list. After onCreate assigns it,
     * onIndicatorUpdate clears and refills the same list in place.
     */
    protected List<Tag> mChannelList;

    /**
     * Pages by position, created lazily by FragmentAdapter.getItem and not removed here, so this
     * list can be longer than mChannelList after the tags shrink.
     */
    protected List<FragmentListCompanyProduct> fragmentList = new ArrayList<>();

    /**
     * Position of the current page. onPageScrolled sets it, and onIndicatorUpdate clamps it to the
     * tag count.
     */
    protected int index = 0;

    private Company mData;

    private String mCompanyId;

    /**
     * Logo options: the same placeholder is shown while loading, for an empty URI and on failure.
     * The loaded bitmap is drawn with rounded corners of radius 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p7_1080)
            .showImageForEmptyUri(R.mipmap.p7_1080)
            .showImageOnFail(R.mipmap.p7_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();

    /**
     * Static, so one value is shared by every instance. It is not reassigned here, stays PRODUCT,
     * and is written into each page's arguments under KEY_ENUM_TYPE.
     */
    private static FragmentIndicator.Type type = FragmentIndicator.Type.PRODUCT;

    public FragmentIndicator.Type getType() {
        return type;
    }

    protected TpyViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Saves the type name under KEY_ENUM_TYPE, the same key the pages carry in their arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && type != null) {
            outState.putString("KEY_ENUM_TYPE", type.name());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Id precedence: a non-empty detail_id overrides a non-empty KEY_COMPANY_ID value. The
        // passed Company's id is used only when both are empty or missing, since mCompanyId then
        // stays null.
        if (!TextUtils.isEmpty(getArguments().getString(
                "KEY_COMPANY_ID "))) {
            mCompanyId = getArguments().getString(
                    "KEY_COMPANY_ID ");
        }
        if (!TextUtils
                .isEmpty(getArguments().getString("detail_id"))) {
            mCompanyId = getArguments().getString("detail_id");
        }
        mData = (Company) getArguments().getSerializable(
                "KEY_OBJ_COMMON");
        if (mData != null && mCompanyId == null) {
            mCompanyId = mData.id;
        }
        // Both requests are asynchronous and use the id resolved above, which may still be null.
        // requestTag returns the cached list at once, so the first tabs can come from the cache
        // before the callback replaces them.
        requestCompanyData();
        mChannelList = requestTag(mCompanyId);
        // Ensures the adapter and onIndicatorUpdate always have a list to read and clear.
        if (mChannelList == null) {
            mChannelList = new ArrayList<>();
        }
    }

    /**
     * Needs both adapter and indicator. Does nothing before initData has built the adapter or
     * while the view is unbound.
     */
    public void notifyDataSetChanged() {
        if (adapter == null || indicator == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    public FragmentIndicatorCompanyDetail() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: initView binds the fields that initData (through initAdapter) and
        // initListener use. The EventBus registration pairs with the unregister in onDestroyView.
        View inflate = initView(inflater);
        EventBus.getDefault().register(this);
        initData();
        initListener();
        return inflate;
    }

    protected View initView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container.
        View inflate = inflater.inflate(
                R.layout.fragment_company_product_list, null);
        ButterKnife.bind(this, inflate);

        indicator.setTabViewAverage(true);
        initHeader();
        return inflate;
    }

    /**
     * Runs from initView and again when the profile response arrives. The guide_bar check skips it
     * while the views are unbound. Name and area are only overwritten when non-empty, and
     * INVISIBLE keeps the badge's space in the layout.
     */
    private void initHeader() {
        if (mData != null && guide_bar != null) {
            guide_bar.setOnCenterText(mData.getName());
            ImageLoader.getInstance().displayImage(mData.getLogo(), iv_company,
                    options);
            if (!TextUtils.isEmpty(mData.getName())) {
                tv_company_name.setText(mData.getName());
            }
            if (!TextUtils.isEmpty(mData.madein)) {
                tv_area.setText(mData.madein);
            }
            if (mData.verify) {
                tv_authen_company.setVisibility(View.VISIBLE);
            } else {
                tv_authen_company.setVisibility(View.INVISIBLE);
            }
            // tvMore is only hidden here, never made visible again. The description text is set in
            // every case, after the label prefix.
            if (TextUtils.isEmpty(mData.description)) {
                tvMore.setVisibility(View.GONE);
            }
            String span = "简介：" + mData.getDescription();
            description.setText(span);
        }
    }


    @OnClick(R.id.rl_phone)
    public void onClickPhone() {
        if (mData != null) {
            callPhone();
        }
    }

    @OnClick(R.id.description_container)
    public void onClick() {
        // Opens the description page at the HTTP client's web host plus this company's id, and
        // passes the Company along.
        if (mData != null) {
            Bundle bundle = new Bundle();
            String url = HttpClient.getInstance().host_web
                    + "/mycompany_info?company_id=" + mData.getId();
            bundle.putString(
                    "KEY_STRING_WEB_VIEW_URL",
                    url);
            bundle.putString(
                    "KEY_STRING_GUIDE_BAR_CENTER_TEXT",
                    "企业简介");
            bundle.putSerializable("KEY_OBJ_COMPANY", mData);
            FragmentManagerHelper.getInstance().addFragment(
                    this,
                    FragmentShareWebView.class,
                    FragmentShareWebView.class.getCanonicalName(),
                    bundle);
        }
    }

    @OnClick(R.id.rl_message)
    public void onClickMessage() {
        // Needs both the loaded Company and its user. The result of TransformCode.transUser for
        // that user goes to FragmentChat as the friend argument.
        if (mData != null && mData.getUser() != null) {
            Bundle args = new Bundle();
            args.putSerializable("friend", TransformCode.transUser(0, mData.getUser()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
        }
    }

    /**
     * Needs a non-empty mobile and id, and otherwise shows a toast. Dialing happens only in the
     * success callback of the points call. There, a point total in the response is first copied
     * into the current user and listeners are notified, then the call is logged and placed.
     */
    private void callPhone() {
        if (mData != null && !TextUtils.isEmpty(mData.getMobile()) && !TextUtils.isEmpty(mData.getId())) {
            final String mobile = mData.getMobile();
            PointService pointService = createService(PointService.class);
            pointService.call(String.valueOf(mData.getId()), mobile, PointService.CommodityClass.PRODUCT.value(), new ICallBack<Res<PointLog>>() {
                @Override
                public void onSuccess(Res<PointLog> pointLogRes, Response response) {

                    if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                        UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                        UserInfoHelper.getInstance().notifyDataChange();
                    }
                    StatisticsUtils.callPhone(getActivity(), "company_product");
                    SystemUtils.callPhone(mobile, getActivity());
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // code stays 0 and message stays null unless the error has a response body
                    // that ErrorMessageParser turns into a ResError. Example: 422 opens a dialog
                    // whose confirm button adds FragmentUpdateNumber, with default text when the
                    // message is empty. 421 shows a long toast, and any other code, 0 included, a
                    // short toast.
                    int code = 0;
                    String message = null;
                    if (error.getResponse() != null && error.getResponse().getBody() != null) {
                        ResError resError = ErrorMessageParser.errorParser(error);
                        if (resError != null) {
                            message = resError.getMessage();
                            code = resError.getStatusCode();
                        }
                    }
                    if (422 == code) {
                        DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(message) ? "此功能仅对VIP会员开放" : message, "去升级", "取消", new DialogUtils.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentManagerHelper.getInstance().addFragment(FragmentIndicatorCompanyDetail.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                            }
                        }, null);
                    } else if (421 == code) {
                        ToastUtils.showLong(getActivity(), message);
                    } else {
                        ToastUtils.show(getActivity(), message);
                    }
                }
            });
        } else {
            ToastUtils.show(getActivity(), "对方没有留号码");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 129 dials mData's mobile when the first permission was granted and shows a
        // toast otherwise. Every other code goes to the superclass.
        switch (requestCode) {
            case 129:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String mobile = mData.getMobile();
                    StatisticsUtils.callPhone(getActivity(), "company_product");
                    SystemUtils.call(mobile, getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void initData() {
        // Repeats the id resolution from onCreate, but keeps an mData already loaded. The profile
        // is requested again only when no Company is known yet.
        if (!TextUtils.isEmpty(getArguments().getString(
                "KEY_COMPANY_ID "))) {
            mCompanyId = getArguments().getString(
                    "KEY_COMPANY_ID ");
        }
        if (!TextUtils
                .isEmpty(getArguments().getString("detail_id"))) {
            mCompanyId = getArguments().getString("detail_id");
        }
        if (mData == null)
            mData = (Company) getArguments().getSerializable(
                    "KEY_OBJ_COMMON");

        if (mData != null && mCompanyId == null) {
            mCompanyId = mData.id;
        }
        if (mData == null) {
            requestCompanyData();
        }
        // A fresh adapter over the child fragment manager is built each time the view is created.
        adapter = new FragmentIndicatorCompanyDetail.FragmentAdapter(getChildFragmentManager());
        initAdapter();
    }

    /**
     * On success, the Company is also written back into the arguments under KEY_OBJ_COMMON, so a
     * later initData finds it there without a request. A failure leaves the header unfilled.
     */
    public void requestCompanyData() {
        CompaniesService companiesService = createService(CompaniesService.class);
        companiesService.getCompanyProfile(mCompanyId, new ICallBack<Res<Company>>() {
            @Override
            public void onSuccess(Res<Company> companyRes, Response response) {
                if (companyRes != null && companyRes.getData() != null) {
                    getArguments().putSerializable(
                            "KEY_OBJ_COMMON",
                            companyRes.getData());
                    mData = companyRes.getData();
                    initHeader();
                }

            }

            @Override
            public void onFailure(RetrofitError error) {
            }
        });
    }

    private void initAdapter() {
        // The indicator is attached only after the pager has its adapter, then moved to the
        // remembered index.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(adapter);
        indicator.setViewPager(viewpager);
        indicator.setCurrentItem(index);
    }

    /**
     * EventBus calls this on the main thread for every BaseEvent. Only
     * REFRESH_COMPANY_PRODUCT_LIST has an effect: it reapplies the item click listener to the
     * current page and reloads that page in refresh mode.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFRESH_COMPANY_PRODUCT_LIST) {

            String id = (String) event.data;

            // Does nothing when no page exists at index, for example with no tabs.
            if (index >= fragmentList.size()) {
                return;
            }
            final FragmentListCompanyProduct fragmentListOrder = fragmentList
                    .get(index);

            if (fragmentListOrder != null && mOnItemClickListener != null) {
                fragmentListOrder.setOnItemClickListener(mOnItemClickListener);
            }
            fragmentListOrder.setRefresh(true);
            fragmentListOrder.initData();
        }
    }

    /**
     * Returns at once with whatever list is cached under COMPANY_PRODUCT_TAGS_LIST, or null. The
     * request's success later stores the new list under that key and passes it to
     * onIndicatorUpdate. The key is the same for every company, so the returned list is whatever
     * was stored last.
     */
    public ArrayList<Tag> requestTag(String mCompanyId) {
        TagService tagService = createService(TagService.class);
        ReqSorter param = new ReqSorter();
        param.setCompanyId(mCompanyId);
        tagService.getProductTags(param, new ICallBack<ResList<Tag>>() {
            @Override
            public void onSuccess(ResList<Tag> tagResList, Response response) {
                CacheManagerHelper
                        .getInstance()
                        .getCache()
                        .put("COMPANY_PRODUCT_TAGS_LIST",
                                (Serializable) tagResList.getData());
                onIndicatorUpdate((ArrayList<Tag>) tagResList.getData());
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentIndicatorCompanyDetail.this, error);
            }
        });
        return (ArrayList<Tag>) CacheManagerHelper
                .getInstance()
                .getCache()
                .getAsObject(
                        "COMPANY_PRODUCT_TAGS_LIST");
    }

    @Override
    protected void initListener() {
        // The channel listener, like the tag request, routes its user list into onIndicatorUpdate.
        listener = new ChannelManage.ChannelListUpdateListener() {

            @Override
            public void onUpdate(ArrayList<Tag> userList,
                                 ArrayList<Tag> otherList) {
                onIndicatorUpdate(userList);
            }
        };
        // Only scroll events are forwarded, so index is set and the page rebound on every scroll
        // callback, not only when a page is selected.
        onPageChangeListener = new TpyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FragmentIndicatorCompanyDetail.this.onPageScrolled(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        indicator.setOnPageChangeListener(onPageChangeListener);

        // The left button pops this fragment's back stack, and the right one opens the product
        // search.
        guide_bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        guide_bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        iv_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void search() {
        // Runs only with a loaded Company, so the id passed is always mData's, under the same key
        // onCreate reads.
        if (mData != null) {
            Bundle arg = new Bundle();
            arg.putString("KEY_COMPANY_ID ", mData == null
                    ? mCompanyId : mData.getId());
            FragmentManagerHelper
                    .getInstance()
                    .addFragment(
                            this,
                            FragmentSearchCompanyProduct.class,
                            FragmentSearchCompanyProduct.class
                                    .getCanonicalName(), arg);

        }
    }

    /**
     * Pages come from fragmentList, while count and titles come from mChannelList.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only valid for positions below mChannelList's size.
            return mChannelList.get(position).getName();
        }

        @Override
        public int getCount() {
            return mChannelList == null ? 0 : mChannelList.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, so FragmentPagerAdapter finds existing pages by position.
            // After the tags change, the page already at a position is reused rather than created
            // anew.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (fragmentList.size() > position) {
                fragment = fragmentList.get(position);
            } else {
                // Creates every missing page up to position, so fragmentList stays indexed by
                // position. Example: with 2 pages and position 4, r = 4 - 2 + 1 = 3, so pages 2, 3
                // and 4 are added and page 4 is returned.
                int r = (position) - fragmentList.size() + 1;
                for (int i = 0; i < r; i++) {
                    fragment = FragmentListCompanyProduct.newInstance();
                    ((FragmentListCompanyProduct) fragment)
                            .setRefreshCallback(refreshCallback);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ENUM_TYPE",
                            type.name());
                    fragment.setArguments(bundle);
                    fragmentList.add((FragmentListCompanyProduct) fragment);
                }
                fragment = fragmentList.get(position);
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    private void onIndicatorUpdate(ArrayList<Tag> list) {
        // A null list keeps the current tabs rather than clearing them.
        if (list != null) {
            mChannelList.clear();
            mChannelList.addAll(list);
        }
        // Runs even when list is null, so the tabs are redrawn from the current list.
        notifyDataSetChanged();
        if (!mChannelList.isEmpty()) {
            // Clamps the remembered page into the new range. For example, index 5 with 3 tags
            // becomes 2. The page, the first included, is then rebound to the new tags.
            if (index >= mChannelList.size()) {
                index = mChannelList.size() - 1;
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(index, 0, 0);
            }
        }
    }

    private void onPageScrolled(int position) {
        index = position;
        // index is updated before the bounds check, so it can point past the tags until
        // onIndicatorUpdate clamps it.
        if (!mChannelList.isEmpty() && position < mChannelList.size()) {
            // Pages that getItem has not created yet are skipped. They are bound on a later
            // scroll.
            if (position < fragmentList.size()) {
                if (fragmentList.get(position).getArguments()
                        .getString("KEY_ENUM_TYPE") == null) {
                    fragmentList.get(position).getArguments()
                            .putString("KEY_ENUM_TYPE", type.name());
                }
                // setParams gives the page its tag and the company id and returns the page itself.
                final FragmentListCompanyProduct fragment = fragmentList.get(position)
                        .setParams(mChannelList.get(position), mCompanyId);
                if (mOnItemClickListener != null) {
                    fragment.setOnItemClickListener(mOnItemClickListener);
                }
                // Any pending delayed load is cleared first, so only the latest scroll schedules
                // one.
                getUIHandler().clearUITask();
                // Loads at once only when the page is added, attached, empty and already
                // initialised. Otherwise a single load runs 300 ms later, if the page is then
                // added and not detached.
                if (fragment != null && fragment.isAdded()
                        && !fragment.isDetached() && fragment.isEmpty() && fragment.isInit()) {
                    fragment.setRefresh(true);
                    fragment.initData();
                } else {
                    // 延时做进一步判断
                    getUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment != null && fragment.isAdded()
                                    && !fragment.isDetached()) {
                                fragment.initData();
                            }
                        }
                    }, 300);
                }
            }
        }
    }

    OnItemClickListener mOnItemClickListener;

    /**
     * Stored for pages created later and applied now to each existing page.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        for (FragmentListCompanyProduct fragment : fragmentList) {
            fragment.setOnItemClickListener(onItemClickListener);
        }
    }

    protected View.OnClickListener mListener;

    public void onArrowClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views and unregisters from EventBus, pairing with onCreateView. The nulled
        // fields are what initHeader and notifyDataSetChanged check for.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for statistics starts on resume, and onPause ends it under the same page
        // name.
        StatisticsUtils.onPageStart("公司主页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("公司主页");
    }


    /**
     * getItem hands this callback to each page it creates, so pages created before this call keep
     * the earlier value.
     */
    public void setShowFloatNotify(BaseFragmentList.RefreshCallback showFloatNotify) {
        this.refreshCallback = showFloatNotify;
    }

    public BaseFragmentList.RefreshCallback refreshCallback;
}
