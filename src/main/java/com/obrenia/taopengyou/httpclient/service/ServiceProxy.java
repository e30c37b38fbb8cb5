/*
 * Wraps a Retrofit service in a dynamic proxy that, before each call, finds any ICallBack
 * arguments and runs HttpClient's interceptors on them. Callbacks still in DEFAULT status are
 * recorded as pending tasks and given a listener that removes them when they finish and runs the
 * error interceptors on failure. They are then marked CONNECTING. The call is then forwarded
 * unchanged to the real service, and clear() cancels whatever is still pending.
 */
package com.obrenia.taopengyou.httpclient.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.callback.IRequestCallBack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * service代理
 */
public class ServiceProxy implements InvocationHandler {

    /**
     * The unproxied service: calls are forwarded to it, and it is passed to the error
     * interceptors.
     */
    private Object target;

    /**
     * Callbacks whose request has started but not yet finished.
     */
    private List<ICallBack> tasks = new ArrayList<ICallBack>();

    public static final String TAG = "ServiceProxy";

    /**
     * The proxy implements every interface of the target's class, so it can be cast back to the
     * service interface; bind must be called before the proxy is used.
     */
    public Object bind(Object target) {

        this.target = target;

        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                target.getClass().getInterfaces(), this);

    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args)
            throws Throwable {

        // Methods with no parameters receive null here and are forwarded directly.
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof ICallBack) {
                    // Interceptors run for every ICallBack argument, whatever its status.
                    List<HttpClient.Interceptor> list = HttpClient.getInstance()
                            .getInterceptors();
                    if (!HttpClient.getInstance().getInterceptors().isEmpty()) {
                        boolean intercepted = false;
                        for (HttpClient.Interceptor interceptor : list) {
                            // Once intercepted is true the loop stops, so later interceptors are
                            // skipped.
                            intercepted = intercepted | interceptor.intercept((ICallBack) arg, args);
                            if (intercepted) {
                                break;
                            }
                        }
                    }
                    final ICallBack callback = (ICallBack) arg;
                    // A callback already past DEFAULT is neither tracked nor wrapped again, so
                    // passing it a second time does not add a second listener.
                    if (callback.getStatus() == ICallBack.Status.DEFAULT) {
                        tasks.add(callback);
                        callback.addCallBack(new IRequestCallBack() {
                            @Override
                            public boolean onSuccess(Object o, Response response) {
                                tasks.remove(callback);
                                return false;
                            }

                            @Override
                            public boolean onFailure(RetrofitError error) {
                                tasks.remove(callback);

                                // The first error interceptor that returns true ends the chain,
                                // and that true is what this listener returns.
                                List<HttpClient.ErrorInterceptor> list = HttpClient
                                        .getInstance().getErrorInterceptors();
                                if (!list.isEmpty()) {
                                    for (HttpClient.ErrorInterceptor interceptor : list) {
                                        if (interceptor.intercept(method, target, args,
                                                error)) {
                                            return true;
                                        }
                                    }

                                }
                                return false;
                            }
                        });
                        // Status changes only after the listener is attached, just before the call
                        // is forwarded.
                        callback.setStatus(ICallBack.Status.CONNECTING);
                    }

                }
            }
        }
        // An exception thrown by the target arrives here wrapped in InvocationTargetException.
        return method.invoke(target, args);

    }

    /**
     * Cancels every callback still pending and empties the list.
     */
    public void clear() {
        for (ICallBack callback : tasks) {
            callback.cancel();
        }
        tasks.clear();
    }

}
