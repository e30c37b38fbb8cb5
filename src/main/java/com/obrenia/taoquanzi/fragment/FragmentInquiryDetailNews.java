/*
 * Shows the detail screen for one inquiry. It loads the inquiry, its quotations, likes and reviews
 * from the service and feeds each into a single InquiryDetailNewAdapter that the list displays.
 * initData chooses one of two loading styles. In the first, all loads start in parallel and each
 * refreshes the adapter itself. In the second, the loads run as a chain: requireInquiryData, then
 * requestData, requireLike and requireReview, ending in a scroll to a given review. The fragment
 * also handles the adapter's header actions, keeps the quotations picked for comparison in
 * compareList, and reloads when EventBus refresh events arrive. The inquiry, inquiryId and adapter
 * fields are shared by every callback, and the adapter built in createView must exist before
 * initData and initListener run.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.adapter.recycler.InquiryDetailNewAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Comment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Likes;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.common.Review;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.LikeAndReviewService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.QuotationService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ReflectUtil;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;
import com.obrenia.taoquanzi.view.PopMenuList;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.LiuYanPopWindow;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Because it implements both listener interfaces, the adapter passes every header action back to
 * this fragment: collect, report, delete, avatar, message, call, found, quote, pay-quote,
 * pictures, like and review reply.
 */
public class FragmentInquiryDetailNews extends BaseFragment implements InquiryDetailNewAdapter.OnClickInquryListener, FragmentDetailBuyInfo.onListenerInquiryCommonView {

    @Bind(R.id.detail_bar)
    MsgGuideBar detailBar;
    @Bind(R.id.buttom_layout)
    LinearLayout buttom_layout;
    @Bind(R.id.btn_send)
    TextView btn_send;
    @Bind(R.id.btn_emotion)
    ImageView btn_emotion;
    @Bind(R.id.tv_content)
    TextView tv_content;

