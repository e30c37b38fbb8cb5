/*
 * Shows one inquiry to a visitor who is not logged in, and turns nearly every action on it into a
 * login prompt. initData reads an id and an optional serialized Inquiry from the arguments and
 * requests the item; on success the fetched inquiry replaces the passed one, initView renders it,
 * and a second request loads its quotations, which initQuotes shows as a count and a list. The
 * inquiry and quotes fields carry state between these steps and the network callbacks. Because
 * onDestroyView unbinds and nulls the views, both callbacks check a view field before touching the
 * screen.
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
import com.obrenia.taoquanzi.adapter.VistorQuotesListAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.QuotationVistor;
import com.obrenia.taoquanzi.http.mode.common.VistorListData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.VistorService;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.ExpandListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentInquiryDetailVistor extends BaseFragment {

    @Bind(R.id.detail_bar)
    MsgGuideBar detailBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.rl_phone)
    RelativeLayout rl_phone;
    @Bind(R.id.rl_message)
    RelativeLayout rl_message;
    @Bind(R.id.rl_find)
    RelativeLayout rl_find;
    @Bind(R.id.logo_quote)
    RelativeLayout BtnQuote;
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
    @Bind(R.id.container_picture)
    LinearLayout containerPicture;
    @Bind(R.id.gridview_picture)
    MyGridView gridviewPicture;
    @Bind(R.id.tv_map_location)
    TextView tv_map_location;
    @Bind(R.id.tv_count_quote)
    TextView tv_count_quote;
    @Bind(R.id.common_view)
    DetailCommonView commonView;
    @Bind(R.id.expandlist)
    ExpandListview expandlist;
    @Bind(R.id.scrollview)
    ScrollView scrollview;

    /**
     * Taken from the "detail_id" argument and sent unchanged to the item request.
     */
    private String inquiryId;
    /**
     * Set first from the "inquiry" argument, then replaced by the fetched one; while null,
     * initView draws nothing and the photo grid ignores taps.
     */
    private Inquiry inquiry;
    /**
     * Null until the quotation request succeeds, so a render before that shows a count of 0.
     */
    private List<QuotationVistor> quotes;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root gets no layout params from a
        // container.
        View view = inflater.inflate(R.layout.fragment_detail_buy_vistor,
                null);
        // The bound fields are usable only after this call; onDestroyView undoes it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initListener() {
        detailBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // Unlike showLogin, the right button opens login at once, with no dialog and no saved
        // return target.
        detailBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("mode", "vistor");
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailVistor.this,
                        FragmentLogin.class, FragmentLogin.class.getCanonicalName(), args);
            }
        });
        // Avatar, quote, message and phone taps, and collect and report in commonView, all go
        // through showLogin, so none of these actions runs for a visitor.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });
        BtnQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });
        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });
        BtnQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });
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

        gridviewPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until an inquiry with at least one image is present, so the
                // pager never opens on an empty list.
                if (inquiry != null && inquiry.getImages() != null && inquiry.getImages().size() > 0) {
                    FragmentPhotoViewPager des = new FragmentPhotoViewPager();
                    // The tapped grid position becomes the photo the pager opens at.
                    des.setData(inquiry.getImages(), position, 0,null);
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailVistor.this,
                            des, "FragmentPhotoViewPager");
                }
            }
        });
    }

    /**
     * Asks the visitor to log in. Choosing login saves "inquiry,<id>" as the return target, e.g.
     * "inquiry,42", before opening the login screen in "vistor" mode; cancel does nothing. The
     * return target is saved only when inquiry is set; inquiryId is the guest item's id, not the
     * inquiry's, so without inquiry login opens with no return target.
     */
    private void showLogin() {
        DialogUtils.creatDialog(getActivity(), "请先登录", "登录", "取消", new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (inquiry != null) {
                    SharePreferenceUtils.getInstance().saveVistorLogin("inquiry," + inquiry.getId());
                }
                Bundle args = new Bundle();
                args.putString("mode", "vistor");
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailVistor.this,
                        FragmentLogin.class, FragmentLogin.class.getCanonicalName(), args);
            }
        }, new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments nothing is read and no request is sent, so the page stays empty.
        if (null != getArguments()) {
            Bundle b = getArguments();
            inquiryId = b.getString("detail_id");
            inquiry = (Inquiry) b.getSerializable("inquiry");
            // The request is sent even when an inquiry came in the arguments; its result
            // overwrites that one.
            requireInquiry(inquiryId);
        }
    }

    /**
     * One placeholder covers loading, empty URI and failure; images are cached in memory and on
     * disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and drawn with
     * 3-pixel rounded corners.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080).showImageForEmptyUri(R.mipmap.t5_1080)
            .showImageOnFail(R.mipmap.t5_1080).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(3))
            .build();

    @Override
    public void initView(Bundle savedInstanceState) {

        // initView can run twice, once with the argument inquiry and again from the item callback,
        // so each branch must be safe to repeat.
        if (inquiry != null) {
            scrollview.smoothScrollTo(0, 20);
            ImageLoader.getInstance().displayImage(inquiry.getUser().getAvatar(), ivAvatar, options);
            // A vf value of exactly 1 shows the badge; every other value hides it.
            if (1 == inquiry.getUser().vf) {
                iv_vf.setVisibility(View.VISIBLE);
            } else {
                iv_vf.setVisibility(View.GONE);
            }
            tv_name.setText(inquiry.getContact());
            Date date = inquiry.getCreatedAt();
            // A null date leaves the time text as it was.
            if (date != null) {
                tv_time.setText(DateTools.diffTime(date));
            }

            // State 2 shows only rl_find and hides the message, phone and quote buttons; every
            // other state does the reverse.
            if (inquiry.getState() == 2) {
                rl_find.setVisibility(View.VISIBLE);
                rl_message.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                BtnQuote.setVisibility(View.GONE);
            } else {
                rl_message.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);
                rl_find.setVisibility(View.GONE);
                BtnQuote.setVisibility(View.VISIBLE);
            }

            // Empty values skip the setter, so a view keeps whatever text it already had,
            // including text from an earlier render.
            if (!TextUtils.isEmpty(inquiry.getName())) {
                infoProduct.setText(inquiry.getName());
            }
            String count = inquiry.getQuantity();
            String unit = inquiry.getUnit();
            // Empty or "0" quantities become the fallback word; then any unit is appended, e.g.
            // "5" with "kg" gives "5kg", "0" with "kg" gives the fallback followed by "kg", and
            // "5" with no unit stays "5".
            if (TextUtils.isEmpty(count) || "0".equals(count)) {
                count = "若干";
            }
            if (!TextUtils.isEmpty(unit)) {
                count += unit;
            }
            if (!TextUtils.isEmpty(count)) {
                infoCount.setText(count);
            }

            if (!TextUtils.isEmpty(inquiry.getMadeIn())) {
                infoOrigin.setText(inquiry.getMadeIn());
            }
            if (!TextUtils.isEmpty(inquiry.getReceivingAddress())) {
                infoPlace.setText(inquiry.getReceivingAddress());
            }
            if (!TextUtils.isEmpty(inquiry.getDescription())) {
                tvDescription.setText(inquiry.getDescription());
            }
            if (inquiry.getImages() != null && inquiry.getImages().size() > 0) {
                ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(inquiry.getImages());
                gridviewPicture.setAdapter(mAdapter);
                gridviewPicture.setVisibility(View.VISIBLE);
            } else {
                gridviewPicture.setVisibility(View.GONE);
            }
            // The location line is hidden rather than left blank when there is no map position.
            if (!TextUtils.isEmpty(inquiry.map_position)) {
                tv_map_location.setVisibility(View.VISIBLE);
                tv_map_location.setText(inquiry.map_position);
            } else {
                tv_map_location.setVisibility(View.GONE);
            }

            // commonview
            commonView.setTvRead(String.valueOf(inquiry.getHits()));
            // Collect and report stay visible because their taps prompt login; INVISIBLE on the
            // empty slot keeps its space in the layout, unlike GONE.
            commonView.setCollectVisible(View.VISIBLE);
            commonView.setShareVisible(View.GONE);
            commonView.setReportVisible(View.VISIBLE);
            commonView.setDeleteVisible(View.GONE);
            commonView.setEmptyVisible(View.INVISIBLE);

            // On the first render quotes is usually still null, so this shows "0" and hides the
            // list until requestQuotation calls initQuotes again.
            initQuotes(quotes);

        }
    }

    private void initQuotes(List<QuotationVistor> datas) {
        // A null list shows "0", a list of three shows "3".
        tv_count_quote.setText(datas == null ? "0" : (datas.size() + ""));
        if (datas != null && datas.size() > 0) {
            expandlist.setVisibility(View.VISIBLE);
            // Keeping the list unfocusable stops it from taking focus inside the ScrollView, which
            // would scroll the page to the list.
            expandlist.setFocusable(false);
            VistorQuotesListAdapter adapter = new VistorQuotesListAdapter(getActivity(), quotes);
            expandlist.setAdapter(adapter);
        } else {
            expandlist.setVisibility(View.GONE);
        }
        // Scrolls to y = 20 after the list changes height, matching the scroll done in initView.
        scrollview.smoothScrollTo(0, 20);
    }


    private void requireInquiry(String id) {
        createService(VistorService.class).getVistorDataById(id, new ICallBack<Res<VistorListData>>() {
            @Override
            public void onSuccess(Res<VistorListData> inquiryRes, Response response) {
                // Only data whose type is exactly "inquiry" is used; any other type, or a null
                // response or data, is ignored without a message.
                if (inquiryRes != null && inquiryRes.getData() != null && "inquiry".equals(inquiryRes.getData().type)) {
                    // The read flag is set on the response object only; nothing here sends it
                    // anywhere.
                    inquiryRes.getData().setRead(true);
                    inquiry = inquiryRes.getData().inquiry;
                    // A null scrollview means onDestroyView has unbound the views; the fetched
                    // inquiry is kept but neither rendering nor the quotation request happens.
                    if (scrollview == null) {
                        return;
                    }
                    // Re-renders with the fetched inquiry; initView does not read the bundle it is
                    // given.
                    initView(getArguments());
                    //查询报价。
                    requestQuotation(inquiry.getId());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Failures are passed to FailureHandler and leave the current screen and fields as
                // they were.
                FailureHandler.handleFailure(FragmentInquiryDetailVistor.this, error);
            }
        });
    }

    /**
     * 加载报价列表
     */
    public void requestQuotation(String inquiry_id) {
        createService(VistorService.class).getVistorQuotateById(inquiry_id, new ICallBack<ResList<QuotationVistor>>() {
            @Override
            public void onSuccess(ResList<QuotationVistor> quotationResList, Response response) {
                // quotes is replaced only when data is present, so a response without data keeps
                // the earlier list.
                if (quotationResList != null && quotationResList.getData() != null) {
                    quotes = quotationResList.getData();
                    // The null check skips drawing once the view is unbound; the stored quotes are
                    // still shown the next time initView runs.
                    if (tv_count_quote != null) {
                        initQuotes(quotes);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetailVistor.this, error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, which is why both network callbacks check a view before using
        // it.
        ButterKnife.unbind(this);
    }
}
