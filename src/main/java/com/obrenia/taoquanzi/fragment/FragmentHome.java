/*
 * Builds the bottom tab bar and swaps child fragments in R.id.home_content through selectTab,
 * which remembers the shown tab in current. createView also registers for bus events and opens the
 * add dialog from the plus button. It reads the saved guest entry and clears it, once per created
 * view. The static arrays are read in parallel by index, so paired arrays must keep the same
 * order.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.fragment.home.FragmentSupply;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.presenter.SupplyPublishPresenter;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.widget.MoreAddDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The home shell: the tabs FragmentBuy, FragmentSupply, FragmentFind and FragmentMine are its
 * children, so they open pages over it through getParentFragment(). A tab is created on first
 * selection and then only hidden and shown. The plus button opens the publish forms; a guest who
 * logged in from a detail page is taken back to that item; REFRESH_USER_INFO reloads the user.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {

    /**
     * Index i of TAB_IDS is the button for the fragment at index i of TAB_FRAGMENTS; selectTab and
     * onClick rely on this order.
     */
    private static final int[] TAB_IDS = {R.id.tab_buy, R.id.tab_supply, R.id.tab_find, R.id.tab_mine};
    private static final Class[] TAB_FRAGMENTS = {FragmentBuy.class, FragmentSupply.class, FragmentFind.class, FragmentMine.class};
    /** The detail page of each kind a guest detail page saves with saveVistorLogin("kind,id"). */
    private static final String[] VISTOR_KINDS = {"inquiry", "product", "recruitment", "resume"};
    /**
     * Same order as VISTOR_KINDS: "resume" at index 3 opens FragmentResumeDetail.
     */
    private static final Class[] VISTOR_DETAILS = {FragmentInquiryDetailNews.class, FragmentProductDetailNew.class,
            FragmentRecruitDetail.class, FragmentResumeDetail.class};
    /** The forms of MoreAddDialog's positions 0 to 3. */
    private static final Class[] ADD_FRAGMENTS = {FragmentAddInquiry.class, FragmentAddProduct.class,
            FragmentAddRecruitment.class, FragmentAddResume.class};

    private TextView[] tabs = new TextView[TAB_IDS.length];
    /**
     * -1 matches no tab, so the first selectTab(0) is never stopped by its early return.
     */
    private int current = -1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) view.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        // Runs after the tabs array is filled, since selectTab colours every entry of it.
        selectTab(0);
        view.findViewById(R.id.tab_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MoreAddDialog(getActivity()).showView(new MoreAddDialog.onClickMoreListener() {
                    @Override
                    public void onClick(int position) {
                        onAdd(position);
                    }
                }, Gravity.BOTTOM, true);
            }
        });
        // Paired with the unregister in onDestroyView; onEventMainThread below receives the
        // events.
        EventBus.getDefault().register(this);
        // A value like "product,42" splits into two parts and opens FragmentProductDetailNew with
        // detail_id "42". A value that does not split into exactly two parts, or whose kind is not
        // listed, opens nothing.
        String[] vistor = SharePreferenceUtils.getInstance().getVistorLogin().split(",");
        // The entry is cleared before the match, so it opens a detail page only once, even if the
        // view is created again.
        SharePreferenceUtils.getInstance().saveVistorLogin("");
        for (int i = 0; i < VISTOR_KINDS.length; i++) {
            if (vistor.length == 2 && VISTOR_KINDS[i].equals(vistor[0])) {
                Bundle arg = new Bundle();
                arg.putString("detail_id", vistor[1]);
                FragmentManagerHelper.getInstance().addFragment(this, VISTOR_DETAILS[i], VISTOR_DETAILS[i].getCanonicalName(), arg);
            }
        }
        return view;
    }

    /**
     * position indexes ADD_FRAGMENTS, so MoreAddDialog must report a value from 0 to 3.
     */
    private void onAdd(int position) {
        // A company account publishes its supply as a company product.
        if (position == 1 && UserInfoHelper.getInstance().getUser().getMy_company() != null) {
            // Built as an object here, not by class, so the presenter is bound before the form is
            // added.
            FragmentAddCompanyProduct fragment = new FragmentAddCompanyProduct();
            fragment.bindPresenter(new SupplyPublishPresenter());
            FragmentManagerHelper.getInstance().addFragment(this, fragment, FragmentAddCompanyProduct.class.getCanonicalName());
        } else {
            FragmentManagerHelper.getInstance().addFragment(this, ADD_FRAGMENTS[position], ADD_FRAGMENTS[position].getCanonicalName());
        }
    }

    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFRESH_USER_INFO) {
            UserProfileService service = createService(UserProfileService.class);
            service.getUserProfile(new ICallBack<Res<User>>() {
                @Override
                public void onSuccess(Res<User> userRes, Response response) {
                    // A null body or null data leaves the stored user as it was, and a failure is
                    // ignored as well.
                    if (userRes != null && userRes.data != null) {
                        // /me carries no IM token: the one from login stays.
                        userRes.data.setRctoken(UserInfoHelper.getInstance().getUser().getRctoken());
                        // setUser comes first, so listeners told by notifyDataChange read the new
                        // user.
                        UserInfoHelper.getInstance().setUser(userRes.data);
                        UserInfoHelper.getInstance().notifyDataChange();
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bus would keep calling this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // A click on a view that is not in TAB_IDS matches nothing and changes no tab.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        // Tapping the shown tab again builds no transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Example, from tab 0 to tab 2 when FragmentFind was never shown: FragmentBuy is hidden,
        // FragmentSupply is hidden only if it exists, FragmentFind is instantiated and added, and
        // FragmentMine, not yet created, is skipped.
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            // A tab is found by its class's simple name, the same tag the add below uses, so each
            // tab is created at most once per child fragment manager.
            Fragment tab = getChildFragmentManager().findFragmentByTag(TAB_FRAGMENTS[i].getSimpleName());
            if (i == index) {
                if (tab == null) {
                    transaction.add(R.id.home_content, Fragment.instantiate(getActivity(), TAB_FRAGMENTS[i].getName()),
                            TAB_FRAGMENTS[i].getSimpleName());
                } else {
                    transaction.show(tab);
                }
            } else if (tab != null) {
                transaction.hide(tab);
            }
            // The chosen button is marked selected and coloured C000, and the others C4, in the
            // same loop.
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.C000 : R.color.C4));
        }
        // Allowing state loss keeps a tab switch from throwing when it comes after the activity
        // has saved its state; such a change may not survive a restore.
        transaction.commitAllowingStateLoss();
        // Set only after the commit, so a repeated call with the same index returns early.
        current = index;
    }
}
