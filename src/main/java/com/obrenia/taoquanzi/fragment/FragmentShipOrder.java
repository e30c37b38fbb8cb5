/*
 * Lets the user fill in shipment details for one order and submit them. createView binds the views
 * and registers on the EventBus. The arguments give the order id and an optional back-stack name,
 * and two child photo pickers hold shipping photos and proof photos. Submitting validates the
 * fields, then chains callbacks: the shipping photos upload, then the proof photos, then a
 * Consignment built from the fields and the returned file ids goes to OrdersPayService. On success
 * it broadcasts an order-list refresh and leaves the screen; places arrive by listener and dates
 * by event.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.EasyDateUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Consignment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PhoneNumber;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentShipOrder extends BaseFragment {
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.msg_person)
    EditText    msgPerson;             //发货人名称
    @Bind(R.id.msg_person_phone)
    EditText    msgPersonPhone;
    @Bind(R.id.iv_xl)
    ImageView   ivXl;
    @Bind(R.id.msg_place)
    RelativeLayout   msgPlace;
    @Bind(R.id.container_picture)
    RelativeLayout containerPicture;
    @Bind(R.id.msg_logistics)
    EditText    msgLogistics;          //物流公司名称
    @Bind(R.id.msg_principal)
    EditText    msgPrincipal;           //物流负责人姓名
    @Bind(R.id.msg_principal_phone)
    EditText    msgPrincipalPhone;  //物流负责人电话
    @Bind(R.id.msg_driver_phone)
    EditText    msgDriverPhone;        //司机电话
    @Bind(R.id.msg_car_number)
    EditText    msgCarNumber;          //车牌号码
    @Bind(R.id.msg_date)
    TextView    msgDate;               //时间 到达时间
    @Bind(R.id.container_proof)
    RelativeLayout   containerProof;            //物流凭证
    @Bind(R.id.btn_commit)
    Button      btnCommit;
    @Bind(R.id.tv_place)
    TextView    tvPlace;     //地点 发货地址

    FragmentShowSelectPhoto fmPhoto;
    FragmentShowSelectPhoto fmProof;

    /**
     * Read from the KEY_STRING_ORDER_ID argument; stays null when the fragment has no arguments.
     */
    private String        orderId;
    private String        code;      //地点对应的id （发货地址 code）
    /**
     * Set from the first upload's response, or set to null when no shipping photos were picked;
     * read only in upLoadShipOrder.
     */
    private List<MFile>   consignorImages;
    /**
     * Same as consignorImages but for proof photos, filled by the second upload.
     */
    private List<MFile>   logisticImage;
    /**
     * Passed to both pickers through setImageFileSize, so both get the same setting.
     */
    private final int     IMAGE_FILE_SIZE = 100;

    /**
     * Back-stack entry name read with getString from the KEY_INT_BACK argument; after a successful
     * submit it decides how far to pop.
     */
    private String        backName;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ship_order, null);
        ButterKnife.bind(this, view);
        // Matched by unregister in onDestroyView, so onEventMainThread receives events only while
        // this view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Without arguments, orderId and backName both stay null, and a null backName later means
        // a single pop.
        if (getArguments() != null) {
            orderId = getArguments().getString("KEY_STRING_ORDER_ID");
            backName =  getArguments().getString("KEY_INT_BACK");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //图片操作模块
        fmPhoto  = new FragmentShowSelectPhoto();
        // Separate picker instances keep shipping photos and proof photos in separate lists that
        // upload independently.
        fmPhoto.setImageFileSize(IMAGE_FILE_SIZE);
         fmProof = new FragmentShowSelectPhoto();
        fmProof.setImageFileSize(IMAGE_FILE_SIZE);
        fmProof.setId(1);
        // replace swaps out whatever fragment each container already holds, so each container has
        // exactly one picker.
        getChildFragmentManager().beginTransaction().replace(R.id.container_picture, fmPhoto).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.container_proof, fmProof).commit();

    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // The place row and its icon open the same picker.
        msgPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlace();
            }
        });
        ivXl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlace();
            }
        });

        msgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read here; msgDate changes only in onEventMainThread, when a
                // DATESELECTED event arrives.
                FragmentManagerHelper.getInstance().addFragment(FragmentShipOrder.this, FragmentDatePicker.class,
                        FragmentDatePicker.class.getCanonicalName()
                );
            }
        });

    }

    private void selectPlace() {
        FragmentLocalLogion fragmentLocallLogin = new FragmentLocalLogion();
        // The listener can fire after the view is unbound, hence the tvPlace null check; the code
        // is stored either way.
        fragmentLocallLogin.setListener(new OnAreaComplete() {

            @Override
            public void onFinish(String mcode, String name) {
                if (tvPlace != null) {
                    tvPlace.setText(name);
                }
                code = mcode;
            }
        });
        FragmentManagerHelper.getInstance().addFragment(this,
                fragmentLocallLogin, "FragmentLocalLogion");
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns. The sender name and
     * phone are required and the phone must be valid; the other phone fields and the plate are
     * optional but checked when filled.
     */
    @OnClick(R.id.btn_commit)
    public void onSureOrder(){
        //发货人
        if (TextUtils.isEmpty(msgPerson.getText())){
            ToastUtils.show(getActivity(),"发货经手人为空");
            return;
        }
        if (TextUtils.isEmpty(msgPersonPhone.getText())){
            ToastUtils.show(getActivity(),"经手人电话为空");
            return;
        }
        // Runs only after the empty check, so a blank phone gets the empty message rather than the
        // format message.
        if (!PhoneNumber.isPhoneNumberValid(msgPersonPhone.getText().toString())){
            ToastUtils.show(getActivity(),"经手人电话格式错误");
            return;
        }

        //物流
        if (msgPrincipalPhone.getText() !=null && !TextUtils.isEmpty(msgPrincipalPhone.getText().toString())){
            if (!PhoneNumber.isPhoneNumberValid(msgPrincipalPhone.getText().toString())){
                ToastUtils.show(getActivity(),"物流负责人电话格式错误");
                return;
            }
        }
        if (msgDriverPhone.getText() !=null && !TextUtils.isEmpty(msgDriverPhone.getText().toString())){
            if (!PhoneNumber.isPhoneNumberValid(msgDriverPhone.getText().toString())){
                ToastUtils.show(getActivity(),"物流司机电话格式错误");
                return;
            }
        }
        if (msgCarNumber.getText() !=null && !TextUtils.isEmpty(msgCarNumber.getText().toString())){
            // The length counts Java chars, and nothing else about the plate is checked: a
            // 7-character entry passes, while 6 or 8 characters fail.
            if (7 != msgCarNumber.getText().toString().length()){
                ToastUtils.show(getActivity(),"车牌号格式错误");
                return;
            }
        }


        // The network check comes after all field checks, so no wait dialog appears until the
        // input passes.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(),getString(R.string.bad_network));
            return ;
        }

        uploadConsignorImages();
    }
    public void uploadConsignorImages(){

        List<String> list =  fmPhoto.getList();
        // The dialog is shown once before the chain; the upload failure callbacks and the submit
        // success callback dismiss it.
        WaittingDialog.showDialog(getActivity(),  getString(R.string.waitting_commit), false, null);
        // A null or empty list skips the upload. Clearing consignorImages keeps ids from an
        // earlier attempt out of this consignment.
        if (list != null && list.size() > 0){
            fmPhoto.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {
                @Override
                public void onSuccess(ResList<MFile> mFileResList) {
                    // The proof upload starts only after this success, so the two uploads run one
                    // after the other, never at once.
                    consignorImages = mFileResList.getData();
                    uploadLogisticImage();

                }

                @Override
                public void onFailure() {
                    // Failure ends the chain; pressing commit again restarts from the first
                    // upload.
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(),"上传发货图片失败，请重新上传");
                }
            });
        }else {
            //无发货图片  直接上传发货凭证
            consignorImages = null;
            uploadLogisticImage();
        }
    }


    /**
     * Same pattern as uploadConsignorImages: upload if the proof picker has items, otherwise clear
     * logisticImage, and then continue to upLoadShipOrder.
     */
    public void uploadLogisticImage(){
        List<String> list =  fmProof.getList();
        if (list != null && list.size() > 0){
            fmProof.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {
                @Override
                public void onSuccess(ResList<MFile> mFileResList) {
                    logisticImage = mFileResList.getData();
                    upLoadShipOrder();

                }

                @Override
                public void onFailure() {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(),"上传发货凭证失败，请重新上传");
                }
            });
        }else {
            //无发货凭证  直接上传订单
            logisticImage = null;
            upLoadShipOrder();
        }

    }


    /**
     * Builds the Consignment from the current field values. Optional fields are set only when
     * non-empty, so blank inputs leave the Consignment's own defaults.
     */
    private void upLoadShipOrder() {
        Consignment consignment = new Consignment();
        consignment.setOrderId(orderId);
        //发货经手人
        consignment.setConsignor(msgPerson.getText().toString());
        consignment.setConsignorMobile(msgPersonPhone.getText().toString());
        // 停靠地址
        if (tvPlace.getText() != null && !TextUtils.isEmpty(tvPlace.getText().toString())) {
            consignment.setLoadAddress(tvPlace.getText().toString());
        }
        // 发货图片
        if (consignorImages != null &&consignorImages.size() > 0) {

            // Adds one fid per uploaded file, in the order the upload response listed them.
            for (int i = 0; i < consignorImages.size(); i++) {
                consignment.addConsignorImage(consignorImages.get(i).getFid());
            }
        }
        // 物流公司
        if (msgLogistics.getText() != null && !TextUtils.isEmpty(msgLogistics.getText().toString())) {
            consignment.setLogisticCompany(msgLogistics.getText().toString());
        }
        // 负责人名称
        if (msgPrincipal.getText() != null && !TextUtils.isEmpty(msgPrincipal.getText().toString())) {
            consignment.setLogisticContact(msgPrincipal.getText().toString());
        }
        // 负责人电话
        if (msgPrincipalPhone.getText() != null && !TextUtils.isEmpty(msgPrincipalPhone.getText().toString())) {
            consignment.setLogisticMobile(msgPrincipalPhone.getText().toString());
        }
        // 司机电话
        if (msgDriverPhone.getText() != null && !TextUtils.isEmpty(msgDriverPhone.getText().toString())) {
            consignment.setDriverMobile(msgDriverPhone.getText().toString());
        }
        // 车牌号
        if (msgCarNumber.getText() != null && !TextUtils.isEmpty(msgCarNumber.getText().toString())) {
            consignment.setLicense(msgCarNumber.getText().toString());
        }
        //到达时间
        if (msgDate.getText() != null && !TextUtils.isEmpty(msgDate.getText().toString())) {
            consignment.setArrivalTime(msgDate.getText().toString());
        }

        // 发货凭证照片
        if (logisticImage != null &&logisticImage.size() > 0) {
            for (int i = 0; i < logisticImage.size(); i++) {
                consignment.addLogisticImage(logisticImage.get(i).getFid());
            }
        }

        OrdersPayService service = createService(OrdersPayService.class);
        service.confirmConsignment(consignment, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(),"发货成功");
                // The refresh event is posted before popping, so listeners hear it while this
                // fragment is still attached.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_LIST,null));

                // A null or empty backName falls through to a single pop.
                if (!TextUtils.isEmpty(backName)) {
                    // POP_BACK_STACK_INCLUSIVE pops the named entry too. If no
                    // entry has that name, the call returns false and a single pop is done
                    // instead.
                    if (! getFragmentManager().popBackStackImmediate(backName, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                        getFragmentManager().popBackStack();
                    }
                }else {
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Submit errors are handed to FailureHandler together with this fragment.
                FailureHandler.handleFailure(FragmentShipOrder.this, error);
            }
        });

    }


    @Override
    public void onDestroyView() {
        // Unbinding nulls every view field; the callbacks above check tvPlace and msgDate for null
        // because of this.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BaseEvent event) {
        // Other event ids are ignored. The pattern shows the year, a two-digit month and a
        // two-digit day, each followed by its Chinese unit character.
        if (event.id == EventUtils.DATESELECTED) {
            Date date = (Date) event.getData();
            if (date != null && msgDate != null) {
                msgDate.setText(EasyDateUtils.formatDate(date, "yyyy年MM月dd日"));
            }
        }
    }
}
