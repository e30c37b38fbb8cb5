/*
 * Shows a location on a Baidu map, or finds the device's current location and returns it to the
 * caller. onCreate picks the mode from the "latitude" extra. In view mode it only calls showMap.
 * In pick mode it calls locate, which shows a blocking spinner and starts the LocationClient.
 * locationListener takes the first fix, stores it in lastLocation, enables the send text and draws
 * it. onClick turns lastLocation into the result. The lifecycle methods pass pause, resume and
 * destroy to the MapView and stop the client.
 */
package com.obrenia.taoquanzi.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

/**
 * Map for the chat activities. Started with a non-zero "latitude" extra it only shows that point
 * ("longitude", "address"). Started without one (for a result) it locates the device once and
 * "发送" returns RESULT_OK with "latitude", "longitude" (double) and "address".
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private MsgGuideBar guideBar;
    /**
     * The first usable fix, and null until one arrives. onClick reads it for the result, and
     * onResume only restarts location while it is still null.
     */
    private BDLocation lastLocation;
    /**
     * Created only in pick mode, so it stays null when a point is just being shown.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK must be initialised before the layout holding the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidu_map);
        guideBar = (MsgGuideBar) findViewById(R.id.guide_bar);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Starts at (0, 0) at zoom 16, so the map has a defined state before showMap or a fix
        // moves the camera.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(0, 0), 16));
        mMapView.showZoomControls(false);

        // A latitude of exactly 0.0 is handled the same as a missing extra, so the activity opens
        // in pick mode.
        double latitude = getIntent().getDoubleExtra("latitude", 0.0);
        if (0.0 != latitude) {
            // View mode registers no right listener, so an empty right text leaves nothing to tap.
            guideBar.setOnRightText("");
            showMap(latitude, getIntent().getDoubleExtra("longitude", 0.0));
        } else {
            mBaiduMap.setMyLocationEnabled(true);
            guideBar.setOnRightText("发送");
            // Enabled by the first usable fix, which onClick needs.
            guideBar.setOnRightTextEnable(false);
            guideBar.setOnRightListener(this);
            locate();
        }
    }

    /**
     * Clearing first keeps exactly one marker, because a later fix replaces the earlier point
     * instead of adding to it. The camera animates to the point at zoom 16.
     */
    private void showMap(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.point);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, 16);
        mBaiduMap.animateMapStatus(msu);
    }

    private void locate() {
        progressDialog = new ProgressDialog(this);
        // With outside touches ignored, only the back key cancels the dialog, and cancelling
        // finishes the activity because it has no location to show yet.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在确定您的位置...");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        progressDialog.show();

        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Baidu's BD-09 latitude/longitude, the same values that onClick copies into the result
        // extras.
        option.setCoorType("bd09ll");
        option.setScanSpan(900);
        // Requests address data so that getAddrStr() can fill the "address" extra.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(locationListener);
        mLocClient.start();
    }

    /**
     * Unregisters itself on the first callback, so later fixes from the still-running client are
     * ignored. The handling is posted to the UI handler because it dismisses the dialog and
     * updates views.
     */
    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Only the first fix is used.
            mLocClient.unRegisterLocationListener(locationListener);
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A fix counts as usable only if it is non-null and has a network location
                    // type. Otherwise lastLocation stays null and the send text stays disabled.
                    if (location != null && location.getNetworkLocationType() != null) {
                        lastLocation = location;
                        guideBar.setOnRightTextEnable(true);
                        showMap(location.getLatitude(), location.getLongitude());
                        // Feeds the my-location layer, which was enabled only in pick mode. The
                        // accuracy radius comes from getRadius().
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        mBaiduMap.setMyLocationData(locData);
                    } else {
                        ToastUtils.show(BaiduMapActivity.this, "定位失败，请检查定位权限后重试");
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        // The send text is disabled until a fix arrives, so this mainly guards taps that come
        // before lastLocation is set.
        if (lastLocation == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("latitude", lastLocation.getLatitude());
        data.putExtra("longitude", lastLocation.getLongitude());
        data.putExtra("address", lastLocation.getAddrStr());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // mLocClient exists only in pick mode. It is stopped here so that no location requests run
        // while the activity is in the background.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // Restarts only while no fix has been taken. Once lastLocation is set, the client stays
        // stopped.
        if (mLocClient != null && lastLocation == null) {
            mLocClient.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Dismissed here so that a dialog still showing is not left attached to a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
