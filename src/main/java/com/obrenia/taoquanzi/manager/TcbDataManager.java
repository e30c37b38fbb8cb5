/*
 * Fetches issue lists from TcbService and keeps each fetched issue in the shared persistent cache
 * under KEY_ITEM_TCB_ISSUE plus its issue number. The issue numbers held are recorded in an
 * AVLTree index, which is persisted under KEY_INDEX_TCB_ISSUE. The eagerly created singleton loads
 * that index and then starts refreshData. refreshData fetches the newest issues off the main
 * thread, keeps the newest one as mData and pushes it to memory observers. loadTcbIssuesList picks
 * a network refresh, a network page load or a pure cache read, depending on whether the wanted
 * range of issue numbers is already in the index. The index is changed inside the Observables'
 * call methods, so it is touched on whatever thread each subscriber subscribes on.
 */
package com.obrenia.taoquanzi.manager;

import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.http.mode.common.TcbIssues;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.TcbService;
import com.obrenia.taoquanzi.manager.action.MemorySubject;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.AVLTree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TcbDataManager implements MemorySubject<TcbIssues> {
    private static final String KEY_INDEX_TCB_ISSUE = "KEY_INDEX_TCB_ISSUE";
    private static final String KEY_ITEM_TCB_ISSUE = "KEY_ITEM_TCB_ISSUE";
    private static final String KEY_LIST_TCB_ISSUE = "KEY_LIST_TCB_ISSUE";
    /**
     * Default page size for loadTcbIssuesList when the caller's sorter gives no per-page value.
     */
    private static final int LOAD_PER_PAGE = 2;
    /**
     * Page size for every request built as a refresh: refreshData and the refresh branch of
     * loadTcbIssuesList.
     */
    private static final int REFRESH_PER_PAGE = 5;
    /**
     * Created at class load, so the first access to the class also loads the index and starts a
     * network refresh.
     */
    private static TcbDataManager ourInstance = new TcbDataManager();
    /**
     * Issue numbers whose items are stored in the cache; its maximum is the newest cached issue
     * and is the starting point for paging when the caller passes 0.
     */
    private AVLTree<Integer> index;
    /**
     * Newest issue from the last refresh that returned a non-empty list; stays null until then and
     * is what memory observers receive.
     */
    private TcbIssues mData;
    TcbService service = HttpClient.getInstance().createService(TcbService.class);

    private ArrayList<Observer<TcbIssues>> memoryObservers = new ArrayList<>();
    private ArrayList<Observer<List<TcbIssues>>> dataObservers = new ArrayList<>();

    private TcbDataManager() {
        // The index must be loaded before refreshData runs, because the refresh's callback adds
        // the fetched issue numbers to it.
        index = CacheManagerHelper.getInstance().getCache().getAsObject(KEY_INDEX_TCB_ISSUE,
                new AVLTree<Integer>());
        refreshData();
    }

    public static TcbDataManager getInstance() {
        return ourInstance;
    }

    public void refreshData() {
        ReqSorter mReqSorter = new ReqSorter();
        mReqSorter.setPerPage(REFRESH_PER_PAGE);
        mReqSorter.setSort("-issue");
        // The fetch runs on the io scheduler and the callbacks on the main thread, so mData is
        // written and observers are called on the main thread.
        getTcbIssuesList(mReqSorter).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<List<TcbIssues>>() {
                  @Override
                  public void onCompleted() {
                      // onCompleted follows onNext, so observers see the mData just set; after an
                      // empty or null response mData keeps its previous value, and that value is
                      // pushed again if it is non-null.
                      notifyMemoryChange();
                  }

                  @Override
                  public void onError(Throwable e) {

                  }

                  @Override
                  public void onNext(List<TcbIssues> tcbIssues) {
                      if (tcbIssues == null || tcbIssues.isEmpty()) {
                          return;
                      } else {
                          // getTcbIssuesList reverses the response before emitting it, so the
                          // newest issue, first in the server's "-issue" order, is the last here.
                          mData = tcbIssues.get(tcbIssues.size() - 1);
                      }
                  }
              });
    }

    /**
     * Returns one page of issues counted down from the number issues: -1 forces a refresh from the
     * network, and 0 means start at the highest cached number. Example: index holds 9 and 10,
     * issues is 0, per page is 2, so issues becomes 10, and 10 and 9 are both found, giving a
     * cache read of [10, 9]. If 9 were missing, the network is asked for 2 items from issue 10.
     */
    public Observable<List<TcbIssues>> loadTcbIssuesList(int issues, final ReqSorter reqSorter) {
        final int max;
        // index为空,返回-1
        // index 不为空, 返回 maxElement
        if (index.findMaxElement() == null) {
            max = -1;
        } else {
            max = index.findMaxElement();
        }
        final int per_page;
        String tempPage = null;
        if (reqSorter != null) {
            tempPage = reqSorter.getPerPage();
        }
        if (!TextUtils.isEmpty(tempPage)) {
            // A per-page string that is not a number throws NumberFormatException here, before any
            // Observable is built.
            per_page = Integer.valueOf(tempPage);
        } else {
            per_page = LOAD_PER_PAGE;
        }
        // An empty index leaves no number to page from, so it is handled like an explicit refresh
        // request.
        if (-1 == issues || -1 == max) {
            // A sorter supplied by the caller is used unchanged; defaults are built only when it
            // is null.
            ReqSorter sorter = reqSorter;
            if (reqSorter == null) {
                sorter = new ReqSorter();
                sorter.setPerPage(REFRESH_PER_PAGE);
                sorter.setSort("-issue");
            }
            return getRefreshListObservable(sorter);
        }
        if (issues == 0) {
            issues = max;
        }

        boolean cache = true;
        // Checks the numbers issues, issues-1, down to issues-per_page+1. With per_page of 0 or
        // less the loop never runs, cache stays true and the cache read returns an empty list.
        for (int i = issues; i > issues - per_page; i--) {
            if (!index.contains(i)) {
                cache = false;
                break;
            }
        }
        if (cache) {
            return getCacheListObservable(issues, per_page);
        } else {
            // In this branch a caller's own sorter is sent as is, so its issue field is not set to
            // the computed issues value.
            ReqSorter sorter = reqSorter;
            if (reqSorter == null) {
                sorter = new ReqSorter();
                sorter.setPerPage(per_page);
                sorter.setIssue(issues);
                sorter.setSort("-issue");
            }
            return getLoadListObservable(sorter);
        }
    }

    @NonNull
    private Observable<List<TcbIssues>> getLoadListObservable(final ReqSorter sorter) {
        return Observable.create(new Observable.OnSubscribe<List<TcbIssues>>() {
            @Override
            public void call(Subscriber<? super List<TcbIssues>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        ResList<TcbIssues> res = service.getTcbIssuesList(sorter);
                        List<TcbIssues> data = res.getData();
                        // Issues with no articles are collected first and removed afterwards.
                        // Removing them inside the for-each over data would throw
                        // ConcurrentModificationException.
                        ArrayList<TcbIssues> temp = new ArrayList<>();
                        if (data != null) {
                            for (TcbIssues item : data) {
                                if (item.getArticles() == null || item.getArticles().size() == 0) {
                                    temp.add(item);
                                }
                            }
                        }

                        if (temp != null && temp.size() > 0) {
                            for (TcbIssues item : temp
                                    ) {
                                data.remove(item);
                            }
                        }

                        if (data != null) {
                            // The whole list goes under one key, so only the most recently fetched
                            // list is kept there.
                            CacheManagerHelper.getInstance().getCache().put(KEY_LIST_TCB_ISSUE, ((Serializable) data));
                            // Only numbers not yet in the index get their item stored; an issue
                            // already indexed keeps its earlier cached copy.
                            for (TcbIssues tcbIssues : data) {
                                Integer issues = Integer.valueOf(tcbIssues.getIssues());
                                if (!index.contains(issues)) {
                                    index.add(issues);
                                    CacheManagerHelper.getInstance().getCache().put(KEY_ITEM_TCB_ISSUE + issues, tcbIssues);
                                }
                            }
                            // The index is written once per fetch, after all new numbers are
                            // added.
                            CacheManagerHelper.getInstance().getCache().put(KEY_INDEX_TCB_ISSUE, index);
                            // Unlike the refresh paths, this list is emitted in the order the
                            // server returned it.
                            subscriber.onNext(data);
                        }
                        // Reached even when the response has no data, so that case completes
                        // without any onNext.
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    @NonNull
    private Observable<List<TcbIssues>> getCacheListObservable(final int issues, final int perPage) {
        return Observable.create(new Observable.OnSubscribe<List<TcbIssues>>() {
            @Override
            public void call(Subscriber<? super List<TcbIssues>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        List<TcbIssues> data = new ArrayList<>();
                        TcbIssues Issues = null;
                        for (int i = issues - perPage + 1; i <= issues; i++) {
                            Object obj = CacheManagerHelper.getInstance().getCache().getAsObject(KEY_ITEM_TCB_ISSUE + i);
                            Issues = (TcbIssues) obj;
                            data.add(Issues);
                        }
                        Collections.reverse(data);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    @NonNull
    private Observable<List<TcbIssues>> getRefreshListObservable(final ReqSorter sorter) {
        return Observable.create(new Observable.OnSubscribe<List<TcbIssues>>() {
            @Override
            public void call(Subscriber<? super List<TcbIssues>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        ResList<TcbIssues> res = service.getTcbIssuesList(sorter);
                        List<TcbIssues> data = res.getData();
                        if (data != null) {
                            Collections.reverse(data);
                            CacheManagerHelper.getInstance().getCache().put(KEY_LIST_TCB_ISSUE, ((Serializable) data));
                            for (TcbIssues tcbIssues : data) {
                                Integer integer = Integer.valueOf(tcbIssues.getIssues());
                                if (!index.contains(integer)) {
                                    index.add(integer);
                                    CacheManagerHelper.getInstance().getCache().put(KEY_ITEM_TCB_ISSUE + integer, tcbIssues);
                                }
                            }
                            CacheManagerHelper.getInstance().getCache().put(KEY_INDEX_TCB_ISSUE, index);
                            subscriber.onNext(data);
                        }
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Used only by refreshData. Unlike the other network paths it calls onNext even when the
     * response data is null, which is why refreshData's onNext checks for null.
     */
    private Observable<List<TcbIssues>> getTcbIssuesList(final ReqSorter reqSorter) {
        return Observable.create(new Observable.OnSubscribe<List<TcbIssues>>() {
            @Override
            public void call(Subscriber<? super List<TcbIssues>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        ResList<TcbIssues> res = service.getTcbIssuesList(reqSorter);
                        List<TcbIssues> data = res.getData();
                        if (data != null) {
                            Collections.reverse(data);
                            CacheManagerHelper.getInstance().getCache().put(KEY_LIST_TCB_ISSUE, ((Serializable) data));
                            for (TcbIssues tcbIssues : data) {
                                Integer issues = Integer.valueOf(tcbIssues.getIssues());
                                if (!index.contains(issues)) {
                                    index.add(issues);
                                    CacheManagerHelper.getInstance().getCache().put(KEY_ITEM_TCB_ISSUE + issues, tcbIssues);
                                }
                            }
                            CacheManagerHelper.getInstance().getCache().put(KEY_INDEX_TCB_ISSUE, index);
                        }
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }


    @Override
    public void registerMemoryObserver(Observer<TcbIssues> listener) {
        // contains uses equals, so registering the same observer twice keeps a single entry and it
        // is notified once.
        if (!memoryObservers.contains(listener)) {
            memoryObservers.add(listener);
        }
    }

    @Override
    public void unRegisterMemoryObserver(Observer<TcbIssues> listener) {
        if (memoryObservers.contains(listener)) {
            memoryObservers.remove(listener);
        }
    }

    @Override
    public void notifyMemoryChange() {
        if (mData != null)
            for (Observer<TcbIssues> observer : memoryObservers) {
                observer.onUpdate(mData);
            }
    }

    @Override
    protected void finalize() throws Throwable {
        CacheManagerHelper.getInstance().getCache().put(KEY_INDEX_TCB_ISSUE, index);
        if (mData != null) {
            CacheManagerHelper.getInstance().getCache().put(KEY_ITEM_TCB_ISSUE + mData.getIssues(), mData);
        }
        super.finalize();
    }
}
