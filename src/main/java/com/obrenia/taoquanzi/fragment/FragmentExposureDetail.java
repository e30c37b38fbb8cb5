/*
 * Shows one exposure item with its title, content, picture grid and vote count, and lets the user
 * vote, comment, share and open photos. The Feedback comes from the arguments, either as a
 * serialized object or as an id that is fetched. The fetch's success path calls initView again.
 * initView hands the same Feedback to a child FragmentExposureDetailContent in R.id.frame, which
 * lists the comments. After a comment is posted, that child reloads, and its finish callback
 * clears the pending-comment flag and closes the waiting dialog. The flags upVoting and
 * committingComment block a second vote or comment request while one is pending.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Comment;
import com.obrenia.taoquanzi.http.mode.common.Feedback;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentExposureDetail extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

   private MorePopWindow         morePopWindow;


   @Bind(R.id.tv_title)
   TextView                      tv_title;
   @Bind(R.id.tv_content)
   TextView                      tv_content;
   @Bind(R.id.gridview_picture)
   MyGridView                    gridview_picture;
   @Bind(R.id.vote)
   TextView                      vote;
   @Bind(R.id.et_content)
   EditText                      et_content;
   @Bind(R.id.btn_dz)
   ImageButton                   btn_dianZ;
   @Bind(R.id.remark_layout)
   RelativeLayout                remark_layout;


   @Bind(R.id.scrollview)
   ScrollView         scrollview;


   @Bind(R.id.guide_bar)
   MsgGuideBar bar;

   /**
    * Stays null until the arguments or requestData supply it. commit and shareFriend return early
    * while it is null.
    */
   private Feedback              feedback;

   /**
    * Created in initView. sendComment's success callback uses it to reload the comment list.
    */
   private FragmentExposureDetailContent fragmentList;

  /**
   * Request kinds dispatched by commit's switch.
   */
  public final int COMMIT_VOTE = 1;
  public final int COMMIT_SEND_COMMENT = 2;

  /**
   * One placeholder serves for loading, empty URI and failure. RGB_565 uses 2 bytes per pixel
   * instead of ARGB_8888's 4, and results are cached in memory and on disk.
   */
  DisplayImageOptions options = new DisplayImageOptions.Builder() // 设置图片Uri为空或是错误的时候显示的图片
    .showImageOnLoading(R.mipmap.p7_1080).showImageForEmptyUri(R.mipmap.p7_1080).showImageOnFail(R.mipmap.p7_1080).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer()).build();

   @Override
   protected void initListener()
   {
      // The bar's left button pops this fragment off the back stack.
      bar.setOnLeftListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            FragmentExposureDetail.this.getFragmentManager().popBackStack();
         }
      });
      // The vote button has no @OnClick, so it goes through this class's onClick(View).
      btn_dianZ.setOnClickListener(this);

      // Returning false leaves each touch unconsumed, so the scroll view still scrolls normally.
      scrollview.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            return false;
         }
      });

   }

   /**
    * Does nothing while feedback is null. requestData's callback calls it again once the fetched
    * item arrives.
    */
   @Override
   public void initView(Bundle savedInstanceState)
   {
      if (feedback != null)
      {
         scrollview.smoothScrollTo(0, 20);

         tv_title.setText(feedback.getTitle());
         tv_content.setText(feedback.getContent());

         btn_dianZ.setSelected(feedback.getVoted());



         // With no images the grid is hidden. Otherwise, tapping an image opens the photo pager
         // through onItemClick.
         if(feedback.getImages() != null && feedback.getImages().size() >0){
            gridview_picture.setVisibility(View.VISIBLE);
            ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(feedback.getImages(), options);
            gridview_picture.setAdapter(mAdapter);
            gridview_picture.setOnItemClickListener(this);
         }else{
            gridview_picture.setVisibility(View.GONE);
         }



         // The count replaces the layout's text only when it is non-empty and nonzero, so "0"
         // keeps the default label. Integer.parseInt throws on a non-numeric count.
         if (!TextUtils.isEmpty(feedback.getVotes()) && Integer.parseInt(feedback.getVotes()) != 0)
         {
            vote.setText(feedback.getVotes());
         }

         // Each call builds a new list fragment, and replace swaps it into R.id.frame, so a second
         // initView discards the first list.
         fragmentList = new FragmentExposureDetailContent();
         fragmentList.setFeedback(feedback);
         getChildFragmentManager().beginTransaction().replace(R.id.frame, fragmentList).commit();
      }
   }

   @Override
   protected void initData(Bundle savedInstanceState)
   {
      Bundle bundle = getArguments();
      if (bundle != null)
      {
         // The key is the class's simple name, "Feedback". A serialized object takes precedence,
         // and the id is fetched only when no object was passed. With neither, nothing is shown.
         feedback = (Feedback) bundle.getSerializable(Feedback.class.getSimpleName());
         String id = bundle.getString("detail_id");
         if(feedback == null && id != null){
            requestData(id);
         }
      }
   }

   /**
    * 通过id获取曝光详情
    */
   private void requestData(String id)
   {
      FeedbackService feedbackService = createService(FeedbackService.class);
      feedbackService.getFeedbackById(id, new ICallBack<Res<Feedback>>()
      {
         @Override
         public void onSuccess(Res<Feedback> feedbackRes, Response response)
         {
            // A null response or null data is ignored, so the screen stays empty.
            if (feedbackRes != null && feedbackRes.getData() != null)
            {
               feedback = feedbackRes.getData();
               // Passing null is fine because initView never reads the bundle.
               initView(null);
            }
         }

         @Override
         public void onFailure(RetrofitError error)
         {
            FailureHandler.handleFailure(FragmentExposureDetail.this, error);
         }
      });
   }

   @Override
   protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.fragment_exposure_detail, null);
      // The annotated view fields stay null until this binding runs.
      ButterKnife.bind(this, view);
      return view;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Pairs with onPageEnd in onPause under the same page name.
      StatisticsUtils.onPageStart("曝光台详情");
   }

   @Override
   public void onPause()
   {
      super.onPause();
      StatisticsUtils.onPageEnd("曝光台详情");
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      ButterKnife.unbind(this);
   }

   @Override
   public void onClick(View v)
   {
      // The vote button is the only view registered with this listener.
      if (v == btn_dianZ)
      {
         commit(COMMIT_VOTE);
      }
   }

   /**
    * 更多
    */
   private void showMoreDialog()
   {
      // The popup is built once and reused on later calls.
      if (morePopWindow != null)
      {
         morePopWindow.show();
      }
      else
      {
         morePopWindow = new MorePopWindow(getActivity());
         
         // Both share listeners only dismiss the popup.
         View.OnClickListener pengyouL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               morePopWindow.dismiss();
            }
         };

         View.OnClickListener pengyouquanL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               morePopWindow.dismiss();
            }
         };

         View.OnClickListener reportL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               morePopWindow.dismiss();
               Bundle bundle = new Bundle();
               bundle.putInt("type", FeedbackType.TYPE_REPORT.value());
               FragmentManagerHelper.getInstance().addFragment(FragmentExposureDetail.this, FragmentReport.class, FragmentReport.class.getCanonicalName(), bundle);
            }
         };

         // The popup is anchored to the guide bar.
         morePopWindow.show(bar, null, pengyouL, pengyouquanL, null, null);
      }
   }

   /**
    * Without a loaded feedback, no request is made. Unknown types fall through and are ignored.
    */
   private void commit(int type){
      if (feedback == null)
         return;
      switch (type){
         case COMMIT_VOTE:
            upVote();
            break;
         case COMMIT_SEND_COMMENT:
            sendComment();
            break;
         default:
            break;
      }
   }

   /**
    * Set when a comment is submitted. Cleared when the list reload finishes, the request fails or
    * the dialog is cancelled.
    */
   private boolean committingComment = false;

   private void sendComment(){
      final String commet = et_content.getText().toString();
      // Empty text, or a submit while one is pending, does nothing.
      if (!TextUtils.isEmpty(commet) && !committingComment){
         committingComment = true;
         final ICallBack<ResOk> back = new ICallBack<ResOk>()
         {
            @Override
            public void onSuccess(ResOk resOk, Response response)
            {
               et_content.setText("");
               // The listener is attached before the reload starts, so its finish callback sees
               // this reload end and can release the flag and dialog.
               fragmentList.setOnRequestListener(new BaseFragmentList.OnRequestListener() {
                  @Override
                  public void finish() {
                     committingComment = false;
                     WaittingDialog.dismiss();
                  }
               });
               fragmentList.requestData(true);
            }
            @Override
            public void onFailure(RetrofitError error)
            {
               committingComment = false;
               FailureHandler.handleFailure(FragmentExposureDetail.this, error);
            }
         };


         // The dialog is cancellable. Cancelling it cancels the callback and allows a new submit.
         WaittingDialog.showDialog(getContext(), getString(R.string.text_comment_committing), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               back.cancel();
               committingComment = false;
            }
         });
         // 评论
         FeedbackService feedbackService = createService(FeedbackService.class);
         // The feedback id is sent as a string together with the entered text.
         feedbackService.createComment(String.valueOf(feedback.getId()), new Comment(commet),back);
      }
   }

   /**
    * True from the start of upVote until its request succeeds or fails. It blocks a second
    * request.
    */
   private boolean upVoting = false;

   /**
    * 点赞
    */
   private void upVote()
   {
      // The button and count are updated optimistically before the request. For example, a count
      // of "4" shows 5 immediately, and on success the stored count also becomes "5". On failure
      // the view falls back to the stored count. An empty count is taken as 0; any other value
      // must be numeric for Integer.parseInt.
      if(!upVoting && !feedback.getVoted()){
         upVoting = true;
         // Captured as final so both callbacks use the count from before the request. They never
         // reread it from the server.
         final int votes = TextUtils.isEmpty(feedback.getVotes()) ? 0 : Integer.parseInt(feedback.getVotes());

         btn_dianZ.setSelected(true);
         vote.setText(String.valueOf(votes + 1));

         FeedbackService feedbackService = createService(FeedbackService.class);
         feedbackService.upVote(feedback.getId() + "", new ICallBack<ResOk>()
         {

            @Override
            public void onSuccess(ResOk t, Response response)
            {
               // The vote is confirmed, so the model now matches the optimistic view.
               upVoting = false;
               feedback.setVoted(true);
               feedback.setVotes(String.valueOf(votes + 1));
               btn_dianZ.setSelected(true);
               ToastUtils.show(getContext(),getString(R.string.string_upvote_success));
            }

            @Override
            public void onFailure(RetrofitError error)
            {
               upVoting = false;
               btn_dianZ.setSelected(false);
               // A stored count of "4" restores "4". An empty or "0" count shows the string_vote
               // label instead.
               if (!TextUtils.isEmpty(feedback.getVotes()) && Integer.parseInt(feedback.getVotes()) != 0)
               {
                  vote.setText(feedback.getVotes());
               }
               else
               {
                  vote.setText(R.string.string_vote);
               }
               ToastUtils.show(getContext(),getString(R.string.string_upvote_failure));
            }
         });
      }
   }

   @OnClick(R.id.btn_share_friend)
   public void shareFriend(){
      if (feedback == null)
         return;
      Bundle arg = new Bundle();
      String image = null;
      // Only the first image, if any, goes into the share data. Otherwise the image is null.
      if (feedback.getImages() != null && feedback.getImages().size() > 0 ){
         image = feedback.getImages().get(0);
      }
      // The share title is the item title with a fixed prefix. The type tag is "exposure".
      arg.putSerializable("sharedata", new ShareData(String.valueOf(feedback.getId()), "exposure", "曝光:" + feedback.getTitle(), feedback.getContent(), image,null));
      FragmentManagerHelper.getInstance()
            .addFragment(this, FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);

   }

   @OnClick(R.id.btn_send)
   public void send(){
      commit(COMMIT_SEND_COMMENT);
   }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    FragmentPhotoViewPager des = new FragmentPhotoViewPager();
    // The pager opens at the tapped position within the full image list.
    des.setData(feedback.getImages(),position,0,null);
    FragmentManagerHelper.getInstance().addFragment(this, des, "FragmentPhotoViewPager");
  }
}
