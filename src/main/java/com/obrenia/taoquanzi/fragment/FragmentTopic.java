/*
 * Hosts the topic board: a guide bar whose buttons go back, open search and open topic creation, a
 * child FragmentIndicatorTopic that lists topics, and a comment box shown below it. The indicator
 * reports item, like and comment clicks back here. The fields topics and item together hold the
 * topic chosen for commenting. While they are set, the back key, an item click or a repeat comment
 * click closes the box instead of acting normally. onSend posts the comment for the stored topic,
 * then clears that state and opens the detail page.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Topics;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.TopicService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 话题广场
 */
public class FragmentTopic extends BaseFragment implements View.OnClickListener,OnItemClickListener,TextView.OnEditorActionListener {


    public static final String TAG = "FragmentTopic";
    /**
     * Created in createView and used by initListener and by the topic-creation callback, so both
     * rely on createView having run first.
     */
    FragmentIndicatorTopic fragmentIndicator;
    /**
     * Child fragment manager; the topic list and the channel grid share its content_container and
     * its back stack.
     */
    private FragmentManager fm;


    @Bind(R.id.guide_bar)
    MsgGuideBar bar;

    @Bind(R.id.edit_text_container)
    View etContainer;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.btn_send)
    Button btnSend;



    /**
     * Views are bound before bar is touched, since bar stays null until ButterKnife.bind fills it.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, null);
        ButterKnife.bind(this, view);

        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        bar.setOnRightListener(this);
        bar.setOnCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                FragmentManagerHelper.getInstance().addFragment(FragmentTopic.this, FragmentTopicSearch.class, FragmentTopicSearch.class.getCanonicalName(), arg);
            }
        });


        fragmentIndicator = FragmentIndicatorTopic.newInstance().setType(FragmentIndicatorTopic.Type.TOPIC);
        fm = getChildFragmentManager();
        // Replace with tag FragmentIndicator puts the topic list into content_container without a
        // back-stack entry, so it is the base the channel grid pops back to.
        fm.beginTransaction().replace(R.id.content_container, fragmentIndicator, "FragmentIndicator").commit();

        return view;
    }

    /**
     * Returns false when no comment target is stored (topics null and item -1). Otherwise it
     * clears both, hides the comment box and returns true to report the press as handled.
     */
    private BaseActivity.OnBackPressedListener onBackPressedListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {

            if (topics==null&&-1==item) {
                return false;
            } else {
                topics=null;
                item=-1;
                etContainer.setVisibility(View.INVISIBLE);
                return true;
            }
        }
    };

    /**
     * Takes back the listener that initListener registered with the activity; the cast assumes the
     * host is a BaseActivity.
     */
    @Override
    public void onDestroy() {
        if (onBackPressedListener != null) {
            ((BaseActivity) getActivity()).delOnBackPressedListener(onBackPressedListener);
        }
        super.onDestroy();

    }

    /**
     * Needs fragmentIndicator from createView. Registers the back listener with the host activity
     * and routes the indicator's item, like, comment and arrow callbacks to this fragment. The
     * casts assume the host is a BaseActivity and that each clicked item's data is a Topics.
     */
    @Override
    protected void initListener() {
        ((BaseActivity) getActivity()).addOnBackPressedListener(onBackPressedListener);
        fragmentIndicator.setOnItemClickListener(this);
        fragmentIndicator.setOnLikeClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                onLikeBtnClick(position, (Topics) data);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                return false;
            }
        });
        fragmentIndicator.setOnCommentBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                onCommentBtnClick(position, (Topics) data);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                return false;
            }
        });
        fragmentIndicator.onArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentChannelGrid fragmentChannelGrid = FragmentChannelGrid.newInstance();
                fragmentChannelGrid.setType(FragmentIndicator.Type.TOPIC);
                fragmentChannelGrid.setOnArrowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fm.popBackStack();
                    }
                });
                // Adds the grid and hides the indicator in one back-stack transaction; popping it
                // from the grid's arrow reverses both steps, so the list shows again.
                fm.beginTransaction().add(R.id.content_container, fragmentChannelGrid, "FragmentChannelGrid")
                        .hide(fragmentIndicator).addToBackStack("FragmentChannelGrid").commit();
            }
        });
    }

    /**
     * Sends a like for the topic id; both callbacks are empty, so neither success nor failure
     * changes the screen.
     */
    private void onLikeBtnClick(int position, Topics data) {
        TopicService service=createService(TopicService.class);
        service.like(data.getId(), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {

            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so the start and end calls refer to one page.
        StatisticsUtils.onPageStart("大家在讨论");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("大家在讨论");
    }
    /**
     * Reached from the send button. With no stored target it only hides the box. With a target, an
     * empty comment stops at a toast; otherwise a new Topics is built from the text plus the
     * stored topic's title and id, and posted as a comment on that id.
     */
    @OnClick(R.id.btn_send)
    public void onSend(){

        if (topics==null&&-1==item) {
            etContainer.setVisibility(View.INVISIBLE);
        }else {
            String comment = etComment.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.show(getContext(), "评论内容不能为空");
            } else {
                TopicService service = createService(TopicService.class);
                // This local topics shadows the field, so the stored topic is read through
                // this.topics here and through FragmentTopic.this.topics in the callback.
                final Topics topics = new Topics(comment);
                topics.setTitle(this.topics.getTitle());
                topics.setId(this.topics.getId());
                service.createComment(this.topics.getId(), topics, new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        // Skips the UI work when the fragment was detached before the reply
                        // arrived.
                        if (!isDetached()) {
                            ToastUtils.show(getContext(), "评论成功");
                            FragmentTopic.this.topics=null;
                            item=-1;
                            etContainer.setVisibility(View.INVISIBLE);
                            // The state is cleared first, so onItemClick sees topics null and item
                            // -1 and takes its detail branch. It opens FragmentTopicDetail with
                            // the comment Topics just posted as detail_id, rather than closing the
                            // box again.
                            onItemClick(null,null,item,topics);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        if(!isDetached()) {
                            FailureHandler.handleFailure(FragmentTopic.this, retrofitError);
                        }
                    }
                });

            }
        }
    }


    /**
     * Comment target: set together in onCommentBtnClick and cleared together everywhere else.
     * Topics null with item -1 means no comment is pending, and that test picks the branch in
     * onSend, onItemClick and the back listener.
     */
    Topics topics;
    int item=-1;
    /**
     * Toggles the comment box. When it is visible, any click closes it and clears the target,
     * whichever topic was clicked. When it is hidden, the box opens with empty text, stores the
     * topic and its position, and focuses the field with the keyboard shown.
     */
    public void onCommentBtnClick(int position,final Topics topics) {
        if(etContainer.getVisibility()==View.VISIBLE){
            this.topics=null;
            item=-1;
            SystemUtils.hideKeybord(getContext(),etComment);
            etContainer.setVisibility(View.INVISIBLE);
        }else {
            etContainer.setVisibility(View.VISIBLE);
            etComment.setText("");
            this.topics=topics;
            this.item=position;
            etComment.requestFocus();
            SystemUtils.showKeyboard(getContext(), etComment);
        }
    }

    /**
     * Right button of the guide bar: opens FragmentTopicCommit with a listener that, after a topic
     * is posted, refreshes the indicator's list for the posted type tag.
     */
    @Override
    public void onClick(View v) {
        FragmentTopicCommit topicCommit = new FragmentTopicCommit();
        topicCommit.setonUpataListener(new onUpdateTopicListener() {
            @Override
            public void onUpdate(String tag) {
                if (fragmentIndicator != null) {
                    fragmentIndicator.refreshFragmentList(tag);
                }
            }
        });
        FragmentManagerHelper.getInstance().addFragment(this, topicCommit, FragmentTopicCommit.TAG);

    }

    /**
     * With no pending comment, opens the topic detail page with data under detail_id, and the cast
     * requires data to be Serializable. With a comment pending, the click only closes the box and
     * clears the target.
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        if (topics==null&&-1==item) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail_id", (Serializable) data);
            FragmentManagerHelper.getInstance().addFragment(this, FragmentTopicDetail.class, FragmentTopicDetail.class.getCanonicalName(), bundle);
        }else {
            topics=null;
            item=-1;
            SystemUtils.hideKeybord(getContext(),etComment);
            etContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the pressed topic's title as a toast and returns true to mark the long press as
     * consumed.
     */
    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
        ToastUtils.show(getActivity(),((Topics) data).getTitle());
        return true;
    }

    /**
     * Prints the text for the IME_NULL, send and done actions and does nothing for others, yet
     * returns true for every action id.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {

            case EditorInfo.IME_NULL:
                System.out.println("null for default_content: " + v.getText());
                break;
            case EditorInfo.IME_ACTION_SEND:
                System.out.println("action send for email_content: " + v.getText());
                break;
            case EditorInfo.IME_ACTION_DONE:
                System.out.println("action done for number_content: " + v.getText());
                break;
        }
        return true;

    }

    /**
     * Callback from FragmentTopicCommit to the board; tag is the type text of the topic just
     * posted.
     */
    public interface  onUpdateTopicListener{
        void onUpdate(String tag);
    }

}
