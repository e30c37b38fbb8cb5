/*
 * Shows one purchase request with its quotations, likes and reviews through a single RecyclerView
 * adapter, and acts on the taps the adapter reports back. initData takes the inquiry or its id
 * from the arguments. requireInquiryData, requestData, requireLike and requireReview each fetch
 * one part, either all at once with plain redraws or chained one after another so the last step
 * can scroll to a given comment. The callbacks share the inquiry, inquiryId and compareList fields
 * and read them at click time. Between createView and onDestroyView, EventBus events refresh the
 * inquiry or its quotations.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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
 * Implements both the adapter's click callbacks and FragmentDetailBuyInfo's common-view callbacks,
 * so taps on the header, reviews, collect, report, delete, call and quote actions all arrive in
 * the methods at the end of this class.
 */
public class FragmentInquiryDetailNewsRelease extends BaseFragment implements InquiryDetailNewAdapter.OnClickInquryListener, FragmentDetailBuyInfo.onListenerInquiryCommonView {
    /**
     * The generated ViewBinder fills these fields and ButterKnife.unbind clears them in
     * onDestroyView, so these views are valid only between createView and onDestroyView.
     */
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
    private InquiryDetailNewAdapter adapter;
    /**
     * Public and mutable. Used as the collection type and as the statistics tag when collecting,
     * while reviews and likes pass the literal "inquiry" instead.
     */
    public static String TYPE = "inquiry";
    /**
     * Set while a review post is in flight so that repeated taps on send do not submit twice. Both
     * callbacks clear it.
     */
    private boolean isCommenting = false;
    /**
     * Id used by every fetch and post. It comes from the arguments and is overwritten by the
     * passed inquiry's id when an inquiry is given.
     */
    private String inquiryId;
    private Inquiry inquiry;
    /**
     * Comment key from the arguments. When present, the chained load ends by scrolling the list to
     * that comment.
     */
    private String key;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_new, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) ;
        // Paired with the unregister in onDestroyView. While registered, EventBus delivers
        // BaseEvent posts to onEventMainThread.
        EventBus.getDefault().register(this);
        // The adapter is created here but attached to the list only once inquiry data is in hand,
        // in initData or requireInquiryData.
        adapter = new InquiryDetailNewAdapter(this);
        detailBar.setOnCenterText("求购");
        // The comment input bar stays hidden until onComment opens it.
        buttom_layout.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments nothing is loaded and the list never gets an adapter.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            inquiryId = bundle.getString("detail_id");
            inquiry= (Inquiry) bundle.getSerializable("inquiry");
            key = bundle.getString("commentKey");
            // A passed inquiry is shown at once and then refreshed from the server.
            if (inquiry != null) {
                inquiryId = inquiry.getId();
                adapter.setInquiry(inquiry);
                list.setAdapter(adapter);
                // With a comment key the four fetches run one after another, each starting the
                // next, so the final review step scrolls only after quotations and likes are
                // already in the adapter.
                if (!TextUtils.isEmpty(key))
                    requireInquiryData(false, true, true, key);
                else {
                    //快慢结合的方式加载
                    requireInquiryData(true, false,false,null);
                    // Without a key the four requests run in parallel with isReflesh true. Each
                    // one only redraws the adapter when it returns, in whatever order that
                    // happens.
                    requestData(true, false, false, null);
                    requireLike(true, false, false, null);
                    requireReview(true, false, null);
                }
            } else {
                // With only an id the inquiry must arrive first. requireInquiryData with isReflesh
                // false attaches the adapter and starts the rest, chained when a key is given and
                // in parallel otherwise.
                if( ! TextUtils.isEmpty(key))
                    requireInquiryData(false, true, true, key);
                else requireInquiryData(false,false,false,null);
            }
        }
    }

    @Override
    protected void initListener() {
        // Touching the list hides the keyboard and the input bar. Returning false leaves the touch
        // to the list, so scrolling still works.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtils.hideKeybord(getActivity(), tv_content);
                buttom_layout.setVisibility(View.GONE);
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
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // The right button opens the more menu, which showMoreDialog builds on first use.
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
        // Opens the quotation detail with both the tapped quotation and the current inquiry field.
        adapter.setCheckListener(new OnItemClickListener<Quotation>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Quotation data) {
                Bundle arg = new Bundle();
                arg.putSerializable("KEY_OBJ_COMMON", data);
                arg.putSerializable("inquiry", inquiry);
                FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentQuotationDetail.class, FragmentQuotationDetail.class.getCanonicalName(), arg);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Quotation data) {
                return false;
            }
        });
        // Each tap toggles the quotation into or out of compareList.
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
        // The inquiry argument passed by the adapter is not used; popLiuYan reads the field.
        adapter.setOnClickLiuyanListener(new InquiryDetailNewAdapter.onClickLiuyanListener() {
            @Override
            public void onClickLiuyan(Inquiry inquiry, View v) {
                popLiuYan(v);
            }
        });
    }

    /**
     * Each call builds a new popup and keeps it in liuYanPopWindow so the click handlers can
     * dismiss it. The first action toggles the like and the second opens a top-level comment. The
     * first label is "取消" when is_zan is 1 and "点赞" otherwise.
     */
    private void popLiuYan(View v) {
        liuYanPopWindow = new LiuYanPopWindow(getActivity());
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
        }, inquiry.is_zan == 1 ? "取消" : "点赞");

    }

    LiuYanPopWindow liuYanPopWindow;

    /**
     * Review being replied to, or null for a top-level comment. commitComment reads it to set the
     * parent id.
     */
    Review currentReview;

    /**
     * Opens the input bar for a new comment (item null) or a reply to item. Replying to one's own
     * review returns before anything changes, so the bar stays closed.
     */
    private void onComment(Review item) {
        if (item != null && item.userId.equals(UserInfoHelper.getInstance().getUser().getId()))
            return;
        currentReview = item;
        buttom_layout.setVisibility(View.VISIBLE);
        if (item != null && !item.id.equals(UserInfoHelper.getInstance().getUser().getId())) {
            // A reply shows the replied-to name in the hint. The text field is cleared in every
            // case before editing starts.
            tv_content.setHint("回复" + item.name + ":");
        } else {
            tv_content.setHint("");
        }
        tv_content.setText("");
        tv_content.requestFocus();
        // The keyboard is requested 200 ms later through the UI handler, after the bar has been
        // made visible and focus has moved to the input.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(), tv_content);
            }
        }, 200);
    }

    /**
     * Posts the typed text as a review of this inquiry, or as a reply when currentReview is set.
     * Blank text, or a post already in flight, returns at once.
     */
    private void commitComment() {
        if (isCommenting || tv_content.getText() == null || TextUtils.isEmpty(tv_content.getText().toString()))
            return;
        isCommenting = true;
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        Comment comment = new Comment(tv_content.getText().toString());
        // fid stays unset for a top-level comment and carries the parent review id for a reply.
        if (currentReview != null)
            comment.fid = currentReview.id;
        service.addReview("inquiry", inquiryId, comment, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                isCommenting = false;
                ToastUtils.show(getActivity(), "评论成功");
                SystemUtils.hideKeybord(getActivity(), tv_content);
                buttom_layout.setVisibility(View.GONE);
                // Reloads reviews with isReflesh false, isSkip true and no key, so requireReview
                // scrolls to the adapter's last item.
                requireReview(false, true, null);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Failure also closes the bar and clears the flag. The field itself is cleared
                // only when onComment next opens the bar.
                isCommenting = false;
                SystemUtils.hideKeybord(getActivity(), tv_content);
                buttom_layout.setVisibility(View.GONE);
                FailureHandler.handleFailure(FragmentInquiryDetailNewsRelease.this, error);
            }
        });
    }

    /**
     * Toggles the like. The adapter changes its display before the request is sent, and neither
     * callback touches the adapter afterwards, so the screen keeps that change whatever the
     * response.
     */
    private void toAgree() {
        adapter.onAgree();
        LikeAndReviewService service = createService(LikeAndReviewService.class);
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
        // Handles request code 129 only. If the first permission is granted, the call is recorded
        // in statistics and the inquiry's own mobile is dialed. A denial shows a toast, and other
        // codes go to the superclass.
        switch (requestCode) {
            case 129:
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
     * Fetches the inquiry by inquiryId. If isReflesh is true it only redraws. Otherwise it
     * attaches the adapter and starts the other three fetches: chained through requestData, with
     * isSkip and key passed on, when isSynch is true, and in parallel when it is false.
     */
    private void requireInquiryData(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        InquiriesService service = createService(InquiriesService.class);
        service.getInquiry(inquiryId, new ICallBack<Res<Inquiry>>() {
            @Override
            public void onSuccess(Res<Inquiry> inquiryRes, Response response) {
                // A null response or missing data leaves the screen unchanged and starts no
                // further fetch.
                if (inquiryRes != null && inquiryRes.getData() != null) {
                    // The fetched object is marked read and replaces the inquiry field, so later
                    // clicks and share actions see the server copy.
                    inquiryRes.getData().setRead(true);
                    inquiry=inquiryRes.getData();
                    ReflectUtil.copy(inquiryRes.getData(), inquiry);
                    adapter.setInquiry(inquiry);
                    if(isReflesh) adapter.notifyDataSetChanged();
                    else{
                        list.setAdapter(adapter);
                        if(isSynch)
                            requestData(false, true, isSkip, key);
                        else{
                            requestData(true, false, false, null);
                            requireLike(true, false, false, null);
                            requireReview(true, false, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // On failure none of the dependent fetches start, so a screen opened with only an
                // id shows nothing more.
                FailureHandler.handleFailure(FragmentInquiryDetailNewsRelease.this, error);
            }
        });
    }
    /**
     * Loads up to 500 quotations for the inquiry and hands them to the adapter, split the same way
     * requestData splits them. It does not redraw and does not start any other fetch.
     */
    private void requestDataAndLikeAndReview() {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();
        sorter.setPerPage(500);
        service.getQuotationsListByInquiryId(sorter, inquiryId, new ICallBack<ResList<Quotation>>() {
            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null && quotationResList.getData().size() > 0) {
                    List<Quotation> temps = quotationResList.getData();
                    Quotation mReqQuotation = null;
                    if (inquiry.isQuoted()) {
                        for (Quotation q : temps) {
                            if (q.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())){ //自己的
                                mReqQuotation = q;
                            }
                        }
                    }
                    temps.remove(mReqQuotation);//自己的报价单独显示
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
    /**
     * Built on first use and reused afterwards, so the listeners and the owner check inside it are
     * fixed at that first build.
     */
    MorePopWindow morePopWindow;

    /**
     * Later calls refresh the unread badge with the shared-preferences count plus pending push
     * notifications, then show the popup again. The first call needs a loaded inquiry and returns
     * silently without one.
     */
    private void showMoreDialog() {
        if (morePopWindow != null) {
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
            morePopWindow.show();
        } else {
            if (inquiry == null) return;
            morePopWindow = new MorePopWindow(getActivity());
            // The listeners read the inquiry field when clicked rather than when built, so they
            // follow later refreshes of it.
            View.OnClickListener messageL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentMessage.class, FragmentMessage.class.getCanonicalName());
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareInquiry(FragmentInquiryDetailNewsRelease.this, WeiChatShareUtils.ShareWXFriend, inquiry);
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    WeiChatShareUtils.shareInquiry(FragmentInquiryDetailNewsRelease.this, WeiChatShareUtils.ShareWXCircle, inquiry);
                }
            };
            View.OnClickListener jubaoL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());
                    bundle.putString("detail_id", inquiry.getId());
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
                }
            };
            // Builds a ShareData for the in-app contact share: the first image as the picture, the
            // title from the name, and text that starts with the quantity line.
            View.OnClickListener taopengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Bundle arg = new Bundle(); //跳转到分享界面
                    String s = null;
                    if (inquiry.getImages() != null && inquiry.getImages().size() > 0)
                        s = inquiry.getImages().get(0);
                    String count = inquiry.getQuantity();
                    String unit = inquiry.getUnit();
                    // An empty or "0" quantity becomes "若干". The unit is appended with no space,
                    // so "5" and "kg" give "5kg".
                    if (TextUtils.isEmpty(count) || "0".equals(count))
                        count = "若干";
                    if (!TextUtils.isEmpty(unit))
                        count = count + unit;
                    // The description, when present, follows the quantity on a new line.
                    arg.putSerializable("sharedata", new ShareData(String.valueOf(inquiry.getId()), "inquiry",
                            "求购:" + inquiry.getName(), TextUtils.isEmpty(inquiry.getDescription()) ? "数量：" + count : "数量：" + count + "\n" + inquiry.getDescription(),
                                    s, null));
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
                }
            };
            View.OnClickListener compareL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    compareQuotation();
                }
            };
            // Passes only the two WeChat shares, the contact share and, when the current user owns
            // the inquiry, compare. The two remaining slots get null.
            morePopWindow.show(detailBar, null, pengyouL, pengyouquanL, null, taopengyouL, UserInfoHelper.getInstance().getUser().getId().equals(inquiry.getUser().getId())?compareL:null);
        }
    }

    /**
     * Needs at least two selected quotations. The list goes into the bundle in the order
     * addToCompareList left it, newest selection first.
     */
    private void compareQuotation() {
        if (compareList == null || compareList.size() < 2) {
            ToastUtils.show(getContext(), "请至少选择2个报价单进行对比");
        } else {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_LIST_OBJ", (Serializable) compareList);
            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentQuotationComparison.class, FragmentQuotationComparison.class.getCanonicalName(), arg);
        }
    }

    /**
     * Loads up to 500 quotations in one page and splits out the current user's own quotation when
     * the inquiry is quoted. If isReflesh is true it redraws; otherwise, if isSynch is true, it
     * continues the chain with requireLike.
     */
    public void requestData(final boolean isReflesh, final boolean isSynch, final boolean isSkip, final String key) {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();
        sorter.setPerPage(500);
        service.getQuotationsListByInquiryId(sorter, inquiryId, new ICallBack<ResList<Quotation>>() {
            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null && quotationResList.getData().size() > 0) {
                    List<Quotation> temps = quotationResList.getData();
                    Quotation mReqQuotation = null;
                    // The search runs only when the inquiry says the user has quoted. If several
                    // quotations match, the last one wins.
                    if (inquiry.isQuoted()) {
                        for (Quotation q : temps) {
                            if (q.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())){ //自己的
                                mReqQuotation = q;
                            }
                        }
                    }
                    // With no match this removes null, which leaves a list without null entries
                    // unchanged.
                    temps.remove(mReqQuotation);//自己的报价单独显示
                    adapter.setQuotations(temps, mReqQuotation);
                } else {
                    // An empty or missing list clears both the other quotations and the user's
                    // own.
                    adapter.setQuotations(null, null);
                }
                if(isReflesh)adapter.notifyDataSetChanged();
                else if(isSynch)
                    requireLike(false,true,isSkip,key);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed quotation fetch still moves the chain on, so likes and reviews load and
                // the final scroll happens.
                if(!isReflesh && isSynch)
                    requireLike(false,true,isSkip,key);
            }
        });
    }

    /**
     * Loads the likes for this inquiry. An empty or missing result sets an empty list rather than
     * null. It chains to requireReview the same way requestData chains to it.
     */
    public void requireLike(final boolean isReflesh,final boolean isSynch,final boolean isSkip,final String key) {
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getDetailLikes("inquiry", inquiryId, new ICallBack<ResList<Likes>>() {
            @Override
            public void onSuccess(ResList<Likes> likesResList, Response response) {
                if (likesResList != null && likesResList.getData() != null && likesResList.getData().size() > 0 ) {
                    adapter.setLikes(likesResList.getData());
                }
                else
                    adapter.setLikes(new ArrayList<Likes>());
                if(isReflesh)adapter.notifyDataSetChanged();
                else{
                if(isSynch) requireReview(false,isSkip,key);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if(!isReflesh && isSynch)
                    requireReview(false,isSkip,key);
            }
        });
    }

    /**
     * Loads the reviews and always redraws. The list scrolls only for a chained load (isReflesh
     * false, isSkip true): to the key's position when a key is given, or else to the last item.
     * For example, after commitComment, with no key, it goes to getItemCount() - 1.
     */
    public void requireReview(final boolean isReflesh,final boolean isSkip,final String key) {
        LikeAndReviewService service = createService(LikeAndReviewService.class);
        service.getReviewList("inquiry", inquiryId, new ICallBack<ResList<Review>>() {
            @Override
            public void onSuccess(ResList<Review> reviewResList, Response response) {
                if (reviewResList != null && reviewResList.getData() != null && reviewResList.getData().size() > 0 ) {
                    adapter.setData(reviewResList.getData());
                    adapter.notifyDataSetChanged();
                    // The else below binds to the inner key check, so neither scroll runs when
                    // isSkip is false.
                    if(!isReflesh && isSkip)
                    if(key != null && !TextUtils.isEmpty(key))
                        list.scrollToPosition(adapter.getKeyPosition(key));
                    else
                        list.scrollToPosition(adapter.getItemCount()-1);
                }
                else{
                    // With no reviews, the adapter's review data is cleared and no scroll runs.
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
     * Builds five quotations named name0 to name4 with avatars s[0] to s[4]. Amount is 19 - i and
     * price is i + i, both as text; for example, i = 3 gives amount "16" and price "6".
     */
    private List<Quotation> createQuotates() {
        ArrayList<Quotation> res = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Quotation item = new Quotation();
            item.setUser(new User().setName("name" + i).setAvatar(s[i]));
            item.setAmount(19 - i + "");
            item.setUnit("平");
            item.setPrice(i + i + "");
            item.setCreatedAt(new Date());
            item.setId("" + i);
            res.add(item);
        }
        return res;
    }

    /**
     * Builds five reviews. Index i uses s[i] as byAvatar and s[i + 2] as avatar, so entries s[0]
     * to s[6] are read.
     */
    private List<Review> createReviews() {
        ArrayList<Review> res = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Review item = new Review();
            item.content = "好久不见" + i;
            item.byAvatar = s[i];
            item.avatar = s[i + 2];
            item.name = "评论者" + i;
            item.byName = "by被评论者" + i;
            res.add(item);
        }
        return res;
    }

    /**
     * Builds sixteen likes with ids and names "0" to "15". Avatars cycle through s[0] to s[8] by i
     * % 9, so i = 10 uses s[1].
     */
    private List<Likes> createLikes() {
        ArrayList<Likes> res = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            Likes item = new Likes();
            item.avatar = s[i % 9];
            item.id = "" + i;
            item.name = "" + i;
            res.add(item);
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under the same name that onPause ends.
        StatisticsUtils.onPageStart("求购详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("求购详情");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter, unbinds the views and drops the EventBus registration, so no later
        // event reaches views that are gone.
        if(adapter!=null) adapter.destroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Avatar addresses read by the create* builders above: indices 0 to 4, 0 to 6 and 0 to 8.
     */
    String[] s = {"http://p0.so.qhimgs1.com/bdr/_240_/t01740cb00fb66467b0.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01596a5490b978aadc.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01bd4bf2504e2588bc.jpg",
            "http://p4.so.qhimgs1.com/bdr/_240_/t0151967e4cff6712ea.jpg",
            "http://p1.so.qhimgs1.com/bdr/_240_/t01fe2b8ff433254341.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0143b8ef30f5982575.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t010b88fd744ec13f8e.jpg",
            "http://p2.so.qhimgs1.com/bdr/_240_/t01d4e837f929b8c372.jpg",
            "http://p0.so.qhmsg.com/bdr/_240_/t0156fcd063795cead5.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t015d2b28d7738bf530.jpg",};

    /**
     * Sort choices that popMenu maps from the menu item ids.
     */
    public static final int SORT_TYPE_TIME = 0;
    public static final int SORT_TYPE_PRICE = 1;
    public static final int SORT_TYPE_AMOUNT = 2;

    /**
     * Sorts the adapter's quotation list in place. Time sorts newest first. Price and amount parse
     * as floats and sort ascending, with unparsable or missing values last. An unknown menu item
     * only redraws and returns false.
     */
    private void popMenu(View v) {
        PopMenuList popup = new PopMenuList(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_quotation_sort, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Stays -1 when the item id matches none of the three menu entries, so the switch
                // sorts nothing.
                int type = -1;
                if (item.getItemId() == R.id.sort_time) {
                    type = SORT_TYPE_TIME;
                } else if (item.getItemId() == R.id.sort_price) {
                    type = SORT_TYPE_PRICE;
                } else if (item.getItemId() == R.id.sort_amount) {
                    type = SORT_TYPE_AMOUNT;
                }
                switch (type) {
                    case SORT_TYPE_TIME:
                        // Each case sorts the adapter's own list in place, so the redraw below
                        // shows the new order without passing the adapter a new list.
                        Collections.sort(adapter.getmQuotations(), new Comparator<Quotation>() {
                            @Override
                            public int compare(Quotation lhs, Quotation rhs) {
                                return Long.compare(rhs.getCreatedAt().getTime(), lhs.getCreatedAt().getTime());
                            }
                        });
                        break;
                    case SORT_TYPE_PRICE:
                        Collections.sort(adapter.getmQuotations(), new Comparator<Quotation>() {
                            @Override
                            public int compare(Quotation lhs, Quotation rhs) {
                                return compareNumbers(lhs.getPrice(), rhs.getPrice());
                            }
                        });
                        break;
                    case SORT_TYPE_AMOUNT:
                        Collections.sort(adapter.getmQuotations(), new Comparator<Quotation>() {
                            @Override
                            public int compare(Quotation lhs, Quotation rhs) {
                                return compareNumbers(lhs.getAmount(), rhs.getAmount());
                            }
                        });
                        break;
                }
                adapter.notifyDataSetChanged();
                return type != -1;
            }
        });
        popup.show();
    }

    /**
     * Orders text fields by number: values compare as floats, so "9.5" sorts before "10", unlike
     * string order. A value that does not parse goes after any number: ("abc", "3") returns 1,
     * ("3", "abc") returns -1, and two unparsable values compare equal.
     */
    static int compareNumbers(String lhs, String rhs) {
        Float l = parseNumber(lhs);
        Float r = parseNumber(rhs);
        if (l == null || r == null) return l == null ? (r == null ? 0 : 1) : -1;
        return Float.compare(l, r);
    }

    /**
     * Returns null for null, empty or non-numeric text. Float.valueOf also accepts forms such as
     * "1e3" and text with surrounding whitespace.
     */
    private static Float parseNumber(String value) {
        if (TextUtils.isEmpty(value)) return null;
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Quotations chosen for comparison, newest choice first. The compare callbacks in initListener
     * and both compare entry points share it.
     */
    private List<Quotation> compareList = new ArrayList<>();
    /**
     * The selected flag lives on the quotation object itself, where the adapter can read it. A
     * second tap clears the flag and removes the same object.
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
     * EventBus calls this on the main thread for each BaseEvent posted while the fragment is
     * registered. After a quotation is added, the inquiry is marked quoted first so that
     * requestData splits out the user's own quotation. A detail refresh re-fetches the inquiry and
     * only redraws.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_QUOTATION) {
            inquiry.setQuoted(true);
            requestData(true, false, false, null);
        }
        else if(event.id == EventUtils.REFRESH_INQUIRY_DETAIL){
            requireInquiryData(true,false,false,null);
        }
    }


    @Override
    public void onClickCollect(final Inquiry data, final DetailCommonView commonView) {
        // On success the inquiry and its view are marked collected. On failure both stay
        // unchanged.
        CollectionService service = createService(CollectionService.class);
        service.createCollection(new Collection(data.getId(), TYPE, null), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                StatisticsUtils.collect(getActivity(), FragmentInquiryDetailNewsRelease.TYPE);
                data.setCollected(true);
                commonView.setBackgroundSc(true);
                ToastUtils.show(getActivity(), "收藏成功");
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentInquiryDetailNewsRelease.this, error);
            }
        });
    }

    @Override
    public void onClickReport(Inquiry data, DetailCommonView commonView) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getId());
        arg.putInt("type", FeedbackType.TYPE_REPORT_INQUIRE.value());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentReport.class, FragmentReport.class.getCanonicalName(), arg);
    }

    @Override
    public void onClickDelete(final Inquiry data, DetailCommonView commonView) {
        ArrayList<String> tips = new ArrayList<>();
        tips.add("删除该求购");
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!NetUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils.show(getActivity(), getString(R.string.bad_network));
                            return;
                        }
                        // Cannot be cancelled; the success callback dismisses it.
                        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                        InquiriesService service = createService(InquiriesService.class);
                        service.deleteInquiry(data.getId(), new ICallBack<ResOk>() {
                            @Override
                            public void onSuccess(ResOk resOk, Response response) {
                                WaittingDialog.dismiss();
                                ToastUtils.show(getActivity(), "删除成功");
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, data.getType()));
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
                                getFragmentManager().popBackStack();
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                FailureHandler.handleFailure(FragmentInquiryDetailNewsRelease.this, error);
                            }
                        });
                    }
                }).isCancelable(true).isCancelableOnTouchOutside(true).show();
    }

    @Override
    public void onClickAvatar(Inquiry inquiry) {
        if (UserInfoHelper.getInstance().isVip()) {
            Bundle arg = new Bundle();
            if (inquiry != null) {
                arg.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0, inquiry.getUser()));
            }
            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle arg = new Bundle();
                    arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                    FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                }
            }, null);
        }
    }

    @Override
    public void onClickMessage(Inquiry inquiry) {
        // The quoted check reads the field, not the argument. Chat opens only after the current
        // user has quoted this inquiry, and a null argument shows the same toast.
        if (inquiry != null && this.inquiry.isQuoted()) {
            Bundle args = new Bundle();
            args.putSerializable("friend", TransformCode.transUser(0, inquiry.getUser()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), args);
        } else {
            ToastUtils.show(getActivity(), "请先报价");
        }
    }

    @Override
    public void onClickCallPhone(Inquiry inquiry) {
        if (NetUtils.isNetworkAvailable(getActivity())) {
            if (inquiry == null || inquiry.getUser() == null || TextUtils.isEmpty(inquiry.getUser().getId())) {
                ToastUtils.show(getActivity(), "对方没有留电话");
            } else {
                String mobileNumber = null;
                if (TextUtils.isEmpty(inquiry.getMobile()) && TextUtils.isEmpty(inquiry.getUser().getMobile())) {
                    ToastUtils.show(getActivity(), "对方没有留电话");
                } else {
                    if (TextUtils.isEmpty(inquiry.getMobile())) {
                        mobileNumber = inquiry.getUser().getMobile();
                    } else {
                        mobileNumber = inquiry.getMobile();
                    }
                    PointService service = createService(PointService.class);
                    final String mobile = mobileNumber;
                    service.call(String.valueOf(inquiry.getUser().getId()), mobileNumber, PointService.CommodityClass.INQUIRY.value(), new ICallBack<Res<PointLog>>() {
                        @Override
                        public void onSuccess(Res<PointLog> pointLogRes, Response response) {
                            // A returned point balance replaces the cached user's points, and
                            // listeners are notified before dialing.
                            if (pointLogRes != null && pointLogRes.getData()!=null && pointLogRes.getData().getPoints()!=null) {
                                UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
                                UserInfoHelper.getInstance().notifyDataChange();
                            }
                            StatisticsUtils.callPhone(getActivity(), "inquiry");
                            SystemUtils.callPhone(mobile, getActivity());
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            // errorcode stays 0 when the error has no body or the body cannot be
                            // parsed. That case lands in the plain-toast branch, with a message
                            // that may be null.
                            int errorcode = 0; //若errorcode为0，则为无msg错误
                            String errorMsg = null;
                            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                ResError resError = ErrorMessageParser.errorParser(error);
                                if (resError != null) {
                                    errorcode = resError.getStatusCode();
                                    errorMsg = resError.getMessage();
                                }
                            }
                            // 422 offers the upgrade dialog, using the server message when there
                            // is one. 421 shows its message as a long toast.
                            if (422 == errorcode) {
                                DialogUtils.creatDialog(getActivity(), TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放。VIP会员费20元起，要升级吗？" : errorMsg, "去升级", "考虑下", new DialogUtils.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                                    }
                                }, null);
                            }
                            else if (421 == errorcode) {
                                ToastUtils.showLong(getActivity(), errorMsg);
                            }
                            else {
                                ToastUtils.show(getActivity(), errorMsg);
                            }
                        }
                    });
                }
            }
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }
    }


    @Override
    public void onClickFound(final Inquiry inquiry) {
        if(2!= inquiry.getState()){
        DialogUtils.creatDialog(getActivity(), "确定找到了吗!!", "确定", "取消", new DialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InquiriesService service= createService(InquiriesService.class);
                service.findInquiry(String.valueOf(inquiry.getId()),new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        inquiry.setState(2);
                        adapter.setInquiry(inquiry);
                        // Only adapter position 0 is redrawn after the state change.
                        adapter.notifyItemChanged(0);
                    }
                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentInquiryDetailNewsRelease.this,error);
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
            boolean isVipUser = (inquiry.isPostPurchase() || inquiry.onetimesquotation || (null != user && null != user.getGrade() && !TextUtils.isEmpty(user.getGrade().getGrade()) && "2".equals(user.getGrade().getGrade())));
            if (isVipUser) {
                Bundle arg = new Bundle();
                arg.putSerializable("inquiry", inquiry);
                FragmentManagerHelper.getInstance().addFragment(this, FragmentAddQuotation.class, FragmentAddQuotation.class.getCanonicalName(), arg);
            } else {
                String errorMsg = inquiry.getPostPurchaseErrmsg();
                DialogUtils.creatDialog(getActivity(), errorMsg == null ? "此功能仅对VIP会员开放" : errorMsg, "去升级", "取消", new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                    }
                }, null);
            }
        }
    }

    @Override
    public void onClickPayQuote(Inquiry inquiry) {
            // The positive button opens FragmentPayOneYuan and the negative button opens the
            // upgrade screen.
            DialogUtils.creatDialog(getActivity(), "非会员报价1元一次，VIP会员免费", "支付1元", "升级VIP", new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentPayOneYuan.class, FragmentPayOneYuan.class.getCanonicalName());
                        }
                    },
                    new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManagerHelper.getInstance().addFragment(FragmentInquiryDetailNewsRelease.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                        }
                    });
    }

    @Override
    public void onClickPictures(Inquiry inquiry, int position) {
        // Opens the image pager over the inquiry's images, starting at the tapped position.
        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
        des.setData(inquiry.getImages(), position, 0, null);
        FragmentManagerHelper.getInstance().addFragment(this, des, FragmentPhotoViewPager.class.getCanonicalName());
    }

    @Override
    public void onClickZan(Inquiry inquiry) {
        // Takes the same path as the like action in the popup.
        toAgree();
    }

    @Override
    public void onClickReview(Review item,int position) {
        // The position is not used; the review alone decides between a reply and the own-review
        // return.
        onComment(item);
    }
}
