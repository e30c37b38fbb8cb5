/*
 * Base fragment that runs a fixed setup sequence in onCreateView: createView builds the root view,
 * and initData runs only when auto-request is on. initView is then posted to the UI handler 250 ms
 * later, and initListener runs straight away. Subclasses override these hooks. The fragment also
 * caches one ServiceProxy-wrapped HTTP service per interface class. clearTasks, called from
 * onDestroyView, clears every proxy and empties that cache. Gesture and item-click events are
 * passed on to mViewActionHandler when it is set.
 */
package com.obrenia.taoquanzi.framework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taopengyou.httpclient.service.ServiceProxy;
import com.obrenia.taoquanzi.framework.IBundle.IBViewActionHandler;
import com.obrenia.taoquanzi.framework.IBundle.IUIHandler;
import com.obrenia.taoquanzi.framework.networkhelper.IHelper;
import com.obrenia.taoquanzi.framework.view.UIHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseFragment extends Fragment implements IBViewActionHandler, IHelper {
    protected View mView;
    protected HttpClient httpClient = HttpClient.getInstance();
    /**
     * When false, onCreateView skips initData, but rebuild and the no-argument initData still call
     * it.
     */
    protected boolean mAutoRequest = true;
    protected boolean mLoading = false;
    private IUIHandler handler = new UIHandler();
    /**
     * Each interface class maps to a one-entry map that pairs the ServiceProxy with the proxied
     * service it returned; the proxy is kept as the key so clearTasks can reach it.
     */
    private Map<Class, HashMap<ServiceProxy, Object>> serviceMap = new HashMap<Class, HashMap<ServiceProxy, Object>>();

    /**
     * The default returns null, which leaves mView null, so rebuild then skips initView.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mView = createView(inflater, container, savedInstanceState);
        if (mAutoRequest) {
            initData(savedInstanceState);
        }
        getUIHandler().clearUITask();
        // initView is posted with a 250 ms delay on the UI handler, so initListener below runs
        // before it and the view is returned to the framework first.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView(savedInstanceState);
            }
        }, 250);
        initListener();
        return mView;
    }

    /**
     * Re-runs setup directly, with no delay and a null state. initData always runs here, whatever
     * mAutoRequest is. initView runs only if a root view exists, and initListener runs last.
     */
    public void rebuild() {
        initData(null);
        getUIHandler().clearUITask();
        if (mView != null) {
            initView(null);
        }
        initListener();
    }

    public void initData() {
        initData(null);
    }

    public void initView() {
        initView(null);
    }

    public boolean isAutoRequest() {
        return mAutoRequest;
    }

    public void setAutoRequest(boolean mAutoRequest) {
        this.mAutoRequest = mAutoRequest;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SystemUtils.hideKeybord(getActivity());
        // Empties the service cache, so a createService call after the view is rebuilt binds new
        // proxies.
        clearTasks();
        getUIHandler().clearUITask();
    }

    /**
     * View上的手势事件监听
     */

    @Override
    public void onHandleGesture(int id, int position, int type) {
        if (mViewActionHandler != null) {
            mViewActionHandler.onHandleGesture(id, position, type);
        }
    }

    /**
     * Receives forwarded gesture and item-click events; while it is null, those events are
     * dropped.
     */
    public IBViewActionHandler mViewActionHandler;

    /**
     * View上的Item点击事件监听
     */
    @Override
    public void onItemClick(View view, int id, int position, int type) {
        if (mViewActionHandler != null) {
            mViewActionHandler.onItemClick(view, id, position, type);
        }
    }


    public IUIHandler getUIHandler() {
        return handler;
    }

    @Override
    public <T> T createService(Class<T> clz) {
        // Lazily creates the service for clz from httpClient, wraps it with ServiceProxy.bind and
        // stores the pair. Later calls for the same class return that same proxy until clearTasks
        // runs.
        HashMap<ServiceProxy, Object> serviceProxyObjectHashMap = serviceMap.get(clz);
        if (serviceProxyObjectHashMap == null) {
            serviceProxyObjectHashMap = new HashMap<ServiceProxy, Object>();
            ServiceProxy serviceProxy = new ServiceProxy();
            T service = httpClient.createService(clz);
            T proxy = (T) serviceProxy.bind(service);
            serviceProxyObjectHashMap.put(serviceProxy, proxy);
            serviceMap.put(clz, serviceProxyObjectHashMap);
        }
        // Each inner map holds exactly one entry, so the first key is the ServiceProxy stored when
        // the entry was created.
        ServiceProxy serviceProxy = serviceProxyObjectHashMap.keySet().iterator().next();
        T proxy = (T) serviceProxyObjectHashMap.get(serviceProxy);

        return proxy;
    }

    @Override
    public void clearTasks() {
        try {
            Set<Map.Entry<Class, HashMap<ServiceProxy, Object>>> entries = serviceMap.entrySet();
            Iterator<Map.Entry<Class, HashMap<ServiceProxy, Object>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Class, HashMap<ServiceProxy, Object>> next = iterator.next();
                // Clears each class's ServiceProxy before dropping its map. Any exception stops
                // the loop and is only printed.
                next.getValue().keySet().iterator().next().clear();
                next.getValue().clear();
            }
            entries.clear();
            serviceMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
