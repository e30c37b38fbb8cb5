/*
 * Keeps two ordered lists of tags per content type: the user's channels and the other channels.
 * One shared instance exists per type, and each instance first loads both lists from a local
 * cache. It then asks the server for that type's tag list and merges the result in. In the merge,
 * hidden tags and tags the server no longer returns are dropped. Tags that are new from the server
 * are filed by their subscription flag. Changes are written back to the cache, and registered
 * listeners get both lists through onUpdate unless the destroy flag is set.
 */
package com.obrenia.taoquanzi.manager;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.framework.networkhelper.RequestHandler;
import com.obrenia.taoquanzi.http.helper.HttpClientHelper;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.TagService;
import com.obrenia.taoquanzi.utils.ACache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tag管理
 */
public class ChannelManage {

    /**
     * Cache-key prefixes; the type string is appended, so the user list for "product" is stored
     * under "KEY_CHANNELS_USERproduct".
     */
    private static final String KEY_CHANNELS_USER = "KEY_CHANNELS_USER";
    private static final String KEY_CHANNELS_OTHER = "KEY_CHANNELS_OTHER";

    /**
     * Registry of instances keyed by type, filled by getManager; nothing in this class removes
     * entries.
     */
    public static Map<String, ChannelManage> map = new HashMap<>();

    private ACache channelCache;
    public ArrayList<Tag> defaultUserChannels = new ArrayList<>();
    public ArrayList<Tag> defaultOtherChannels = new ArrayList<>();
    private String type;
    private HttpClientHelper<ResList<Tag>> helper;

    /**
     * While true, listener callbacks are skipped; within this class it is only ever set back to
     * false, by getManager and refreshData.
     */
    boolean destroy = false;

    /**
     * 数据初始化
     */
    private ChannelManage(String type) {
        if (channelCache == null) {
            channelCache = CacheManagerHelper.getInstance().getCache();
        }
        this.type = type;

        // Every case falls through to default, so all types share the same request handler and
        // differ only by the "type" value sent in refreshData.
        switch (type) {
            case "product":
            case "inquiry":
            case "recruitment":
            case "topic":
            case "resume":
            default:
                this.helper = new HttpClientHelper<>(new RequestHandler<ResList<Tag>>() {
                    @Override
                    public void invoke(HttpClient httpClient, ICallBack<ResList<Tag>> mICallBack, Map<String, Object> map) {
                        TagService service = HttpClient.getInstance().createService(TagService.class);
                        // The request body is the ReqSorter that refreshData stores under
                        // "reqSorter" in the parameter map.
                        service.getTagList((ReqSorter) map.get("reqSorter"), mICallBack);
                    }
                });
                break;
        }

        // Construction immediately loads the cache and starts a server request, so the first
        // getManager call for a type triggers network work.
        refreshData();

    }

    /**
     * The key doubles as the tag type. An existing instance is reused without refreshing, but its
     * destroy flag is cleared so listeners receive updates again.
     */
    public static ChannelManage getManager(String key) {
        ChannelManage manage = null;
        if (!map.containsKey(key)) {
            manage = new ChannelManage(key);
            map.put(key, manage);
        } else {
            manage = map.get(key);
        }
        manage.destroy = false;
        return manage;
    }


