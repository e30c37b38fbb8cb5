/*
 * Builds the buy-request tab: a guide bar with an unread count and search, an offline banner, a
 * server-supplied notice image and a child FragmentIndicatorInquiry listing inquiries.
 * onCreateView binds the views, registers with EventBus and the IM client, installs the list in
 * content_container and starts getNotice. onDestroyView undoes each registration. Clicks open
 * other screens through FragmentManagerHelper, while EventBus events refresh the list, toggle the
 * banner or refetch the notice. Async callbacks check the bound fields for null because the view
 * may already be destroyed.
 */
package com.obrenia.taoquanzi.fragment.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.BaseFragmentList;
import com.obrenia.taoquanzi.fragment.FragmentChannelGrid;
import com.obrenia.taoquanzi.fragment.FragmentIndicator;
import com.obrenia.taoquanzi.fragment.FragmentIndicatorInquiry;
import com.obrenia.taoquanzi.fragment.FragmentInquiryDetailNews;
import com.obrenia.taoquanzi.fragment.FragmentMessage;
import com.obrenia.taoquanzi.fragment.FragmentNetWorkSetting;
import com.obrenia.taoquanzi.fragment.FragmentSearch;
import com.obrenia.taoquanzi.fragment.FragmentWebView;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.request.ReqInquiry;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UriManager;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.PopFloatNotify;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.gallalia.im.callback.onUnreadCountChangeListener;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 求购
 */
