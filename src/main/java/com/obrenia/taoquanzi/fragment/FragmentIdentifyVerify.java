/*
 * Lets the signed-in user pick an identity photo from the camera or gallery, preview it and submit
 * it for review. onCreateView reads the user's verified flag to choose between the upload entry
 * and a status preview. Picking runs through AvatarSelectDialog and PicturePickUtils, and the
 * result comes back through onActivityResult to showPhoto, which stores the file in photo.
 * Submitting is a two-step chain: uploadPhoto sends the file and receives a file id, then
 * updataInfo attaches that id to the profile, posts a user-refresh event and pops the fragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.FileUploadService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.AvatarSelectDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FragmentIdentifyVerify extends BaseFragment{
    public static final String TAG = FragmentIdentifyVerify.class.getSimpleName();
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;

    @Bind(R.id.layout_add)
    RelativeLayout layout_add;

    @Bind(R.id.layout_show)
    RelativeLayout layout_show;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.btn_layout)
    LinearLayout btn_layout;

    /**
     * Last picture accepted by showPhoto; uploadPhoto refuses to send when it is null or the file
     * no longer exists.
     */
    private File photo;
    private User user;
    /**
     * Kept in the saved-instance bundle so that the instance that started a pick is still the one
     * reading its result after the fragment is recreated.
     */
    private PicturePickUtils picturePickUtils;
    private DisplayImageOptions options;//圖片設置


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_identify_verify,null);
        ButterKnife.bind(this, view);
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               getFragmentManager().popBackStack();
            }
        });
        // An empty or "0" verified flag shows the upload entry. "1" and "2" show the stored card
        // image with a status label and hide the action buttons. "3" and any other value fall back
        // to the upload entry.
        user = UserInfoHelper.getInstance().getUser();
        //已认证 1，等待审核 2，其余显示上传入口
        if (TextUtils.isEmpty(user.getVerified())||user.getVerified().equals("0")){
            layout_add.setVisibility(View.VISIBLE);
            layout_show.setVisibility(View.GONE);
        }else if (user.getVerified().equals("1")){
            layout_add.setVisibility(View.GONE);
            layout_show.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("已认证");
            btn_layout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(user.icard_image, iv_avatar, options);

        }else if (user.getVerified().equals("2")){
            layout_add.setVisibility(View.GONE);
            layout_show.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("等待审核");
            btn_layout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(user.icard_image, iv_avatar, options);
        }else if (user.getVerified().equals("3")){
            layout_add.setVisibility(View.VISIBLE);
            layout_show.setVisibility(View.GONE);
        }else {
            layout_add.setVisibility(View.VISIBLE);
            layout_show.setVisibility(View.GONE);
        }

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Restores the picker under the same key that onSaveInstanceState writes; when nothing was
        // saved a new one is made, so picturePickUtils is never null once this method returns.
        if (savedInstanceState != null) {
            picturePickUtils = (PicturePickUtils) savedInstanceState.getSerializable("picture_pick_utils");
        }
        if (picturePickUtils == null) {
            picturePickUtils = new PicturePickUtils();
        }


        return view;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("picture_pick_utils", picturePickUtils);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // showPhoto checks the views for null before touching them, which covers calls that arrive
        // after this unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. Code 101 reopens the camera and 102 the gallery
        // once permission is granted; a denial or an empty result array shows a toast instead.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 101: {
                    // 调用系统相机
                    picturePickUtils.selectPicFromCamera(null, this);
                    break;
                }
                case 102: {
                    // 调用系统相册
                    picturePickUtils.selectPicFromLocal(null, this);
                    break;
                }
            }
        } else {
            // Permission Denied
            ToastUtils.show(getActivity(), "请允许该权限");
        }
    }

    /**
     * Both choices hand this fragment to picturePickUtils as the host of the pick.
     */
    private void showDialog(){
        AvatarSelectDialog dialog = new AvatarSelectDialog(getActivity());
        dialog.showView(new AvatarSelectDialog.onSelectAvatarListener() {
            @Override
            public void selectGrallery() {
                picturePickUtils.selectPicFromLocal(null, FragmentIdentifyVerify.this);
            }
            @Override
            public void selectCamera() {
                // 调用系统相机
                picturePickUtils.selectPicFromCamera(null, FragmentIdentifyVerify.this);
            }
        }, "选择图片", Gravity.CENTER, true);
    }

    /**
     * All three buttons open the same picker; reloadPhoto is reachable once a preview has made
     * btn_layout visible.
     */
    @OnClick(R.id.btn_add)
    public void addPhote(){
        showDialog();
    }

    @OnClick(R.id.tv_add)
    public void addPhotebyText(){
        showDialog();
    }
    @OnClick(R.id.btn_reload)
    public void reloadPhoto(){
        showDialog();
    }

    @OnClick(R.id.btn_commit)
    public void commitPhoto(){
        // Asks for confirmation first: only the positive button starts uploadPhoto, while cancel
        // or a touch outside just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),3);
        builder.setMessage("确定提交？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               uploadPhoto();
            }
        });
        builder.setNegativeButton("取消",null);
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 101, 102 and 103 take the same path: getPictureFile turns the result into a File
        // and showPhoto deals with a null one. Other codes and non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                File file = picturePickUtils.getPictureFile(null, this, requestCode, data);
                showPhoto(file);
            } else if (requestCode == 101) {
                File file =  picturePickUtils.getPictureFile(null, this, requestCode, data);
                showPhoto(file);
            }else if (requestCode == 103) {
                File file =  picturePickUtils.getPictureFile(null, this, requestCode, data);
                showPhoto(file);
            }
        }
    }

    private void showPhoto(File photo) {
        // Stops with a failure toast when no file came back or the views have already been
        // unbound.
        if(photo == null || iv_avatar==null||layout_add==null||layout_show==null) {
            ToastUtils.show(getActivity(),"获取图片失败");
            return ;
        }
        // Stored before the preview so that commit uploads the shown file. The layout switches to
        // preview mode, with the commit buttons showing and the status label hidden.
        this.photo = photo;
        layout_add.setVisibility(View.GONE);
        layout_show.setVisibility(View.VISIBLE);
        tv_status.setVisibility(View.GONE);
        btn_layout.setVisibility(View.VISIBLE);

        String url = "file://" + photo.getPath();
        ImageLoader.getInstance().displayImage(url, iv_avatar, options);
    }

    private void uploadPhoto() {
        // Both checks run before the waiting dialog is shown, so an early return leaves no dialog
        // open.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return ;
        }
        if (photo==null||!photo.exists()){
            ToastUtils.show(getActivity(),"操作失败，请重试");
            return;
        }

        // The dialog stays up across both network calls. It is dismissed by the empty-response
        // branch or by updataInfo's success, and the failure callbacks go to FailureHandler.
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_upload), false, null);

        FileUploadService service = createService(FileUploadService.class);

        // Sent with an image/png content type whatever format the picked file has.
        service.upload(new TypedFile("image/png", photo), new ICallBack<ResList<MFile>>() {
            @Override
            public void onSuccess(ResList<MFile> mFileResList, Response response) {
                // Only the first returned file is used; a null or empty list, or a null first
                // entry, counts as failure and ends the chain.
                if (mFileResList == null || mFileResList.data == null || mFileResList.data.isEmpty()
                        || mFileResList.data.get(0) == null) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                    return;
                }
                MFile mFile = mFileResList.data.get(0);
                updataInfo(mFile.getFid());
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentIdentifyVerify.this, error);
            }
        });
    }

    private void updataInfo(String fid){
        UserProfileService service = createService(UserProfileService.class);
        // A fresh User carrying only the attachment id and the type "identity" is sent as the
        // profile update.
        service.updateUserProfile(new User().setAttachment(fid).setAttachment_type("identity"), new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "上传成功，等待审核");
                // Posts the refresh event on the default bus before leaving the screen.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_USER_INFO,null));
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentIdentifyVerify.this, error);
            }
        });

    }


}
