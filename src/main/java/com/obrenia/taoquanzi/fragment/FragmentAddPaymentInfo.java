/*
 * Collects an offline payment record for an order and submits it: payer name, the last four digits
 * of the account, the amount, an optional message and photos. initData takes the order from the
 * arguments and warns if it lacks a payment id. initView sets limits on the fields and embeds a
 * photo-picker child fragment. Tapping commit validates the input, uploads any selected photos,
 * and only then sends the request built from the fields and the uploaded file ids. Success posts a
 * refresh event for the order list and pops back.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.request.ReqPaymentInfo;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewItem;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAddPaymentInfo extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.vi_pay_name)
    ViewItem vi_pay_name;
    @Bind(R.id.vi_pay_card)
    ViewItem vi_pay_card;
    @Bind(R.id.vi_pay_amonut)
    ViewItem vi_pay_amonut;
    @Bind(R.id.et_message)
    EditText et_message;
    private Orders orders;
    private FragmentShowSelectPhoto fmPhoto;
    private List<MFile> urlPhoto;
    /**
     * Passed to the photo picker through setImageFileSize.
     */
    private final int IMAGE_FILE_SIZE = 100;



    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_payment_info,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments()!=null){
            orders = (Orders) getArguments().getSerializable("KEY_ORDER_PAY");
        }
        // The only effect is a toast; the screen still opens. onPublishInquire repeats this check
        // and returns silently.
        if (orders==null || orders.getPayment()==null ||TextUtils.isEmpty(orders.getPayment()
                .getId())){
            ToastUtils.show(getActivity(),"订单信息不全");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The length of 4 matches the four-digit check in checkData.
        vi_pay_card.setContentLength(4);
        vi_pay_amonut.setContentType("TAG_TYPE_NUMBER_DECIMAL");
        //上传图片的控件
        fmPhoto = new FragmentShowSelectPhoto();
        fmPhoto.setImageFileSize(IMAGE_FILE_SIZE);
        // replace ensures that container_picture holds only this picker.
        getChildFragmentManager().beginTransaction().replace(R.id.container_picture, fmPhoto).commit();
    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("提交线下支付信息");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("提交线下支付信息");
    }

    @OnClick(R.id.btn_commit)
    public void onPublishInquire(){
        // Same guard as in initData, but without a message. It also ensures that createPaymentInfo
        // can read the payment id.
        if (orders==null || orders.getPayment()==null ||TextUtils.isEmpty(orders.getPayment()
                .getId())){
            return;
        }
        if (checkData()) {
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.show(getContext(), getString(R.string.bad_network));
                return;
            }
            // The dialog stays up through the upload and the request. It is dismissed on upload
            // failure or on request success.
            WaittingDialog.showDialog(getActivity(), "正在提交", true, null);
            commitPhoto();
        }
    }

    /**
     * 上传图片
     */
    private void commitPhoto() {
        //首先回去图片，上传图片
        urlPhoto = null;
        // urlPhoto was just reset, so a retry with no photos selected sends no file ids from an
        // earlier attempt.
        List<String> list = fmPhoto.getList();

        if (list != null && list.size() > 0) {
            fmPhoto.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {

                @Override
                public void onSuccess(ResList<MFile> mFileResList) {
                    urlPhoto = mFileResList.getData();
                    // If the fragment's view is gone, the request is not sent, because commitData
                    // reads fields that unbind has nulled.
                    if (getView() == null) {
                        return;
                    }
                    commitData();//上传成功
                }

                @Override
                public void onFailure() {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "上传图片失败，请重新上传");
                }
            });
        } else {
            // With no photos selected, the request is sent straight away with no image ids.
            commitData();
        }
    }


    /**
     * 请求数据
     */
    private void commitData() {
        ReqPaymentInfo paymentInfo = createPaymentInfo();
        OrdersPayService service = createService(OrdersPayService.class);
        service.commitPaymentInfo(paymentInfo, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                // The refresh event is posted before popping back, so the order list updates for
                // the user's return.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_LIST,null));//发个广播下去，让订单界面刷新
                ToastUtils.show(getContext(),"已提交，等待审核");
                // getFragmentManager can be null if the fragment has already been detached when
                // the callback arrives.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddPaymentInfo.this,error);
            }
        });

    }


    /**
     * 构造网络请求实体
     */
    private ReqPaymentInfo createPaymentInfo(){
        ReqPaymentInfo reqPaymentInfo = new ReqPaymentInfo();
        // message is set only when text was entered; otherwise the request keeps its default
        // value.
        if (!TextUtils.isEmpty(et_message.getText())){
            String message = et_message.getText().toString();
            reqPaymentInfo.message = message;
        }
        String name = vi_pay_name.getContentString();
        String card = vi_pay_card.getContentString();
        String amount = vi_pay_amonut.getContentString();
        reqPaymentInfo.account_number = card;
        reqPaymentInfo.amount = amount;
        reqPaymentInfo.payer = name;
        // orders and its payment are non-null here, because onPublishInquire checked them before
        // any upload.
        reqPaymentInfo.payment_id = orders.getPayment().getId();
        //添加图片
        if (urlPhoto!=null && urlPhoto.size()>0){
            for (int i = 0; i < urlPhoto.size(); i++) {
                reqPaymentInfo.addImage(urlPhoto.get(i).getFid());
            }
        }
        return reqPaymentInfo;
    }

    /**
     * 校验数据
     */
    private boolean checkData(){
        // The checks run in order, and the first failure shows its toast and returns false. For
        // example, a card value of "123" passes the empty check but has length 3, so the
        // four-digit toast appears. "12345" fails the same way.
        boolean result = false;
        if (TextUtils.isEmpty(vi_pay_name.getContentString())){
            ToastUtils.show(getActivity(),"付款人不能为空");
        }else if (TextUtils.isEmpty(vi_pay_card.getContentString())){
            ToastUtils.show(getActivity(),"请填写付款账号后四位数");
        }else {
            String card = vi_pay_card.getContentString();
            if (card.length() != 4){
                ToastUtils.show(getActivity(),"请填写付款账号后四位数");
            }else if(TextUtils.isEmpty(vi_pay_amonut.getContentString())){
                ToastUtils.show(getActivity(),"付款金额不能为空");
            }else{
                result = true;
            }

        }
        return result;
    }





}
