/*
 * Retrofit callback that first runs a chain of registered request callbacks and then its own
 * onSuccess or onFailure, tracking a status that cancel can set to suppress both. The callback
 * list is cleared after every delivery, including a cancelled one, so callbacks added earlier do
 * not carry into a later delivery.
 */
package com.obrenia.taopengyou.httpclient.callback;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ICallBack<T> implements Callback<T> {
    private Status status = Status.DEFAULT;

    private List<IRequestCallBack<T>> callBacks = new ArrayList<IRequestCallBack<T>>();

    public List<IRequestCallBack<T>> getCallBacks() {
        return callBacks;
    }

    public void addCallBack(IRequestCallBack<T> callBack) {
        callBacks.add(callBack);
    }

    public void cancel() {
        this.status = Status.CANCEL;
    }

    @Override
    public final void success(T t, Response response) {
        if (status != Status.CANCEL) {
            status = Status.SUCCESS;
            if (!callBacks.isEmpty()) {
                // stop at the first callback that handles the result
                for (IRequestCallBack<T> callBack : callBacks) {
                    // A true result stops only the callbacks after this one; onSuccess below still
                    // runs if status is still SUCCESS.
                    if (callBack.onSuccess(t, response)) {
                        break;
                    }
                }
            }

            // Rechecked after the chain, so a status changed through setStatus while the chain
            // runs skips onSuccess.
            if (status == Status.SUCCESS) {
                onSuccess(t, response);
            }
        }
        callBacks.clear();
    }

    public abstract void onSuccess(T t, Response response);

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public enum Status {
        SUCCESS(0), FAILURE(1), CANCEL(2), DEFAULT(3), RETRY(4), CONNECTING(5);

        private int value = 0;

        private Status(int value) {
            this.value = value;
        }

        /**
         * Maps a stored int back to a constant; any value outside 0 to 5, e.g. 9, yields DEFAULT.
         */
        public static Status valueOf(int value) {
            switch (value) {
                case 0:
                    return SUCCESS;
                case 1:
                    return FAILURE;
                case 2:
                    return CANCEL;
                case 3:
                    return DEFAULT;
                case 4:
                    return RETRY;
                case 5:
                    return CONNECTING;
                default:
                    return DEFAULT;
            }
        }

        public int value() {
            return this.value;
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        if (status != Status.CANCEL) {
            status = Status.FAILURE;
            // Without an HTTP response, e.g. a network error, the chain is skipped and onFailure
            // is called directly.
            if (error.getResponse() != null) {
                if (!callBacks.isEmpty()) {
                    // stop at the first callback that handles the error
                    for (IRequestCallBack<T> callBack : callBacks) {
                        if (callBack.onFailure(error)) {
                            break;
                        }
                    }
                }

                if (status == Status.FAILURE) {
                    onFailure(error);
                }
            } else {
                onFailure(error);
            }
        }
        callBacks.clear();
    }

    public abstract void onFailure(RetrofitError error);

}
