/*
 * Screen for posting a new topic: the user picks a type from a dialog listing the topic channels,
 * enters a title and content, and commits. onCreateView builds the tag list for the dialog, and
 * selectType fills the type text. onMyClick checks the three inputs and the network before sending
 * createTopic. On success it tells the listener set through setonUpataListener which type was
 * posted, then pops itself off the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.TagSelectAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.Topics;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.TopicService;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.SingleListDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发表话题
 */
public class FragmentTopicCommit extends BaseFragment {

    public static final String TAG = "FragmentTopicCommit";
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_type_value)
    TextView tv_type;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.btn_commit)
    Button btn_commit;
    /**
     * Set by the opener before a commit; if it stays null, a successful post only shows a toast
     * and closes.
     */
    private FragmentTopic.onUpdateTopicListener onUpdateTopicListener;

    private TagSelectAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commit_topic, null);
        ButterKnife.bind(this, view);

        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyClick();
            }
        });


        // Joins the topic manager's user and other channels into one list, then drops the first
        // tag whose name equals the literal below. The break stops at that first match, so any
        // later duplicate stays in the list.
        ArrayList<Tag> tags = ChannelManage.getManager("topic").getUserChannel();
        final ArrayList<Tag> otherTag = ChannelManage.getManager("topic").getOtherChannel();
        tags.addAll(otherTag);
        Tag target = null;
        for (Tag tag : tags) {
            if ("精选".equals(tag.getName())) {
                target = tag;
                break;
            }

        }
        if (target != null) {
            tags.remove(target);
        }
        adapter = new TagSelectAdapter(getActivity(), tags, -1);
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

        StatisticsUtils.onPageStart("新建话题");

    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("新建话题");
    }

    /**
     * Checks type, title and content in that order and stops at the first empty one with its own
     * toast. Nothing is sent without a network, and the waiting dialog is dismissed on either
     * reply.
     */
    public void onMyClick() {

        if (TextUtils.isEmpty(tv_type.getText())) {
            ToastUtils.show(getActivity(), "类型不能为空");
        } else if (TextUtils.isEmpty(et_title.getText())) {
            ToastUtils.show(getActivity(), "标题不能为空");
        } else if (TextUtils.isEmpty(et_content.getText())) {
            ToastUtils.show(getActivity(), "内容不能为空");
        } else {

            if (!NetUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.show(getActivity(), getString(R.string.bad_network));
                return;
            }
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);

            TopicService service = createService(TopicService.class);
            // Topics is built from title, type and content in this order.
            service.createTopic(new Topics(et_title.getText().toString(), tv_type.getText().toString(), et_content.getText().toString()), new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    WaittingDialog.dismiss();
                    if (onUpdateTopicListener != null) {
                        // The type text is read again when the reply arrives, so the listener gets
                        // whatever tv_type shows at that moment.
                        onUpdateTopicListener.onUpdate(tv_type.getText().toString());
                    }
                    ToastUtils.show(getActivity(), "发布成功");
                    StatisticsUtils.createTopic(getActivity(), tv_type.getText().toString());
                    getFragmentManager().popBackStack();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                }
            });

        }

    }

    /**
     * A dialog item click records the chosen index in the adapter and copies that tag's name into
     * tv_type, which onMyClick then sends as the type.
     */
    @OnClick(R.id.btn_select_type)
    public void selectType() {

        SingleListDialog dialog = new SingleListDialog(getActivity());
        dialog.showView("类型", adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectIndex(position);
                tv_type.setText(adapter.getItem(position).getName());
            }
        }, Gravity.CENTER, true);
    }

    public void setonUpataListener(FragmentTopic.onUpdateTopicListener onUpdateTopicListener) {
        this.onUpdateTopicListener = onUpdateTopicListener;
    }

}
