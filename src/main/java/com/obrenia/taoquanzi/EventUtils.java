/*
 * Hands out int event ids from one shared AtomicInteger. Each static field takes the next counter
 * value during class initialisation, in the order the fields are written. generateId then
 * continues from wherever that sequence ended. Ids stay distinct only while every value comes from
 * this same counter. generateId also keeps its own static state, which sets a restart point and
 * resets the counter near the int limit.
 */
package com.obrenia.taoquanzi;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * this类主要是为了确保唯一的id防止冲突，用于生成id，
 */
public class EventUtils
{
    /**
     * Starts at 0 and is shared by every field below and by generateId. Static initialisers run
     * top to bottom, so adding, removing or moving a field shifts the value of every field after
     * it.
     */
    private static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * This field gets 0 and the next gets 1, and so on down the file, so REFLESH_FRIEND_CONT gets
     * 2. The values come from a method call, so neither these final fields nor the non-final ones
     * below are compile-time constants. They cannot be switch case labels and must be compared
     * with == instead.
     */
    public static final int REFRESH_WALLET_BY_DRAWING_SUCCESS = counter.getAndIncrement();
    public static final int REFRESH_WALLET_BY_DRAWING_FAILURE = counter.getAndIncrement();

    /**
     * From here on the fields are not final, so any code can assign to them after class
     * initialisation; the counter value is only their initial one.
     */
    public static int REFLESH_FRIEND_CONT = counter.getAndIncrement();
    public static int REFLESH_GROUP_CONT = counter.getAndIncrement();
    public static int REFLESH_BRICK_CONT = counter.getAndIncrement();
    public static int REFLESH_MY_INFO = counter.getAndIncrement();
    public static int REFLESH_GROUP_INVIATE_USER = counter.getAndIncrement();

    public static int REFLESH_CONVERSATION_LIST = counter.getAndIncrement();
    public static int REFLESH_MESSAGE_NEWEST = counter.getAndIncrement();
    public static int REFLESH_PUSH_NEWEST = counter.getAndIncrement();
    public static int REFLESH_GROUP_CREATE_SUCCESS = counter.getAndIncrement();
    public static int REFLESH_GROUP_MESSAGE = counter.getAndIncrement();
    public static int REFLESH_GROUP_EXIT = counter.getAndIncrement();
    public static int REFLESH_PICK_MAP = counter.getAndIncrement();
    public static int REFLESH_ADD_FRIEND = counter.getAndIncrement();
    public static int REFLESH_DEL_FRIEND = counter.getAndIncrement();
    public static int REFLESH_ADD_GROUP = counter.getAndIncrement();
    public static int REFLESH_SKIP_GROUP = counter.getAndIncrement();
    public static int REFLESH_DESTROY_GROUP = counter.getAndIncrement();
    public static int REFLESH_ADD_ADDRESS = counter.getAndIncrement();
    public static int REFLESH_DEC_ADDRESS = counter.getAndIncrement();
    public static int REFLESH_EDITE_ADDRESS = counter.getAndIncrement();
    public static int REFLESH_CID_UPDATA = counter.getAndIncrement();

    public static int IMAGE_COMPRESS_SUCCESS_NOTIFICATION = counter.getAndIncrement();
    public static int IM_SAVE_FRIENDS_SUCCESS = counter.getAndIncrement();
    public static int IM_SAVE_FRIENDS_FAILURE = counter.getAndIncrement();
    public static int IM_GET_FRIENDS_SUCCESS = counter.getAndIncrement();
    public static int IM_UPDATE_FRIENDS_SUCCESS = counter.getAndIncrement();
    public static int IM_GET_FRIENDS_FAILURE = counter.getAndIncrement();
    public static int IM_UPDATE_FRIENDS_FAILURE = counter.getAndIncrement();
    public static int IMAGE_COMPRESS_FAILURE_NOTIFICATION = counter.getAndIncrement();
    public static int IMAGE_COMPRESS_UPLOAD_SUCCESS_NOTIFICATION = counter.getAndIncrement();
    public static int IMAGE_COMPRESS_UPLOAD_FAILURE_NOTIFICATION = counter.getAndIncrement();

