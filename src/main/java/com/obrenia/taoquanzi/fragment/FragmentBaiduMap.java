/*
 * Shows a Baidu map in one of two modes chosen from the fragment arguments. With a nonzero
 * latitude argument, it marks only that point. Otherwise it starts a LocationClient and waits
 * behind a progress dialog for a fix. It then marks the fix and lets the right guide-bar button
 * post it over EventBus before popping the back stack. The location listener writes lastLocation,
 * and the click handler reads it; onPause clears it and disables the button, and onResume
 * registers the listener again.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.TLocation;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class FragmentBaiduMap extends BaseFragment implements View.OnClickListener {

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private MsgGuideBar guideBar;
    private FrameLayout mMapViewContainer = null;
    /**
     * Set only by the listener when a usable fix arrives and cleared in onPause; onClick reads it.
     */
    private BDLocation lastLocation = null;
    private ProgressDialog progressDialog;
    private int type = 0;       //会后的消息类型，0-用户选择了具体的地址，1-只需要当前的位置，不需要用户选择地址

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation so the MapView in the layout is created after the SDK has been set
        // up.
        SDKInitializer.initialize(TPYApplication.getApplication());
        View rootView = inflater.inflate(R.layout.activity_baidumap, null);
        guideBar = (MsgGuideBar) rootView.findViewById(R.id.guide_bar);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        mMapView = (MapView) rootView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        initViewData();
        return rootView;
    }

    /**
     * Only request code 134 is handled here. A granted first result reruns initViewData, and a
     * denied or empty result shows a toast; every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 134 :
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViewData();
                }else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Puts the camera at (0,0), zoom 16, as a placeholder and then picks the mode. Example:
     * arguments with latitude 30.5 give view mode, with an empty right text and no right listener.
     * No arguments, or latitude 0.0, give locate mode, where KEY_ENUM_TYPE 1 sets type to 1 and
     * any other value keeps type 0.
     */
    private void initViewData() {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(0, 0), 16);
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
        // A latitude of exactly 0.0 is treated like a missing one, because 0.0 is also the default
        // passed to getDouble.
        if (getArguments() != null && 0.0 != getArguments().getDouble("latitude", 0.0)) {
            guideBar.setOnRightText("");
            double longtitude = getArguments().getDouble("longitude", 0.0);
            double latitude = getArguments().getDouble("latitude", 0.0);
            String address = getArguments().getString("address");
            showMap(latitude, longtitude, address);
        } else {
            // Enables the my-location layer so that setMyLocationData in the listener has
            // something to draw.
            mBaiduMap.setMyLocationEnabled(true);
            showMapWithLocationClient();
            if (getArguments() != null && 1 == getArguments().getInt("KEY_ENUM_TYPE", 0)) {
                type = 1;
                guideBar.setOnRightText("完成");
            } else {
                guideBar.setOnRightText("发送");
            }
            // The button stays disabled until the listener receives a usable fix.
            guideBar.setOnRightTextEnable(false);
            guideBar.setOnRightListener(this);
        }
    }

    /**
     * Adds one marker at the given point and animates the camera there at zoom 16.
     */
    private void showMap(double latitude, double longtitude, String address) {
        LatLng llA = new LatLng(latitude, longtitude);

        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.point);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(llA)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
                llA, 16);
        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * Shows a spinner, then starts locating; the listener dismisses the dialog on its first
     * result, whether usable or not.
     */
    private void showMapWithLocationClient() {
        progressDialog = new ProgressDialog(getActivity());
        // Touches outside the dialog do not cancel it, so only a cancel, such as the back key,
        // reaches the listener below.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在确定您的位置...");
        // Cancelling gives up on locating and leaves this screen.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
                    public void onCancel(DialogInterface arg0) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Log.d("map", "cancel retrieve location");
                        getFragmentManager().popBackStack();
                    }
            });

        progressDialog.show();
        initDingwei();
    }

    /**
     * Builds a new client on each call and stores it in mLocClient, which onPause, onResume and
     * onDestroy then act on.
     */
    private void initDingwei() {
        mLocClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();

        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 900 ms. The listener unregisters itself after the first usable
        // fix, so in practice only one result is used.
        option.setScanSpan(900);
        // Address details are requested because onClick reads getAddrStr, getCity and getDistrict
        // from the fix.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setOpenGps(true);

        mLocClient.setLocOption(option);
        // The listener is registered before start so that the first fix reaches it.
        mLocClient.registerLocationListener(dbListener);
        mLocClient.start();
    }

    /**
     * A fix counts as usable when it is non-null and has a network location type. Any other result
     * dismisses the dialog and shows a failure toast without touching the map or lastLocation.
     */
    BDLocationListener dbListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Unregisters before posting once a usable fix arrives, so later periodic fixes do not
            // move the marker again until onResume registers the listener anew.
            if (location != null && location.getNetworkLocationType() != null)
                mLocClient.unRegisterLocationListener(dbListener);        //仅仅只回调一次
            // All view and map changes are posted through getUIHandler, and the dialog is
            // dismissed first on every result.
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (location != null && location.getNetworkLocationType() != null) {
                        LogUtils.showLog(true, "show map");
                        lastLocation = location;
                        // Clearing first leaves a marker only at the newest fix, even after a
                        // resume delivers another one.
                        mBaiduMap.clear();  //去除所有mark
                        // Enabled only here, after lastLocation is set, so onClick has a fix to
                        // read.
                        guideBar.setOnRightTextEnable(true);
                        LatLng llA = new LatLng(location.getLatitude(), location.getLongitude());

                        //构建Marker图标
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.mipmap.point);
                        //构建MarkerOption，用于在地图上添加Marker
                        OverlayOptions option = new MarkerOptions()
                                .position(llA)
                                .icon(bitmap);
                        //在地图上添加Marker，并显示
                        mBaiduMap.addOverlay(option);

                        // The fix's radius becomes the accuracy circle of the my-location layer
                        // enabled in initViewData.
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        mBaiduMap.setMyLocationData(locData);
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), 16);
                        mBaiduMap.animateMapStatus(msu);
                    } else {
                        ToastUtils.show(getActivity(), "定位失败，请检查定位权限后重试");
                    }
                }
            });
        }
    };

    @Override
    public void onPause() {
        mMapView.onPause();
        // mLocClient is null in view mode, since only locate mode creates it.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
        // Cleared after pausing. The send action stays disabled until the listener, registered
        // again on resume, refills it.
        lastLocation = null;
        guideBar.setOnRightTextEnable(false);
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        if (mLocClient != null) {
            // Removing the listener first keeps it from being added twice when no usable fix had
            // removed it; start then resumes the updates stopped in onPause.
            mLocClient.unRegisterLocationListener(dbListener);
            mLocClient.registerLocationListener(dbListener);
            mLocClient.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // The location client is stopped before the map view is destroyed, so no further fix
        // arrives for a destroyed map.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // With type 0, sends the address, latitude and longitude as strings; a fix at 31.23,
        // 121.47 gives "31.23" and "121.47", and a null address becomes the text "null" through
        // String.valueOf. With type 1, sends only city and district. Both use the REFLESH_PICK_MAP
        // event, and then the fragment leaves.
        if(0 == type) {
            TLocation data = new TLocation(String.valueOf(lastLocation.getAddrStr()),
                    String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude()));
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_PICK_MAP, data));
        } else {
            TLocation data = new TLocation();
            data.city = lastLocation.getCity();
            data.district = lastLocation.getDistrict();
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_PICK_MAP, data));
        }
        getFragmentManager().popBackStack();
    }
}
