/*
 * Starts the scanner activity for a result and shows the returned text in a long toast when the
 * scan succeeds. Results for other request codes are passed on to the base Fragment.
 */
package com.obrenia.taoquanzi.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obrenia.taoquanzi.utils.ToastUtils;

/**
 * 扫二维码
 */

public class FragmentScan extends Fragment {

    /**
     * Request code used to pick out the scanner's reply in onActivityResult.
     */
    private static final int REQUEST_ID_QR_SCANNER = 100;
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void scanForPay () {
        // 打开QRCode扫描
        Intent it = new Intent(getActivity(), ActivityQRScanner.class);
        // Started through the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(it, REQUEST_ID_QR_SCANNER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_ID_QR_SCANNER == requestCode) {
            if (resultCode == Activity.RESULT_OK) {                                             // 扫描二维码成功
                // The scanner sets RESULT_OK only together with an intent holding the decoded text
                // under TAG_RESULT_CONTENT; a cancelled scan shows no toast.
                String content = data.getStringExtra(ActivityQRScanner.TAG_RESULT_CONTENT);
                if (!TextUtils.isEmpty(content)) {
                }
                ToastUtils.showLong(getActivity(), content);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
