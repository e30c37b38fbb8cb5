/*
 * Lets the user grade one order as one of three levels, write a review, optionally attach photos,
 * and submit it. initData reads the order and an optional back-stack name from the arguments;
 * createView inflates and binds the views, registers for EventBus events and takes the child
 * fragment manager; initView embeds the photo picker, resets the grade icons and shows the order's
 * first image. initView reads order, so the order argument must already be loaded when it runs.
 * Submission runs commit, then uploadPhoto, then upLoadBuy, then exitFragment, with selectStatus
 * and urlPhoto shared between the steps.
 */
package com.obrenia.taoquanzi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Estimate;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.request.ReqEstimate;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAddEstimate extends BaseFragment {

    @Bind(R.id.add_bar)
    MsgGuideBar addBar;
    @Bind(R.id.iv_image)
    ImageView iv_image;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.ic_bad_estimate)
    ImageView ic_bad_estimate;
    @Bind(R.id.tv_bad_estimate)
    TextView tv_bad_estimate;
    @Bind(R.id.ic_avager_estimate)
    ImageView ic_avager_estimate;
    @Bind(R.id.tv_avager_estimate)
    TextView tv_avager_estimate;
    @Bind(R.id.ic_good_estimate)
    ImageView ic_good_estimate;
    @Bind(R.id.tv_good_estimate)
    TextView tv_good_estimate;

    /**
     * Name of a back-stack entry to return to after a successful submit; null or empty means a
     * single pop.
     */
    private String backName;
    private FragmentManager fm;
    private Orders order;
    /**
     * Passed unchanged to the photo picker through setImageFileSize.
     */
    private final int IMAGE_FILE_SIZE = 100;
    /**
     * Child picker that holds the chosen photo paths and uploads them; created in initView.
     */
    FragmentShowSelectPhoto fmPhoto;
    /**
     * Server file records from the last photo upload; uploadPhoto resets it to null each time, so
     * files from an earlier attempt are never attached.
     */
    private List<MFile> urlPhoto;
    //评价类型评价 1.好评 2.中评 3.差评
    private int selectStatus = 0;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_estimate, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)){
        }
        EventBus.getDefault().register(this);
        // Using the child manager keeps the photo picker inside this fragment's container_picture,
        // tied to this fragment's lifecycle.
        fm = getChildFragmentManager();
        return view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fmPhoto  = new FragmentShowSelectPhoto();
        fmPhoto.setImageFileSize(IMAGE_FILE_SIZE);
        // replace rather than add, so rerunning initView swaps out any picker already in the
        // container instead of stacking a second one.
        fm.beginTransaction().replace(R.id.container_picture, fmPhoto).commit();
        // At this point selectStatus is 0, so every grade icon and label starts unselected.
        restEstimate(selectStatus);
        // Only the first order image is shown; with no images the image view is hidden, not left
        // blank.
        if(order.getImages()!=null && order.getImages().size()>0){
            ImageLoader.getInstance().displayImage(order.getImages().get(0), iv_image, options);
        }
        else{
            iv_image.setVisibility(View.GONE);
        }

    }
    @Override
    protected void initListener() {
        // Sets the title only for the offline state at startup; later network changes reach the
        // title through onEventMainThread.
        if (!NetUtils.isNetworkAvailable(getActivity())){
            addBar.setOnCenterText("\u53d1\u8868\u8bc4\u4ef7(\u672a\u8fde\u63a5)");
        }
        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before popping so it does not remain over the previous
                // screen.
                SystemUtils.hideKeybord(getActivity(), et_content);
                getFragmentManager().popBackStack();
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        if(getArguments()!=null){
            order = (Orders) getArguments().getSerializable("KEY_OBJ_ORDER");
            backName = getArguments().getString("KEY_INT_BACK", null);
        }
    }

    /**
     * With a back name, pops that entry and everything above it. Example: stack A, B(backName), C,
     * this ends as A. popBackStackImmediate returns false when no entry has that name, and then a
     * single pop is done instead.
     */
    private void exitFragment(){
        if(!TextUtils.isEmpty(backName)){
            if(!getFragmentManager().popBackStackImmediate(backName, FragmentManager.POP_BACK_STACK_INCLUSIVE)){
                getFragmentManager().popBackStack();
            }
        }
        else{
            getFragmentManager().popBackStack();
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and events unregistered together so no event handler runs against a
        // fragment without views.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
    @OnClick(R.id.btn_add)
    public void commit(){
        SystemUtils.hideKeybord(this.getActivity(), et_content);
        // The checks run in order text, network, grade; each failing check shows a toast and
        // returns before the waiting dialog appears.
        if(et_content.getText()==null||TextUtils.isEmpty(et_content.getText().toString())){
            ToastUtils.show(getActivity(),"\u8bc4\u4ef7\u5185\u5bb9\u4e3a\u7a7a");
            return;
        }
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        if(selectStatus==0){
            ToastUtils.show(getActivity(),"\u8bf7\u9009\u62e9\u672c\u6b21\u4ea4\u6613\u7684\u8bc4\u4ef7\u7b49\u7ea7");
            return;
        }
        // 显示loading dialog
        WaittingDialog.showDialog(getActivity(),"\u6b63\u5728\u63d0\u4ea4",true, null);
        uploadPhoto();
    }
    @OnClick(R.id.good_estimate_layout)
    public void selectGoodEstimate(){
        // Each grade handler sets selectStatus, resets the other two grades, then highlights the
        // chosen one. Example: selectStatus 2 puts the good and bad rows back to their plain icons
        // and color C3, then gives the avager row its _n icon and color C13.
        selectStatus = 1;
        restEstimate(selectStatus);
        selectEstimate(selectStatus);
    }
    @OnClick(R.id.avager_estimate_layout)
    public void selectAvagerEstimate(){
        selectStatus = 2;
        restEstimate(selectStatus);
        selectEstimate(selectStatus);
    }
    @OnClick(R.id.bad_estimate_layout)
    public void selectBadEstimate(){
        selectStatus = 3;
        restEstimate(selectStatus);
        selectEstimate(selectStatus);
    }
    /**
     * Only values 1 to 3 change anything; 0 or any other value leaves every view as it is.
     */
    private void selectEstimate(int status){
        switch (status){
            case 1:
                ic_good_estimate.setImageResource(R.mipmap.iv_hp_1080_n);
                tv_good_estimate.setTextColor(getResources().getColor(R.color.C13));
                break;
            case 2:
                ic_avager_estimate.setImageResource(R.mipmap.iv_zp_1080_n);
                tv_avager_estimate.setTextColor(getResources().getColor(R.color.C13));
                break;
            case 3:
                ic_bad_estimate.setImageResource(R.mipmap.iv_cp_1080_n);
                tv_bad_estimate.setTextColor(getResources().getColor(R.color.C13));
                break;
        }

    }
    /**
     * For 0 all three rows go back to their plain icons and C3; for 1 to 3 every row except the
     * chosen one is reset, and the chosen row is left for selectEstimate to highlight.
     */
    private void restEstimate(int status){
        switch (status){
            case 0:
                ic_good_estimate.setImageResource(R.mipmap.iv_hp_1080);
                tv_good_estimate.setTextColor(getResources().getColor(R.color.C3));
                ic_avager_estimate.setImageResource(R.mipmap.iv_zp_1080);
                tv_avager_estimate.setTextColor(getResources().getColor(R.color.C3));
                ic_bad_estimate.setImageResource(R.mipmap.iv_cp_1080);
                tv_bad_estimate.setTextColor(getResources().getColor(R.color.C3));
                break;
            case 1:
                ic_avager_estimate.setImageResource(R.mipmap.iv_zp_1080);
                tv_avager_estimate.setTextColor(getResources().getColor(R.color.C3));
                ic_bad_estimate.setImageResource(R.mipmap.iv_cp_1080);
                tv_bad_estimate.setTextColor(getResources().getColor(R.color.C3));
                break;
            case 2:
                ic_good_estimate.setImageResource(R.mipmap.iv_hp_1080);
                tv_good_estimate.setTextColor(getResources().getColor(R.color.C3));
                ic_bad_estimate.setImageResource(R.mipmap.iv_cp_1080);
                tv_bad_estimate.setTextColor(getResources().getColor(R.color.C3));
                break;
            case 3:
                ic_good_estimate.setImageResource(R.mipmap.iv_hp_1080);
                tv_good_estimate.setTextColor(getResources().getColor(R.color.C3));
                ic_avager_estimate.setImageResource(R.mipmap.iv_zp_1080);
                tv_avager_estimate.setTextColor(getResources().getColor(R.color.C3));
                break;
        }
    }

    /**
     * Uploads selected photos first when there are any, so their file ids can go into the
     * estimate; with no photos it submits at once.
     */
    public void uploadPhoto(){
        urlPhoto = null;
        List<String> list = fmPhoto.getList();
        if(list!=null && list.size()>0){
            fmPhoto.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {
                @Override
                public void onSuccess(ResList<MFile> mFile) {
                    // The uploaded file list is stored before upLoadBuy, which reads urlPhoto to
                    // add the images.
                    urlPhoto = mFile.getData();
                    upLoadBuy();
                }

                @Override
                public void onFailure() {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
                }
            });
        }
        else{
            upLoadBuy();
        }
    }

    /**
     * Builds the request from the order id, the grade as a string (for example 3 becomes "3") and
     * the review text, then adds the fid of each uploaded file in upload order.
     */
    private void upLoadBuy() {//提交评价
        OrdersPayService service = createService(OrdersPayService.class);
        ReqEstimate estimate = new ReqEstimate(order.getId(),String.valueOf(selectStatus),et_content.getText().toString());
        if(urlPhoto!=null && urlPhoto.size()>0){
            for(int i=0;i<urlPhoto.size();i++){
                estimate.addImage(urlPhoto.get(i).getFid());
            }
        }
        service.commitEstimate(estimate, new ICallBack<Res<Estimate>>() {
            @Override
            public void onSuccess(Res<Estimate> data, Response response) {
                WaittingDialog.dismiss();
                // Announces REFRESH_ORDER_LIST before leaving, so subscribers can reload their
                // order lists.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_LIST,null));
                ToastUtils.show(getActivity(), "\u8bc4\u4ef7\u6210\u529f");
                exitFragment();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Failure is passed to the shared handler along with this fragment; this callback
                // itself does not dismiss the dialog.
                FailureHandler.handleFailure(FragmentAddEstimate.this, error);
            }
        });

    }

    /**
     * Runs on the main thread for events posted on the default EventBus. The two checks switch the
     * title between its normal and offline text; addBar is tested because unbind sets it to null.
     */
    public void onEventMainThread(BaseEvent event) {
        if(event.id == EventUtils.NETWORK_AVAILABLE && addBar != null){
            addBar.setOnCenterText("\u53d1\u8868\u8bc4\u4ef7");
        }
        if (EventUtils.NETWORK_UNAVAILABLE == event.id && addBar != null) {
            addBar.setOnCenterText("\u53d1\u8868\u8bc4\u4ef7(\u672a\u8fde\u63a5)");
        }
    }
    /**
     * Always reports the back press as handled by returning true.
     */
    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            return true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause with the same page label, so each visible
        // period is counted once.
        StatisticsUtils.onPageStart("\u53d1\u8868\u8bc4\u4ef7");
        // Focus is requested at once, but the keyboard opens 300 ms later on the UI handler.
        et_content.requestFocus();
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(), et_content);
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("\u53d1\u8868\u8bc4\u4ef7");
    }
    /**
     * Built when the fragment is constructed, before initView uses it. The same placeholder covers
     * loading, a missing URI and a failed load; results are cached in memory and on disk; RGB_565
     * uses 2 bytes per pixel instead of 4, halving bitmap memory; EXACTLY_STRETCHED scales the
     * image to the exact target size.
     */
    DisplayImageOptions options
            = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p7_1080)
            .showImageForEmptyUri(R.mipmap.p7_1080)
            .showImageOnFail(R.mipmap.p7_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();
}
