/*
 * Reacts to incoming Push messages: handlePush picks a handler by push type, and each handler does
 * one of two things. For a visible notification it brings the app forward and opens a page; for a
 * silent push it updates local IM data and posts EventBus refresh events. Navigation goes through
 * the static activity set by init, and when that activity or the application object is missing the
 * app is launched instead. The skipDetail overloads map a content type and id to a detail
 * fragment, first marking inquiry, product, recruitment and resume records as read in
 * CacheIndexManager. Friend and group removals delete the cached user or group, clear and remove
 * its conversation, then post refresh events.
 */
package com.obrenia.taoquanzi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.fragment.FragmentCompanyProduct;
import com.obrenia.taoquanzi.fragment.FragmentInquiryDetailNews;
import com.obrenia.taoquanzi.fragment.FragmentMessage;
import com.obrenia.taoquanzi.fragment.FragmentProductDetailNew;
import com.obrenia.taoquanzi.fragment.FragmentQuotationDetail;
import com.obrenia.taoquanzi.fragment.FragmentRecruitDetail;
import com.obrenia.taoquanzi.fragment.FragmentResumeDetail;
import com.obrenia.taoquanzi.fragment.FragmentSubscription;
import com.obrenia.taoquanzi.fragment.FragmentTcbDetail;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.TcbItem;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.presenter.CompanyProductPresenter;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMConversation;

import de.greenrobot.event.EventBus;

/**
 * 推送协议处理类
 */
public class PushHandleManager {

    /**
     * Created lazily by getInstance and reset to null by init; the object has no instance fields,
     * so handlers share state only through the static activity.
     */
    public static PushHandleManager instance;
    /**
     * Host that detail and message fragments are added to; when null, the notify handlers call
     * startAPP instead of navigating, and the three-argument skipDetail returns without doing
     * anything.
     */
    public static Activity activity;
    /**
     * Primary key field name passed to CacheIndexManager when saving read flags, so a saved record
     * is keyed by its id.
     */
    public static final String PRIMARY_KEY_NAME = "id";

    private PushHandleManager() {

    }

    /**
     * Call with the host activity before pushes can navigate in-app; it also drops the current
     * instance, so the next getInstance call builds a new one.
     */
    public static void init(Activity activity) {
        PushHandleManager.activity = activity;
        instance = null;
    }

    /**
     * Checks once without the lock and again while holding the class lock before creating the
     * object.
     */
    public static PushHandleManager getInstance() {
        if (instance == null) {
            synchronized (PushHandleManager.class) {
                if (instance == null) {
                    instance = new PushHandleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加为好友通知
     */
    public void onHandleAgreeBeFriend() {
        //刷新好友列表
        SharePreferenceUtils.getInstance().saveConstatRefleshTime(0L);
        //通知界面刷新数据（重新请求）
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_FRIEND, null));
    }

    /**
     * 在聊天记录表中删除些与占该用户相关的信息
     */
    public void onHandleDelUserHistory(String uid) {
        // Clears the stored messages of the one-to-one conversation with uid, then removes the
        // conversation entry itself; both callbacks have empty bodies, so the outcome does not
        // change what this method does.
        IMHelper.getIMClient().getConversationManager().clearConversation(IMConversation.IMConversationType.Single, uid, new onOptionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {

            }
        });
        IMHelper.getIMClient().getConversationManager().removeConversation(IMConversation.IMConversationType.Single, uid, new onOptionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {

            }
        });
    }

