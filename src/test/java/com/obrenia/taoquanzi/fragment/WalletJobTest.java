/*
 * Robolectric tests of the wallet screen. Each test signs in through Screens with its own phone,
 * puts one income record of 100 into the server's "moneynotes" collection, and opens
 * FragmentWallet from the "mine" area. Each then waits until the available amount reads "100.0".
 * The tests drive the withdrawal field and button, the account list and the bill screen, and check
 * both the texts on screen and the records the server holds. Screens.me holds the signed-in user's
 * id and is read only after Screens.home has run.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the wallet, a withdrawal to a payout account. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /**
     * Runs once after every test in the class, handing the teardown of shared screen state to
     * Screens.leave.
     */
    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

    /**
     * The income must be inserted before the wallet opens, so that its first load already sees
     * 100. The result of the wait is not checked here, so a slow load shows up in the callers'
     * assertions instead.
     */
    private static FragmentWallet wallet(String phone) throws Exception {
        Activity home = Screens.home(phone);
        JsonObject income = new JsonObject();
        income.addProperty("user_id", Screens.me);
        income.addProperty("amount", 100);
        App.server().insert("moneynotes", income);
        final FragmentWallet wallet = Screens.fromMine(home, R.id.btn_wallet, FragmentWallet.class);
        final TextView available = (TextView) wallet.getView().findViewById(R.id.available_amount);
        App.waitFor(() -> "100.0".equals(available.getText().toString()), 5000);
        return wallet;
    }

    @Test
    public void withdrawToAChosenAccount() throws Exception {
        FragmentWallet wallet = wallet("13900260001");
        Activity home = wallet.getActivity();
        JsonObject card = new JsonObject();
        card.addProperty("user_id", Screens.me);
        card.addProperty("name", "张三");
        card.addProperty("bank", "工商银行");
        card.addProperty("card", "6222020000000001");
        card.addProperty("is_default", false);
        // The card's generated id is kept to check that the withdrawal record points at this card.
        String cardId = App.server().insert("receivables", card).get("id").getAsString();

        App.type(wallet, R.id.et_advance, "30");
        App.tap(wallet, R.id.btn_advance);
        // Tapping withdraw with 30 typed opens FragmentAccountList. The row layout is tapped only
        // once the card number is visible.
        final FragmentAccountList accounts = App.screen(home, FragmentAccountList.class);
        App.waitFor(() -> App.withText(accounts.getView(), "6222020000000001") != null, 5000);
        App.tap(accounts.getView(), R.id.btn_layout);

        final TextView available = (TextView) wallet.getView().findViewById(R.id.available_amount);
        // Income 100 minus the 30 withdrawn leaves 70, shown as "70.0". The balance changes only
        // after the server replies, so the wait comes before the assertions.
        App.waitFor(() -> "70.0".equals(available.getText().toString()), 5000);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("70.0", available.getText().toString());
        // Index 0 is the seeded income, so index 1 must be the withdrawal, with amount -30 and the
        // chosen card's id.
        JsonObject drawing = App.server().owned("moneynotes", Screens.me).get(1);
        assertEquals(-30, drawing.get("amount").getAsInt());
        assertEquals(cardId, drawing.get("card_id").getAsString());

        // the bill lists the withdrawal: to which account, how much
        App.tap(wallet.getView(), "明细");
        // On the bill screen the amount is formatted as "-30.0", and the entry text joins the
        // withdrawal label, the bank and the card number with single spaces.
        final View record = App.screen(home, FragmentWalletRecord.class).getView();
        assertTrue(App.waitFor(() -> App.withText(record, "-30.0") != null, 5000));
        assertTrue(App.texts(record).contains("提现 工商银行 6222020000000001"));
    }

    @Test
    public void aWithdrawalIsCappedAtTheAvailableAmount() throws Exception {
        FragmentWallet wallet = wallet("13900260002");
        // Typing 500 against an available 100 leaves the field at "100.0", so the input is clamped
        // to the balance.
        App.type(wallet, R.id.et_advance, "500");
        assertEquals("100.0", ((EditText) wallet.getView().findViewById(R.id.et_advance)).getText().toString());
    }

    @Test
    public void anAmountTypedFromItsDecimalPointIsKept() throws Exception {
        FragmentWallet wallet = wallet("13900260003");
        // After "." and then ".5" the field holds ".5", so a value that begins at the decimal
        // point is kept as typed.
        App.type(wallet, R.id.et_advance, ".");
        App.type(wallet, R.id.et_advance, ".5");
        assertEquals(".5", ((EditText) wallet.getView().findViewById(R.id.et_advance)).getText().toString());
    }
}
