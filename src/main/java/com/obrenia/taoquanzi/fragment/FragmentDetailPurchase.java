/*
 * Shows one purchase request and lets the viewer quote on it, chat with its poster or open the
 * poster's profile. The purchase comes either as the "purchase" argument or is fetched by id
 * through PurchaseService, and a fetched result is written back into the arguments before initData
 * and initView run again. initView fills the views and chooses the button states from the is_bj
 * and is_cn flags, and onClick routes taps to other fragments. The fragment registers on EventBus
 * in createView and unregisters in onDestroyView, and a REFLESH_ADD_QUOTATION event triggers a
 * quiet re-fetch.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.PurchaseService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushHandleManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 采购详情
 *
 */
public class FragmentDetailPurchase extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FragmentDetailPurchase.class.getSimpleName();

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;

    @Bind(R.id.iv_vf)
    ImageView iv_vf;

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_product)
    TextView tvProduct;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @Bind(R.id.tv_place)
    TextView tvPlace;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.iv_jt)
    ImageView ivJt;
    @Bind(R.id.btn_quotation)
    Button btnQuotation;
    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;
    @Bind(R.id.btn_send_message)
    Button containerSendMessage;

    @Bind(R.id.rl_btn)
    LinearLayout rlBtn;
    /**
     * This is the purchase being displayed. While it is null, initView changes nothing and onClick
     * would have no user to work with.
     */
    private Purchases data;
    /**
     * This comes from data's id or from the "detail_id" argument, and it is reused for the refresh
     * triggered by the event.
     */
    private String purchaseId;
    /**
     * This is optional and serves only as a fallback source for the unit text.
     */
    private Product productData;
    /**
     * This is a field, so on a refresh where the address is null it keeps the text built last
     * time.
     */
    private String areaName;

    //初始化图片配置
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080)       // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.t5_1080)     // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.t5_1080)          // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片以如何的编码方式显示
            .displayer(new RoundedBitmapDisplayer(3))
            .build();                                   // 构建完成
    /**
     * The back arrow pops this fragment off the back stack. The avatar, quotation and message
     * views all go to the shared onClick.
     */
    @Override
    protected void initListener() {
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        containerSendMessage.setOnClickListener(this);
        btnQuotation.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
    }

    /**
     * When the arguments carry no purchase, the id comes from "detail_id" and a fetch with a
     * loading dialog starts. After a successful fetch this runs again with "purchase" now present
     * in the arguments, so data is non-null and no second fetch is made.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            if(getArguments()!=null){
                data = (Purchases) getArguments().getSerializable("purchase");
                productData = (Product) getArguments().getSerializable("purchase_product");
            }
            if(data!=null){
                purchaseId=String.valueOf(data.getId());
            }else{
                purchaseId=getArguments().getString("detail_id");
            }
            if(data==null){
                requestData(purchaseId,true);
            }
        }
    }

    /**
     * Views are bound right after inflation, and registering here is what lets onEventMainThread
     * receive events.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase, null);
        ButterKnife.bind(this, v);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        EventBus.getDefault().register(this);
        return v;
    }

    /**
     * Button states work like this: is_bj "1" with is_cn "1" hides both buttons. is_bj "1" with
     * any other is_cn shows both, labelled as viewing my quotation. Any other is_bj shows both,
     * labelled to quote now.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (data != null) {
            if(!TextUtils.isEmpty(data.is_bj)&&"1".equals(data.is_bj)){
                if(!TextUtils.isEmpty(data.is_cn)&&"1".equals(data.is_cn)){
                    btnQuotation.setVisibility(View.GONE);
                    containerSendMessage.setVisibility(View.GONE);
                }else{
                    btnQuotation.setVisibility(View.VISIBLE);
                    containerSendMessage.setVisibility(View.VISIBLE);
                    btnQuotation.setText("查看我的报价");
                }
            }else{
                btnQuotation.setVisibility(View.VISIBLE);
                containerSendMessage.setVisibility(View.VISIBLE);
                btnQuotation.setText("立即报价");
            }
            ImageLoader.getInstance().displayImage(data.getUser().getAvatar(),ivAvatar,options);
            // The badge appears only when the poster's vf equals 1.
            if(1==data.getUser().vf){
                iv_vf.setVisibility(View.VISIBLE);
            }else{
                iv_vf.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getUser().getName()))
                tvName.setText(data.getUser().getName());
            if (data.getUpdatedAt() != null)
                tvTime.setText(DateTools.diffTime(data.getUpdatedAt()));
            // Only grade "2" shows the level icon. Any other grade, or no grade, hides it.
            if(data.getUser().getGrade()!=null){
                String grade=data.getUser().getGrade().getGrade();
                if (!TextUtils.isEmpty(grade) && "2".equals(grade)) {
                    ivLelvel.setImageResource(R.mipmap.v2x_1080);
                } else {
                    ivLelvel.setVisibility(View.GONE);
                }
            }else{
                ivLelvel.setVisibility(View.GONE);
            }
            // A quantity of "0" is shown as the word for "some". An empty quantity leaves the
            // view's text as it was.
            if (!TextUtils.isEmpty(data.getQuantity())) {
                if("0".equals(data.getQuantity())){
                    tvUnitPrice.setText("若干");
                }else{
                    tvUnitPrice.setText(data.getQuantity());
                }
            }

            // The purchase's own unit wins over the product's. For example, an empty purchase unit
            // with a product unit of "kg" shows "kg".
            if (!TextUtils.isEmpty(data.getUnit())) {
                tvUnit.setText(data.getUnit());
            } else {
                if (productData != null && !TextUtils.isEmpty(productData.getUnit()))
                    tvUnit.setText(productData.getUnit());
            }

            if (data.getProduct() != null && !TextUtils.isEmpty(data.getProduct().getName()))
                tvProduct.setText(data.getProduct().getName());

            // The text is province, city, district and street address joined with no separator.
            ConsigneeAddress address = data.getAddress();
            if (address != null)
                areaName = address.getRegion().getProvince() + address.getRegion().getCity() + address.getRegion().getDistrict() + address.getAddress();
            if (!TextUtils.isEmpty(areaName))
                tvPlace.setText(areaName);
            // The arrow icon and the tap that opens the full message in FragmentCheckMoreText
            // exist only when there is a message.
            if (!TextUtils.isEmpty(data.getMessage())){
                tvMessage.setText(data.getMessage());
                ivJt.setVisibility(View.VISIBLE);
                tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle arg=new Bundle();
                        arg.putString("more_text_title","对方留言");
                        arg.putString("more_text_message",data.getMessage());
                        FragmentManagerHelper.getInstance().addFragment(
                                FragmentDetailPurchase.this,
                                FragmentCheckMoreText.class, FragmentCheckMoreText.class.getSimpleName(),arg
                        );
                    }
                });
            }

            // The poster cannot quote on or message their own purchase, so the button row is
            // hidden when the poster's id matches the logged-in user's id.
            if(data.getUser()!=null&&data.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())){
                rlBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isShowDialog controls both showing and dismissing the loading dialog. The refresh from the
     * event passes false, so no dialog appears.
     */
    private void requestData(String id,final boolean isShowDialog) {
        if(isShowDialog)
            WaittingDialog.showDialog(getActivity(), "正在加载", true, null);
        PurchaseService service = createService(PurchaseService.class);
        service.getPurchase(id, new ICallBack<Res<Purchases>>() {
            @Override
            public void onSuccess(Res<Purchases> purchasesRes, Response response) {
                if(isShowDialog)
                WaittingDialog.dismiss();
                data = purchasesRes.getData();
                // Writing the result back into the arguments makes the following initData take the
                // path where data is already present, and a later recreation from these arguments
                // will find it too.
                getArguments().putSerializable("purchase", data);
                initData(null);
                initView(null);
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentDetailPurchase.this, error);
            }
        });
    }

    /**
     * EventBus calls this on the main thread. Only the event sent after a quotation is added
     * causes a reload, and every other event id is ignored.
     */
    public void onEventMainThread(BaseEvent event) {

        if(event.id==EventUtils.REFLESH_ADD_QUOTATION){//报价完成后刷新数据
            requestData(purchaseId,false);
        }

    }


    /**
     * unbind nulls the bound view fields, and unregistering balances the register in createView so
     * no further events reach this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The same args bundle is filled by whichever case runs and is handed to the fragment that
     * case opens.
     */
    @Override
    public void onClick(View v) {
        final Bundle args = new Bundle();
        switch (v.getId()) {

            // Only a current user whose grade is "2" may open the poster's FragmentUserInfo.
            // Anyone else gets a dialog whose upgrade button opens FragmentUpdateNumber.
            case R.id.iv_avatar://查询用户资料
                User user=UserInfoHelper.getInstance().getUser();
                    if(user.getGrade()!=null&&!TextUtils.isEmpty(user.getGrade().getGrade())&&"2".equals(user.getGrade().getGrade())){
                    args.putSerializable("KEY_OBJ_USER", TransformCode.transUser(0,data.getUser()));
                    FragmentManagerHelper.getInstance().addFragment(
                            this,
                            FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(),args
                    );
                }else{
                        DialogUtils.creatDialog(getActivity(),"您还不是VIP会员，不能查看对方资料","升级VIP","那就算了",new DialogUtils.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle arg=new Bundle();
                                arg.putString("KEY_INT_BACK",FragmentUpdateNumber.class.getCanonicalName());
                                FragmentManagerHelper.getInstance().addFragment(
                                        FragmentDetailPurchase.this,
                                        FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName()
                                );
                            }
                        },null);
                }
                break;

            // This mirrors initView. When both flags are "1", nothing happens. When only is_bj is
            // "1", the existing quotation is opened through bj_id. Otherwise FragmentAddQuotation
            // receives the purchase.
            case R.id.btn_quotation://立即报价
                if (!TextUtils.isEmpty(data.is_bj) && "1".equals(data.is_bj)) {
                    if (!TextUtils.isEmpty(data.is_cn) && "1".equals(data.is_cn)) {

                    } else {
                        PushHandleManager.getInstance().skipDetail(this,data.bj_id,"quotation");
                    }
                } else {
                    args.putSerializable("purchase", data);
                    FragmentManagerHelper.getInstance().addFragment(
                            this,
                            FragmentAddQuotation.class, FragmentAddQuotation.class.getCanonicalName(), args
                    );
                }
                break;
            // The poster is converted with TransformCode.transUser and passed as "friend" to start
            // a chat.
            case R.id.btn_send_message://聊天界面
                args.putSerializable("friend",TransformCode.transUser(0,data.getUser()));
                FragmentManagerHelper.getInstance().addFragment(
                        this,
                        FragmentChat.class, FragmentChat.class.getCanonicalName(), args
                );
                break;
            default:
                break;
        }
    }

}
