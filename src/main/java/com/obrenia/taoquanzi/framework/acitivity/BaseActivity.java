/*
 * Ties per-screen resources to the activity lifecycle. onCreate builds a swipe listener and a
 * GestureDetector, which is registered with the shared GestureListenerManager only between
 * onResume and onPause. While swipe dispatch is on, dispatchTouchEvent hands every touch to that
 * manager and still passes it on to the normal view dispatch. createService caches one
 * ServiceProxy-bound HttpClient service per interface, and onDestroy releases those proxies,
 * pending UI tasks and back-key listeners.
 */
package com.obrenia.taoquanzi.framework.acitivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taopengyou.httpclient.service.ServiceProxy;
import com.obrenia.taoquanzi.framework.IBundle.IUIHandler;
import com.obrenia.taoquanzi.framework.gesture.GestureListenerManager;
import com.obrenia.taoquanzi.framework.gesture.SwipeGestureListener;
import com.obrenia.taoquanzi.framework.networkhelper.IHelper;
import com.obrenia.taoquanzi.framework.view.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 所有Activity的基类：网络服务的创建与回收、UI线程任务、左边缘右滑返回，
 * 以及把返回键先交给登记的监听者（后登记的先处理）。
 */
public class BaseActivity extends FragmentActivity implements IHelper {

    /**
     * 返回键监听，返回true表示已处理，Activity不再处理
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    /**
     * Returned by getUIHandler. Its pending tasks are cleared in onDestroy.
     */
    private IUIHandler handler = new UIHandler();
    /**
     * Holds each listener at most once, because addOnBackPressedListener skips null and
     * duplicates.
     */
    private final List<OnBackPressedListener> onBackPressedListeners = new ArrayList<OnBackPressedListener>();
    /**
     * Keyed by service interface class. Each inner map only ever receives a single put, the
     * ServiceProxy and the proxy object it bound, so the iterator().next() reads in createService
     * and clearTasks find that entry.
     */
    private Map<Class, HashMap<ServiceProxy, Object>> serviceMap = new HashMap<Class, HashMap<ServiceProxy, Object>>();
    private SwipeGestureListener swipeGestureListener;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are created here, so they are null before onCreate; dispatchTouchEvent and
        // toDispatchGesture guard against that null.
        swipeGestureListener = new SwipeGestureListener(this);
        gestureDetector = new GestureDetector(this, swipeGestureListener);
    }

    /**
     * 只有前台的Activity接收手势
     */
    @Override
    protected void onResume() {
        super.onResume();
        GestureListenerManager.getInstance().registerOnGestureListener(gestureDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GestureListenerManager.getInstance().unRegisterOnGestureListener(gestureDetector);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The manager gets the event before the views do, and the result of the super call is
        // returned regardless, so views still receive every touch.
        if (swipeGestureListener != null && swipeGestureListener.isDispatchGesture()) {
            GestureListenerManager.getInstance().dispatchTouchEventToOnGestureListener(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否响应右滑返回手势
     */
    public void toDispatchGesture(boolean to) {
        if (swipeGestureListener != null) {
            swipeGestureListener.toDispatchGesture(to);
        }
    }

    public IUIHandler getUIHandler() {
        return handler;
    }

    public void addOnBackPressedListener(OnBackPressedListener listener) {
        if (listener != null && !onBackPressedListeners.contains(listener)) {
            onBackPressedListeners.add(listener);
        }
    }

    public void delOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        // 监听者处理时可能会注销自己，所以遍历一份拷贝
        List<OnBackPressedListener> listeners = new ArrayList<OnBackPressedListener>(onBackPressedListeners);
        // Walks from the end of the list and stops at the first listener returning true. For
        // example, with [A, B] registered, B is asked first, and A only if B returns false.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onBackPressed()) {
                return;
            }
        }
        // Reached only when no listener handled the key, including when none is registered.
        onBack();
    }

    /**
     * 没有监听者处理返回键时调用，子类可重写
     */
    public void onBack() {
        super.onBackPressed();
    }

    @Override
    public <T> T createService(Class<T> clz) {
        // The first call for a class builds the HttpClient service, wraps it with a fresh
        // ServiceProxy and caches the pair. Later calls return that same proxy object until
        // clearTasks empties the cache.
        HashMap<ServiceProxy, Object> serviceProxyObjectHashMap = serviceMap.get(clz);
        if (serviceProxyObjectHashMap == null) {
            serviceProxyObjectHashMap = new HashMap<ServiceProxy, Object>();
            ServiceProxy serviceProxy = new ServiceProxy();
            T service = HttpClient.getInstance().createService(clz);
            T proxy = (T) serviceProxy.bind(service);
            serviceProxyObjectHashMap.put(serviceProxy, proxy);
            serviceMap.put(clz, serviceProxyObjectHashMap);
        }
        // The inner map's only key is the ServiceProxy, and its value is the bound proxy.
        ServiceProxy serviceProxy = serviceProxyObjectHashMap.keySet().iterator().next();
        return (T) serviceProxyObjectHashMap.get(serviceProxy);
    }

    @Override
    public void clearTasks() {
        try {
            // For each cached service, this calls clear on its ServiceProxy and then empties the
            // inner map. An exception is printed and ends the method, so serviceMap is then left
            // uncleared.
            Set<Map.Entry<Class, HashMap<ServiceProxy, Object>>> entries = serviceMap.entrySet();
            Iterator<Map.Entry<Class, HashMap<ServiceProxy, Object>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Class, HashMap<ServiceProxy, Object>> next = iterator.next();
                next.getValue().keySet().iterator().next().clear();
                next.getValue().clear();
            }
            // After this, createService builds a new proxy for any class that is asked for again.
            serviceMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: services are released first, then pending UI tasks, then the
        // back-key listeners.
        clearTasks();
        handler.clearUITask();
        onBackPressedListeners.clear();
    }
}
