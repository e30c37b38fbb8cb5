/*
 * Uploads one report per start request and then stops itself, with the intent's upload type
 * choosing between an error report and a network heartbeat. Error reports go out twice: once
 * through the shared HTTP client carrying the caller's token, and once through a separate Retrofit
 * adapter aimed at the log host. Heartbeats use only the log-host adapter. The service cannot be
 * bound, so callers start it with the extras named by the FIELD_ constants.
 */
package com.obrenia.taoquanzi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.Constants;
import com.obrenia.taoquanzi.framework.util.LogUtils;
import com.obrenia.taoquanzi.http.mode.common.Heartbeat;
import com.obrenia.taoquanzi.http.mode.common.Statistics;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.ErrorService;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.http.service.NetworkStatistics;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AndroidErrorLogService extends Service {

    public static final String FIELD_TOKEN = "token";
    public static final String FIELD_TOKEN_TYPE = "token_type";
    public static final String FIELD_ERROR = "error";
    public static final String FIELD_UPLOAD_TYPE = "field_upload_type";
    public static final String FIELD_NETWORK_HEARTBEAT = "field_network_heartbeat";

    /**
     * Values for the FIELD_UPLOAD_TYPE extra; an intent that lacks the extra is handled as
     * TYPE_ERROR.
     */
    public final static int TYPE_ERROR = 0x1111;
    public final static int TYPE_NETWORK_STATISTICS = 0x1112;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // err is final because the failure callbacks in both branches read it after this method
        // has returned.
        final String err = intent.getStringExtra(FIELD_ERROR);
        String token = intent.getStringExtra(FIELD_TOKEN);
        String tokenType = intent.getStringExtra(FIELD_TOKEN_TYPE);

        // A value matching neither constant takes neither branch and goes straight to the return.
        int type = intent.getIntExtra(FIELD_UPLOAD_TYPE, TYPE_ERROR);
        if(TYPE_ERROR == type)
        {
            Statistics statistics = new Statistics();
            statistics.error = err;
            if(Constants.DEBUG_MODE){
                LogUtils.e("DEBUG_MODE",err);
            }
            // The caller's token is set on the shared client before the feedback service is
            // created from it.
            HttpClient client = HttpClient.getInstance().initialize();
            client.setToken(tokenType, token);


            FeedbackService service = client.createService(FeedbackService.class);

            // Both callbacks of this first upload are empty; only the callbacks of the second
            // upload below call stopSelf.
            service.sendStatistics(statistics,new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk res,Response response) {
                }

                @Override
                public void onFailure(RetrofitError error) {
                }
            });
            // The log host comes from a system property and falls back to a fixed endpoint when
            // the property is unset.
            String url = System.getProperty("taopengyou.host_log", "http://logs.example/");
            // FULL log level passes every request and response line through LogUtils.i.
            RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(url).setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String msg) {
                            LogUtils.i(msg);
                        }
                    });
            RestAdapter restAdapter = builder.build();
            ErrorService errorService = restAdapter.create(ErrorService.class);

            errorService.sendError(statistics,new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk res,Response response) {
                    // stopSelf runs on both success and failure, so the service ends once this
                    // report has finished either way.
                    stopSelf();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    if (err != null){
                        LogUtils.e("DEBUG_MODE",err);
                    }
                    stopSelf();
                }
            });
        }
        else if(TYPE_NETWORK_STATISTICS == type){
            String url = System.getProperty("taopengyou.host_log", "http://logs.example/");
            RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(url);
            RestAdapter restAdapter = builder.build();

            // The heartbeat arrives as a Parcelable extra; when it is absent, no request is sent.
            Heartbeat data = intent.getParcelableExtra(FIELD_NETWORK_HEARTBEAT);

            NetworkStatistics service = restAdapter.create(NetworkStatistics.class);
            if(data != null){
                service.createLog(data,new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk res,Response response) {
                        stopSelf();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        if (err != null){
                            LogUtils.e("DEBUG_MODE",err);
                        }
                        stopSelf();
                    }
                });
            }
        }

        // With START_NOT_STICKY, the system does not recreate the service to redeliver this intent
        // after killing it.
        return START_NOT_STICKY;
    }
}
