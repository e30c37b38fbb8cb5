package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.manager.ChannelManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: a non-VIP member pays ¥1 to quote; the payment the billing stand-in leaves unpaid completes nothing. */
@RunWith(RobolectricTestRunner.class)
public class PayOneYuanJobTest {

    /** The channel managers are static: a new process starts without them. */
    @Before
    public void newProcess() {
        ChannelManage.map.clear();
    }

    @Test
    public void anUnpaidOneYuanQuoteCompletesNothing() throws Exception {
        final Activity home = InquiryDetailJobTest.openDetail("13900011301", "Lime13", "Quick lime 13");
        FragmentInquiryDetailNews detail = (FragmentInquiryDetailNews) App.top(home);
        final RecyclerView rows = App.view(detail.getView(), RecyclerView.class);
        final TextView[] quote = new TextView[1];
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                rows.scrollToPosition(1);
                quote[0] = (TextView) rows.findViewById(R.id.btn_quotate);
                return quote[0] != null && quote[0].isShown();
            }
        }, 10000));
        assertEquals("一元报价", quote[0].getText().toString());
        quote[0].performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 2000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("非会员报价1元一次，VIP会员免费", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.top(home) instanceof FragmentPayOneYuan && App.top(home).getView() != null;
            }
        }, 5000));

        FragmentPayOneYuan pay = (FragmentPayOneYuan) App.top(home);
        pay.getView().findViewById(R.id.rl_zfb).performClick();
        pay.getView().findViewById(R.id.ll_pay).performClick();
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
        assertFalse(App.top(home) instanceof FragmentPayComplete);
    }
}
