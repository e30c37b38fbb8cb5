// Stand-in for the QR camera screen (com.google.zxing.client.android.CaptureFragment): no camera is used.
// It shows a plain placeholder in the mask colour, and decodes an image it is given (decode) with zxing
// core, honouring the formats, character set and inversion in Setting; a code found is reported through
// its OnScanResultListener.
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class CaptureFragment extends Fragment {

    public interface OnScanResultListener {
        void onScanResult(Result rawResult, Bitmap barcode);
    }

    private int scanWidth;
    private int scanHeight;
    private int frameCornerColor;
    private int laserColor;
    private int maskColor;
    private OnScanResultListener listener;

    public void setScanSize(int width, int height) {
        this.scanWidth = width;
        this.scanHeight = height;
    }

    public void setFrameCornerColor(int color) {
        this.frameCornerColor = color;
    }

    /**
     * This stub only stores the laser colour and draws no laser line, where the camera screen
     * draws one in this colour across the scan frame.
     */
    public void setLaserColor(int color) {
        this.laserColor = color;
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(maskColor);
        TextView frame = new TextView(inflater.getContext());
        frame.setGravity(Gravity.CENTER);
        frame.setTextColor(frameCornerColor);
        frame.setText("相机不可用");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                scanWidth > 0 ? scanWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                scanHeight > 0 ? scanHeight : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        root.addView(frame, params);
        return root;
    }

    /**
     * Decodes the image as the camera would decode a frame. Returns whether a code was found; when one
     * is, the listener gets it with the image.
     */
    public boolean decode(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        if (Setting.invertColor) {
            source = new InvertedLuminanceSource(source);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints());
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } finally {
            reader.reset();
        }
        if (listener != null) {
            listener.onScanResult(result, image);
        }
        return true;
    }

    private static Map<DecodeHintType, Object> hints() {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (Setting.DEFAULT_DECODE_1DPRODUCT) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
        }
        if (Setting.DEFAULT_DECODE_1DINDUSTRIAL) {
            formats.addAll(EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if (Setting.DEFAULT_DECODE_QR) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (Setting.DEFAULT_DECODE_DATA_MATRIX) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        if (Setting.DEFAULT_DECODE_AZTEC) {
            formats.add(BarcodeFormat.AZTEC);
        }
        if (Setting.DEFAULT_DECODE_PDF417) {
            formats.add(BarcodeFormat.PDF_417);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (Setting.CHRACTER_SET != null) {
            hints.put(DecodeHintType.CHARACTER_SET, Setting.CHRACTER_SET);
        }
        return hints;
    }
}
