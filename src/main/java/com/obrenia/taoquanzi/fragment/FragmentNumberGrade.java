/*
 * Shows the membership grade list for the signed-in user and routes upgrade taps. On view creation
 * it reads the cached user's grade and verification status and builds the adapter with them. It
 * then registers as an observer of user data and requests the grade list, and the success callback
 * hands that list to the adapter. While registered, each user update refreshes the adapter's grade
 * and status. Tapping upgrade on grade 1 leads to identity verification unless a review is
 * pending; any other grade opens the upgrade screen.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.NumberGradeAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.NumberGrade;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentNumberGrade extends BaseFragment implements NumberGradeAdapter.onClickApplyListener, Observer<User> {

    public static final String TAG = FragmentNumberGrade.class.getSimpleName();

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.listview)
    ListView listView;
    /**
     * Set in onCreateView; the network and observer callbacks check it for null before use.
     */
    private NumberGradeAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View View = inflater.inflate(R.layout.fragment_number_grade, null);
        ButterKnife.bind(this, View);
        // The bar's left button leaves the screen by popping one back-stack entry.
        bar.setOnLeftListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Grade and status arrive as strings and are turned into ints for the adapter. A missing
        // grade object or empty grade text keeps "0", giving 0, and an empty status also gives 0;
        // status "2" gives 2. Any non-numeric text makes Integer.parseInt throw here.
        String status = UserInfoHelper.getInstance().getUser().getVerified();
        String grade = "0";
        if (UserInfoHelper.getInstance().getUser().getGrade() != null && !TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getGrade().getGrade())) {
            grade = UserInfoHelper.getInstance().getUser().getGrade().getGrade();
        }
        // Passing this as the listener is what routes the adapter's apply taps into upgrade.
        adapter = new NumberGradeAdapter(getActivity(), Integer.parseInt(grade), TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status), null, this);
        listView.setAdapter(adapter);
        // Paired with unRegisterDataObserver in onDestroyView; without that pairing onUpdate would
        // keep reaching a fragment whose views have been released.
        UserInfoHelper.getInstance().registerDataObserver(this);
        getData();
        return View;
    }

    private void getData() {
        // With no network the request is skipped and only a toast appears. getData runs only from
        // onCreateView, so the list stays empty until the view is created again.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        UserProfileService service = createService(UserProfileService.class);
        service.getGradeContent(new ICallBack<List<NumberGrade>>() {
            @Override
            public void onSuccess(List<NumberGrade> res, Response response) {
                if (adapter != null) {
                    adapter.setData(res);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Errors go to FailureHandler with this fragment, and the adapter keeps whatever
                // data it had.
                FailureHandler.handleFailure(FragmentNumberGrade.this, error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // UnRegist for event
        UserInfoHelper.getInstance().unRegisterDataObserver(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause must end the page with the same name so the start and end events match.
        StatisticsUtils.onPageStart("会员升级");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("会员升级");
    }

    @Override
    public void upgrade(NumberGrade item, boolean iscanable, int curPosition) {
        // Only grade 1 takes the verification path; iscanable and curPosition are not read here.
        if (1 == item.grade) {
            String status = UserInfoHelper.getInstance().getUser().getVerified();
            int userStatus = TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status);
            // Status 2 stops a second verification request and shows a toast instead of the
            // dialog.
            if (userStatus == 2) {
                ToastUtils.show(getActivity(), "后台正在审核，请耐心等待。如有疑问，请联系陶朋友客服。");
                return;
            }
            DialogUtils.creatDialog(getActivity(), "升级认证会员需要验证身份。成为认证会员，客户能直接查看您的资料，会对您更信任喔。", "去认证", "取消", false, new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming adds the identity verification screen on top of this one. The
                    // cancel listener below has an empty body.
                    FragmentManagerHelper.getInstance().addFragment(FragmentNumberGrade.this, FragmentIdentifyVerify.class, FragmentIdentifyVerify.class.getCanonicalName());
                }
            }, new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            // Every grade other than 1 goes to the upgrade screen without a dialog.
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
        }
    }

    @Override
    public void onUpdate(User data) {
        if (adapter != null) {
            // A missing grade is passed as null here, unlike the "0" default used at creation, so
            // the adapter receives the raw value.
            adapter.reflesh((data.getGrade() == null ? null : data.getGrade().getGrade()), data.getVerified());
        }
    }
}