    public static int REFLESH_more_text = counter.getAndIncrement();
    public static int REFLESH_ADD_QUOTATION = counter.getAndIncrement();
    public static int REFLESH_ADD_PURCHASE = counter.getAndIncrement();
    public static int REFLESH_ADD_PURCHASE_ADDRESS = counter.getAndIncrement();

    /**刷新群列表信息*/
    public static int REFLESH_GROUP_LISTS = counter.getAndIncrement();

    /**刷新好友列表信息*/
    public static int REFLESH_FRIENDS_LISTS = counter.getAndIncrement();

    /**刷新单个群信息*/
    public static int REFLESH_A_GROUP = counter.getAndIncrement();

    /**刷新单个好友信息*/
    public static int REFLESH_A_FRIEND = counter.getAndIncrement();

    /**通过搜索添加好友*/
    public static int SEARCH_FRIENDS_SUCCESS = counter.getAndIncrement();
    
    /**刷新曝光**/
	public static int Reflesh_EXPOSURE_LIST = counter.getAndIncrement();
  
	public static int REFRESH_INQUIRY_LIST = counter.getAndIncrement();//询价单列表刷新

    public static int REFRESH_INQUIRY_DETAIL = counter.getAndIncrement();//询价单详情刷新

    public static int REFRESH_PRODUCT_LIST = counter.getAndIncrement();//新品供求狂刷新

    public static int REFRESH_COMPANY_PRODUCT_LIST = counter.getAndIncrement();//公司产品价格详情刷新

    public static int REFRESH_RECRUITMENT_LIST = counter.getAndIncrement();//招聘列表刷新

    public static int REFRESH_RESUME_LIST = counter.getAndIncrement();//简历发布列表刷新

    public static int REFRESH_SUPPLY_TYPE = counter.getAndIncrement();//供求类型刷新

    public static int REFRESH_USER_INFO = counter.getAndIncrement();//刷新个人信息
    
    public static int URI_DATA_FROM_START_ACTIVITY = counter.getAndIncrement();//启动时给防止不同的Uri启动

    public static int REFRESH_ORDER_LIST = counter.getAndIncrement();   //订单刷新

    public static int REFRESH_ESTIMATE_LIST = counter.getAndIncrement();   //报价刷新
    
    public static int REFRESH_MY_RELEASE = counter.getAndIncrement();   //发布刷新
    public static int REFRESH_MY_COLLECT = counter.getAndIncrement();   //收藏刷新
    
    public static int REFRESH_REFLESH_NEW_ACTIVES_AT_FIND = counter.getAndIncrement();   //发现或者买那里首次登陆是刷新
    public static int REFRESH_REFLESH_NEW_NOTICE_AT_BUY = counter.getAndIncrement();   //发现或者买那里首次登陆是刷新

    public static int REFRESH_SUBSCRIPTION_LIST = counter.getAndIncrement();   //订阅刷新

    public static int REFRESH_ORDER_DETAIL_PAY_SUCCESS = counter.getAndIncrement();   //订单详情支付成功回调
    public static int REFRESH_QUOTATION_DETAIL_ORDER_GENERATE_SUCCESS = counter.getAndIncrement();   //由报价详情  跳转到订单生成成功回调
    public static int REFRESH_QUOTATION_DETAIL = counter.getAndIncrement();   //报价详情
    
    public static int REFRESH_ACCOUNT_LIST_SUCCESS = counter.getAndIncrement();   //账户列表获取成功
    public static int REFRESH_ACCOUNT_LIST_FAILURE = counter.getAndIncrement();   //账户列表获取失败
    
    public static int REFRESH_WALLET_SUCCESS = counter.getAndIncrement();   //钱包刷新成功
    public static int REFRESH_WALLET_FAILURE = counter.getAndIncrement();   //钱包刷新失败
    
    public static int SAVE_ACCOUNT_LIST = counter.getAndIncrement();   //当前选中银行卡记录
    
    public static int REFRESH_ACCOUNT_CREATE_TEMP_SUCCESS = counter.getAndIncrement();   //添加银行账号成功
    
    public static int REFRESH_CACHE_DATA = counter.getAndIncrement();
    
    public static int REFRESH_ACCOUNT_CREATE_TEMP_FAILURE = counter.getAndIncrement();   //添加银行账号失败
    
