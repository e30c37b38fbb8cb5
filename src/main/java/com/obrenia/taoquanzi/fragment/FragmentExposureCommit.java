/*
 * Screen for submitting an exposure report made of a title, body text and photos picked in a child
 * photo-picker fragment. createView binds the views, starts the commit button disabled and
 * installs the picker. Two text watchers enable the button only while both fields are non-empty.
 * On commit the fields are checked, the picker uploads the photos, and only after that upload
 * succeeds does commitNews build a feedback request carrying the returned file ids and send it. A
 * successful send clears the form, posts a list-refresh event and pops this fragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ExprosurePhotoAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentExposureCommit extends BaseFragment implements TextWatcher, ExprosurePhotoAdapter.onPhoteClickListener {

    public static final String TAG = FragmentExposureCommit.class.getSimpleName();
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.btn_commit)
    Button btnCommit;

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;

    // 设置默认文件大小
    private final static int DEFAULT_FILE_SIZE = 100;

    private FragmentManager fm;

    /**
     * Set in createView; commit calls uploadPhoto on it, so commit must only run after the view is
     * created.
     */
    private FragmentShowSelectPhoto fmPhoto;

    @Override
    protected void initListener() {

        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        etContent.addTextChangedListener(this);
        // Same rule as this class's own onTextChanged with the roles swapped: here s is the title
        // and the content is read live, so editing either field re-checks both.
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etContent.getText())) {
                    btnCommit.setEnabled(true);
                    btnCommit.setTextColor(getResources().getColor(R.color.C7));
                } else {
                    btnCommit.setEnabled(false);
                    btnCommit.setTextColor(getResources().getColor(R.color.C6));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout is inflated without attaching it to container.
        View view = inflater.inflate(R.layout.fragment_commit_exposure, null);
        // Must run before btnCommit is touched on the next line, since the binder is what fills
        // that field.
        ButterKnife.bind(this, view);
        // Both fields start empty and the watchers only fire on edits, so the disabled state and
        // the C6 color have to be set here.
        btnCommit.setEnabled(false);
        btnCommit.setTextColor(getResources().getColor(R.color.C6));
        Bundle args = new Bundle();
        //设置图片数量
        args.putInt("picture_cout", 3);
        fmPhoto = FragmentShowSelectPhoto.newInstance();
        //设置文件大小
        fmPhoto.setImageFileSize(DEFAULT_FILE_SIZE);
        fmPhoto.setArguments(args);
        fm = this.getChildFragmentManager();
        // Uses the child fragment manager, so the picker lives inside this fragment and is
        // replaced into its container_layout.
        fm.beginTransaction().replace(R.id.container_layout, fmPhoto).commit();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the statistics page time covers only the period the
        // screen is in the foreground.
        StatisticsUtils.onPageStart("发布曝光新闻");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("发布曝光新闻");
    }

    @OnClick(R.id.btn_commit)
    public void commit() {

        // Contact name and mobile come from the current user record, not from the form.
        final String mobile = UserInfoHelper.getInstance().getUser().getMobile();
        final String contact = UserInfoHelper.getInstance().getUser().getName();
        final String content = etContent.getText().toString();
        final String title = et_title.getText().toString();

        // The title is checked first, so with both fields empty only the title message is shown.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getContext(), "标题不能为空");
            return ;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getContext(), "内容不能为空");
            return ;
        }
        // Recorded before the upload, so the event is counted even when the upload or the send
        // fails later.
        StatisticsUtils.createExposure(getActivity());

        // The report is sent only from the upload's success callback; on upload failure nothing is
        // sent and no message is shown from here.
        fmPhoto.uploadPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {

            @Override
            public void onSuccess(ResList<MFile> mFileResList) {
                commitNews(title, content, contact, mobile, mFileResList);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void commitNews(final String title, final String content, final String contact, final String mobile, ResList<MFile> mFileResList) {
        ReqFeedback reqFeedback = new ReqFeedback(title, contact, mobile, content);
        // Defaults to the exposure type; arguments carrying a quotation id switch it to the
        // quotation-report type and attach that id.
        reqFeedback.type = String.valueOf(FeedbackType.TYPE_EXPOSURE.value());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("KEY_OBJ_QUOTATION_ID") != null) {//曝光报价单
            reqFeedback.type = String.valueOf(FeedbackType.TYPE_REPORT_QUOTATION.value());
            reqFeedback.quotationId = bundle.getString("KEY_OBJ_QUOTATION_ID");
        }
        // A null or empty list adds no images; otherwise each file id is added in list order, e.g.
        // two uploaded files give two images.
        if (mFileResList != null && mFileResList.getData() != null && mFileResList.getData().size() > 0) {
            for (MFile mFile : mFileResList.getData()) {
                String url = mFile.getFid();
                reqFeedback.addImage(url);
            }
        }
        FeedbackService feedbackService = createService(FeedbackService.class);
        feedbackService.createFeedback(reqFeedback, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                // The fields are cleared only once the report is accepted, so a failed submit
                // keeps the typed text.
                et_title.setText("");
                etContent.setText("");
                etContent.clearFocus();
                ToastUtils.show(getContext(), "内容已提交，小二将尽快处理，通过后将公开显示。");
                // Other screens subscribed to EventBus for this event can reload the exposure
                // list.
                EventBus.getDefault().post(new BaseEvent(EventUtils.Reflesh_EXPOSURE_LIST, null));
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Failure handling is delegated, and the form is left as typed.
                FailureHandler.handleFailure(FragmentExposureCommit.this, error);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing into the content while the title is empty keeps the button disabled
        // and shows color C6.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(et_title.getText())) {
            btnCommit.setEnabled(true);
            btnCommit.setTextColor(getResources().getColor(R.color.C7));
        } else {
            btnCommit.setEnabled(false);
            btnCommit.setTextColor(getResources().getColor(R.color.C6));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The photo-click callbacks do nothing in this fragment.
     */
    @Override
    public void addPhoto() {

    }

    @Override
    public void delPhoto(String path) {

    }

    @Override
    public void shopBigPhoto(String url) {

    }

    /**
     * valueOf(int) overloads the generated valueOf(String) and falls back to NORMAL for any code
     * other than 0 or 1, e.g. valueOf(5) returns NORMAL.
     */
    public enum ExposureType {
        NORMAL(0), QUOTATION(1);

        int value;

        ExposureType(int value) {
            this.value = value;
        }

        public static ExposureType valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return QUOTATION;
            }
            return NORMAL;
        }

        public int value() {
            return value;
        }
    }
}
