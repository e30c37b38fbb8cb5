/*
 * Shows one recruitment post to a visitor who is not logged in. onCreateView binds the layout,
 * reads "detail_id" and the serialized "recruit" object from the arguments, and draws that object
 * at once through initView and commonViewInit. It then calls getRecruitmentById. On success, that
 * call replaces mData with the server copy and redraws. Each interactive element routes to
 * showLogin, which offers a login dialog; on confirm it saves "recruitment,<id>" through
 * SharePreferenceUtils and opens FragmentLogin in "vistor" mode. onDestroyView unbinds the views,
 * and the fetch callback guards its redraw against that.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.ReceivedResumesListViewAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.VistorListData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.VistorService;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the avatar and message rows, and as the item callback type from
 * ReceivedResumesListViewAdapter; both paths end in showLogin.
 */
public class FragmentRecruitDetailVistor extends BaseFragment implements View.OnClickListener,ReceivedResumesListViewAdapter.onClickReceivedResumeItem{

    @Bind(R.id.add_bar)
    MsgGuideBar addBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;
    @Bind(R.id.rl_container_message)
    RelativeLayout rlContainerMessage;
    @Bind(R.id.info_position)
    ViewDetailInfo infoPosition;
    @Bind(R.id.info_company)
    ViewDetailInfo infoCompany;
    @Bind(R.id.info_count)
    ViewDetailInfo infoCount;
    @Bind(R.id.info_workplace)
    ViewDetailInfo infoWorkplace;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.info_description)
    RelativeLayout infoDescription;
    @Bind(R.id.common_view)
    DetailCommonView commonView;
    @Bind(R.id.info_email)
    ViewDetailInfo infoEmail;
    @Bind(R.id.ll_info)
    LinearLayout llInfo;
    @Bind(R.id.iv_lelvel)
    ImageView ivLelvel;
    @Bind(R.id.btn_send_resume)
    RelativeLayout btn_send_resume;
    @Bind(R.id.receive_resume_list)
    ListViewForScrollView receive_resume_list;
    @Bind(R.id.receive_resume_layout)
    RelativeLayout receive_resume_layout;

    private ReceivedResumesListViewAdapter adapter;
    /**
     * Starts as the "recruit" argument and is replaced by the fetched recruitment. initView and
     * commonViewInit dereference it and its user without checks. showLogin reads it when the
     * dialog is confirmed.
     */
    private Recruitment mData;
    /**
     * The "detail_id" argument, passed unchanged to getRecruitmentById.
     */
    private String id;
    private FragmentManager fm;
    private MorePopWindow morePopWindow;
    /**
     * Rebuilt on every initView call, so the first draw and the redraw after fetching each create
     * their own instance.
     */
    DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view gets no layout params from container.
        View view = inflater.inflate(R.layout.fragment_add_job, null);
        ButterKnife.bind(this, view);
        fm = getChildFragmentManager();
        // Without arguments nothing is drawn or fetched, and the views keep the content the layout
        // gives them.
        if (getArguments() != null){
            id = getArguments().getString("detail_id");
            mData = (Recruitment) getArguments().getSerializable("recruit");
            // Drawing before the fetch shows the passed copy while the request runs.
            initView();
            commonViewInit();
            getRecruitmentById(id);
        }
        return view;
    }

    public void getRecruitmentById (String id){

        // The callback holds the fragment until the request completes, which may be after the user
        // has left the screen.
        createService(VistorService.class).getVistorDataById(id, new ICallBack<Res<VistorListData>>() {
            @Override
            public void onSuccess(Res<VistorListData> inquiryRes, Response response) {
                if (inquiryRes != null && inquiryRes.getData() != null){
                    // Only a response of type "recruitment" replaces mData. Any other type, or a
                    // null body or data, leaves the passed copy on screen.
                    if ("recruitment".equals(inquiryRes.getData().type)){
                        // Flags the response data object as read. Nothing else in this fragment
                        // reads that flag.
                        inquiryRes.getData().setRead(true);
                        mData = inquiryRes.getData().recruitment;
                        // The callback can arrive after onDestroyView has unbound the views. Then
                        // the bound fields are null, so the redraw is skipped.
                        if (addBar != null) {
                            initView();
                            commonViewInit();
                        }
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Errors go to FailureHandler with this fragment as context; the screen keeps
                // showing the passed data.
                FailureHandler.handleFailure(FragmentRecruitDetailVistor.this,error);
            }
        });
    }

    @Override
    public void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t5_1080)         	//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.t5_1080)   	//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.t5_1080) 	       	//设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)        //设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片以如何的编码方式显示
                .displayer(new RoundedBitmapDisplayer(3))                   //是否设置为圆角，弧度为多少
                .build();
        // The avatar URL comes from the post's user, which must be non-null. A missing or failing
        // image shows the placeholder configured in options.
        ImageLoader.getInstance().displayImage(mData.getUser().getAvatar(),ivAvatar,options);
        // Only the value 1 shows the verification badge; any other value hides it, so a redraw can
        // hide a badge the first draw showed.
        if (1 == mData.getUser().vf){
            iv_vf.setVisibility(View.VISIBLE);
        }else{
            iv_vf.setVisibility(View.GONE);
        }
        tvName.setText(mData.getContact());
        Date updatedAt = mData.getCreatedAt();
        // A null creation date skips setText, so the time text stays as it was, either the
        // layout's text or the first draw's.
        if (updatedAt != null) {
            tvTime.setText(DateTools.diffTime(updatedAt));
        }
        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the enclosing fragment manager's back stack rather than fm.
                getFragmentManager().popBackStack();
            }
        });
        addBar.setHideRight();
        // Empty fields skip setText here and below. On the redraw, a value that the server sends
        // as empty keeps the text from the first draw.
        if (!TextUtils.isEmpty(mData.getCompanyName())){
            infoCompany.setText(mData.getCompanyName());
        }
        // The position may wrap to two lines, and ellipsize(false) lets it show without an
        // ellipsis.
        infoPosition.setMaxLine(2);
        infoPosition.ellipsize(false);
        if (!TextUtils.isEmpty(mData.getName())){
            infoPosition.setText(mData.getName());
        }
        // The count is a string. Null or "0" shows the placeholder text, while "5" shows 5. An
        // empty string is not caught and is set as is.
        if (mData.getNumber() != null && !"0".equals(mData.getNumber())){
            infoCount.setText(mData.getNumber());
        }else{
            infoCount.setText("若干");
        }
        if (!TextUtils.isEmpty(mData.getWorkplace())){
            infoWorkplace.setText(mData.getWorkplace());
        }
        if (!TextUtils.isEmpty(mData.getDescription())) {
            tvDescription.setText(mData.getDescription());
        }

        if (!TextUtils.isEmpty(mData.getEmail())){
            infoEmail.setText(mData.getEmail());
        }

        // The avatar and message rows go through this class's onClick switch. The phone row gets
        // its own listener, but it also only calls showLogin.
        ivAvatar.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });

        // Only grade "2" sets the level image, and that branch leaves visibility as it is. A null
        // grade object, an empty grade or any other value hides the icon.
        if (mData.getUser().getGrade() != null){
            String grade = mData.getUser().getGrade().getGrade();
            if (!TextUtils.isEmpty(grade) && "2".equals(grade)){
                ivLelvel.setImageResource(R.mipmap.v2x_1080);

            }else{
                ivLelvel.setVisibility(View.GONE);
            }
        }else{
            ivLelvel.setVisibility(View.GONE);
        }

        // Visitor layout: the message container and send-resume button are shown, and the
        // received-resume section and list are hidden.
        rlContainerMessage.setVisibility(View.VISIBLE);
        btn_send_resume.setVisibility(View.VISIBLE);
        receive_resume_layout.setVisibility(View.GONE);
        receive_resume_list.setVisibility(View.GONE);
    }

    /**
     * Loads nothing; it only hides the received-resume list.
     */
    private void getReceivedResumes(){
        receive_resume_list.setVisibility(View.GONE);
    }

    /**
     * Ignores phone and only prompts for login.
     */
    private void call(String phone) {
        showLogin();
    }

    public void commonViewInit(){
        // Shows the hit count as plain text; String.valueOf turns a null Integer into "null" and a
        // primitive into its digits.
        commonView.setTvRead(String.valueOf(mData.getHits()));
        commonView.setListenerSc(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showLogin();
            }
        });
        commonView.setListenerReport(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showLogin();
            }
        });
        // Delete is hidden two lines below, so this listener only fires if the view is shown
        // elsewhere.
        commonView.setListenerDelete(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogin();
            }
        });
        commonView.setCollectVisible(View.VISIBLE);
        commonView.setReportVisible(View.VISIBLE);
        // INVISIBLE keeps the empty slot's space in the row, while GONE on share and delete
        // removes theirs.
        commonView.setEmptyVisible(View.INVISIBLE);
        commonView.setShareVisible(View.GONE);
        commonView.setDeleteVisible(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls every bound field. A fetch that finishes later then finds
        // addBar null and skips the redraw.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the message row and avatar are handled; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.rl_message:
            case R.id.iv_avatar:
                 showLogin();
                break;
        }
    }

    @OnClick(R.id.btn_send_resume)
    public void onClickSendResume() {
        showLogin();
    }

    @Override
    public void onClick(int position, Resumes item) {
        showLogin();
    }

    public  void showLogin(){
       // Shows a dialog with a title, a confirm label and a cancel label; the cancel handler is
       // empty, so cancelling only dismisses it.
       DialogUtils.creatDialog(getActivity(),"请先登录", "登录", "取消", new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads mData at click time. The fetched recruitment is used if it has
                        // already arrived; with none, login opens without a return target.
                        if (mData != null)
                            SharePreferenceUtils.getInstance().saveVistorLogin("recruitment," + mData.getId());
                        // FragmentLogin receives mode "vistor" in its arguments.
                        Bundle bundle = new Bundle();
                        bundle.putString("mode","vistor");
                        // The fragment is added with its canonical class name as the tag, through
                        // the shared FragmentManagerHelper instance.
                        FragmentManagerHelper.getInstance().addFragment(FragmentRecruitDetailVistor.this, FragmentLogin.class, FragmentLogin.class.getCanonicalName(), bundle);
                    }
                }, new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }
}