public class FragmentBuy extends BaseFragment implements View.OnClickListener,
        OnItemClickListener<Inquiry>, onUnreadCountChangeListener {

    public static final String TAG = "buyFragment";

    @Bind(R.id.guide_bar)
    MsgGuideBar guide_bar;

    //顶部广告
    @Bind(R.id.iv_notice)
    ImageView iv_notice;
    @Bind(R.id.layout_network)
    RelativeLayout layout_network;

    /**
     * Assigned in onCreateView after the arrow listener that uses it is created. This works
     * because that listener runs only on a later click, when fm is already set.
     */
    private FragmentManager fm;

    /**
     * The inquiry list in content_container. It is hidden while the channel grid is shown and
     * refreshed by REFRESH_INQUIRY_LIST events.
     */
    FragmentIndicator fragmentIndicator;

    /**
     * The first notice from getNotice. It is null when none came back or the request failed, and
     * the notice click does nothing while it is null.
     */
    private Ads ads;

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p5_1080)//设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.p5_1080)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.p5_1080)//设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new SimpleBitmapDisplayer())//直接显示，无动画
            .build();//构建完成

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Routes EventBus events to onEventMainThread. The matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        guide_bar.setOnLeftListener(this);
        // The first count is the stored unread count plus the push manager's unread notifications,
        // so 3 and 2 show 5. onChangeUnreadCount later replaces this with the IM count alone.
        guide_bar.setOnLeftMessageText(SharePreferenceUtils.getInstance().getUnreadCount()+ PushDataManager.getInstance().getAllUnReadNotifyCount());
        guide_bar.setOnHomeSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the INQUIRY type name so the search screen searches inquiries. The screen
                // is added against the parent fragment, not this tab.
                bundle.putString("KEY_TYPE_SEARCH", FragmentIndicator.Type.INQUIRY.name());
                FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentSearch.class, "FragmentSearch", bundle);
            }
        });

        // onChangeUnreadCount is called from here on, until onDestroyView unregisters it.
        IMHelper.getIMClient().registUnReadCountChangeListener(this);

        layout_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentNetWorkSetting.class, FragmentNetWorkSetting.class.getCanonicalName());
            }
        });

        fragmentIndicator = FragmentIndicatorInquiry.newInstance().setType(FragmentIndicator.Type.INQUIRY);
        // After a list refresh, shows a floating message that includes the number of new
        // inquiries. For example, a total of 3 puts 3 in the text, while zero or less shows the
        // nothing-found message.
        fragmentIndicator.setShowFloatNotify(new BaseFragmentList.RefreshCallback() {
            @Override
            public void callback(Context context, ViewGroup viewGroup, int total) {
                if(total>0){
                    PopFloatNotify.showNotify(context, viewGroup, "发现了" + total + "条新的求购信息");
                }
                else{
                    PopFloatNotify.showNotify(context, viewGroup, "没有发现新的求购信息");
                }
            }
        });
        fragmentIndicator.setOnItemClickListener(this);
        // Adds the channel grid over the hidden list and puts it on the back stack. The grid's own
        // arrow pops it, which brings the list back.
        fragmentIndicator.onArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentChannelGrid fragmentChannelGrid = FragmentChannelGrid.newInstance();
                fragmentChannelGrid.setType(FragmentIndicator.Type.INQUIRY);
                fragmentChannelGrid.setOnArrowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fm.popBackStack();
                    }
                });
                fm.beginTransaction()
                        .add(R.id.content_container, fragmentChannelGrid, "FragmentChannelGrid")
                        .hide(fragmentIndicator)
                        .addToBackStack("FragmentChannelGrid")
                        .commit();
            }
        });
        fm = getChildFragmentManager();
        // replace removes any fragment already in content_container before the list goes in.
        fm.beginTransaction()
                .replace(R.id.content_container, fragmentIndicator, "FragmentIndicator")
                .commit();


        iv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A jump of web opens FragmentWebView, using the notice name as the title and its
                // url. These bundle keys match the ones FragmentWebView.initData reads. Any other
                // jump, or none, is handed to UriManager with the url and name.
                if (null != ads) {
                    if (!TextUtils.isEmpty(ads.jump) && "web".equals(ads.jump)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", ads.name);
                        bundle.putString("KEY_STRING_WEB_VIEW_URL", ads.url);
                        FragmentManagerHelper.getInstance().addFragment(FragmentBuy.this, FragmentWebView.class, FragmentWebView.class.getCanonicalName(), bundle);
                    } else {
                        UriManager uriManager = new UriManager(getContext());
                        uriManager.handleUri(ads.url, ads.name);
                    }
                }
            }
        });
        getNotice();
        return view;
    }

    /**
     * Shows only the first notice returned for the request name. An empty list or a failure clears
     * ads and hides the image. REFRESH_REFLESH_NEW_NOTICE_AT_BUY events call this again.
     */
    private void getNotice() {
        InquiriesService service = createService(InquiriesService.class);
        ReqInquiry req = new ReqInquiry();
        req.setName("APP求购公告");
        service.getBuyNotices(req, new ICallBack<ResList<Ads>>() {
            @Override
            public void onSuccess(ResList<Ads> adsResList, Response response) {
                // iv_notice is null once onDestroyView has run, so a late response leaves the view
                // and ads unchanged.
                if (iv_notice != null) {
                    if (adsResList != null && adsResList.data != null && adsResList.data.size() > 0) {
                        ads = adsResList.getData().get(0);
                        iv_notice.setVisibility(View.VISIBLE);
                        // The image is requested only when ImageLoader is initialised. Otherwise
                        // the view becomes visible with no image set here.
                        if (ImageLoader.getInstance().isInited()) {
                            ImageLoader.getInstance().displayImage(ads.images, iv_notice, options);
                        }
                    } else {
                        ads = null;
                        iv_notice.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // ads is cleared even when the view is already gone.
                ads = null;
                if (iv_notice != null) {
                    iv_notice.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        IMHelper.getIMClient().unRegisterUnReadCountChangeListener(this);
        LogUtils.showLog(true,"FragmentBuy IMHelper  unRegisterUnReadCountChangeListener");
        // Cleared so that pending getNotice callbacks skip the view and the old notice is dropped.
        iv_notice =null;
        ads =null;
    }

    @Override
    public void onClick(View v) {
        // onCreateView sets this on the guide bar's left button. Each click adds a new message
        // list on the parent fragment.
        FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), new FragmentMessage(), "FragmentMessage");
    }

    @Override
    public void onChangeUnreadCount(long count) {
        // Posts the update to the UI handler. guide_bar is checked again inside run because
        // unbinding can happen between posting and running.
        if (guide_bar != null) {
            final long c = count;
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (guide_bar != null) {
                        guide_bar.setOnLeftMessageText(c);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Inquiry inquiry) {
        Bundle arg = new Bundle();
        // The detail screen receives both the id and the whole inquiry. It is added against this
        // fragment, while the bar's screens use the parent.
        arg.putSerializable("detail_id", inquiry.getId());
        arg.putSerializable("inquiry", inquiry);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentInquiryDetailNews.class, FragmentInquiryDetailNews.class.getCanonicalName(), arg);

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Inquiry inquiry) {
        return false;
    }

    /**
     * Each event id is tested separately. REFRESH_INQUIRY_LIST must carry the item id as a String
     * in data, or the cast throws.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFRESH_INQUIRY_LIST) {
            String itemId = (String) event.data;
            if (fragmentIndicator != null) {
                fragmentIndicator.refreshFragmentList(itemId);
            }
        }

        // The banner shows while the network is unavailable and hides when it returns.
        if(event.id==EventUtils.NETWORK_AVAILABLE){
            if(layout_network!=null){
                layout_network.setVisibility(View.GONE);
            }
        }
        if(EventUtils.NETWORK_UNAVAILABLE==event.id){
            if(layout_network!=null){
                layout_network.setVisibility(View.VISIBLE);
            }
        }
        if(EventUtils.REFRESH_REFLESH_NEW_NOTICE_AT_BUY==event.id){
            getNotice();
        }
    }

}