    /**
     * 初始化频道列表信息
     */
    @SuppressWarnings("unchecked")
    public void refreshData() {
        destroy = false;
        defaultUserChannels.clear();
        defaultOtherChannels.clear();
        // Cached lists are shown first; the server response later reconciles them asynchronously.
        defaultUserChannels.addAll(channelCache.getAsObject(KEY_CHANNELS_USER + type, new ArrayList<Tag>()));
        defaultOtherChannels.addAll(channelCache.getAsObject(KEY_CHANNELS_OTHER + type, new ArrayList<Tag>()));
        HashMap<String, Object> objectHashMap = new HashMap<>();
        ReqSorter reqSorter = new ReqSorter();
        reqSorter.put("type", type);
        objectHashMap.put("reqSorter", reqSorter);
        helper.request(new ICallBack<ResList<Tag>>() {
            @Override
            public void onSuccess(ResList<Tag> tags, Response response) {
                // A null response or null data counts as an empty server list, which makes step 2
                // drop every cached tag.
                List<Tag> serverTagList = tags != null && tags.getData() != null ? tags.getData() : new ArrayList<Tag>();
                //1.去掉屏蔽的tag
                for (Tag tag : new ArrayList<Tag>(serverTagList)) {
                    // A tag with display set to true is taken out of both cached lists and out
                    // of serverTagList, so it is not added back by subscription state.
                    if (tag.display != null && tag.display) {
                        serverTagList.remove(tag);
                        if (defaultUserChannels.contains(tag)) {
                            defaultUserChannels.remove(tag);
                        }
                        if (defaultOtherChannels.contains(tag)) {
                            defaultOtherChannels.remove(tag);
                        }
                    }
                }
                //2.去掉服务端被删除的标签
                ArrayList<Tag> tags1 = new ArrayList<>();
                tags1.addAll(defaultUserChannels);
                tags1.addAll(defaultOtherChannels);
                for (Tag cacheTag : tags1) {
                    if (!serverTagList.contains(cacheTag)) {
                        if (defaultUserChannels.contains(cacheTag)) {
                            defaultUserChannels.remove(cacheTag);
                        }
                        if (defaultOtherChannels.contains(cacheTag)) {
                            defaultOtherChannels.remove(cacheTag);
                        }
                    }
                }
                //3.去掉重复的标签
                for (Tag tag : defaultUserChannels) {
                    // After this step serverTagList holds only tags absent from both cached lists,
                    // i.e. ones the server added since the last cache.
                    if (serverTagList.contains(tag)) {
                        serverTagList.remove(tag);
                    }
                }
                for (Tag tag : defaultOtherChannels) {
                    if (serverTagList.contains(tag)) {
                        serverTagList.remove(tag);
                    }
                }

                //按订阅状态拆分服务端新增的标签
                ArrayList<Tag> defaultUserPool = new ArrayList<Tag>();
                ArrayList<Tag> defaultOtherPool = new ArrayList<Tag>();
                // Only new tags are placed by isSubscribed. Tags already cached keep their current
                // side, so a tag the user moved is not moved back by the server's flag.
                for (Tag serverTag : serverTagList) {
                    if (serverTag.isSubscribed()) {
                        defaultUserPool.add(serverTag);
                    } else {
                        defaultOtherPool.add(serverTag);
                    }
                }
                // Worked case: cached user [A,B], other [C], server [A,C,D(subscribed),E]. B is
                // dropped, new tags are D and E, so user pool is [D,A] and other pool is [E,C]
                // before sorting.
                defaultUserPool.addAll(defaultUserChannels);
                defaultOtherPool.addAll(defaultOtherChannels);
                //最后，按照recommendOrder的顺序从小到大排序
                Collections.sort(defaultUserPool, new Comparator<Tag>() {
                    @Override
                    public int compare(Tag lhs, Tag rhs) {
                        // Numeric ascending order, so "3" sorts before "10" (3-10 = -7). Every
                        // recommendOrder must parse as an int for the sort to finish.
                        return Integer.parseInt(lhs.getRecommendOrder()) - Integer.parseInt(rhs.getRecommendOrder());
                    }
                });
                Collections.sort(defaultOtherPool, new Comparator<Tag>() {
                    @Override
                    public int compare(Tag lhs, Tag rhs) {
                        return Integer.parseInt(lhs.getRecommendOrder()) - Integer.parseInt(rhs.getRecommendOrder());
                    }
                });
                // The fields now point at new lists; lists handed out earlier by saveChannel or
                // notifyDataSetChanged are no longer the ones being updated.
                defaultUserChannels = defaultUserPool;
                defaultOtherChannels = defaultOtherPool;
                // Listeners in this callback get copies, so their edits do not change the
                // manager's lists.
                ArrayList<Tag> userChannels = new ArrayList<>();
                ArrayList<Tag> otherChannels = new ArrayList<>();
                userChannels.addAll(defaultUserChannels);
                otherChannels.addAll(defaultOtherChannels);

                // saveChannel writes the cache only when the user list is non-empty, and it
                // already notifies listeners with the field lists themselves.
                saveChannel();
                //listen to changes to refresh the screen.
                if (mListener != null && !destroy) {
                    // A second notification, with copies, is sent only when the server contributed
                    // at least one new tag.
                    if (!serverTagList.isEmpty()) {
                        //需要刷新
                        for (ChannelListUpdateListener listener : mListener) {
                            listener.onUpdate(userChannels, otherChannels);
                        }
                    }
                }
            }

            // On failure the lists loaded from cache remain as they are.
            @Override
            public void onFailure(RetrofitError error) {
            }
        }, objectHashMap);
    }

