/*
 * Keeps the callbacks of one response type so their requests can be cancelled together. request
 * registers a callback in the queue, stores the params, and then hands the client, the callback
 * and the params to the RequestHandler, which makes the actual call. addTask, removeTask and
 * clearAllTask all guard the queue with the same lock object. finalize cancels whatever is still
 * queued when the helper is collected.
 */
package com.obrenia.taoquanzi.framework.networkhelper;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.callback.IRequestCallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HttpHelper<T> {

    public final Object lock = new Object();
    public final RequestHandler handler;
    public final List<ICallBack<T>> queue;
    public final HttpClient client;

    public HttpHelper(final RequestHandler<T> handler, List<ICallBack<T>> list, final HttpClient client) {
        this.handler = handler;
        // A caller-supplied list is used as is, so a list shared with other code is only guarded
        // by this helper's lock when touched through this helper; null gets a fresh list and a
        // null client gets the HttpClient singleton.
        this.queue = list == null ? new ArrayList<ICallBack<T>>() : list;
        this.client = client == null ? HttpClient.getInstance() : client;
    }

    public HttpHelper(final RequestHandler<T> handler) {
        this(handler, null, null);
    }

    private Map<String, Object> params;

    public void request(final ICallBack<T> callback, Map<String, Object> params) {

        callback.addCallBack(new IRequestCallBack<T>() {
            @Override
            public boolean onSuccess(T success, Response response) {
                return false;
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }
        });

        // Queued before invoke, so the call can be cancelled through clearAllTask as soon as it
        // starts.
        addTask(callback);
        // Only the params of the most recent request are kept; each call overwrites them.
        this.params = params;
        handler.invoke(client, callback, params);
    }


    public HttpHelper addTask(final ICallBack<T> task) {
        synchronized (lock) {
            // contains uses equals, so passing the same callback twice queues it once.
            if (!queue.contains(task)) {
                queue.add(task);
            }
        }
        return this;
    }

    /**
     * Cancels the task even if it was never queued or was already removed.
     */
    public HttpHelper removeTask(final ICallBack<T> task) {
        synchronized (lock) {
            queue.remove(task);
            task.cancel();
        }
        return this;
    }

    public void clearAllTask() {
        synchronized (lock) {
            // Cancels every queued callback, then empties the list, both under the lock.
            for (ICallBack<T> iCallBack : queue) {
                iCallBack.cancel();
            }
            queue.clear();
        }
    }


    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Runs clearAllTask when the garbage collector finalizes this helper, at a time the runtime
     * chooses, not right after the last use.
     */
    @Override
    protected void finalize() throws Throwable {
        clearAllTask();
        super.finalize();
    }
}