    /**
     * 删除好友通知
     *
     * @param uid 被删除的好友id
     */
    public void onHandleDelFriend(String uid) {
        //刷新好友列表并处理一些可能存在的残留信息
        IMHelper.getIMClient().getDbCacheManager().delUser(uid);
        //同时需要操作数据库里面的相关联的聊天信息
        onHandleDelUserHistory(uid);
        //通知界面刷新数据（删除）
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_DEL_FRIEND, uid));
        //刷新联系人列表（resfresh contacts）
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_FRIEND_CONT, null));
    }

    /**
     * 同意加入群通知
     */
    private void onHandleAgreeJoinGroup() {
        //刷新群列表
        SharePreferenceUtils.getInstance().saveGroupRefleshTime(0L);
        //通知界面刷新数据（重新请求）
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_GROUP, null));
    }

    /**
     * 被邀请加入群通知
     */
    private void onHandleInvatedGroup() {
        //刷新群列表
        SharePreferenceUtils.getInstance().saveGroupRefleshTime(0L);
        //通知界面刷新数据（重新请求）
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_GROUP, null));
    }

    /**
     * 在聊天记录表中删除些与占该群相关的信息
     * 用于操作： <br/>
     * 1.该群解散；<br/>
     * 2.被踢
     */
    public void onHandleDelGoupsHistory(String groupId) {
        // Same two steps as the single-chat version, but on the group conversation for groupId;
        // both callbacks have empty bodies.
        IMHelper.getIMClient().getConversationManager().clearConversation(IMConversation.IMConversationType.Group, groupId, new onOptionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {

            }
        });
        IMHelper.getIMClient().getConversationManager().removeConversation(IMConversation.IMConversationType.Group, groupId, new onOptionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {

            }
        });
    }

    /**
     * 解散群通知
     *
     * @param groupId 群id
     */
    public void onHandleGoupDestroy(String groupId) {
        //刷新群列表,删除群信息
        IMHelper.getIMClient().getDbCacheManager().delGroup(groupId);
        //同时需要操作数据库群里面的相关联的聊天信息
        onHandleDelGoupsHistory(groupId);
        //通知界面刷新数据（删除）
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_DESTROY_GROUP, groupId));
        //刷新联系人列表(refresh contacts)
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));
    }

    /**
     * 被踢出群通知
     *
     * @param groupId 群id
     */
    public void onHandleSkikGoup(String groupId) {
        //刷新群列表,删除群信息
        IMHelper.getIMClient().getDbCacheManager().delGroup(groupId);
        //同时需要操作数据库群里面的相关联的聊天信息
        onHandleDelGoupsHistory(groupId);
        //通知界面刷新数据（删除）
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_SKIP_GROUP, groupId));
        //刷新联系人列表(refresh contacts)
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));
    }

    /**
     * Looks up the cached Resumes by id and, when none exists, builds an unread record with that
     * id so it can be stored. It saves only when the record is not yet read, and subscribe()
     * starts the save with no result handler; any exception from the lookup or save is swallowed.
     * Example: id "42" not cached gives a new record, which is flagged read and saved; a second
     * call finds it read and writes nothing.
     */
    public void remakeResume(String id) {
        try {
            Resumes item = (Resumes) CacheIndexManager.getObjectByKeyValue(Resumes.class, id);
            if (null == item) {
                item = new Resumes();
                item.setId(id);
                item.setRead(false);
            }
            // Only unread records are written, so opening the same item again does not save again.
            if (!item.getRead()) {
                item.setRead(true);
                CacheIndexManager.saveObjectByPrimaryKeyName(item, PRIMARY_KEY_NAME).subscribe();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same read-marking pattern as remakeResume, applied to cached Inquiry records.
     */
    public void remakeInquiry(String id) {
        try {
            Inquiry item = (Inquiry) CacheIndexManager.getObjectByKeyValue(Inquiry.class, id);
            if (null == item) {
                item = new Inquiry();
                item.setId(id);
                item.setRead(false);
            }
            if (!item.getRead()) {
                item.setRead(true);
                CacheIndexManager.saveObjectByPrimaryKeyName(item, PRIMARY_KEY_NAME).subscribe();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same read-marking pattern as remakeResume, applied to cached Recruitment records.
     */
    public void remakeRecruitment(String id) {
        try {
            Recruitment item = (Recruitment) CacheIndexManager.getObjectByKeyValue(Recruitment.class, id);
            if (null == item) {
                item = new Recruitment();
                item.setId(id);
                item.setRead(false);
            }
            if (!item.getRead()) {
                item.setRead(true);
                CacheIndexManager.saveObjectByPrimaryKeyName(item, PRIMARY_KEY_NAME).subscribe();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same read-marking pattern as remakeResume, applied to cached Product records.
     */
    public void remakeProduct(String id) {
        try {
            Product item = (Product) CacheIndexManager.getObjectByKeyValue(Product.class, id);
            if (null == item) {
                item = new Product();
                item.setId(id);
                item.setRead(false);
            }
            if (!item.getRead()) {
                item.setRead(true);
                CacheIndexManager.saveObjectByPrimaryKeyName(item, PRIMARY_KEY_NAME).subscribe();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A string switch throws NullPointerException when getType() is null; any type other than the
     * five listed cases is ignored.
     */
    public void handlePush(Context context, Push push) {
        switch (push.getType()) {
            case "common":
                //通知内容(notify content)
                handleTypeCommon(context, push);
                break;
            case "sys":
                //系统消息(system notify)
                handleTypeSystem(context, push);
                break;
            case "member":
                //会员服务(member service)
                handleTypeMember(context, push);
                break;
            case "trade":
                //交易状态(trade notify)
                handleTypeTrade(context, push);
                break;
            case "content":
                //通知内容（服务号）(subscribe push)
                handleTypeContent(context, push);
                break;
        }
    }

    /**
     * Acts only on notifications; silent trade pushes do nothing.
     */
    private void handleTypeTrade(Context context, Push push) {
        if (push.notify) {
            //通知(notify)
            if (activity == null || TPYApplication.getApplication() == null) {
                // No host activity or application object: the app is launched through its launcher
                // intent, and no page is opened.
                startAPP(context, false);
            } else {
                //唤醒(awake)
                if (WXPayEntryActivity.status == 2) {
                    // When WXPayEntryActivity.status equals 2, that activity is restarted with
                    // wxFlag true before navigating.
                    startAPP(context, true);
                }

                // activity is checked again before the message list fragment is added, with an
                // empty Bundle.
                if (activity != null) {
                    //跳转到消息列表页面(there are some information in the message list page)
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentMessage.class, FragmentMessage.class.getCanonicalName(), new Bundle());
                }
            }
        }
    }

    /**
     * Notifications open either the subscription page or the message list; silent member pushes
     * react only to the grade notice.
     */
    private void handleTypeMember(Context context, Push push) {
        if (push.notify) {
            //通知(notify)
            if (activity == null || TPYApplication.getApplication() == null) {
                startAPP(context, false);
            } else {
                //唤醒(awake)
                if (WXPayEntryActivity.status == 2) {
                    startAPP(context, true);
                }

                if (activity != null) {
                    // For "subscribes_notice", a numeric id above 3 opens the inquiry detail, and
                    // anything else opens the subscription list. Example: id "7" calls
                    // skipDetail("7", "inquiry", null), while id "2" goes to "subscribes". An
                    // empty id also goes to "subscribes", and skipDetail then does nothing. A
                    // non-numeric id makes parseInt throw NumberFormatException.
                    if ("subscribes_notice".equals(push.getChildType())) {
                        //跳转到订阅列表页面(there are some informations in the subscribe list page)
                        if (!TextUtils.isEmpty(push.getId()) && Integer.parseInt(push.getId()) > 3) {
                            //询盘
                            skipDetail(push.getId(), "inquiry", null);
                        } else {
                            skipDetail(push.getId(), "subscribes", null);
                        }
                    } else {
                        //跳转到消息列表页面(there are some information in the message list page)
                        FragmentManagerHelper.getInstance().addFragment(activity, FragmentMessage.class, FragmentMessage.class.getCanonicalName(), new Bundle());
                    }
                }
            }
        } else {
            // Silent member pushes other than "grade_notice" are ignored.
            if ("grade_notice".equals(push.getChildType())) {
                onHandleUpdataGrade(push);
            }
        }
    }

    /**
     * Notifications open the message list; silent system pushes drive friend and group changes
     * keyed by action.
     */
    private void handleTypeSystem(Context context, Push push) {
        if (push.notify) {
            //通知(notify)
            if (activity == null || TPYApplication.getApplication() == null) {
                startAPP(context, false);
            } else {
                //唤醒(awake)
                if (WXPayEntryActivity.status == 2) {
                    startAPP(context, true);
                }

                if (activity != null) {
                    //跳转到消息列表页面(there are some information in the message list page)
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentMessage.class, FragmentMessage.class.getCanonicalName(), new Bundle());
                }
            }
        } else {
            // Silent system pushes are dropped when there is no host activity or application
            // object.
            if (activity == null || TPYApplication.getApplication() == null) {
                return;
            }
            // Actions are compared with the constant first, so a null action matches nothing;
            // under "agree", getChildType() is dereferenced directly and must not be null.
            if ("agree".equals(push.getAction())) {
                if (push.getChildType().equals("friend_notice")) {
                    //同意加为好友（被加方）
                    onHandleAgreeBeFriend();
                } else if (push.getChildType().equals("group_notice")) {
                    //同意加入群（被加方）
                    onHandleAgreeJoinGroup();
                }
            } else if ("invaite".equals(push.getAction())) {
                //群邀请（可能同意，可能忽略）
                onHandleInvatedGroup();
            } else if ("kick".equals(push.getAction())) {
                //踢出群
                onHandleSkikGoup(push.getGroupId());
            } else if ("destroy".equals(push.getAction())) {
                //解散群
                onHandleGoupDestroy(push.getGroupId());
            } else if ("delete".equals(push.getAction())) {
                //删除好友
                onHandleDelFriend(push.getId());
            } else if ("apply".equals(push.getAction())) {
                //加群（因为接收方是群主管理员，有权限操作 同意/拒绝/忽略）
            }
        }
    }

    /**
     * Posts REFRESH_USER_INFO with no payload; the push argument is not read.
     */
    private void onHandleUpdataGrade(Push push) {
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_USER_INFO, null));
    }

    /**
     * Marks the push read, then opens the page for its class type, passing the push URL as the
     * comment key.
     */
    private void handleTypeContent(Context context, Push push) {
        if (push.notify) {
            //通知(notify)
            push.setRead(true);
            // No host activity or application object: the app is only launched, and no page is
            // opened.
            if (activity == null || TPYApplication.getApplication() == null) {
                startAPP(context, false);
            } else {
                //唤醒(awake)
                if (WXPayEntryActivity.status == 2) {
                    startAPP(context, true);
                }
                //跳转到某页面(there are some informations in the exact page)
                skipDetail(push.getId(), push.getClassType(), push.getUrl());
            }
        }
    }

    /**
     * Same flow as handleTypeContent, but with a null comment key, so no "commentKey" is put in
     * the page arguments.
     */
    private void handleTypeCommon(Context context, Push push) {
        if (push.notify) {
            //通知(notify)
            push.setRead(true);
            if (activity == null || TPYApplication.getApplication() == null) {
                startAPP(context, false);
            } else {
                //唤醒(awake)
                if (WXPayEntryActivity.status == 2) {
                    startAPP(context, true);
                }
                //跳转到某页面(there are some informations in the exact page)
                skipDetail(push.getId(), push.getClassType(), null);
            }
        }
    }

    /**
     * With a null context nothing happens. A true wxFlag starts WXPayEntryActivity in a new task,
     * clearing the activities above it. A false wxFlag starts the launcher intent of a fixed
     * package.
     */
    public void startAPP(Context context, boolean wxFlag) {
        if (context == null)
            return;
        if (wxFlag) {
            Intent intent = new Intent(context, WXPayEntryActivity.class);
            // NEW_TASK lets the start succeed from a non-Activity context; CLEAR_TOP and
            // RESET_TASK_IF_NEEDED bring an existing task forward instead of stacking another
            // copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } else {
            try {
                // getLaunchIntentForPackage returns null when the package has no launcher entry;
                // addFlags then throws, and the catch drops the launch silently.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.dalvito.taopengyou");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Entry point used by the push handlers: with no host activity it returns; otherwise it passes
     * a null fragment, so pages are added from the activity.
     */
    public void skipDetail(String id, String type, String commmentKey) {
        if (activity == null) {
            return;
        }
        skipDetail(null, id, type, commmentKey);
    }

    /**
     * Variant without a comment key, for callers that navigate from a fragment.
     */
    public void skipDetail(BaseFragment baseFragment, String id, String type) {
        skipDetail(baseFragment, id, type, null);
    }

    /**
     * Routes by type when id is non-empty; a null or empty id, or an unknown type, does nothing.
     * Each branch builds the page arguments and adds the fragment from baseFragment when it is
     * given, otherwise from the static activity.
     */
    public void skipDetail(BaseFragment baseFragment, String id, String type, String commmentKey) {
        if (!TextUtils.isEmpty(id)) {

            if ("inquiry".equals(type)) {
                //询盘详情(inquiry detail)
                remakeInquiry(id);
                Bundle arg = new Bundle();
                arg.putString("detail_id", id);
                // Only the inquiry and product branches forward a comment key, and only when it is
                // non-empty.
                if(!TextUtils.isEmpty(commmentKey)){
                    arg.putString("commentKey", commmentKey);
                }
                // A null baseFragment means the page is hosted directly by the static activity.
                if (baseFragment == null) {
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentInquiryDetailNews.class, FragmentInquiryDetailNews.class.getCanonicalName(), arg);
                } else {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, FragmentInquiryDetailNews.class, FragmentInquiryDetailNews.class.getCanonicalName(), arg);
                }
            } else if ("product".equals(type)) {
                // 供应信息详情(product detail)
                remakeProduct(id);
                Bundle arg = new Bundle();
                arg.putString("detail_id", id);
                if(!TextUtils.isEmpty(commmentKey)){
                    arg.putString("commentKey", commmentKey);
                }
                if (baseFragment == null) {
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentProductDetailNew.class, FragmentProductDetailNew.class.getCanonicalName(), arg);
                } else {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, FragmentProductDetailNew.class, FragmentProductDetailNew.class.getCanonicalName(), arg);
                }
            } else if ("company_product".equals(type)) {
                // 商户供应信息详情(company product  detail)

                FragmentCompanyProduct fragmentCompanyProduct = new FragmentCompanyProduct();
                // Unlike the other branches, this one builds the fragment instance itself, binds a
                // presenter carrying the product id, and uses the addFragment overload that takes
                // an instance.
                CompanyProductPresenter presenter = new CompanyProductPresenter();
                presenter.setProductId(id);
                fragmentCompanyProduct.bindPresenter(presenter);
                fragmentCompanyProduct.setData(id);
                if (baseFragment != null) {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, fragmentCompanyProduct, FragmentCompanyProduct.class.getCanonicalName());
                } else {
                    FragmentManagerHelper.getInstance().addFragment(activity, fragmentCompanyProduct, FragmentCompanyProduct.class.getCanonicalName());
                }
            } else if ("recruitment".equals(type)) {
                // 招聘详情(recruit detail)
                remakeRecruitment(id);
                Bundle arg = new Bundle();
                arg.putString("detail_id", id);
                if (baseFragment == null) {
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentRecruitDetail.class, FragmentRecruitDetail.class.getCanonicalName(), arg);
                } else {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, FragmentRecruitDetail.class, FragmentRecruitDetail.class.getCanonicalName(), arg);
                }
            } else if ("resume".equals(type)) {
                // 求职简历
                remakeResume(id);
                Bundle arg = new Bundle();
                arg.putString("detail_id", id);
                if (baseFragment == null) {
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentResumeDetail.class, FragmentResumeDetail.class.getCanonicalName(), arg);
                } else {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, FragmentResumeDetail.class, FragmentResumeDetail.class.getCanonicalName(), arg);
                }
            } else if ("subscribes".equals(type)) {
                //订阅列表
                Bundle bundle = new Bundle();
                // The subscription page receives the id under "KEY_PUSH_ID", not "detail_id", and
                // no read flag is saved.
                bundle.putString("KEY_PUSH_ID", id);
                if (baseFragment == null) {
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentSubscription.class, FragmentSubscription.class.getCanonicalName(), bundle);
                } else {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, FragmentSubscription.class, FragmentSubscription.class.getCanonicalName(), bundle);
                }
            } else if ("taochengbao".equals(type)) {
                //淘城保
                Bundle arg = new Bundle();
                // The detail page receives a serializable TcbItem whose only field set here is the
                // id.
                TcbItem tcbItem = new TcbItem();
                tcbItem.setId(id);
                arg.putSerializable("KEY_OBJ_TCB_ITEM", tcbItem);
                if (baseFragment == null) {
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentTcbDetail.class, FragmentTcbDetail.class.getCanonicalName(), arg);
                } else {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, FragmentTcbDetail.class, FragmentTcbDetail.class.getCanonicalName(), arg);
                }
            } else if ("quotation".equals(type)) {
                // Quotations are opened by id without marking any cached record read.
                Bundle arg = new Bundle();
                arg.putString("detail_id", id);
                if (baseFragment == null) {
                    FragmentManagerHelper.getInstance().addFragment(activity, FragmentQuotationDetail.class, FragmentQuotationDetail.class.getCanonicalName(), arg);
                } else {
                    FragmentManagerHelper.getInstance().addFragment(baseFragment, FragmentQuotationDetail.class, FragmentQuotationDetail.class.getCanonicalName(), arg);
                }
            }
        }
    }
}
