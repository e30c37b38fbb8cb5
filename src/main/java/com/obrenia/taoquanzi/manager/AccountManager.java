/*
 * Caches payout accounts and the wallet locally and keeps them in step with the wallet service,
 * reporting results as BaseEvents on the default EventBus. Getters return whatever the cache holds
 * now, possibly null, and start a network refresh whose result arrives later only as an event.
 * Create, update, delete and withdrawal call the service and, on success, adjust the cached
 * default account or wallet either before or after posting their event. The default account lives
 * under its own cache key, separate from the cached account list, and several paths overwrite it.
 */
package com.obrenia.taoquanzi.manager;

import android.content.Context;
import rx.android.schedulers.AndroidSchedulers;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.http.mode.common.Account;
import com.obrenia.taoquanzi.http.mode.common.Drawing;
import com.obrenia.taoquanzi.http.mode.common.Wallet;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.WalletService;
import com.obrenia.taoquanzi.utils.StatisticsUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class AccountManager {

    public AccountManager(){

    }

    /**
     * Reads only the cache and returns null when no default was stored or it was cleared.
     */
    public Account getDefaultAccount(){
        Account account = (Account) CacheManagerHelper.getInstance().getCache().getAsObject("KEY_ACCOUNT_DEFAULT");
        return account;
    }

    public void saveDefaultAccount(Account account) {
        CacheManagerHelper.getInstance().getCache().put("KEY_ACCOUNT_DEFAULT",account);
    }

    public List<Account> getAccountList() {
        // The cached list is returned at once, before the refresh below finishes, so the first
        // call can return null. The fresh list reaches callers only through
        // REFRESH_ACCOUNT_LIST_SUCCESS.
        List<Account> list = (List<Account>) CacheManagerHelper.getInstance().getCache().getAsObject("KEY_ACCOUNT_LIST");
        WalletService service = HttpClient.getInstance().createService(WalletService.class);
        service.getAccountList(new ICallBack<ResList<Account>>() {
            @Override
            public void onSuccess(ResList<Account> res, Response response) {
                // A null response or null data posts no event at all, neither success nor failure.
                if (res != null && res.getData() != null) {
                    final List<Account> data = res.getData();
                    // No subscribeOn is set, so the caching work runs on the thread delivering
                    // this callback; only the event post moves to the main thread.
                    Observable.create(new Observable.OnSubscribe<List<Account>>() {
                        @Override
                        public void call(Subscriber<? super List<Account>> subscriber) {
                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    ArrayList<Account> list = new ArrayList<>();
                                    list.addAll(data);
                                    Account account = null;
                                    // The loop has no break, so if several accounts are flagged
                                    // default the last one wins. If none is flagged, null is saved
                                    // and the stored default is cleared.
                                    for (Account item : list) {
                                        if (item.isDefault != null && item.isDefault) {
                                            account = item;
                                        }
                                    }
                                    saveDefaultAccount(account);
                                    CacheManagerHelper.getInstance().getCache().put("KEY_ACCOUNT_LIST", list);
                                    subscriber.onNext(list);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Account>>() {
                        @Override
                        public void call(List<Account> list) {
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_LIST_SUCCESS, list));
                        }
                    });
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_LIST_FAILURE, error));
            }
        });
        return list;
    }

    public Wallet getWallet() {
        // Returns the cached wallet at once; a refreshed wallet is cached and announced by event
        // only when the request succeeds.
        Wallet wallet = (Wallet) CacheManagerHelper.getInstance().getCache().getAsObject("KEY_WALLET_OBJECT");
        WalletService service = HttpClient.getInstance().createService(WalletService.class);
        service.getWallet(new ICallBack<Res<Wallet>>() {
            @Override
            public void onSuccess(Res<Wallet> res, Response response) {
                if (res != null && res.getData() != null) {
                    CacheManagerHelper.getInstance().getCache().put("KEY_WALLET_OBJECT", res.getData());
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_WALLET_SUCCESS, res.getData()));
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_WALLET_FAILURE, error));
            }
        });
        return wallet;
    }

    public void advance(final Context context, final Drawing drawing) {
        WalletService service = HttpClient.getInstance().createService(WalletService.class);
        service.drawing(drawing, new ICallBack<Wallet>() {
            @Override
            public void onSuccess(Wallet res, Response response) {
                // Statistics are recorded only after the server accepts the withdrawal, using the
                // requested amount. The wallet the server returns then replaces the cached one.
                StatisticsUtils.withdraw(context, drawing.money);
                CacheManagerHelper.getInstance().getCache().put("KEY_WALLET_OBJECT", res);
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_WALLET_BY_DRAWING_SUCCESS, res));
            }

            @Override
            public void onFailure(RetrofitError error) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_WALLET_BY_DRAWING_FAILURE, error));
            }
        });
    }

    public void saveAccountList(final List<Account> accounts) {
        // Subscription happens right away on the calling thread, so the cache write runs there;
        // only the event post moves to the main thread.
        Observable.create(new Observable.OnSubscribe<List<Account>>() {
            @Override
            public void call(Subscriber<? super List<Account>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // The cast needs the caller's list to be a Serializable implementation.
                        // Otherwise the ClassCastException goes to onError and no
                        // SAVE_ACCOUNT_LIST event is posted.
                        CacheManagerHelper.getInstance().getCache().put("KEY_ACCOUNT_LIST", (Serializable) accounts);
                        subscriber.onNext(accounts);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Account>>() {
            @Override
            public void call(List<Account> list) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.SAVE_ACCOUNT_LIST, list));
            }
        });
    }

    public void createAccount(final Account account) {
        // Mutates the caller's object: every new account is sent as the default, and that same
        // object is cached under the temp key.
        account.isDefault = true;
        CacheManagerHelper.getInstance().getCache().put("KEY_ACCOUNT_CREATE_TEMP", account);
        WalletService service = HttpClient.getInstance().createService(WalletService.class);
        service.createAccount(account, new ICallBack<Res<Account>>() {
            @Override
            public void onSuccess(Res<Account> res, Response response) {
                // The server's id is copied onto the local account, and that local object, not the
                // server copy, becomes the stored default. The success event carries the server
                // copy and is posted before the default is saved.
                account.id = res.getData().id;
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_CREATE_TEMP_SUCCESS, res.getData()));
                saveDefaultAccount(account);
            }

            @Override
            public void onFailure(RetrofitError error) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_CREATE_TEMP_FAILURE, error));
            }
        });
    }

    public void updateAccount(final Account account) {
        CacheManagerHelper.getInstance().getCache().put("KEY_ACCOUNT_UPDATE_TEMP", account);
        WalletService service = HttpClient.getInstance().createService(WalletService.class);
        service.updateAccount(account.id, account, new ICallBack<Res<Account>>() {
            @Override
            public void onSuccess(Res<Account> res, Response response) {
                // The stored default changes only when the server reports the updated account as
                // default, so un-defaulting an account leaves the old default in place. The event
                // carries the local account, not the server's.
                if (res != null && res.getData() != null && res.getData().isDefault != null && res.getData().isDefault) {
                    saveDefaultAccount(res.getData());
                }
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_UPDATE_TEMP_SUCCESS,account));
            }

            @Override
            public void onFailure(RetrofitError error) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_UPDATE_TEMP_FAILURE,error));
            }
        });
    }

    public void deleteAccount(final Account account) {
        CacheManagerHelper.getInstance().getCache().put("KEY_ACCOUNT_DELETE_TEMP", account);
        WalletService service = HttpClient.getInstance().createService(WalletService.class);
        service.deleteAccount(account.id, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk res, Response response) {
                // The decision uses the local object's flag, not server data. The cached account
                // list is not touched, so it still holds the deleted account until getAccountList
                // refreshes it.
                if (account.isDefault != null && account.isDefault) {
                    saveDefaultAccount(null);
                }
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_DELETE_TEMP_SUCCESS, account));
            }

            @Override
            public void onFailure(RetrofitError error) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_DELETE_TEMP_FAILURE, error));
            }
        });
    }

    /**
     * Only broadcasts the choice; nothing is cached or sent to the server.
     */
    public void selectAccount(Account account) {
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ACCOUNT_SELECT_ACCOUNT,account));
    }


}
