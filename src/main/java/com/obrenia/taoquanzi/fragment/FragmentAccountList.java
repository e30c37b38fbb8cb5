/*
 * Shows the stored accounts in a recycler view and lets the user add, edit, delete, mark as
 * default or pick an account. The list is loaded from AccountManager in initData, and initListener
 * wires the row and button callbacks. Results that arrive later as EventBus events are applied in
 * onEventMainThread, which also handles the outcome of a withdrawal for the Drawing passed in the
 * arguments. The adapter's list is the shared state: callbacks and events change it in place, and
 * onDestroyView hands it back to AccountManager. createView builds the adapter and manager that
 * every later step uses.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.AccountAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Account;
import com.obrenia.taoquanzi.http.mode.common.Drawing;
import com.obrenia.taoquanzi.manager.AccountManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.ReflectUtil;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class FragmentAccountList extends BaseFragment{
    AccountAdapter mAdapter;
    private AccountManager accountManager;
    /**
     * Read from the arguments in initData. While it is null, tapping or selecting an account does
     * nothing, so the screen only manages accounts.
     */
    Drawing mDrawing;

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.btn_add)
    Button btnAdd;
    @Bind(R.id.list)
    OverRecyclerView mList;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_manager, null);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        mAdapter= new AccountAdapter();
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);
        accountManager=new AccountManager();

        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // getArguments() must be non-null here or this line throws. The KEY_DRAWING_OBJ entry
        // itself may be absent, which leaves mDrawing null.
        mDrawing=(Drawing) getArguments().getSerializable("KEY_DRAWING_OBJ");
        List<Account> list=accountManager.getAccountList();
        // A null list leaves the adapter without data. The first event of any kind then gives it
        // an empty list in onEventMainThread.
        if(list!=null) mAdapter.setData(list);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    protected void initListener() {
        super.initListener();
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitCreateAccount();
            }
        });
        // Long presses return false, so they are not consumed by any of these listeners.
        mAdapter.setOnItemClickListener(new OnItemClickListener<Account>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Account data) {
                onAccountSelect(data);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Account data) {
                return false;
            }
        });
        mAdapter.setOnDefaultClickListener(new OnItemClickListener<Account>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Account data) {
              setDefaultAccount(position,data);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Account data) {
                return false;
            }
        });
        mAdapter.setOnEditClickListener(new OnItemClickListener<Account>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Account data) {
              editAccount(position,data);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Account data) {
                return false;
            }
        });
        mAdapter.setOnDeleteListener(new OnItemClickListener<Account>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Account data) {
              deleteAccount(position,data);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Account data) {
                return false;
            }
        });

    }

    /**
     * Only asks the manager to delete. The row is removed when a
     * REFRESH_ACCOUNT_DELETE_TEMP_SUCCESS event carries the account back, and the failure event
     * shows a toast.
     */
    private void deleteAccount(int position, Account data) {
        accountManager.deleteAccount(data);
    }

    private void editAccount(int position, Account data) {
        Bundle arg=new Bundle();
        arg.putSerializable("KEY_OBJ_COMMON",data);
        // editAccount sends type 2 together with the account under KEY_OBJ_COMMON, while
        // commitCreateAccount sends type 1 alone.
        arg.putInt("KEY_TYPE_ACCOUNT_ADD_FRAGMENT",2);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentCreateAccount.class, FragmentCreateAccount.class.getCanonicalName(), arg);
    }

    private void setDefaultAccount(int position, Account data) {
        // Keeps a single default and moves it to the top. With rows A, B, C and C chosen, every
        // flag is cleared, C is flagged, then removed and reinserted at index 0, giving C, A, B.
        // The change is passed to the manager and the whole list is redrawn.
        List<Account> list=mAdapter.getData();
        for(Account account:list){
            account.isDefault=false;
        }
        data.isDefault=true;
        list.remove(data);
        list.add(0,data);
        accountManager.updateAccount(data);
        mAdapter.notifyDataSetChanged();
    }

    public void onAccountSelect(Account item) {
       // Ignored without a Drawing. The REFRESH_ACCOUNT_SELECT_ACCOUNT event is handled by
       // selectAccount, which checks mDrawing again.
       if(mDrawing!=null)accountManager.selectAccount(item);
    }
    public void commitCreateAccount(){
        Bundle arg=new Bundle();
        // No account is put under KEY_OBJ_COMMON here, unlike editAccount.
        arg.putSerializable("KEY_TYPE_ACCOUNT_ADD_FRAGMENT",1);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentCreateAccount.class, FragmentCreateAccount.class.getCanonicalName(), arg);
    }

    /**
     * Runs on the main thread for each BaseEvent on the default bus and branches on its id. Every
     * event first makes sure the adapter has a list, so the branches below can add to it. Ids
     * without a branch change nothing else.
     */
    public void onEventMainThread(BaseEvent eventObj) {
        if(mAdapter.getData()==null) mAdapter.setData(new ArrayList<Account>());
            if (eventObj.id == EventUtils.REFRESH_ACCOUNT_CREATE_TEMP_SUCCESS) {
                if(mAdapter.getData()!=null) {
                    // All existing flags are cleared, and the new account is then appended at the
                    // end rather than moved to the top as in setDefaultAccount.
                    for (Account account : (List<Account>) mAdapter.getData()) {
                        account.isDefault=false;
                    }
                    mAdapter.getData().add(eventObj.getData());
                    mAdapter.notifyDataSetChanged();
                }
            } else if (eventObj.id == EventUtils.REFRESH_ACCOUNT_DELETE_TEMP_SUCCESS) {
                if (mAdapter.getData() != null) {

                    // remove finds the row through Account equality. If no element matches, the
                    // list is unchanged but still redrawn.
                    mAdapter.getData().remove(eventObj.getData());
                    mAdapter.notifyDataSetChanged();
                }

            } else if (eventObj.id == EventUtils.REFRESH_ACCOUNT_LIST_SUCCESS) {
                // Replaces the whole list with the one carried by the event.
                mAdapter.setData((List<Account>) eventObj.getData());
                mAdapter.notifyDataSetChanged();

            } else if (eventObj.id == EventUtils.REFRESH_ACCOUNT_UPDATE_TEMP_SUCCESS) {
                if(mAdapter.getData()!=null){
                    Account value=(Account)eventObj.getData();
                    for(Account account:(List<Account>)mAdapter.getData()){
                        // Rows are matched by id, not by object identity, and each id in the list
                        // must be non-null or equals throws. The matching entry stays at its
                        // position.
                        if(account.id.equals(value.id)){
                            ReflectUtil.copy(value,account);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (eventObj.id == EventUtils.REFRESH_ACCOUNT_UPDATE_TEMP_FAILURE) {
                // The event data must be a RetrofitError here, or the cast throws.
                FailureHandler.handleFailure(this,(RetrofitError)eventObj.getData());
            }else if(eventObj.id== EventUtils.REFRESH_ACCOUNT_SELECT_ACCOUNT){
                selectAccount(eventObj);
            }else if(eventObj.id== EventUtils.REFRESH_WALLET_BY_DRAWING_SUCCESS){
                // A successful withdrawal shows a toast and leaves the screen, while a failed one
                // only shows a toast.
                ToastUtils.show(getContext(), "提现成功");
                getActivity().onBackPressed();
            }else if(eventObj.id== EventUtils.REFRESH_WALLET_BY_DRAWING_FAILURE){
                ToastUtils.show(getContext(), "提现失败");
            }else if(eventObj.id== EventUtils.REFRESH_ACCOUNT_DELETE_TEMP_FAILURE){
                ToastUtils.show(getContext(), "删除失败");
            }
    }

    private void selectAccount(BaseEvent eventObj) {
        // Sets the account's owner to the current user, whose object must be non-null. It links
        // the Drawing to the account's id and then hands the Drawing to the manager's advance
        // call.
        if(mDrawing!=null){
            Account account=(Account)eventObj.getData();
            account.userId= UserInfoHelper.getInstance().getUser().getId();
            mDrawing.accountId=account.id;
            accountManager.advance(getActivity(),mDrawing);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the views, so its list, with any default and order changes made
        // above, can still be passed to saveAccountList after unbinding.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if(mAdapter.getData()!=null) {
            accountManager.saveAccountList(mAdapter.getData());
        }

    }
}
