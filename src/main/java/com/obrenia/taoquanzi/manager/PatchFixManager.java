/*
 * Keeps one HotFixHelper for the app version and drives hot-patch updates with it.
 * checkPatchService sends the version and the names of the patches already present to the server.
 * installPatch then checks each offered patch on the io thread and downloads any it must. The
 * selected patches are loaded on the main thread, and if at least one loads, an
 * ANDROID_HOT_FIX_STATE event with SUCCESS_RESTART is posted.
 */
package com.obrenia.taoquanzi.manager;

import android.app.Application;
import rx.android.schedulers.AndroidSchedulers;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.framework.hotfix.HotFixHelper;
import com.obrenia.taoquanzi.framework.hotfix.PatchInfo;
import com.obrenia.taoquanzi.http.service.PatchService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 补丁更新管理类
 */
public class PatchFixManager {
    /**
     * Status codes carried as the payload of hot-fix state events; only SUCCESS_RESTART is posted
     * here.
     */
    public static final int SUCCESS_NOTING = 86;
    //补丁加载成功需要重启
    public static final int SUCCESS_RESTART = 85;
    public static final int FAILURE_NOTING = 87;


    public static PatchFixManager instance;

    private HotFixHelper hotFixHelper;


    public static Object lock = new Object();

    private PatchFixManager(Application context, String version) {
        hotFixHelper = new HotFixHelper(context, version);
    }

    /**
     * Only the first call's context and version are used; later calls return the existing instance
     * and ignore their arguments.
     */
    public static PatchFixManager getInstance(Application context, final String version) {
        if (instance == null) {
            synchronized (lock) {
                instance = new PatchFixManager(context, version);
            }
        }
        return instance;
    }

    public void loadPatch() {
        hotFixHelper.loadPatch();
    }

    /**
     * Reporting the patch names already present lets the server send back only what is still
     * needed. An empty reply and a network failure both end silently.
     */
    public void checkPatchService() {
        PatchService service = HttpClient.getInstance().createService(PatchService.class);
        List<PatchInfo> existPatchInfos = hotFixHelper.getExistPatchInfos();
        PatchService.HotFixParams reqParams = new PatchService.HotFixParams();
        reqParams.setVersionCode(hotFixHelper.version);
        for (PatchInfo info : existPatchInfos) {
            reqParams.addExistPatch(info.getPatchName());
        }
        service.getPatch(reqParams, new ICallBack<List<PatchInfo>>() {
            @Override
            public void onSuccess(List<PatchInfo> patchInfos, Response response) {
                if (patchInfos != null && !patchInfos.isEmpty()) {
                    installPatch(patchInfos);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
            }
        });
    }

    /**
     * Blocking checks and downloads run on the io scheduler, and loading runs on the main thread.
     */
    public void installPatch(final List<PatchInfo> patchInfos) {
        Observable.create(new Observable.OnSubscribe<List<PatchInfo>>() {
            @Override
            public void call(Subscriber<? super List<PatchInfo>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    ArrayList<PatchInfo> infos = new ArrayList<>();
                    try {
                        for (PatchInfo patchInfo : patchInfos) {
                            HotFixHelper.PatchState patchState = hotFixHelper.checkPatch(patchInfo);
                            // Only states with a positive value are acted on. TO_DOWNLOAD_AND_LOAD
                            // downloads synchronously before selecting the patch, and TO_LOAD
                            // selects it as is.
                            if (patchState.value > 0)
                                switch (patchState) {
                                    case TO_DOWNLOAD_AND_LOAD:
                                        hotFixHelper.downloadPatchSync(patchInfo);
                                        infos.add(patchInfo);
                                        break;
                                    case TO_LOAD:
                                        infos.add(patchInfo);
                                        break;
                                }
                        }
                    } catch (Exception e) {
                        // An exception stops the loop, but the patches selected so far are still
                        // emitted and loaded below.
                        e.printStackTrace();
                    }
                    subscriber.onNext(infos);
                    subscriber.onCompleted();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<PatchInfo>>() {
            @Override
            public void call(List<PatchInfo> infos) {
                if (infos != null && !infos.isEmpty()) {
                    boolean patch = false;
                    for (PatchInfo info : infos) {
                        if (hotFixHelper.loadPatch(info)) {
                            patch = true;
                        }
                    }
                    // Posted once at most, however many patches loaded.
                    if (patch) {
                        EventBus.getDefault().post(new BaseEvent(EventUtils.ANDROID_HOT_FIX_STATE, SUCCESS_RESTART));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }, new Action0() {
            @Override
            public void call() {

            }
        });
    }


}
