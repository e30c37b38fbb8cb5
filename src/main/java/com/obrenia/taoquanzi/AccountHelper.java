/*
 * Signs the current user out and clears per-user state. exitAccount ends the Umeng profile, clears
 * the saved cid, default address and token through resetUser, stops the Getui helper, resets push
 * data, tells the IM client about the logout and tears down the image loader. It then posts a
 * BaseEvent on the default EventBus, opens the login screen in a fresh task and finishes the
 * caller. clearCache separately empties the image caches, all pushed messages and the per-user
 * files held by CacheManagerHelper.
 */
package com.obrenia.taoquanzi;

import android.app.Activity;
import android.content.Intent;

import com.obrenia.taoquanzi.activity.ActivityLogin;
import com.obrenia.taoquanzi.getui.GetuiHelper;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.AddressManager;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class AccountHelper {

    /**
     * 退出登录
     *
     * @param curActivity the cur activity
     */
    public static void exitAccount(Activity curActivity) {

        // 统计代码：账号退出
        MobclickAgent.onProfileSignOff();
        // 数据清空
        resetUser();
        GetuiHelper.getInstance().stop();
        PushDataManager.getInstance().reset(); //清空推送数据
        IMHelper.getIMClient().onLogout(null);

        // Destroy runs only on an initialized loader. After destroy, the loader has to be
        // initialized again before it can load images.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }

        // 刷新CID
        BaseEvent event = new BaseEvent(EventUtils.REFLESH_CID_UPDATA, "");
        EventBus.getDefault().post(event);
        // 跳转到Login页面
        Intent intent = new Intent(curActivity, ActivityLogin.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // are set to clear the back stack of the signed-out account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The caller is finished after the login screen starts, so the signed-out screen cannot be
        // returned to.
        curActivity.startActivity(intent);
        curActivity.finish();
    }

    /**
     * Only clears stored values and never navigates, so callers can drop the session without
     * leaving the current screen.
     */
    public static void resetUser() {
        SharePreferenceUtils.getInstance().saveCid(null);
        //设置默认收货地址为null，下次进入时，重新获取第一个收货地址
        AddressManager.getInstance().setDefaultAddress(null);
        //设置token_on为null
        SharePreferenceUtils.getInstance().saveUserEffectToken(null);
    }

    /**
     * Clears both the disk and memory image caches, then the folders recorded by
     * CacheManagerHelper's folder getters.
     */
    public static void clearCache() {
        // 清理所有图片和数据
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        // 清空所有新消息
        PushDataManager.getInstance().clearAll();
        //清空缓存
        CacheManagerHelper.getInstance().clearCache();
    }
}
