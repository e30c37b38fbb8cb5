/*
 * Turns a link, given as a string or a Uri, into navigation inside the app. Every overload funnels
 * into handleUri(Uri, String, boolean). That method matches the link against a pattern with type
 * and id segments, resolves the type to a UriParseHelper.URLType, and adds the matching detail
 * fragment on the Activity held as context. The id is passed to the fragment in a Bundle. A link
 * without a type but with an http or https scheme opens in a web view, and a type that does not
 * resolve shows a toast and stops.
 */
package com.obrenia.taoquanzi.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.fragment.FragmentCompanyProduct;
import com.obrenia.taoquanzi.fragment.FragmentDetailPurchase;
import com.obrenia.taoquanzi.fragment.FragmentIndicatorCompanyDetail;
import com.obrenia.taoquanzi.fragment.FragmentInquiryDetailNews;
import com.obrenia.taoquanzi.fragment.FragmentOrderDetail;
import com.obrenia.taoquanzi.fragment.FragmentProductDetailNew;
import com.obrenia.taoquanzi.fragment.FragmentQuotationDetail;
import com.obrenia.taoquanzi.fragment.FragmentRecruitDetail;
import com.obrenia.taoquanzi.fragment.FragmentTcbDetail;
import com.obrenia.taoquanzi.fragment.FragmentTopicDetail;
import com.obrenia.taoquanzi.fragment.FragmentUserInfo;
import com.obrenia.taoquanzi.fragment.FragmentWebView;
import com.obrenia.taoquanzi.presenter.CompanyProductPresenter;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.utils.URL2MapUtil;
import com.obrenia.taoquanzi.utils.UriParseHelper;

import java.util.HashMap;

/**
 * 统一管理应用内链接的处理
 */
public class UriManager {
    /**
     * Each switch branch casts this to Activity, so it must be an Activity for any link that
     * reaches navigation; it is also used for toasts and scan statistics.
     */
    Context context;

    public UriManager(Context context) {
        this.context = context;
    }

    /**
     * A null or empty string is ignored; the link is treated as not scanned.
     */
    public void handleUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            handleUri(Uri.parse(uri), false);
        }
    }

    /**
     * isScan true makes the link count as scanned, which is recorded in statistics once its type
     * resolves.
     */
    public void handleUri(String uri, boolean isScan) {
        if (!TextUtils.isEmpty(uri)) {
            handleUri(Uri.parse(uri), isScan);
        }
    }

    /**
     * The title is used only when the link opens in the web view, as its guide bar text.
     */
    public void handleUri(String uri, String title) {
        if (!TextUtils.isEmpty(uri)) {
            handleUri(Uri.parse(uri), title, false);
        }
    }

    public void handleUri(Uri uri) {
        handleUri(uri, null, false);
    }

    public void handleUri(Uri uri, boolean isScan) {
        handleUri(uri, null, isScan);
    }

    public void handleUri(Uri uri, String title, boolean isScan) {
        if (uri != null) {
            // The code reads "type", "id" and "scheme" from the map this returns; type and id come
            // from the two placeholder segments of the pattern.
            HashMap<String, String> map = URL2MapUtil.parseRESTUrl2Map("https://www.app-host.example/ref/<type>/<id>", uri.toString());
            Bundle bundle = new Bundle();
            // Set before the type is known, so every fragment built from the bundle receives
            // detail_id, even when id is absent.
            bundle.putString("detail_id", map.get("id"));
            String type = map.get("type");
            // A link that does not match the pattern but uses http or https is shown as a web
            // page. Any other scheme without a type leaves type null and nothing happens.
            if (type == null) {
                if ("https".equals(map.get("scheme")) || "http".equals(map.get("scheme"))) {
                    type = UriParseHelper.URLType.WEB.value();
                }
            }
            if (type != null) {
                UriParseHelper.URLType urlTYpe;
                // A type string that URLType does not recognise throws; the user sees the link in
                // a toast, and nothing is opened or recorded.
                try {
                    urlTYpe = UriParseHelper.URLType.value(type);
                } catch (Exception e) {
                    ToastUtils.show(context, "链接异常：" + uri.toString());
                    return;
                }

                // Statistics are recorded only after the type resolves and before any fragment is
                // added.
                if (isScan) {
                    StatisticsUtils.scan(context, urlTYpe.value());
                }
                // The switch has no default branch, so a resolved type without a case opens
                // nothing.
                switch (urlTYpe) {
                    case PRODUCT:
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentProductDetailNew.class,
                                FragmentProductDetailNew.class.getCanonicalName(), bundle);
                        break;
                    case ORDER:
                        // The order detail receives these two keys in addition to detail_id.
                        bundle.putInt("KEY_ORDER_TYPE_KEY ", 2);
                        bundle.putString("KEY_STRING_ORDER_ID", map.get("id"));
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentOrderDetail.class,
                                FragmentOrderDetail.class.getCanonicalName(), bundle);
                        break;
                    case INQUIRY:
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentInquiryDetailNews.class,
                                FragmentInquiryDetailNews.class.getCanonicalName(), bundle);
                        break;
                    case PURCHASE:
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentDetailPurchase.class,
                                FragmentDetailPurchase.class.getCanonicalName(), bundle);
                        break;
                    case QUOTATION:
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentQuotationDetail.class,
                                FragmentQuotationDetail.class.getCanonicalName(), bundle);
                        break;
                    case RECRUITMENT:
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentRecruitDetail.class,
                                FragmentRecruitDetail.class.getCanonicalName(), bundle);
                        break;
                    case COMPANY:
                        bundle.putString("KEY_COMPANY_ID ", map.get("id"));
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentIndicatorCompanyDetail.class,
                                FragmentIndicatorCompanyDetail.class.getCanonicalName(), bundle);
                        break;
                    case TOPIC:
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentTopicDetail.class,
                                FragmentTopicDetail.class.getCanonicalName(), bundle);
                        break;
                    case ARTICLE:
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentTcbDetail.class,
                                FragmentTcbDetail.class.getCanonicalName(), bundle);
                        break;
                    case FRIEND:
                        bundle.putString("KEY_OBJ_USERID", map.get("id"));
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentUserInfo.class,
                                FragmentUserInfo.class.getCanonicalName(), bundle);
                        break;
                    case WEB:
                        if (!TextUtils.isEmpty(title)) {
                            bundle.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", title);
                        }
                        // The web view gets the full original link, not the parsed id.
                        bundle.putString("KEY_STRING_WEB_VIEW_URL", uri.toString());
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, FragmentWebView.class,
                                FragmentWebView.class.getCanonicalName(), bundle);
                        break;
                    case COMPANY_PRODUCT:
                        // This branch builds the fragment itself and binds a presenter carrying
                        // the id, so the prepared bundle is not used.
                        String id = map.get("id");
                        FragmentCompanyProduct fragmentCompanyProduct = new FragmentCompanyProduct();
                        CompanyProductPresenter presenter = new CompanyProductPresenter();
                        presenter.setProductId(id);
                        fragmentCompanyProduct.bindPresenter(presenter);
                        fragmentCompanyProduct.setData(id);
                        FragmentManagerHelper.getInstance().addFragment((Activity) context, fragmentCompanyProduct, FragmentCompanyProduct.class.getCanonicalName());
                        break;
                }
            }
        }
    }
}
