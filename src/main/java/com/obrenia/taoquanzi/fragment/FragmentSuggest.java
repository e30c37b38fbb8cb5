/*
 * Lets the user send free-text feedback or a report on a listing, a resume or a recruitment post,
 * all through one screen. The integer "type" argument decides the title, the hint, which extra id
 * goes into the request and which statistics label is logged on success. The fragment watches its
 * own text field so the commit button is enabled only while there is text. commit() hides the
 * keyboard and hands the text to commitSuggest, which shows a waiting dialog and posts a
 * ReqFeedback through FeedbackService. On success it pops back; failures go to FailureHandler.
 */
package com.obrenia.taoquanzi.fragment;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.helper.HttpClientHelper;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentSuggest extends BaseFragment implements TextWatcher {

    public static final String TAG = "FragmentSuggest";

    @Bind(R.id.et_content)
    EditText etContent;

    @Bind(R.id.btn_commit)
    Button btnCommit;

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;

    @Bind(R.id.tv_tel)
    TextView tv_tel;

    @Bind(R.id.btn_tel)
    RelativeLayout btn_tel;

    /**
     * Stays 1 when there are no arguments or no "type" key. It is sent as a string in the request,
     * so "type" 3 becomes "3".
     */
    private int type = 1;
    private HttpClientHelper<ResOk> helper;
    /**
     * Captured once in onCreateView. Its real name and mobile fill every request.
     */
    private User user;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest, null);
        // Must run before any annotated field is touched below, since the fields are null until
        // bound.
        ButterKnife.bind(this, view);

        // The keyboard is hidden before popping, so it does not stay open over the previous
        // screen.
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), etContent);
                getFragmentManager().popBackStack();
            }
        });

        if (getArguments() != null)
            type = getArguments().getInt("type", 1);
        // A type matching no branch keeps the layout's own title and hint. Only the feedback
        // branch shows the phone row.
        if (type == FeedbackType.TYPE_REPORT.value()) {
            // 举报
            bar.setOnCenterText("举报");
            etContent.setHint("请输入举报描述");
        } else if (type == FeedbackType.TYPE_FEEDBACK.value()) {
            // 反馈
            btn_tel.setVisibility(View.VISIBLE);
            btn_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Strips hyphens and spaces so the dialler gets digits only, for example
                    // "400-123 4567" becomes "4001234567".
                    String number = tv_tel.getText().toString().replace("-", "").replace(" ", "");
                    SystemUtils.callPhone(number, getActivity());
                }
            });
            bar.setOnCenterText("意见反馈");
            etContent.setHint("您在使用中遇到问题，欢迎反映给我们。");
        } else if (type == FeedbackType.TYPE_REPORT_QUOTATION.value()) {
            // 举报报价单
            bar.setOnCenterText(getArguments().getString("KEY_FRAGMENT_TITLE", "举报报价单"));
            etContent.setHint("请输入举报描述");
        } else if (type == FeedbackType.TYPE_REPORT_INQUIRE.value()) {
            // 举报求购
            bar.setOnCenterText("举报求购");
            etContent.setHint("请输入举报描述");
        } else if (type == FeedbackType.TYPE_REPORT_PRODUCT.value()) {
            // 举报供应
            bar.setOnCenterText("举报供应");
            etContent.setHint("请输入举报描述");
        } else if (type == FeedbackType.TYPE_REPORT_RESUME.value()) {
            // 举报简历
            bar.setOnCenterText("举报简历");
            etContent.setHint("请输入举报描述");
        } else if (type == FeedbackType.TYPE_REPORT_RECRUIT.value()) {
            // 举报招聘
            bar.setOnCenterText("举报招聘");
            etContent.setHint("请输入举报描述");
        }
        // Registering the fragment as its own watcher keeps the button state in step with the
        // content.
        etContent.addTextChangedListener(this);
        etContent.requestFocus();

        user = UserInfoHelper.getInstance().getUser();

        // The field starts empty, so the button starts disabled with colour C6. onTextChanged
        // switches between C6 and C7 from here on.
        btnCommit.setEnabled(false);
        btnCommit.setTextColor(getResources().getColor(R.color.C6));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the UI handler 300 ms later instead of called now, so the keyboard request
        // happens after resume has completed.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(), etContent);
            }
        }, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0x81 is handled here; every other code goes to the superclass.
        switch (requestCode) {
            case 0x81:
                // An empty result array counts as denied and shows the "please allow" toast. When
                // granted, the call is logged and the tv_tel number is dialled after the same
                // normalisation as the phone row.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "report");
                    String number = tv_tel.getText().toString().replace("-", "").replace(" ", "");
                    SystemUtils.call(number, getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why onTextChanged checks btnCommit for null.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // This guard stops an empty send even if commit() is reached while the button is disabled.
        if (!TextUtils.isEmpty(etContent.getText())) {
            SystemUtils.hideKeybord(getActivity(), etContent);
            String msg = etContent.getText().toString();
            commitSuggest(msg);
        }
    }

    /**
     * Each report type except the generic one attaches the reported object's id from the
     * arguments. Quotations read "KEY_OBJ_QUOTATION_ID" into quotationId; inquiries, products,
     * resumes and recruitments read "detail_id" into id. Generic reports and feedback send no id.
     */
    private void commitSuggest(String msg) {

        WaittingDialog.showDialog(getActivity(), "正在提交", true, null);

        final FeedbackService service = createService(FeedbackService.class);
        ReqFeedback feedback = new ReqFeedback(null, user.getRealName(), user.getMobile(), msg);
        feedback.type = String.valueOf(type);
        if (type == FeedbackType.TYPE_REPORT_QUOTATION.value()) {
            feedback.quotationId = getArguments().getString("KEY_OBJ_QUOTATION_ID");
        } else if (type == FeedbackType.TYPE_REPORT_INQUIRE.value()) {
            feedback.id = getArguments().getString("detail_id");
        } else if (type == FeedbackType.TYPE_REPORT_PRODUCT.value()) {
            feedback.id = getArguments().getString("detail_id");
        } else if (type == FeedbackType.TYPE_REPORT_RESUME.value()) {
            feedback.id = getArguments().getString("detail_id");
        } else if (type == FeedbackType.TYPE_REPORT_RECRUIT.value()) {
            feedback.id = getArguments().getString("detail_id");
        }
        // On success the dialog is dismissed, a toast is shown, one statistics event is logged and
        // the screen is popped.
        service.createFeedback(feedback, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk accessTokenRes, Response response) {

                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "提交成功");
                // Generic reports log "exposure", feedback logs a separate suggest event, and each
                // specific report logs its object kind, for example "resume".
                if (type == FeedbackType.TYPE_REPORT.value()) {
                    StatisticsUtils.report(getActivity(), "exposure");
                } else if (type == FeedbackType.TYPE_FEEDBACK.value()) {
                    StatisticsUtils.suggest(getActivity());
                } else if (type == FeedbackType.TYPE_REPORT_QUOTATION.value()) {
                    StatisticsUtils.report(getActivity(), "quotation");
                } else if (type == FeedbackType.TYPE_REPORT_INQUIRE.value()) {
                    StatisticsUtils.report(getActivity(), "inquire");
                } else if (type == FeedbackType.TYPE_REPORT_PRODUCT.value()) {
                    StatisticsUtils.report(getActivity(), "product");
                } else if (type == FeedbackType.TYPE_REPORT_RESUME.value()) {
                    StatisticsUtils.report(getActivity(), "resume");
                } else if (type == FeedbackType.TYPE_REPORT_RECRUIT.value()) {
                    StatisticsUtils.report(getActivity(), "recruit");
                }
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // FailureHandler receives the fragment itself, so it can act on this screen.
                FailureHandler.handleFailure(FragmentSuggest.this, error);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @TargetApi(19)
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text callbacks may arrive after unbind has nulled the button, so the check avoids a
        // NullPointerException.
        if (null != btnCommit) {
            if (TextUtils.isEmpty(s)) {
                btnCommit.setEnabled(false);
                btnCommit.setTextColor(getResources().getColor(R.color.C6));
            } else {
                btnCommit.setEnabled(true);
                btnCommit.setTextColor(getResources().getColor(R.color.C7));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
