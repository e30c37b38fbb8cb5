/*
 * Edits the name, bank and card of a payout account in three text fields and submits them once all
 * are filled. createView binds the views, registers on the default EventBus and reads the mode
 * from the arguments. commit validates the input, shows a waiting dialog and hands a fresh Account
 * to AccountManager. onEventMainThread ends the wait when the matching event arrives, and the
 * EventBus registration lasts from createView to onDestroyView.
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

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Account;
import com.obrenia.taoquanzi.manager.AccountManager;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;

/**
 * Form for a payout (bank) account, opened from FragmentAccountList. "KEY_TYPE_ACCOUNT_ADD_FRAGMENT"
 * 1 adds a new account, 2 edits the Account passed under "KEY_OBJ_COMMON". The request goes through
 * AccountManager, whose events close the form on success; the list below adds or updates its row
 * from the same events.
 */
public class FragmentCreateAccount extends BaseFragment {

    private static final int TYPE_CREATE = 1;
    private static final int TYPE_EDIT = 2;

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_bank)
    EditText etBank;
    @Bind(R.id.et_card)
    EditText etCard;

    private int type = TYPE_CREATE;
    private Account account;
    private AccountManager accountManager;
    /**
     * The view is kept so both the back button and commit can hide the keyboard from it.
     */
    private View view;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_create_account, null);
        ButterKnife.bind(this, view);
        // This must stay paired with the unregister in onDestroyView, since EventBus refuses a
        // subscriber that is already registered.
        EventBus.getDefault().register(this);
        accountManager = new AccountManager();
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), view);
                getFragmentManager().popBackStack();
            }
        });
        if (getArguments() != null) {
            type = getArguments().getInt("KEY_TYPE_ACCOUNT_ADD_FRAGMENT", TYPE_CREATE);
            account = (Account) getArguments().getSerializable("KEY_OBJ_COMMON");
        }
        // Edit mode needs the Account. Type 2 without one, or any other number such as 3, falls
        // back to create, so commit never reads a null account in its edit branch.
        if (TYPE_EDIT == type && account != null) {
            guideBar.setOnCenterText(getString(R.string.screens_edit_account_title));
            etName.setText(TextUtils.isEmpty(account.name) ? "" : account.name);
            etBank.setText(TextUtils.isEmpty(account.bank) ? "" : account.bank);
            etCard.setText(TextUtils.isEmpty(account.card) ? "" : account.card);
        } else {
            type = TYPE_CREATE;
        }
        return view;
    }

    /**
     * Checks run in the order network, name, bank, card, and stop at the first failure with a
     * toast. For example, an empty name with no network reports only the network.
     */
    @OnClick(R.id.btn_commit)
    public void commit() {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.show(getActivity(), "开户人姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(etBank.getText())) {
            ToastUtils.show(getActivity(), "开户银行不能为空");
            return;
        }
        if (TextUtils.isEmpty(etCard.getText())) {
            ToastUtils.show(getActivity(), "银行卡号不能为空");
            return;
        }
        SystemUtils.hideKeybord(getActivity(), view);
        // This fragment dismisses the dialog in onEventMainThread, on success or on an update
        // failure.
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);
        if (TYPE_EDIT == type) {
            // The edited copy is sent, so the list keeps its row until the update succeeds.
            Account edited = new Account();
            // id, userId and isDefault are carried over, so only the three edited fields differ
            // from the original account.
            edited.id = account.id;
            edited.userId = account.userId;
            edited.isDefault = account.isDefault;
            edited.name = etName.getText().toString();
            edited.bank = etBank.getText().toString();
            edited.card = etCard.getText().toString();
            accountManager.updateAccount(edited);
        } else {
            // A new account leaves id, userId and isDefault at their defaults.
            Account created = new Account();
            created.name = etName.getText().toString();
            created.bank = etBank.getText().toString();
            created.card = etCard.getText().toString();
            accountManager.createAccount(created);
        }
    }

    /**
     * EventBus calls this on the main thread for every posted BaseEvent; only the four account ids
     * below are acted on.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFRESH_ACCOUNT_CREATE_TEMP_SUCCESS
                || event.id == EventUtils.REFRESH_ACCOUNT_UPDATE_TEMP_SUCCESS) {
            WaittingDialog.dismiss();
            // type was settled in createView, so the toast matches the request that was sent.
            ToastUtils.show(getActivity(), TYPE_EDIT == type ? "修改成功" : "添加成功");
            getFragmentManager().popBackStack();
        } else if (event.id == EventUtils.REFRESH_ACCOUNT_CREATE_TEMP_FAILURE) {
            // The event data must be a RetrofitError; the cast fails for anything else.
            FailureHandler.handleFailure(this, (RetrofitError) event.getData());
        } else if (event.id == EventUtils.REFRESH_ACCOUNT_UPDATE_TEMP_FAILURE) {
            // The account list below shows the update failure; the form only stops waiting.
            WaittingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here ends event delivery, so no event can reach a fragment whose views are
        // unbound.
        EventBus.getDefault().unregister(this);
    }
}
