/*
 * Shows offline-transfer instructions after an order is placed. createView binds the views, takes
 * the back target from the arguments and attaches the bar listener. initData reads the order type
 * and then runs initView. initView registers the back-key listener, sets the colored tips text and
 * posts an event asking order lists to refresh. The user can save the payee account image to
 * external storage on a background thread, or call the number shown on screen. The back key and
 * the bar button both unwind the back stack to a named entry, which is the pay-order screen by
 * default.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.ColorPhrase;
import com.obrenia.taoquanzi.utils.ImageUtil;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FragmentOtherPay extends BaseFragment {
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.phone_number)
    TextView phoneNumber;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    /**
     * Defaults to the pay-order screen's name. createView replaces it with the "KEY_INT_BACK"
     * argument when arguments exist, and Bundle.getString returns the default if that key is
     * absent or null. An empty value makes exitFragment pop a single entry.
     */
    private String againBackName = FragmentPayOrder.class.getCanonicalName();
    /**
     * Read from the "TYPE_PAY" argument in initData just before initView runs.
     */
    String orderType;
    /**
     * Routes the back key to exitFragment. It is added in initView and removed in onDestroy.
     */
    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            exitFragment();
            return true;
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_pay, null);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            againBackName = getArguments().getString("KEY_INT_BACK",
                    FragmentPayOrder.class.getCanonicalName());
        }
        // Called after ButterKnife.bind because it dereferences guideBar.
        initListener();
        return view;
    }

    @Override
    public void initView() {
        if ("TYPE_PAY_GRADE".equals(orderType)) {

        } else if ("KEY_PAY_DEAL".equals(orderType)) {

        }
        ((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
        // The "<>" separator marks the part of the text that takes innerColor, and the rest takes
        // outerColor. Both colors are opaque ARGB values with alpha 0xff.
        String temp = "成功转账后，进入<【我】-【我的订单】-【我已付款】，>提交付款信息以确保我们能及时跟进您的订单。";
        CharSequence chars = ColorPhrase.from(temp).withSeparator("<>")
                .innerColor(0xff607fa6)
                .outerColor(0xff757575)
                .format();
        // A REFRESH_ORDER_LIST event with a null payload is posted each time initView runs.
        tv_tips.setText(chars);
        //刷新订单列表
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_LIST, null));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            orderType = getArguments().getString("TYPE_PAY");
        }
        // initView runs after orderType is assigned, since it compares that field.
        initView();
    }

    @Override
    public void initListener() {
        guideBar.setOnLeftListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                exitFragment();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("线下支付");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("线下支付");
    }

    private void exitFragment() {
        // For example, with the default name the pay-order entry and everything above it are
        // popped. If no entry has that name, or the name is empty, only the top entry is popped.
        if (!TextUtils.isEmpty(againBackName)) {
            if (!getFragmentManager().popBackStackImmediate(againBackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                getFragmentManager().popBackStack();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_save)
    public void onSaveAccount() {
        // The check looks only for Taopengyou/账号信息.jpg under external storage. If that file
        // exists, nothing is written and a toast says the image is saved.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Taopengyou");
        File result = new File(appDir, "账号信息.jpg");
        if (result.exists()) {
            ToastUtils.show(getActivity(), "图片已保存");
        } else {
            // The bitmap is decoded on the calling thread. The write runs on Schedulers.io, and
            // observeOn moves the callbacks back to the main thread so the toast can use the UI.
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.payment_info);
            rx.Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    ImageUtil.saveImageToGallery(getActivity(), bitmap, "账号信息.jpg");
                    // Only onCompleted is emitted, so the onNext action never runs and the
                    // completion action shows the saved-path toast. An exception during the save
                    // goes to the empty error action, and no toast appears.
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            ToastUtils.show(getActivity(), "图片已保存至" + Environment.getExternalStorageDirectory() + "/Taopengyou文件夹");
                        }
                    });
        }

    }

    @OnClick(R.id.layout_call)
    public void onCall() {
        // Spaces and hyphens are removed before dialing, so "010-1234 5678" becomes "01012345678".
        String phoneNumString = phoneNumber.getText().toString().replace(" ", "").replace("-", "");
        // The statistics event tagged "offline_payment" is logged before the call is attempted.
        StatisticsUtils.callPhone(getActivity(), "offline_payment");
        com.android.util.SystemUtils.callPhone(phoneNumString, getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For request code 129, a granted first permission repeats the call through
            // SystemUtils.call, while a denial or an empty result array only shows a toast. Any
            // other code is passed to the base class.
            case 129: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String phoneNumString = phoneNumber.getText().toString().replace(" ", "").replace("-", "");
                    StatisticsUtils.callPhone(getActivity(), "offline_payment");
                    SystemUtils.call(phoneNumString, getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