    /**
     * Returns a copy, so callers can reorder it without touching the manager's state.
     */
    public ArrayList<Tag> getUserChannel() {
        ArrayList<Tag> userChannels = new ArrayList<>();
        userChannels.addAll(defaultUserChannels);
        return userChannels;
    }

    public ArrayList<Tag> getOtherChannel() {
        ArrayList<Tag> otherChannels = new ArrayList<>();
        otherChannels.addAll(defaultOtherChannels);
        return otherChannels;
    }


    /**
     * 保存用户频道到缓存中
     */
    public void saveUserChannel(ArrayList<Tag> userList) {
        // The caller's list becomes the field itself, not a copy. An empty list replaces the
        // in-memory list, but the cache is left with its previous contents.
        if (userList == null) {
            userList = new ArrayList<>();
        }
        defaultUserChannels = userList;
        if (!userList.isEmpty()) {
            channelCache.put(KEY_CHANNELS_USER + type, userList);
        }

        if (mListener != null && !destroy) {
            for (ChannelListUpdateListener listener : mListener) {
                listener.onUpdate(defaultUserChannels, defaultOtherChannels);
            }

        }
    }

    /**
     * 保存其它频道到缓存中
     */
    public void saveOtherChannel(ArrayList<Tag> otherList) {
        if (otherList == null) {
            otherList = new ArrayList<>();
        }
        defaultOtherChannels = otherList;
        // Unlike the user list, the other list is cached even when empty.
        channelCache.put(KEY_CHANNELS_OTHER + type, otherList);
        if (mListener != null && !destroy) {
            for (ChannelListUpdateListener listener : mListener) {
                listener.onUpdate(defaultUserChannels, defaultOtherChannels);
            }

        }
    }

    public void notifyDataSetChanged() {
        if (mListener != null && !destroy) {
            for (ChannelListUpdateListener listener : mListener) {
                listener.onUpdate(defaultUserChannels, defaultOtherChannels);
            }

        }
    }


    /**
     * Both lists are cached, and listeners told, only when the user list is non-empty. An empty
     * user list still replaces both in-memory fields silently.
     */
    public void saveChannel(ArrayList<Tag> userList,
                            ArrayList<Tag> otherList) {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        if (otherList == null) {
            otherList = new ArrayList<>();
        }
        defaultUserChannels = userList;
        defaultOtherChannels = otherList;
        if (!userList.isEmpty()) {
            channelCache.put(KEY_CHANNELS_USER + type, userList);
            channelCache.put(KEY_CHANNELS_OTHER + type, otherList);

            if (mListener != null && !destroy) {
                for (ChannelListUpdateListener listener : mListener) {
                    listener.onUpdate(defaultUserChannels, defaultOtherChannels);
                }

            }
        }

    }


    /**
     * Listeners are notified here even when nothing was written to the cache.
     */
    public void saveChannel() {
        if (!defaultUserChannels.isEmpty()) {
            channelCache.put(KEY_CHANNELS_USER + type, defaultUserChannels);
            channelCache.put(KEY_CHANNELS_OTHER + type, defaultOtherChannels);
        }

        if (mListener != null && !destroy) {
            for (ChannelListUpdateListener listener : mListener) {
                listener.onUpdate(defaultUserChannels, defaultOtherChannels);
            }

        }
    }

    /**
     * Listeners are called in registration order; the list is checked for null by the callers,
     * though it is never reassigned.
     */
    private List<ChannelListUpdateListener> mListener = new ArrayList<>();


    /**
     * Null and already-registered listeners (by equals) are ignored, so each listener is called at
     * most once per update.
     */
    public void registerUpdateListener(ChannelListUpdateListener l) {
        if (l != null && !mListener.contains(l)) {
            mListener.add(l);
        }

    }

    public void unRegisterUpdateListener(ChannelListUpdateListener l) {
        if (l != null && mListener.contains(l)) {
            mListener.remove(l);
        }
    }

    /**
     * Callback for both channel lists. Depending on the caller, the lists are either the manager's
     * live fields or copies made in refreshData.
     */
    public interface ChannelListUpdateListener {
        void onUpdate(ArrayList<Tag> userChannels,
                      ArrayList<Tag> otherChannels);

    }
}
