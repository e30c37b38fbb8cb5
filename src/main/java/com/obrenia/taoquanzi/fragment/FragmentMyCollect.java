/*
 * Screen listing the user's collected items. It inflates a layout with a guide bar and hosts a
 * FragmentMyCollectContent child, giving that child a MyCollectAdapter and itself as the click
 * listener. A tap opens the detail fragment for the item's collectable type, or deletes the entry
 * when its original was deleted. A long press offers removal in a dialog. Deletion calls
 * CollectionService, removes the item from the adapter, and posts refresh events for inquiry and
 * product items. A REFRESH_MY_COLLECT bus event reloads the child list.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.adapter.recycler.MyCollectAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的收藏
 */
public class FragmentMyCollect extends BaseFragment implements OnItemClickListener {
    public static final String TAG = "FragmentMyCollect";
    /**
     * 头布局
     */
    @Bind(R.id.head)
    MsgGuideBar guidebar;

    /**
     * The same adapter instance is held here and inside the child, so removing an item here
     * updates the child's rows directly.
     */
    private FragmentMyCollectContent fragmentList;
    private MyCollectAdapter myCollectAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycollect, null);
        // Binding must come before guidebar is used just below; onDestroyView unbinds it again.
        ButterKnife.bind(this, view);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide bar's left button pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });
        fragmentList = new FragmentMyCollectContent();
        myCollectAdapter = new MyCollectAdapter();
        // Adapter and listener must be set before the child builds its view, because the child's
        // initAdapter returns whatever adapter it was given.
        fragmentList.setMyCollectAdapter(myCollectAdapter);
        fragmentList.setOnItemClickListener(this);
        // The child is placed into R.id.content; the commit is scheduled rather than run at once.
        getChildFragmentManager().beginTransaction().replace(R.id.content, fragmentList).commit();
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
        // Statistics pair page start and end by this name, so onPause must report the same string.
        StatisticsUtils.onPageStart("我的收藏");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("我的收藏");
    }

    /**
     * 根据不同的类型打开其不同的详情页面
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        // The cast requires the adapter to deliver Collection objects as item data.
        Collection item = (Collection) data;
        // A deleted original cannot be opened, so the user gets a toast and the collection entry
        // is removed from the server and the list.
        if (item.getIs_delete()) {
            ToastUtils.show(getActivity(), "原文已删除");
            deleteCollect(item);
        } else if ("inquiry".equals(item.getCollectableType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getInquiry().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentInquiryDetailNews.class, FragmentInquiryDetailNews.class.getCanonicalName(), arg);
        } else if ("product".equals(item.getCollectableType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getProduct().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentProductDetailNew.class, FragmentProductDetailNew.class.getCanonicalName(), arg);
        } else if ("recruitment".equals(item.getCollectableType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getRecruitment().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentRecruitDetail.class, FragmentRecruitDetail.class.getCanonicalName(), arg);
        } else if ("resume".equals(item.getCollectableType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getResume().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentResumeDetail.class, FragmentResumeDetail.class.getCanonicalName(), arg);
        } else if ("company".equals(item.getCollectableType())) {

        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
        final Collection item = (Collection) data;
        // Each known type adds exactly one removal entry, so clicking an entry in the dialog
        // always means removal of this item.
        ArrayList<String> tips = new ArrayList<String>();
        if ("inquiry".equals(item.getCollectableType())) {
            tips.add("取消收藏该求购");
        } else if ("product".equals(item.getCollectableType())) {
            tips.add("取消收藏该供应");
        } else if ("recruitment".equals(item.getCollectableType())) {
            tips.add("取消收藏该招聘");
        } else if ("resume".equals(item.getCollectableType())) {
            tips.add("取消收藏该简历");
        } else if ("company".equals(item.getCollectableType())) {

        }
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder
                .setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Without a network only a toast is shown and no delete request is sent.
                        if (!NetUtils.isNetworkAvailable(getActivity()))
                            ToastUtils.show(getActivity(),
                                    getString(R.string.bad_network));
                        else {
                            deleteCollect(item);
                        }
                    }
                })
                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();
        return true;
    }

    private void deleteCollect(final Collection item) {
        // The waiting dialog shown here is dismissed in onSuccess.
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
        CollectionService service = createService(CollectionService.class);
        // The delete uses the collection entry's own id, not the id of the collected content.
        service.deleteCollection(String.valueOf(item.getId()), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "删除成功");
                // Removing the item from the adapter updates the child list without reloading it
                // from the server.
                myCollectAdapter.delData(item);

                // Lists elsewhere are told to refresh for inquiry and product items, with the
                // item's type as the event payload.
                if ("inquiry".equals(item.getCollectableType())) {
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, item.getInquiry().getType()));
                } else if ("product".equals(item.getCollectableType())) {
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, item.getProduct().getType()));
                } else if ("recruitment".equals(item.getCollectableType())) {
                } else if ("resume".equals(item.getCollectableType())) {
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Failures are delegated to FailureHandler together with this fragment.
                FailureHandler.handleFailure(FragmentMyCollect.this, error);
            }
        });
    }

    /**
     * EventBus delivers this callback on the main thread because of its method name. Only
     * REFRESH_MY_COLLECT is handled, and it reloads the child list.
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        // EventUtils ids are not constants, so they are compared rather than switched on.
        if (baseEvent.id == EventUtils.REFRESH_MY_COLLECT) {
                // The refresh flag is set before initData so the reload is handled as a refresh.
                fragmentList.setRefresh(true);
                fragmentList.initData();
        }
    }
}
