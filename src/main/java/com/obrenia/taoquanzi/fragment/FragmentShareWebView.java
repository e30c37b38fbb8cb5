/*
 * Extends FragmentWebView with a "more" button in the title bar. Tapping it opens a popup whose
 * two share actions share the company passed under KEY_OBJ_COMPANY. initData reads that argument
 * after the parent has set up the bar, and initListener wires the button to showMoreDialog.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;

public class FragmentShareWebView extends FragmentWebView {

    private Company mData;
    MorePopWindow morePopWindow;

    public static FragmentShareWebView newInstance() {
        Bundle args = new Bundle();
        FragmentShareWebView fragment = new FragmentShareWebView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        bar.setOnRightImageViewVisible(View.VISIBLE);
        bar.setOnRightImageView(R.drawable.btn_more_m);

        if (getArguments() != null) {
            mData = (Company) getArguments().getSerializable("KEY_OBJ_COMPANY");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    /**
     * The first tap builds the popup and stores it, and later taps reuse it. Its count is the sum
     * of unread messages and unread notifications, for example 3 plus 2 gives 7, and it is fixed
     * when the popup is created. Of the handlers given to show, only the second and third are set.
     */
    private void showMoreDialog() {
        if (morePopWindow != null) {
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());
            morePopWindow.setMessageCount(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
            View.OnClickListener pengyouL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    setShareContent(WeiChatShareUtils.ShareWXFriend);
                }
            };

            View.OnClickListener pengyouquanL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    setShareContent(WeiChatShareUtils.ShareWXCircle);
                }
            };
            morePopWindow.show(bar, null, pengyouL, pengyouquanL, null, null);
        }
    }

    /**
     * Builds the share link from the company id, a title made of a fixed prefix plus the company
     * name, and the description or a placeholder when it is blank. The name argument selects which
     * share target is used. mData must be non-null, so the company argument has to be present.
     */
    private void setShareContent(String name) {
        String url = "https://www.share-host.example/m/companies/show?id=" + mData.getId();
        WeiChatShareUtils.share(FragmentShareWebView.this, "向您推荐了一家企业：" + mData.getName(), TextUtils.isEmpty(mData.description) ? "暂无简介" : mData.description,
                url, mData.getLogo(), null,
                name, "product", null);
    }


}