    @Bind(R.id.list)
    OverRecyclerView list;
    /**
     * Used as the collection type and the statistics label in onClickCollect; the service calls
     * elsewhere pass the literal "inquiry" themselves.
     */
    public static String TYPE = "inquiry";
    /**
     * 是否正在执行评论中
     */
    private boolean isCommenting = false;
    /**
     * Rebuilt on each popLiuYan call and kept in a field so that both button listeners can dismiss
     * the window they belong to.
     */
    LiuYanPopWindow liuYanPopWindow;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_new, null);
        // Binding must come before the lines below, which use detailBar, buttom_layout and list.
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {

        }
        // Registering lets onEventMainThread receive refresh events. onDestroyView unregisters,
        // pairing one register with one unregister per view lifetime.
        EventBus.getDefault().register(this);
        // The adapter is created here because initData attaches it to the list and initListener
        // sets its listeners.
        adapter = new InquiryDetailNewAdapter(this);
        detailBar.setOnCenterText("求购");
        // The reply bar stays hidden until onComment shows it.
        buttom_layout.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Holds the inquiry header, quotations, likes and reviews in one list. It is replaced each
     * time createView runs.
     */
    private InquiryDetailNewAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments carry either a whole Inquiry or only its id under detail_id, plus an optional
        // commentKey. When an Inquiry is passed, its id replaces detail_id and the adapter is
        // attached at once. With no arguments at all, nothing is loaded.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            inquiryId = bundle.getString("detail_id");
            inquiry = (Inquiry) bundle.getSerializable("inquiry");
            key = bundle.getString("commentKey");
            if (inquiry != null) {
                inquiryId = inquiry.getId();
                adapter.setInquiry(inquiry);
                list.setAdapter(adapter);
                // A commentKey means the screen should land on a review. All data is loaded in the
                // chained order, so the scroll in requireReview runs only after the quotations and
                // likes have been requested.
                if (!TextUtils.isEmpty(key)) {
                    requireInquiryData(false, true, true, key);
                } else {
                    // These four requests run in parallel with isReflesh true. Each one notifies
                    // the adapter on its own, so they may finish in any order.
                    requireInquiryData(true, false, false, null);
                    requestData(true, false, false, null);
                    requireLike(true, false, false, null);
                    requireReview(true,false,null);
                }
            }else {
                if (!TextUtils.isEmpty(key)) {
                    requireInquiryData(false, true, true, key);
                } else {
                    // With no Inquiry passed, the list has no adapter yet. When requireInquiryData
                    // succeeds with isReflesh and isSynch both false, it attaches the adapter and
                    // starts the other three loads in parallel.
                    requireInquiryData(false, false, false, null);
                }
            }
        }
    }


    @Override
    protected void initListener() {
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The views are checked for null because onDestroyView clears them. When the
                // fragment is detached, the keyboard helper gets the application instead of the
                // activity.
                if (tv_content != null && buttom_layout != null) {
                    SystemUtils.hideKeybord(getActivity() != null ? getActivity() : TPYApplication.getApplication(), tv_content);
                    buttom_layout.setVisibility(View.GONE);
                }
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // reach the list.
                return false;
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComment();
            }
        });
        detailBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        detailBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        adapter.setOnClickInquryBodyListener(this);

        adapter.setOnSortClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu(v);
            }
        });
        // Tapping a quotation opens its detail page with both the quotation and the current
        // inquiry.
        adapter.setCheckListener(new OnItemClickListener<Quotation>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Quotation data) {
                Bundle arg = new Bundle();
                arg.putSerializable("KEY_OBJ_COMMON", data);
                arg.putSerializable("inquiry", inquiry);
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentQuotationDetail.class, FragmentQuotationDetail.class.getCanonicalName(), arg);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Quotation data) {
                return false;
            }
        });
        // The compare tick only toggles the quotation's membership in compareList. The comparison
        // itself starts from the compare button or the more menu.
        adapter.setCompareListener(new OnItemClickListener<Quotation>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Quotation data) {
                addToCompareList(data);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Quotation data) {
                return false;
            }
        });
        adapter.setOnCompareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compareQuotation();
            }
        });
        adapter.setOnClickLiuyanListener(new InquiryDetailNewAdapter.onClickLiuyanListener() {
            @Override
            public void onClickLiuyan(Inquiry inquiry, View v) {
                popLiuYan(v);

            }
        });
    }

    /**
     * The first button toggles the like through toAgree; the second opens a top-level comment with
     * no reply target. The first label depends on inquiry.is_zan: 1 shows the cancel text, any
     * other value the like text. inquiry must already be loaded.
     */
    private void popLiuYan(View v) {
        liuYanPopWindow= new LiuYanPopWindow(getActivity());
        liuYanPopWindow.show(v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuYanPopWindow.dismiss();
                toAgree();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuYanPopWindow.dismiss();
                onComment(null);
            }
        }, inquiry.is_zan==1?"取消":"点赞");
    }

    /**
     * Null means a top-level comment. commitComment copies this review's id into the new comment's
     * fid to make it a reply.
     */
    Review currentReview;//点击回复某人

    private void onComment(Review item) {
        // Tapping one's own review does nothing: the reply bar is not opened and currentReview
        // keeps its previous value.
        if (item != null && item.userId.equals(UserInfoHelper.getInstance().getUser().getId())) {
            return;
        }
        currentReview = item;
        buttom_layout.setVisibility(View.VISIBLE);
        // A review whose id differs from the user's id gets a hint with the reply prefix and the
        // author's name. A null item or any other case clears the hint.
        if (item != null && !item.id.equals(UserInfoHelper.getInstance().getUser().getId())) {
            tv_content.setHint("回复" + item.name + ":");
        } else {
            tv_content.setHint("");
        }
        tv_content.setText("");
        tv_content.requestFocus();
        // The keyboard is requested 200 ms after the bar has been made visible and given focus in
        // this same pass.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(), tv_content);
            }
        }, 200);

    }

    /**
     * 请评论内容，调用api接口提交
     */
    private void commitComment() {
        // Empty text is ignored, and so are taps while a submission is in flight. isCommenting is
        // set before the request and cleared in both callbacks, so a double tap sends one review.
        if (isCommenting || tv_content.getText() == null || TextUtils.isEmpty(tv_content.getText().toString())) {
            return;
        }
        isCommenting = true;
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        Comment comment = new Comment(tv_content.getText().toString());
        if (currentReview != null) {
            comment.fid = currentReview.id;
        }
        // On success only the reviews are reloaded, with isReflesh false, isSkip true and key
        // null. requireReview then takes the no-key branch and scrolls to adapter.getItemCount() -
        // 1, the last row.
        service.addReview("inquiry", inquiryId, comment, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                isCommenting = false;
                ToastUtils.show(getActivity(), "评论成功");
                SystemUtils.hideKeybord(getActivity(), tv_content);
                buttom_layout.setVisibility(View.GONE);
                requireReview(false,true,null);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failure also clears the flag and hides the bar. The typed text stays in
                // tv_content until the next onComment call clears it.
                isCommenting = false;

                SystemUtils.hideKeybord(getActivity(), tv_content);
                buttom_layout.setVisibility(View.GONE);
                FailureHandler.handleFailure(FragmentInquiryDetailNews.this, error);
            }
        });
    }

    /**
     * 点赞，更新数据可刷新likelist
     * 已点赞则取消，已取消则点赞
     */
    private void toAgree() {
        // The adapter flips the like state on screen before the request, so the screen changes
        // ahead of the network result.
        adapter.onAgree();//ui同步响应
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        // One endpoint serves both like and unlike. The response status tells the two outcomes
        // apart: 201 or 204.
        service.likes("inquiry", inquiryId, new Comment(null), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                if (response.getStatus() == 201) {
                } else if (response.getStatus() == 204) {

                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 129:
                // An empty grantResults array counts as denied. A granted permission logs the call
                // statistic and then dials the inquiry's own mobile number.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "inquiry");
                    SystemUtils.call(inquiry.getMobile(), getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * @param isReflesh 对于adapter的刷新来说，使用update只有这部分被choose
     * @param isSkip    是否为跳转过来，非刷新
     */
    private void requireInquiryData(boolean isReflesh, boolean isSynch, boolean isSkip, String key) {
        // Fetches the inquiry by inquiryId. A null response or null data leaves everything
        // unchanged, and a failure goes to FailureHandler. With isReflesh false the adapter is
        // attached again; isSynch then picks the chain, which passes isSkip and key down to
        // requireReview, or the three parallel loads.
        createService(InquiriesService.class).getInquiry(inquiryId, new ICallBack<Res<Inquiry>>() {
            @Override
            public void onSuccess(Res<Inquiry> inquiryRes, Response response) {
                if (inquiryRes != null && inquiryRes.getData() != null) {
                    // The fetched inquiry is marked read before it becomes the current inquiry
                    // shared by the other callbacks.
                    inquiryRes.getData().setRead(true);
                    inquiry = inquiryRes.getData();
                    ReflectUtil.copy(inquiryRes.getData(), inquiry);
                    adapter.setInquiry(inquiry);
                    if (isReflesh) {
                        adapter.notifyDataSetChanged();
                    } else {
                        list.setAdapter(adapter);
                        if(isSynch) {
                            requestData(false, true, isSkip, key);
                        }else {
                            requestData(true, false, false, null);
                            requireLike(true,false,false,null);
                            requireReview(true,false,null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetailNews.this, error);
            }
        });
    }

    /**
     * The header record used by every handler and by requestData's isQuoted check. It is replaced
     * on each successful requireInquiryData.
     */
    private Inquiry inquiry;
    /**
     * Path parameter for every service call. It comes from detail_id, or from the id of the passed
     * or fetched Inquiry.
     */
    private String inquiryId;
    private String key;//是否需要定位刷新



    /**
     * Loads the quotations and splits them the same way requestData does, but only hands them to
     * the adapter. It does not notify the adapter and does not start the like or review loads.
     */
    private void requestDataAndLikeAndReview() {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();
        // One request asks for up to 500 quotations, and no further pages are requested.
        sorter.setPerPage(500);
        service.getQuotationsListByInquiryId(sorter, inquiryId, new ICallBack<ResList<Quotation>>() {
            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null && quotationResList.getData().size() > 0) {
                    List<Quotation> temps = quotationResList.getData();
                    Quotation mReqQuotation = null;
                    if (inquiry.isQuoted()) {//判断是否被报价

                        for (Quotation q : temps) {
                            if (q.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
                                mReqQuotation = q;
                            }
                        }

                    }
                    temps.remove(mReqQuotation);

                    adapter.setQuotations(temps, mReqQuotation);


                } else {
                    adapter.setQuotations(null, null);
                }


            }

            @Override
            public void onFailure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("求购详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("求购详情");
    }

    MorePopWindow morePopWindow;

    private void showMoreDialog() {
        // After the first build the popup is reused, and only its unread badge is refreshed. The
        // badge is the stored unread count plus the push-notification unread count.
        if (morePopWindow != null) {
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
            morePopWindow.show();
            return;
        }
        morePopWindow = new MorePopWindow(getActivity());
        View.OnClickListener messageL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentMessage.class, FragmentMessage.class.getCanonicalName());
                morePopWindow.dismiss();
            }
        };
        View.OnClickListener pengyouL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopWindow.dismiss();
                WeiChatShareUtils.shareInquiry(FragmentInquiryDetailNews.this, WeiChatShareUtils.ShareWXFriend, inquiry);
            }
        };
        View.OnClickListener pengyouquanL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopWindow.dismiss();
                WeiChatShareUtils.shareInquiry(FragmentInquiryDetailNews.this, WeiChatShareUtils.ShareWXCircle, inquiry);

            }
        };
        View.OnClickListener reportL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());
                bundle.putString("detail_id", inquiry.getId());
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
            }
        };
        View.OnClickListener taopengyouL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopWindow.dismiss();
                Bundle arg = new Bundle();

                String s = null;

                if (inquiry.getImages() != null && inquiry.getImages().size() > 0) {
                    s = inquiry.getImages().get(0);

                }

                String count = inquiry.getQuantity();
                String unit = inquiry.getUnit();
                String quantity = "";
                // The share text shows the quantity with its unit: count "12" and unit "kg" give
                // "12kg". An empty or "0" count uses the fixed wording in its place, and an empty
                // unit is left off.
                if (TextUtils.isEmpty(count) || "0".equals(count)) {
                    quantity = "若干";
                } else {
                    quantity = count;
                }
                if (!TextUtils.isEmpty(unit)) {
                    quantity = quantity + unit;
                }
                // The share body is the quantity line, followed by the description on a new line
                // when there is one. The image is the first picture, or null when the inquiry has
                // none.
                arg.putSerializable("sharedata", new ShareData(String.valueOf(inquiry.getId()), "inquiry", "求购:" + inquiry.getName(), TextUtils.isEmpty(inquiry.getDescription()) ? "数量：" + quantity : "数量：" + quantity + "\n" + inquiry.getDescription(), s, null));
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
            }
        };

        View.OnClickListener compareL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopWindow.dismiss();
                compareQuotation();
            }
        };

        // The compare entry is passed only when the signed-in user owns the inquiry; other users
        // get null in that slot.
        morePopWindow.show(detailBar, null, pengyouL, pengyouquanL,
                null,
                taopengyouL,
                UserInfoHelper.getInstance().getUser().getId().equals(inquiry.getUser().getId()) ? compareL : null);
    }

    //报价对比
    private void compareQuotation() {
        // A comparison needs at least two picked quotations; fewer shows a toast and opens
        // nothing.
        if (compareList == null || compareList.size() < 2) {
            ToastUtils.show(getContext(), "请至少选择2个报价单进行对比");
            return;
        }
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_LIST_OBJ", (Serializable) compareList);
        FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentQuotationComparison.class, FragmentQuotationComparison.class.getCanonicalName(), arg);
    }


    /**
     * The isReflesh, isSynch, isSkip and key parameters mean the same as in requireInquiryData.
     * inquiry must already be set, because the split below reads inquiry.isQuoted().
     */
    public void requestData(boolean isReflesh, boolean isSynch, boolean isSkip, String key) {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();

        sorter.setPerPage(500);

        service.getQuotationsListByInquiryId(sorter, inquiryId, new ICallBack<ResList<Quotation>>() {
            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null && quotationResList.getData().size() > 0) {
                    List<Quotation> temps = quotationResList.getData();
                    Quotation mReqQuotation = null;
                    // When the inquiry has been quoted, the current user's own quotation is looked
                    // for. If several match, the loop keeps the last one.
                    if (inquiry.isQuoted()) {//判断是否被报价

                        for (Quotation q : temps) {
                            if (q.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
                                mReqQuotation = q;
                            }
                        }

                    }
                    // If no own quotation was found, removing null changes nothing. Example:
                    // quotations A, B, C where B is the user's become the list [A, C] plus B
                    // passed separately.
                    temps.remove(mReqQuotation);

                    adapter.setQuotations(temps, mReqQuotation);

                } else {
                    adapter.setQuotations(null, null);
                }
                // In a refresh the adapter is simply redrawn. In a chain, the like load starts
                // next and carries isSkip and key along.
                if(isReflesh) {
                    adapter.notifyDataSetChanged();
                }else {
                    if(isSynch) {
                        requireLike(false,true,isSkip,key);
                    }
                }

            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed quotation load still continues the chain, so likes, reviews and the
                // final scroll are not lost.
                if(isReflesh) {

                }else {
                    if(isSynch) {
                        requireLike(false,true,isSkip,key);
                    }
                }
            }
        });
    }

    //评论点赞
    public void requireLike(boolean isReflesh, boolean isSynch, boolean isSkip, String key) {
        // Fetches the inquiry's likes. An empty or missing result becomes an empty list rather
        // than null. Success and failure both continue the chain into requireReview when isSynch
        // is set.
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getDetailLikes("inquiry", inquiryId, new ICallBack<ResList<Likes>>() {
            @Override
            public void onSuccess(ResList<Likes> likesResList, Response response) {
                if (likesResList != null && likesResList.getData() != null && likesResList.getData().size() > 0) {
                    adapter.setLikes(likesResList.getData());
                } else {
                    adapter.setLikes(new ArrayList<>());
                }

                if(isReflesh) {
                    adapter.notifyDataSetChanged();
                }else {
                    if(isSynch) {
                        requireReview(false,isSkip,key);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if(isReflesh) {

                }else {
                    if(isSynch) {
                        requireReview(false,isSkip,key);
                    }
                }
            }
        });
    }

    /**
     * Fetches the inquiry's reviews and always notifies the adapter. A scroll happens only when
     * isReflesh is false and isSkip is true, and only if reviews came back.
     */
    public void requireReview(boolean isReflesh,boolean isSkip, String key) {
       LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getReviewList ("inquiry", inquiryId, new ICallBack<ResList<Review>>() {
            @Override
            public void onSuccess(ResList<Review> reviewResList, Response response) {
                if (reviewResList != null && reviewResList.getData() != null && reviewResList.getData().size() > 0) {
                    adapter.setData(reviewResList.getData());
                    adapter.notifyDataSetChanged();
                    if (!isReflesh && isSkip) {
                        // With no key the list goes to its last row. Otherwise it goes to the
                        // position the adapter reports for that key.
                        if (key == null || TextUtils.isEmpty(key)) {

                            list.scrollToPosition(adapter.getItemCount() - 1);

                        } else {
                            list.scrollToPosition(adapter.getKeyPosition(key));

                        }
                    }
                } else {
                    // No reviews clears the adapter's review data, so a deleted last review
                    // disappears from the screen.
                    adapter.setData(null);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }


    /**
     * Ten image address strings. The create helpers below index into this array for avatars.
     */
    String[] sampleAvatarUrls = new String[]{"http://p0.so.qhimgs1.com/bdr/_240_/t01740cb00fb66467b0.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01596a5490b978aadc.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01bd4bf2504e2588bc.jpg",
            "http://p4.so.qhimgs1.com/bdr/_240_/t0151967e4cff6712ea.jpg",
            "http://p1.so.qhimgs1.com/bdr/_240_/t01fe2b8ff433254341.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0143b8ef30f5982575.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t010b88fd744ec13f8e.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t01d4e837f929b8c372.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0156fcd063795cead5.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t015d2b28d7738bf530.jpg"
    };

    /**
     * Builds five quotations. Because i + i + "" adds first and then concatenates, i = 3 gives
     * price "6", and 19 - i + "" gives amount "16".
     */
    private List<Quotation> createQuotates() {
        List<Quotation> res = new ArrayList<Quotation>();
        for (int i = 0; i < 5; i++) {
            Quotation item = new Quotation();
            item.setUser(new User().setName("name" + i).setAvatar(sampleAvatarUrls[i]));
            item.setAmount(19 - i + "");
            item.setUnit("平");
            item.setPrice(i + i + "");
            item.setCreatedAt(new Date());
            item.setId(i + "");
            res.add(item);
        }


        return res;
    }

    /**
     * Builds five reviews. The avatar index i + 2 reaches at most 6, within the ten entries.
     */
    private List<Review> createReviews() {
        List<Review> res = new ArrayList<Review>();
        for (int i = 0; i < 5; i++) {
            Review item = new Review();
            item.content = "好久不见" + i;
            item.byAvatar = sampleAvatarUrls[i];
            item.avatar = sampleAvatarUrls[i + 2];
            item.name = "评论者" + i;
            item.byName = "by被评论者" + i;
            res.add(item);
        }


        return res;
    }

    /**
     * Builds sixteen likes. Because of i % 9, indexes cycle 0..8 and the tenth address is never
     * used; i = 12 uses index 3.
     */
    private List<Likes> createLikes() {
        List<Likes> res = new ArrayList<Likes>();
        for (int i = 0; i < 16; i++) {
            Likes item = new Likes();
            item.avatar = sampleAvatarUrls[i % 9];
            item.id = "" + i;
            item.name = "" + i;
            res.add(item);
        }


        return res;
    }

    /**
     * The adapter is released first. Unbinding then nulls the bound views, and unregistering stops
     * events from reaching a fragment that no longer has views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(adapter!=null) {
            adapter.destroy();
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sorts the list that adapter.getmQuotations() returns, using the chosen menu item, then
     * redraws the adapter. The own quotation, held separately, is not part of this list.
     */
    private void popMenu(View v) {
        PopMenuList popup = new PopMenuList(getActivity(), v);
        popup.getMenuInflater().inflate(R.menu.popup_menu_quotation_sort, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int type = -1;
                if (item.getItemId() == R.id.sort_time) {
                    type = SORT_TYPE_TIME;
                } else if (item.getItemId() == R.id.sort_price) {
                    type = SORT_TYPE_PRICE;
                } else if (item.getItemId() == R.id.sort_amount) {
                    type = SORT_TYPE_AMOUNT;
                }
                switch (type) {
                    case SORT_TYPE_PRICE:
                        Collections.sort(adapter.getmQuotations(), new Comparator<Quotation>() {
                            @Override
                            public int compare(Quotation lhs, Quotation rhs) {
                                // Ascending by price parsed as a float, with a null or
                                // non-numeric price last.
                                return FragmentInquiryDetailNewsRelease.compareNumbers(lhs.getPrice(), rhs.getPrice());
                            }
                        });
                        break;
                    case SORT_TYPE_TIME:
                        Collections.sort(adapter.getmQuotations(), new Comparator<Quotation>() {
                            @Override
                            public int compare(Quotation lhs, Quotation rhs) {
                                // Newest first, because rhs is compared with lhs. Creation times
                                // of 100 and 200 put the 200 one first. Every quotation needs a
                                // non-null createdAt.
                                return Long.compare(rhs.getCreatedAt().getTime(), lhs.getCreatedAt().getTime());
                            }
                        });
                        break;
                    case SORT_TYPE_AMOUNT:
                        Collections.sort(adapter.getmQuotations(), new Comparator<Quotation>() {
                            @Override
                            public int compare(Quotation lhs, Quotation rhs) {
                                return FragmentInquiryDetailNewsRelease.compareNumbers(lhs.getAmount(), rhs.getAmount());
                            }
                        });
                        break;
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
                // Returns true only for the three known items. Any other item leaves type at -1,
                // so nothing is sorted, although the adapter is still redrawn.
                return type != -1;
            }
        });
        popup.show();
    }
    /**
     * popMenu maps each menu id to one of these values. -1 means no match.
     */
    public static final int SORT_TYPE_TIME = 0;
    public static final int SORT_TYPE_PRICE = 1;
    public static final int SORT_TYPE_AMOUNT = 2;

    /**
     * The quotations picked for comparison, most recent pick first. Membership always matches each
     * quotation's own selected flag.
     */
    private List<Quotation> compareList = new ArrayList<>();

    /**
     * Toggles the quotation's flag and its membership together. Picking A then B gives [B, A];
     * unpicking A leaves [B].
     */
    private void addToCompareList(Quotation data) {
        data.setSelected(!data.isSelected());
        if (data.isSelected()) {
            compareList.add(0, data);
        } else {
            compareList.remove(data);
        }
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread convention. After a new
     * quotation, the inquiry is marked quoted before the reload, so requestData separates the
     * user's own quotation. REFRESH_INQUIRY_DETAIL reloads only the header.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_QUOTATION) {
            inquiry.setQuoted(true);
            requestData(true, false, false, null);
        } else if (event.id == EventUtils.REFRESH_INQUIRY_DETAIL) {

            requireInquiryData(true, false, false, null);
        }
    }


    @Override
    public void onClickCollect(final Inquiry data, final DetailCommonView commonView) {
        CollectionService service = createService(CollectionService.class);
        // On success the inquiry's collected flag and the header view's background are updated
        // locally instead of reloading the inquiry.
        service.createCollection(new Collection(data.getId(), TYPE, null), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                StatisticsUtils.collect(getActivity(), TYPE);
                data.setCollected(true);
                commonView.setBackgroundSc(true);
                ToastUtils.show(getActivity(), "收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetailNews.this, error);
            }
        });
    }

    @Override
    public void onClickReport(final Inquiry data, final DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());

        FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), arg);
    }

    @Override
    public void onClickDelete(final Inquiry data, final DetailCommonView commonView) {
        // A one-item list dialog. Tapping the item checks the network, shows a waiting dialog and
        // deletes the inquiry.
        ArrayList<String> tips = new ArrayList<>();
        tips.add("删除该求购");
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!NetUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils.show(getActivity(), getString(R.string.bad_network));
                        } else {
                            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                            InquiriesService service = createService(InquiriesService.class);
                            service.deleteInquiry(data.getId(), new ICallBack<ResOk>() {
                                @Override
                                public void onSuccess(ResOk resOk, Response response) {
                                    WaittingDialog.dismiss();
                                    ToastUtils.show(getActivity(), "删除成功");
                                    // Three refresh events go out before the page closes: the
                                    // inquiry list for this inquiry's type, the user's own
                                    // releases and their collections.
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, data.getType()));
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                                    getFragmentManager().popBackStack();
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    FailureHandler.handleFailure(FragmentInquiryDetailNews.this, error);
                                }
                            });

                        }
                    }
                }).isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();
    }

    @Override
    public void onClickAvatar(Inquiry inquiry) {
        // Only VIP users open the profile. For others, the dialog's positive button leads to the
        // upgrade page.
        if (UserInfoHelper.getInstance().isVip()) {
            Bundle arg = new Bundle();

            if (inquiry != null) {
                arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, inquiry.getUser()));
            }
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料",
                    "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle arg = new Bundle();
                            arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    }, null);
        }
    }

    @Override
    public void onClickMessage(Inquiry inquiry) {
        // Chat is allowed only after the current inquiry, this.inquiry, is quoted. The chat
        // partner is the user of the inquiry that was passed in.
        if (inquiry != null && this.inquiry.isQuoted()) {
            Bundle args = new Bundle();
            args.putSerializable("friend", TransformCode.transUser(0, inquiry.getUser()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
        } else {
            ToastUtils.show(getActivity(), "请先报价");
        }
    }

    @Override
    public void onClickCallPhone(final Inquiry inquiry) {
        if (NetUtils.isNetworkAvailable(getActivity())) {
            // Checked in order: network, then a user id, then at least one mobile number. The
            // inquiry's own mobile wins over the user's. With the inquiry's mobile empty and the
            // user's set, the user's number is dialled.
            if (inquiry == null || inquiry.getUser() == null || TextUtils.isEmpty(inquiry.getUser().getId())) {
                ToastUtils.show(getActivity(), "对方没有留电话");
                return;
            } else {
                if (TextUtils.isEmpty(inquiry.getMobile()) && TextUtils.isEmpty(inquiry.getUser().getMobile())) {
                    ToastUtils.show(getActivity(), "对方没有留电话");
                    return;
                }
                final String mobile;
                if (TextUtils.isEmpty(inquiry.getMobile())) {
                    mobile = inquiry.getUser().getMobile();
                } else {
                    mobile = inquiry.getMobile();
                }
                PointService service = createService(PointService.class);
                service.call(String.valueOf(inquiry.getUser().getId()), mobile, PointService.CommodityClass.INQUIRY.value(), new ICallBack<Res<PointLog>>() {

                    @Override
                    public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                        // When the response carries points, the user's stored points are updated
                        // and listeners are notified before dialling.
                        if (pointLogRes != null && pointLogRes.getData() != null && pointLogRes.getData().getPoints() != null) {
                            UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                            UserInfoHelper.getInstance().notifyDataChange();
                        }
                        StatisticsUtils.callPhone(getActivity(), "inquiry");
                        SystemUtils.callPhone(mobile, getActivity());
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        int errorcode = 0;
                        String errorMsg = null;
                        // The status code and message are read from the error body only when there
                        // is a response with a body. Otherwise errorcode stays 0 and the plain
                        // toast branch runs.
                        if (error.getResponse() != null && error.getResponse().getBody() != null) {
                            ResError resError = ErrorMessageParser.errorParser(error);
                            if (resError != null) {
                                errorcode = resError.getStatusCode();
                                errorMsg = resError.getMessage();
                            }
                        }
                        // 422 offers the upgrade dialog, showing the server's message or the fixed
                        // text when the message is empty. 421 shows the server's message as a long
                        // toast, and any other code as a short one.
                        if (422 == errorcode) {
                            DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放。VIP会员费20元起，要升级吗？" : errorMsg,
                                    "去升级", "考虑下", new DialogUtils.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                                        }
                                    }, null);
                        } else if (421 == errorcode) {
                            ToastUtils.showLong(getActivity(), errorMsg);
                        } else {
                            ToastUtils.show(getActivity(), errorMsg);
                        }

                    }
                });
            }
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }
    }

    @Override
    public void onClickFound(final Inquiry inquiry) {
        // After a successful call the state is set to 2, so later taps skip the dialog. Position 0
        // is redrawn as the header row.
        if (2 != inquiry.getState()) {
            DialogUtils.creatDialog(getActivity(), "确定找到了吗!!", "确定", "取消", new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InquiriesService service = createService(InquiriesService.class);
                    service.findInquiry(String.valueOf(inquiry.getId()), new ICallBack<ResOk>() {
                        @Override
                        public void onSuccess(ResOk resOk, Response response) {
                            inquiry.setState(2);
                            adapter.setInquiry(inquiry);
                            adapter.notifyItemChanged(0);
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            FailureHandler.handleFailure(FragmentInquiryDetailNews.this, error);
                        }
                    });
                }
            }, null);
        }
    }

    @Override
    public void onClickQuote(Inquiry inquiry) {
        if (inquiry != null) {
            User user = UserInfoHelper.getInstance().getUser();
            // Quoting is open when the inquiry allows post-purchase, when onetimesquotation is
            // set, or when the user's grade string equals "2". Otherwise a dialog shows the
            // inquiry's own error message, or the fixed text when that message is null.
            if (inquiry.isPostPurchase() || inquiry.onetimesquotation || (user != null && user.getGrade() != null && !TextUtils.isEmpty(user.getGrade().getGrade()) && "2".equals(user.getGrade().getGrade()))) {
                Bundle arg = new Bundle();
                arg.putSerializable("inquiry", inquiry);
                FragmentManagerHelper.getInstance().addFragment(this, FragmentAddQuotation.class, FragmentAddQuotation.class.getCanonicalName(), arg);
            } else {
                String errorMsg = inquiry.getPostPurchaseErrmsg();
                DialogUtils.creatDialog(getActivity(), errorMsg == null ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                    }
                }, null);
            }
        }
    }

    @Override
    public void onClickPayQuote(Inquiry inquiry) {
        // The positive button opens the one-yuan payment page; the negative button opens the
        // upgrade page.
        DialogUtils.creatDialog(getActivity(), "非会员报价1元一次，VIP会员免费", "支付1元", "升级VIP", new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentPayOneYuan.class, FragmentPayOneYuan.class.getCanonicalName());
            }
        }, new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
            }
        });
    }

    @Override
    public void onClickPictures(Inquiry inquiry, int position) {
        // The photo viewer opens on the tapped picture, given by position in inquiry.getImages().
        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        des.setData(inquiry.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNews.this, des, FragmentPhotoViewPager.class.getCanonicalName());
    }

    @Override
    public void onClickZan(Inquiry inquiry) {
        // Same toggle as the like button in the pop window.
        toAgree();
    }

    @Override
    public void onClickReview(Review item, int position) {
        // A tapped review follows the same path as a plain comment, with that review as the reply
        // target.
        onComment(item);
    }


}