    public static int REFRESH_ACCOUNT_UPDATE_TEMP_SUCCESS = counter.getAndIncrement();   //修改银行账号成功
    public static int REFRESH_ACCOUNT_UPDATE_TEMP_FAILURE = counter.getAndIncrement();   //修改银行账号失败
    
    public static int REFRESH_ACCOUNT_DELETE_TEMP_SUCCESS = counter.getAndIncrement();   //删除银行账号成功
    public static int REFRESH_ACCOUNT_SELECT_ACCOUNT = counter.getAndIncrement();   //选中某个银行账号成功
    
    
    public static int REFRESH_ACCOUNT_DELETE_TEMP_FAILURE = counter.getAndIncrement();   //删除银行账号失败
    
    public static int REFRESH_CHAT_QUOTATION_DETAIL = counter.getAndIncrement();

    public static int NOTIFY_CHANNEL_GRID = counter.getAndIncrement();
    
    public static int DETAIL_PRODUCT_UPDATE_HITS = counter.getAndIncrement();

    public static int ANDROID_HOT_FIX_STATE = counter.getAndIncrement();

    public static int DATESELECTED = counter.getAndIncrement();

    /**
     * 刷新行业标签数据
     */
    public static int REFRESH_COMPANY_TAGS = counter.getAndIncrement();

    public static int REFRESH_COMPANY_ADDRESS_REGION = counter.getAndIncrement();

    public static int OPENID_LOGIN_COMPLENT = counter.getAndIncrement();

    /**
     * Values follow declaration order, not name pairs. OPENID_BIND_BACK_TO_LOGIN sits between this
     * field and NETWORK_AVAILABLE, so the two network ids differ by 2, not 1.
     */
    public static int NETWORK_UNAVAILABLE = counter.getAndIncrement();

    public static int OPENID_BIND_BACK_TO_LOGIN = counter.getAndIncrement();

    public static int NETWORK_AVAILABLE = counter.getAndIncrement();

    public static int LOCATION_REQUITE = counter.getAndIncrement();

    public static int LOCATION_CHAT_REQUITE = counter.getAndIncrement();

    public static int LOCATION_CALLBACK = counter.getAndIncrement();

    public static int LOCATION_CHAT_CALLBACK = counter.getAndIncrement();

    /**
     * 微信好友分享成功
     */
    public static int SHARE_WXfRIEND_SUCCESS = counter.getAndIncrement();

    /**
     * 朋友圈分享成功
     */

    public static int SHARE_WXCIRCLE_SUCCESS = counter.getAndIncrement();
 /**
     * 朋友圈分享失败
     */
    public static int SHARE_WXCIRCLE_FAILE = counter.getAndIncrement();


    // 首次调用时在当前计数后预留1000个id，计数接近上限时从预留区之后重新开始
    private static int generate_range = 0;
    /**
     * This and generate_range are plain static ints that generateId reads and writes without
     * locking. A generate_range of 0 means the first call has not happened yet.
     */
    private static int free_generate_range = 0;

    /**
     * Each call uses up two counter values and returns the first, so successive ids differ by 2.
     * Example: with the counter at 100 after the fields above, the first call sets generate_range
     * to 100 and free_generate_range to 1100. It then returns 101 and leaves the counter at 103,
     * and the next call returns 103.
     */
    public static int generateId() {
        // Runs on the first call only. The value taken here is never returned, and
        // free_generate_range is set 1000 above it. Ids keep rising from the next value either
        // way; the target only matters once the reset below fires.
        if (generate_range == 0) {
            generate_range = counter.getAndIncrement();
            free_generate_range = generate_range+1000;
        }
        // getAndIncrement yields the value before incrementing, so concurrent callers each receive
        // a different one.
        int val = counter.getAndIncrement();
        // Only an exact match with Integer.MAX_VALUE - 2 resets the counter, to
        // free_generate_range (1100 in the example above). That reset replaces the second
        // increment, and later ids resume from that point.
        if (Integer.MAX_VALUE - 2 == val) {
            counter.set(free_generate_range);
        } else {
            // Skips one more value, which is why returned ids step by 2.
            counter.getAndIncrement();
        }
        return val;
    }
}
