/*
 * Hosts a capture fragment that scans a code and hands back the decoded text in two ways: as the
 * activity result under TAG_RESULT_CONTENT, and as QRCodeManager's shared data followed by its
 * change notification. Caller extras can set the square frame size and three colors. Any missing
 * or zero value falls back to a default taken from the screen width or from resources. The result
 * starts as cancelled, so leaving before a scan reports RESULT_CANCELED.
 */
package com.obrenia.taoquanzi.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureFragment;
import com.obrenia.taopengyou.common.ui.util.DeviceUtil;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.manager.QRCodeManager;

/**
 * 二维码扫描界面
 */
public class ActivityQRScanner extends FragmentActivity {

    /** 扫描窗口尺寸 - key */
    public static final String TAG_SCAN_FRAME_SIZE = "size";
    /** 四角颜色 - key*/
    public static final String TAG_SCAN_FRAME_CORNER_COLOR = "frame_corner_color";
    /** 激光颜色 - key */
    public static final String TAG_SCAN_LASER_COLOR = "laser_color";
    /** 遮罩颜色 - key*/
    public static final String TAG_SCAN_MASK_COLOR = "mask_color";

    /** 扫描内容 - key*/
    public static final String TAG_RESULT_CONTENT = "result";

    private static final String TAG_FRAGMENT_CAPTURE = "capture";

    private CaptureFragment fCapture;

    private int frameSize;
    private int colorFrameCorner;
    private int colorLaser;
    private int colorMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scanner);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Zero means unset, so a caller cannot ask for a color whose int value is 0, because
            // the default below replaces it.
            frameSize = extras.getInt(TAG_SCAN_FRAME_SIZE, 0);
            colorFrameCorner = extras.getInt(TAG_SCAN_FRAME_CORNER_COLOR, 0);
            colorLaser = extras.getInt(TAG_SCAN_LASER_COLOR, 0);
            colorMask = extras.getInt(TAG_SCAN_MASK_COLOR, 0);
        }
        if (frameSize == 0) {
            // The default frame side is two thirds of the screen width in pixels, e.g. a width of
            // 1080 gives 720.
            frameSize = DeviceUtil.getScreenPixelWidth(this) * 2 / 3;
        }
        if (colorFrameCorner == 0) {
            colorFrameCorner = getResources().getColor(R.color.scan_frame);
        }
        if (colorLaser == 0) {
            // By default the laser uses the same resource color as the frame corners.
            colorLaser = getResources().getColor(R.color.scan_frame);
        }
        if (colorMask == 0) {
            colorMask = getResources().getColor(R.color.scan_mask);
        }

        // 扫描结果, 默认设置为cancel
        setResult(Activity.RESULT_CANCELED);

        fCapture = new CaptureFragment();
        // 设置扫描框大小
        fCapture.setScanSize(frameSize, frameSize);
        fCapture.setFrameCornerColor(colorFrameCorner);
        fCapture.setLaserColor(colorLaser);
        fCapture.setMaskColor(colorMask);
        // 设置扫描监听, 扫描完成之后返回OK结果
        fCapture.setOnScanResultListener(new CaptureFragment.OnScanResultListener() {
            @Override
            public void onScanResult(Result rawResult, Bitmap barcode) {
                Intent it = new Intent();
                it.putExtra(TAG_RESULT_CONTENT, rawResult.getText());
                setResult(Activity.RESULT_OK, it);

                // Besides the result intent, the text is pushed into the singleton manager and a
                // change is announced, so code outside the caller can also pick it up.
                QRCodeManager.getInstance().setData(rawResult.getText());
                QRCodeManager.getInstance().notifyDataChange();
                ActivityQRScanner.this.finish();
            }
        });
        // commitAllowingStateLoss lets the swap go through even after state has been saved, but
        // then the change is not kept if the activity is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fCapture, TAG_FRAGMENT_CAPTURE)
                .commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        ButterKnife.unbind(this);
    }
}
