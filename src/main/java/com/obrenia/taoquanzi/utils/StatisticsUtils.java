/*
 * Thin wrappers around MobclickAgent for page timing and named custom events, some with string
 * attributes. Every event method returns without reporting when context is null. Event ids and
 * attribute keys are plain strings, so renaming one reports under a new id. getDeviceInfo builds a
 * small JSON string identifying the device.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计：页面时长和各项操作的自定义事件
 */
public class StatisticsUtils {

    /**
     * 页面开始（与onPageEnd成对使用，名称需一致）
     */
    public static void onPageStart(String pageName) {
        // Each call must be matched by onPageEnd with the identical name for the page duration to
        // be recorded.
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 设备信息（集成测试时在友盟后台添加测试设备用）
     */
    public static String getDeviceInfo(Context context) {
        // The result looks like {"mac":...,"device_id":...}. Any exception returns null instead.
        try {
            JSONObject json = new JSONObject();
            String mac = null;
            // The application context is used to obtain the Wi-Fi service.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    // Stays null when Wi-Fi gives no connection info. JSONObject.put with a null
                    // value leaves the "mac" key out.
                    mac = info.getMacAddress();
                }
            }
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty or missing ANDROID_ID falls back to the MAC value, so both keys can carry
            // the same string.
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = mac;
            }
            json.put("mac", mac);
            json.put("device_id", deviceId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Event without attributes. A null context skips reporting.
     */
    private static void onEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Event with exactly one attribute pair, used by most methods below.
     */
    private static void onEvent(Context context, String eventId, String key, String value) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 拨打电话
     *
     * @param type 在哪个页面拨打
     */
    public static void callPhone(Context context, String type) {
        onEvent(context, "call_phone", "type", type);
    }

    /**
     * 收藏
     */
    public static void collect(Context context, String type) {
        onEvent(context, "collect", "type", type);
    }

    /**
     * 举报
     */
    public static void report(Context context, String type) {
        onEvent(context, "report", "type", type);
    }

    /**
     * 意见反馈
     */
    public static void suggest(Context context) {
        onEvent(context, "suggest");
    }

    /**
     * 分享
     *
     * @param platform  分享到哪里
     * @param shareType 分享的内容类型
     */
    public static void share(Context context, String platform, String shareType) {
        // The map is built before the context check, and nothing is reported when the context is
        // null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", platform);
        map.put("type", shareType);
        if (context != null) {
            MobclickAgent.onEvent(context, "share", map);
        }
    }

    /**
     * 支付订单
     *
     * @param orderType 订单类型
     * @param payType   支付方式
     */
    public static void paymentOrder(Context context, String orderType, String payType) {
        // Records order type and payment method together as two attributes of one event.
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_type", orderType);
        map.put("pay_type", payType);
        if (context != null) {
            MobclickAgent.onEvent(context, "payment_order", map);
        }
    }

    /**
     * 发布公司产品
     */
    public static void publishCompanyProduct(Context context, String type, String tag) {
        // Two attributes, so these methods build their own map instead of using the single-pair
        // helper.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("tag", tag);
        if (context != null) {
            MobclickAgent.onEvent(context, "publish_company_product", map);
        }
    }

    /**
     * 发布求购
     */
    public static void publishInquiry(Context context, String type) {
        // Like the other publish methods, the page or kind passed as type becomes the "type"
        // attribute.
        onEvent(context, "publish_inquiry", "type", type);
    }

    /**
     * 发布个人供应
     */
    public static void publishPersonalProduct(Context context, String type) {
        onEvent(context, "publish_personal_product", "type", type);
    }

    /**
     * 发布招聘
     */
    public static void publishRecruitment(Context context, String type) {
        onEvent(context, "publish_recruitment", "type", type);
    }

    /**
     * 发布简历
     */
    public static void publishResume(Context context, String type) {
        onEvent(context, "publish_resume", "type", type);
    }

    /**
     * 添加采购记录
     */
    public static void purchase(Context context, String type) {
        onEvent(context, "purchase", "type", type);
    }

    /**
     * 报价（create 新建 / modify 修改）
     */
    public static void quote(Context context, String type) {
        // The caller passes the action name as type, which is recorded unchanged.
        onEvent(context, "quote", "type", type);
    }

    /**
     * 发布话题
     */
    public static void createTopic(Context context, String type) {
        onEvent(context, "create_topic", "type", type);
    }

    /**
     * 发布曝光
     */
    public static void createExposure(Context context) {
        // No attributes are attached, so only the event count is recorded.
        onEvent(context, "create_exposure");
    }

    /**
     * 创建群组
     */
    public static void createGroup(Context context) {
        onEvent(context, "create_group");
    }

    /**
     * 找朋友
     *
     * @param type 查找方式
     */
    public static void findFriends(Context context, String type) {
        onEvent(context, "find_friends", "type", type);
    }

    /**
     * 通讯录好友（邀请/申请）
     */
    public static void addPhoneContact(Context context, String type) {
        onEvent(context, "add_phone_contact", "type", type);
    }

    public static void searchAll(Context context) {
        // The search events carry no attributes, so only counts per search screen are recorded.
        onEvent(context, "search_all");
    }

    public static void searchCompanyProduct(Context context) {
        onEvent(context, "search_company_product");
    }

    public static void searchExposure(Context context) {
        onEvent(context, "search_exposure");
    }

    public static void searchRecruitment(Context context) {
        onEvent(context, "search_recruitment");
    }

    public static void searchResume(Context context) {
        onEvent(context, "search_resume");
    }

    public static void searchTopic(Context context) {
        onEvent(context, "search_topic");
    }

    /**
     * 扫一扫
     *
     * @param type 扫到的链接类型
     */
    public static void scan(Context context, String type) {
        onEvent(context, "scan", "type", type);
    }

    /**
     * 签到领砖
     */
    public static void signInBrick(Context context, String userId) {
        // The user id is sent as the value of the "user_id" attribute.
        onEvent(context, "sign_in_brick", "user_id", userId);
    }

    /**
     * 会员升级
     *
     * @param date 购买的时长
     */
    public static void updataGrade(Context context, String date) {
        // The purchased duration is sent as the "date" attribute.
        onEvent(context, "updata_grade", "date", date);
    }

    /**
     * 提现
     */
    public static void withdraw(Context context, String money) {
        // The amount is sent as a string in the "money" attribute.
        onEvent(context, "withdraw", "money", money);
    }
}
