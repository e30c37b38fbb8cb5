/*
 * Drives the settings screen: it inflates the layout, lets the generated binder fill the switch
 * and guide-bar fields, restores the border-mode switch from shared preferences and writes it back
 * on every toggle. The button handlers open sub-screens through the shared fragment helper,
 * confirm cache clearing and logout in dialogs, or ask the version service for the newest release.
 * Views are bound in onCreateView and unbound in onDestroyView, so the bound fields are usable
 * only between those two calls. The update check hands the server's reply to a VersionUpdataUtils
 * instance built with the view, which shows the prompt and passes download details back for
 * statistics.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.AccountHelper;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Version;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.VersionService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.utils.VersionUpdataUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.switchButton.SwitchButton;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentSettings extends BaseFragment {
    public static final String TAG = "FragmentSettings";

    @Bind(R.id.swbtn_mode)
    SwitchButton swhbtn;
    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;

    /**
     * Rebuilt on every onCreateView; updata depends on it being set, which holds once the view
     * exists.
     */
    private VersionUpdataUtils versionUtils;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, null);
        ButterKnife.bind(this, view);
        // A left guide-bar tap pops the back stack, returning to whatever screen added this one.
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // The stored value is applied before the listener is attached, so restoring the switch
        // does not write the same value straight back.
        swhbtn.setChecked(SharePreferenceUtils.getInstance().getBorderMode());
        swhbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtils.getInstance().saveBorderMode(isChecked);
            }
        });
        versionUtils = new VersionUpdataUtils(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls swhbtn and guidebar, so nothing may touch them after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_notify)
    public void notifiySetting() {
        FragmentManagerHelper.getInstance().addFragment(this, new FragmentNewMessageNotify(), "FragmentNewMessageNotify");
    }

    @OnClick(R.id.btn_clearCache)
    public void clearCache() {
        // The cache is cleared only from the positive button; the negative button has no listener
        // and just dismisses, and setCanceledOnTouchOutside lets an outside tap dismiss too.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确定清除缓存？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The success toast is shown before clearCache runs, so it appears regardless of
                // what the clearing does.
                ToastUtils.show(getActivity(),"清除成功");
                AccountHelper.clearCache();
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();

    }

    @OnClick(R.id.btn_change_passwd)
    public void changePasswd() {
        FragmentManagerHelper.getInstance().addFragment(this,new FragmentModifyPasswd(), "FragmentModifyPasswd");
    }

    @OnClick(R.id.btn_updata)
    public void updata() {
        // Connectivity is checked before the service is built, so an offline tap shows bad_network
        // and sends no request.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        final VersionService service = createService(VersionService.class);

        // The installed version code is sent as a string, e.g. code 12 becomes "12".
        service.getVersionInfo(String.valueOf(SystemUtils.getVersionCode(getActivity())), new ICallBack<Res<Version>>() {

            @Override
            public void onSuccess(Res<Version> versionRes, Response response) {
                if (versionRes != null) {

                    Version v = versionRes.getData();
                    // An update is offered only when the platform is "android" and the server's
                    // update code is above the installed version code. A response with no data or
                    // a non-numeric update value is treated as "already up to date".
                    if (v != null && "android".equals(v.getPlatform()) && VersionUpdataUtils.isNewerUpdate(getActivity(), v.getUpdate())) {
                        // The server's force flag is passed through only on Wi-Fi; on any other
                        // connection false is passed, so a release marked force=true is offered as
                        // optional. The listener receives a version and update string from the
                        // helper and forwards them to upGradeStatistics.
                        versionUtils.showTip(v.getDownloadUrl(), null, v.getDescription(), NetUtils.isWifi(getActivity()) ? v.getForce() : false, v.getMd5(), v.getVersion(), v.getUpdate(),new VersionUpdataUtils.onDownAPkListener() {
                            @Override
                            public void onDownAPK(String version, String updata) {
                                VersionService service = createService(VersionService.class);
                                // Both the reply and any failure of the statistics call are
                                // ignored, so the user sees nothing from it.
                                service.upGradeStatistics(version, updata, new ICallBack<ResOk>() {
                                    @Override
                                    public void onSuccess(ResOk resOk, Response response) {
                                    }
                                    @Override
                                    public void onFailure(RetrofitError error) {
                                    }
                                });
                            }
                        });
                    } else {
                        ToastUtils.show(getActivity(), "当前已是最新版本");
                    }
                } else {
                    // A null response body gets the same "already latest" message as a reply
                    // without a newer release.
                    ToastUtils.show(getActivity(), "当前已是最新版本");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Request errors go to the shared FailureHandler together with this fragment
                // rather than being shown here.
                FailureHandler.handleFailure(FragmentSettings.this, error);
            }
        });
    }

    @OnClick(R.id.btn_about_us)
    public void aboutUs() {
        Bundle arg = new Bundle();
        String version = SystemUtils.getVersionName(getActivity());

        // An empty or null version name loads the page without a query. Otherwise the name is
        // appended as the version parameter, so "1.2.0" yields "?version=1.2.0".
        if (TextUtils.isEmpty(version)) {
            arg.putString("KEY_STRING_WEB_VIEW_URL", "https://www.sample-site.example/about");
        } else {
            arg.putString("KEY_STRING_WEB_VIEW_URL", "https://www.sample-site.example/about?version=" + version);
        }
        arg.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", getString(R.string.string_title_about_us));
        // Unlike the other navigations, this passes the class plus an argument bundle instead of
        // an instance, with the canonical class name as the tag.
        FragmentManagerHelper.getInstance().addFragment(this, FragmentWebView.class, FragmentWebView.class.getCanonicalName(), arg);

    }

    @OnClick(R.id.btn_logout)
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确定退出？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As in clearCache, the toast is shown before exitAccount runs, so it appears
                // before the account is actually left.
                ToastUtils.show(getActivity(),"退出成功");
                AccountHelper.exitAccount(getActivity());
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();
    }
}
