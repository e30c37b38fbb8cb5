/*
 * Runs a report screen where the user picks one of six preset reasons or a seventh custom option
 * that takes free text. The chosen text is kept in infoMsg: select1() to select6() assign fixed
 * strings, and typing into etContent assigns it only while selectType is 1. commit() sends infoMsg
 * through FeedbackService together with the argument "type" and, for some types, the reported
 * object's id from the arguments. On success it shows a toast, logs a statistics event for that
 * type and pops the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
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

/**
 * Registers itself as the TextWatcher of etContent; only onTextChanged does any work.
 */
public class FragmentReport extends BaseFragment implements TextWatcher {
    public static final String TAG = FragmentReport.class.getSimpleName();
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.iv_select7)
    ImageView iv_select7;
    @Bind(R.id.iv_select6)
    ImageView iv_select6;
    @Bind(R.id.iv_select5)
    ImageView iv_select5;
    @Bind(R.id.iv_select4)
    ImageView iv_select4;
    @Bind(R.id.iv_select3)
    ImageView iv_select3;
    @Bind(R.id.iv_select2)
    ImageView iv_select2;
    @Bind(R.id.iv_select1)
    ImageView iv_select1;
    /**
     * Defaults to 1 and is replaced by the "type" argument when arguments exist. It picks the
     * title, the id field sent and the statistics event.
     */
    private int type = 1;
    private User user;
    /**
     * Null until an option is chosen. An empty value makes commit() do nothing.
     */
    private String infoMsg;
    /**
     * 0 means a preset reason is active; 1 means the custom option from select7() is active and
     * typed text becomes infoMsg.
     */
    private int selectType = 0; //默认选择方式

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, null);
        ButterKnife.bind(this, view);

        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideKeybord(getActivity(), etContent);
                getFragmentManager().popBackStack();
            }
        });

        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
        }
        // Types that match none of these branches, such as TYPE_FEEDBACK, leave the title as the
        // layout defines it.
        if (type == FeedbackType.TYPE_REPORT.value()) {
            bar.setOnCenterText("举报");
        } else if (type == FeedbackType.TYPE_REPORT_QUOTATION.value()) {
            // The title comes from the "KEY_FRAGMENT_TITLE" argument, falling back to a fixed text
            // when that key is missing.
            bar.setOnCenterText(getArguments().getString("KEY_FRAGMENT_TITLE", "举报报价单"));
        } else if (type == FeedbackType.TYPE_REPORT_INQUIRE.value()) {
            bar.setOnCenterText("举报求购");
        } else if (type == FeedbackType.TYPE_REPORT_PRODUCT.value()) {
            bar.setOnCenterText("举报供应");
        } else if (type == FeedbackType.TYPE_REPORT_RESUME.value()) {
            bar.setOnCenterText("举报简历");
        } else if (type == FeedbackType.TYPE_REPORT_RECRUIT.value()) {
            bar.setOnCenterText("举报招聘");
        }
        // The user is read once here. commitSuggest() later takes the real name and mobile from
        // it.
        user = UserInfoHelper.getInstance().getUser();
        // The commit button starts disabled, before the text listener is attached, and stays
        // disabled until an option is picked.
        disableBtn();
        etContent.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Sends nothing while infoMsg is null or empty, for example right after select7() and
        // before anything is typed.
        if (!TextUtils.isEmpty(infoMsg)) {
            SystemUtils.hideKeybord(getActivity(), etContent);
            commitSuggest(infoMsg);
        }
    }

    private void commitSuggest(String msg) {
        WaittingDialog.showDialog(getActivity(), "正在提交", true, null);
        FeedbackService service = createService(FeedbackService.class);
        ReqFeedback feedback = new ReqFeedback(null, user.getRealName(), user.getMobile(), msg);
        // The numeric type is sent as text, so type 1 becomes "1".
        feedback.type = String.valueOf(type);
        // 为各类举报附带被举报对象的ID
        if (type == FeedbackType.TYPE_REPORT_QUOTATION.value()) {
            // Quotation reports put their id in quotationId read from "KEY_OBJ_QUOTATION_ID". The
            // other four report kinds put it in id from "detail_id". TYPE_REPORT sends no object
            // id.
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
        service.createFeedback(feedback, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk accessTokenRes, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "举报已提交");
                // Each type maps to its own statistics event. TYPE_FEEDBACK uses a separate
                // suggest event rather than report.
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
                FailureHandler.handleFailure(FragmentReport.this, error);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @TargetApi(19)
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes that arrive after unbind() has nulled btnCommit are skipped, so enableBtn()
        // and disableBtn() never touch a null button.
        if (btnCommit != null) {
            // clearSelect() calls setText("") while selectType may still be 1. In that case this
            // path sets infoMsg to "" and disables the button. For example, moving from the custom
            // option to select2() runs clearSelect() first, and only then assigns "诈骗" and
            // re-enables the button.
            if (selectType == 1) {
                infoMsg = s.toString();
                if(TextUtils.isEmpty(s)){
                    disableBtn();
                }else{
                    enableBtn();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enabled and disabled states are told apart by text colour: C7 when enabled, C6 when
     * disabled.
     */
    public void enableBtn() {
        btnCommit.setEnabled(true);
        btnCommit.setTextColor(getResources().getColor(R.color.C7));
    }

    public void disableBtn(){
        btnCommit.setEnabled(false);
        btnCommit.setTextColor(getResources().getColor(R.color.C6));
    }

    /**
     * clearSelect() must run before infoMsg is assigned, because clearing the text can reset
     * infoMsg to "" through onTextChanged. select2() to select6() repeat the same pattern with
     * their own image and reason.
     */
    @OnClick(R.id.rbt1)
    public void select1() {
        clearSelect();
        SystemUtils.hideKeybord(getActivity(), etContent);
        iv_select1.setImageResource(R.mipmap.xzq2_1080);
        infoMsg = "虚假信息";
        enableBtn();
    }

    @OnClick(R.id.rbt2)
    public void select2() {
        clearSelect();
        SystemUtils.hideKeybord(getActivity(), etContent);
        iv_select2.setImageResource(R.mipmap.xzq2_1080);
        infoMsg = "诈骗";
        enableBtn();
    }

    @OnClick(R.id.rbt3)
    public void select3() {
        clearSelect();
        SystemUtils.hideKeybord(getActivity(), etContent);
        iv_select3.setImageResource(R.mipmap.xzq2_1080);
        infoMsg = "联系方式有误";
        enableBtn();
    }

    @OnClick(R.id.rbt4)
    public void select4() {
        clearSelect();
        SystemUtils.hideKeybord(getActivity(), etContent);
        iv_select4.setImageResource(R.mipmap.xzq2_1080);
        infoMsg = "扰乱平台";
        enableBtn();
    }

    @OnClick(R.id.rbt5)
    public void select5() {
        clearSelect();
        SystemUtils.hideKeybord(getActivity(), etContent);
        iv_select5.setImageResource(R.mipmap.xzq2_1080);
        infoMsg = "乱报价";
        enableBtn();
    }

    @OnClick(R.id.rbt6)
    public void select6() {
        clearSelect();
        SystemUtils.hideKeybord(getActivity(), etContent);
        iv_select6.setImageResource(R.mipmap.xzq2_1080);
        infoMsg = "广告";
        enableBtn();
    }

    @OnClick(R.id.rbt7)
    public void select7() {
        // Sets selectType to 1 after clearSelect() has reset it to 0. Because of that order,
        // clearing the text here does not touch infoMsg through onTextChanged.
        clearSelect();
        iv_select7.setImageResource(R.mipmap.xzq2_1080);
        infoMsg = "";
        selectType = 1;
        // The button stays disabled until the first non-empty text arrives in onTextChanged.
        disableBtn();
        etContent.requestFocus();
        SystemUtils.showKeyboard(getActivity(), etContent);
    }

    /**
     * Resets all seven indicators to the unselected image, empties and unfocuses the text field,
     * and drops back to preset mode.
     */
    private void clearSelect() {
        etContent.setText("");
        etContent.clearFocus();
        selectType = 0;
        iv_select1.setImageResource(R.mipmap.xzq_1080);
        iv_select2.setImageResource(R.mipmap.xzq_1080);
        iv_select3.setImageResource(R.mipmap.xzq_1080);
        iv_select4.setImageResource(R.mipmap.xzq_1080);
        iv_select5.setImageResource(R.mipmap.xzq_1080);
        iv_select6.setImageResource(R.mipmap.xzq_1080);
        iv_select7.setImageResource(R.mipmap.xzq_1080);
    }
}
