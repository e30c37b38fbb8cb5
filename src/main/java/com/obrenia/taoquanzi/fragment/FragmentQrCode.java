/*
 * Shows a QR code screen headed by the current user's real name: onCreateView inflates the layout,
 * binds the fields, wires the back button, writes the name and hands iv_code with options to the
 * QR code service to load the image; onDestroyView unbinds.
 */
package com.obrenia.taoquanzi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.QRCode;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 二维码页面
 */
public class FragmentQrCode extends BaseFragment {

    public static final String TAG = "FragmentQrCode";
    @Bind(R.id.guide_bar)MsgGuideBar bar;
    @Bind(R.id.tv_name)TextView tv_name;
    @Bind(R.id.iv_code)ImageView iv_code;
    private Bitmap bmQRCode ;
    /**
     * One placeholder covers loading, an empty URI and failure; images are cached in memory and on
     * disk and drawn with 6-pixel rounded corners.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p7_1080)
            .showImageForEmptyUri(R.mipmap.p7_1080)
            .showImageOnFail(R.mipmap.p7_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6))
            .build();
    private int qrCodeSize = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, null);
        qrCodeSize = getResources().getDimensionPixelSize(R.dimen.M100);
        // Binding has to come before the bar and tv_name calls below, which would otherwise hit
        // null fields.
        ButterKnife.bind(this, view);
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Chains through getUser() with no check, so this screen requires UserInfoHelper to hold a
        // user; a null user throws here.
        tv_name.setText(UserInfoHelper.getInstance().getUser().getRealName());
        initQRCode();
        return view;
    }

    private void initQRCode() {
       QRCode code = new QRCode();
        // Nothing is returned here; the new QRCode, the target view and the display options all go
        // to the service call.
        UserRelationService.QRCodeService.getQRcode(code, iv_code, options);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if(bmQRCode!= null )
        bmQRCode.recycle();

    }
}
