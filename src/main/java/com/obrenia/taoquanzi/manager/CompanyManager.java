/*
 * Fetches company, product, tag, region, purchase, point and unit data from the backend and
 * reports every outcome as a BaseEvent on the default EventBus, tagged with the caller's success
 * or failure code. Results never come back as return values, except the channel list. Most methods
 * build an Observable that does blocking work on the io scheduler and posts the result on the
 * Android main thread. Several read a disk cache first and post any hit straight away from the io
 * thread, then fetch fresh data and overwrite the cache. A listener for a success code can
 * therefore receive two events, the cached one and then the fresh one, on different threads.
 */
package com.obrenia.taoquanzi.manager;

import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;
import android.util.Log;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.fragment.FragmentIndicator;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.request.ReqProduct;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.CompaniesService;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.PurchaseService;
import com.obrenia.taoquanzi.utils.CacheCorrector;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CompanyManager implements Serializable {
    /**
     * Shared CompaniesService built once per manager with createService; most methods below
     * instead build a fresh createServiceNoProxy instance on the io thread for each request.
     */
    private CompaniesService service = HttpClient.getInstance().createService(CompaniesService.class);

    /**
     * Sends the company inquiry tag list under success, possibly twice: first from cache if the
     * cached copy is usable, then from the network. Any exception, including a network failure,
     * becomes the failure event carrying the Throwable.
     */
    public void getProuctTag(final int success, final int failure) {

        Observable.create(new Observable.OnSubscribe<ResList<Tag>>() {
            @Override
            public void call(Subscriber<? super ResList<Tag>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        ResList<Tag> tags = (ResList<Tag>) CacheManagerHelper.getInstance().getCache().getAsObject("KEY_COMPANY_TAGS");
                        // The cached list counts as usable only if it has at least one element and
                        // the first element's type is non-empty; for example, a cached list whose
                        // first tag has an empty type is skipped, and only the network result is
                        // posted.
                        if (tags != null && tags.getData().size() > 0 && tags.getData().get(0) != null && !TextUtils.isEmpty(tags.getData().get(0).type)) {
                            // Posted synchronously from the io thread, ahead of the main-thread
                            // delivery of the fresh result below.
                            EventBus.getDefault().post(new BaseEvent(success, tags));
                        }
                        // Blocking call; a thrown exception skips the cache write and goes to
                        // onError, so the stale cache stays in place.
                        tags = service.getCompanyInqiureTags();
                        if (tags != null) {
                            CacheManagerHelper.getInstance().getCache().put("KEY_COMPANY_TAGS", tags);
                        }
                        // Emitted even when null, so success listeners must handle a null payload.
                        subscriber.onNext(tags);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResList<Tag>>() {
            @Override
            public void call(ResList<Tag> res) {
                EventBus.getDefault().post(new BaseEvent(success, res));

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));
            }
        });
    }

    /**
     * 获得供求channel
     *
     * @param success
     * @return
     */
    public ArrayList<Tag> getTagsChannel(final int success) {
        // Uses the channel manager for the PRODUCT indicator type, so the tags returned are that
        // type's user channel.
        final ChannelManage manager = ChannelManage.getManager(FragmentIndicator.Type.PRODUCT.value());
        // Every call registers one more listener; each later update then posts the user list under
        // success, once for each registered listener.
        manager.registerUpdateListener(new ChannelManage.ChannelListUpdateListener() {
            @Override
            public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
                EventBus.getDefault().post(new BaseEvent(success, userList));
            }
        });
        // The current user channel is returned synchronously; only later changes arrive as events.
        return manager.getUserChannel();
    }

    /**
     * Loads LocalRegions.getInstance() off the main thread and posts it under success; no cache or
     * network step appears here.
     */
    public void getRegionInfo(final int success, final int failure) {
        Observable.create(new Observable.OnSubscribe<LocalRegions>() {
            @Override
            public void call(Subscriber<? super LocalRegions> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        LocalRegions regions = LocalRegions.getInstance();
                        subscriber.onNext(regions);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LocalRegions>() {
            @Override
            public void call(LocalRegions regions) {
                EventBus.getDefault().post(new BaseEvent(success, regions));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Unlike the other methods, the failure event carries null rather than the
                // Throwable.
                EventBus.getDefault().post(new BaseEvent(failure, null));
            }
        });
    }

    /**
     * Sends the company profile under success, first from cache if present and then from the
     * network, and caches the fresh profile under a key built from companyId.
     */
    public void getCompanyInfo(final int success, final int failure, final String companyId) {
        Observable.create(new Observable.OnSubscribe<Company>() {

            @Override
            public void call(Subscriber<? super Company> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // The key has a space before the id; for companyId "42" it is
                        // "KEY_COMPANY_ID 42". A reader of this cache entry must build the same
                        // string.
                        Company company = (Company) CacheManagerHelper.getInstance().getCache().getAsObject("KEY_COMPANY_ID " + companyId);
                        if (company != null) {
                            EventBus.getDefault().post(new BaseEvent(success, company));
                        }
                        Res<Company> companyRes = service.getCompanyProfile(companyId);
                        if (companyRes != null && companyRes.getData() != null) {
                            CacheManagerHelper.getInstance().getCache().put("KEY_COMPANY_ID " + companyId, companyRes.getData());
                        }
                        // If companyRes itself is null, getData() throws here; the catch turns
                        // that into the failure event.
                        subscriber.onNext(companyRes.getData());
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Company>() {
            @Override
            public void call(Company res) {
                EventBus.getDefault().post(new BaseEvent(success, res));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));
            }
        });

    }

    /**
     * Unlike the cache-first methods, this one starts with the asynchronous service callback and
     * only then switches to the io scheduler, to reconcile the returned companies with cached
     * copies before posting them.
     */
    public void getCompanyList(final int success, final int failure, final ReqSorter sorter) {
        service.getCompaniesList(sorter, new ICallBack<ResList<Company>>() {
            @Override
            public void onSuccess(final ResList<Company> companyResList, Response response) {
                // A null list on success posts nothing at all, neither success nor failure.
                if (companyResList != null) {
                    Observable.create(new Observable.OnSubscribe<ResList<Company>>() {
                        @Override
                        public void call(Subscriber<? super ResList<Company>> subscriber) {
                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    List<Company> newData = companyResList.getData();
                                    // Non-empty lists are first matched against cached companies
                                    // by their "id" field, and CacheCorrector adjusts the new
                                    // objects from those copies. The list is then saved by "id"
                                    // through a fire-and-forget subscribe, and the list is emitted
                                    // without waiting for that save to finish.
                                    if (newData != null && !newData.isEmpty()) {
                                        //首先根据缓存key将其缓存的对象封装
                                        HashMap<String, Company> map = CacheIndexManager.getCacheCollectionByCollectionSync(newData, "id");
                                        //接着根据封装好的缓存和对象进行校正对象
                                        CacheCorrector corrector = new CacheCorrector();
                                        corrector.correctObject(map, newData);
                                    }
                                    //保存缓存key-对象
                                    CacheIndexManager.saveCollectionByPrimaryKeyName(newData, "id").subscribe();
                                    subscriber.onNext(companyResList);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResList<Company>>() {
                        @Override
                        public void call(ResList<Company> res) {
                            EventBus.getDefault().post(new BaseEvent(success, res));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            EventBus.getDefault().post(new BaseEvent(failure, throwable));
                        }
                    });

                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Network failures skip the Observable entirely and post the RetrofitError
                // directly on whatever thread the callback uses.
                EventBus.getDefault().post(new BaseEvent(failure, error));
            }
        });
    }

    /***
     * 获得公司下面的供求标签
     *
     * @param success
     * @param tagId
     * @param companyId
     */
    public void getProductTypes(final int success, final int failure, final String tagId, final String companyId) {
        // Same cache-then-network pattern as getProuctTag. The key joins tagId and companyId with
        // no separator, and a cache hit is accepted without checking its contents.
        Observable.create(new Observable.OnSubscribe<ResList<Tag>>() {
            @Override
            public void call(Subscriber<? super ResList<Tag>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        ResList<Tag> res = (ResList<Tag>) CacheManagerHelper.getInstance().getCache().getAsObject("KEY_PRODUCT_TYPE" + tagId + companyId);
                        if (res != null) {
                            EventBus.getDefault().post(new BaseEvent(success, res));
                        }
                        // Created fresh on the io thread for each call rather than reusing the
                        // shared service field.
                        CompaniesService serviceNoProxy = HttpClient.getInstance().createServiceNoProxy(CompaniesService.class);
                        ResList<Tag> productTagsSync = serviceNoProxy.getProductTagsSync(tagId, companyId);
                        if (productTagsSync != null) {
                            CacheManagerHelper.getInstance().getCache().put("KEY_PRODUCT_TYPE" + tagId + companyId, productTagsSync);
                        }
                        subscriber.onNext(productTagsSync);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // Logged as well as forwarded, so failures here also show in logcat.
                        Log.e("CompanyManager", "CompanyManager", e);
                        subscriber.onError(e);
                    }

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResList<Tag>>() {
            @Override
            public void call(ResList<Tag> res) {
                // A null network result posts nothing on the main thread, so listeners may receive
                // only the earlier cached event, or none at all.
                if (res != null) {
                    EventBus.getDefault().post(new BaseEvent(success, res));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));

            }
        });

    }

    /**
     * Posts a company's product list under success. The cached copy is consulted only for the
     * first page and only when sorter is non-null.
     */
    public void getProductsByCompany(final int success, final int failure, final ReqSorter sorter) {
        Observable.create(new Observable.OnSubscribe<ResList<Product>>() {
            @Override
            public void call(Subscriber<? super ResList<Product>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // An empty page or "1" counts as the first page; for page "2" the cache is
                        // skipped and only the network result is posted.
                        if (sorter != null && (TextUtils.isEmpty(sorter.getPage()) || "1".equals(sorter.getPage()))) {
                            // This method only reads this key; it never writes the network result
                            // back to it.
                            ResList<Product> res = (ResList<Product>) CacheManagerHelper.getInstance().getCache().getAsObject("product" + sorter.getCompanyId() + sorter.getProductTagId());
                            if (res != null) {
                                EventBus.getDefault().post(new BaseEvent(success, res));
                            }
                        }
                        CompaniesService serviceNoProxy = HttpClient.getInstance().createServiceNoProxy(CompaniesService.class);
                        // A null sorter is passed straight to the service, and the network result
                        // is emitted even if it is null.
                        ResList<Product> res = serviceNoProxy.getProductsByCompany(sorter);
                        subscriber.onNext(res);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResList<Product>>() {
            @Override
            public void call(ResList<Product> res) {
                EventBus.getDefault().post(new BaseEvent(success, res));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));

            }
        });
    }

    /**
     * Callback-based, with no Observable. The success event carries null instead of the ResOk, so
     * listeners learn only that the request succeeded.
     */
    public void createProduct(final int success, final int failure, ReqProduct product) {
        service.createProduct(product, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                EventBus.getDefault().post(new BaseEvent(success, null));
            }

            @Override
            public void onFailure(RetrofitError error) {
                EventBus.getDefault().post(new BaseEvent(failure, error));

            }
        });
    }


    /**
     * Fetches one product's detail off the main thread and posts it unwrapped from Res under
     * success.
     */
    public void getProductDetail(final int success, final int failure, final String productId) {
        Observable.create(new Observable.OnSubscribe<Product>() {
            @Override
            public void call(Subscriber<? super Product> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        CompaniesService serviceNoProxy = HttpClient.getInstance().createServiceNoProxy(CompaniesService.class);
                        Res<Product> res = serviceNoProxy.getProductDetail(productId);
                        // A null response completes without calling onNext, so neither a success
                        // event nor a failure event is posted.
                        if (res != null) {
                            subscriber.onNext(res.getData());
                        }
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Product>() {
            @Override
            public void call(Product product) {
                EventBus.getDefault().post(new BaseEvent(success, product));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));
            }
        });
    }

    /**
     * Passes user_id, mobile and commodityClass to PointService.call and posts the whole
     * Res<PointLog>, wrapper included, under success.
     */
    public void call(final int success, final int failure, final String user_id, final String mobile, final String commodityClass) {
        Observable.create(new Observable.OnSubscribe<Res<PointLog>>() {
            @Override
            public void call(Subscriber<? super Res<PointLog>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        PointService serviceNoProxy = HttpClient.getInstance().createServiceNoProxy(PointService.class);
                        Res<PointLog> res = serviceNoProxy.call(user_id, mobile, commodityClass);
                        subscriber.onNext(res);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Res<PointLog>>() {
            @Override
            public void call(Res<PointLog> res) {
                EventBus.getDefault().post(new BaseEvent(success, res));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));
            }
        });
    }


    /**
     * 按商品分组查询求购列表
     *
     * @param success
     * @param product_id
     */
    public void getPurchaseListByProductId(final int success, final int failure, final String product_id, final ReqSorter reqSorter) {
        Observable.create(new Observable.OnSubscribe<ResList<Purchases>>() {
            @Override
            public void call(Subscriber<? super ResList<Purchases>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        PurchaseService serviceNoProxy = HttpClient.getInstance().createServiceNoProxy(PurchaseService.class);
                        ResList<Purchases> res = serviceNoProxy.getPurchaseListByProductId(product_id, reqSorter);
                        subscriber.onNext(res);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResList<Purchases>>() {
            @Override
            public void call(ResList<Purchases> res) {
                EventBus.getDefault().post(new BaseEvent(success, res));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));
            }
        });

    }

    /***
     * 创建收藏
     *
     * @param success
     * @param collection
     */
    public void createCollection(final int success, final int failure, final Collection collection) {
        Observable.create(new Observable.OnSubscribe<ResOk>() {
            @Override
            public void call(Subscriber<? super ResOk> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        CollectionService serviceNoProxy = HttpClient.getInstance().createServiceNoProxy(CollectionService.class);
                        ResOk res = serviceNoProxy.createCollection(collection);
                        subscriber.onNext(res);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResOk>() {
            @Override
            public void call(ResOk res) {
                EventBus.getDefault().post(new BaseEvent(success, res));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));
            }
        });
    }


    /**
     * 获得单位
     *
     * @param success
     */
    public void getUnits(final int success, final int failure) {
        Observable.create(new Observable.OnSubscribe<ResList<String>>() {
            @Override
            public void call(Subscriber<? super ResList<String>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        ResList<String> res = (ResList<String>) CacheManagerHelper.getInstance().getCache().getAsObject("unit");
                        if (res != null) {
                            EventBus.getDefault().post(new BaseEvent(success, res));
                        }
                        InquiriesService serviceNoProxy = HttpClient.getInstance().createServiceNoProxy(InquiriesService.class);
                        res = serviceNoProxy.getUnits();
                        // The fresh result is written even when it is null, replacing any earlier
                        // cached list.
                        CacheManagerHelper.getInstance().getCache().put("unit", res);
                        subscriber.onNext(res);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResList<String>>() {
            @Override
            public void call(ResList<String> res) {
                EventBus.getDefault().post(new BaseEvent(success, res));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(failure, throwable));

            }
        });
    }


}
