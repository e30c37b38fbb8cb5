/*
 * Shows the user's own publications. The list itself lives in a child FragmentMyReleaseContent,
 * and this fragment hands that child a shared MyReleaseAdapter and itself as the click listener. A
 * tap goes by publish type to a detail page with the item's id. A long press builds a one-option
 * dialog that leads to deleteRelease, which calls the delete service for that type and then
 * removes the row from the shared adapter. EventBus is registered for the life of the view so that
 * a REFRESH_MY_RELEASE event can reload the child list.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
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
import com.obrenia.taoquanzi.adapter.recycler.MyReleaseAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.http.service.RecruitmentsService;
import com.obrenia.taoquanzi.http.service.ResumesService;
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
 * 我的发布: the user's own inquiries, products, recruitments and resume, through the child
 * FragmentMyReleaseContent. A tap opens the detail page of the item's type, a long press offers to
 * delete it. The list reloads on REFRESH_MY_RELEASE, which the detail pages post after a delete.
 */
public class FragmentMyRelease extends BaseFragment implements OnItemClickListener {

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;

    /**
     * The child list fragment, created anew each time createView runs; onEventMainThread reloads
     * it through this field.
     */
    private FragmentMyReleaseContent fragmentList;
    /**
     * The same adapter instance is held by the child list, so removeItem here changes the rows the
     * user sees.
     */
    private MyReleaseAdapter myReleaseAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myrelease, null);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so refresh events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The adapter and the listener are set before the child is committed, so the child's
        // initAdapter already finds the adapter when it builds its list.
        fragmentList = new FragmentMyReleaseContent();
        myReleaseAdapter = new MyReleaseAdapter();
        fragmentList.setMyReleaseAdapter(myReleaseAdapter);
        fragmentList.setOnItemClickListener(this);
        // replace puts the child into R.id.content, and a recreated view simply puts a fresh child
        // there.
        getChildFragmentManager().beginTransaction().replace(R.id.content, fragmentList).commit();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Without this unregister the bus would keep calling onEventMainThread on a fragment whose
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched by onPageEnd with the same page name in onPause.
        StatisticsUtils.onPageStart("我的发布");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("我的发布");
    }

    /**
     * The four publish types map one to one to four detail pages, and each page gets its item's id
     * as a String under "detail_id". Any other type does nothing.
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        // data is the Publish bound to the tapped row; the getter for its type is assumed
        // non-null, as with getInquiry() in the inquiry branch.
        Publish item = (Publish) data;
        if ("inquiry".equals(item.getPublishType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getInquiry().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentInquiryDetailNewsRelease.class,
                    FragmentInquiryDetailNewsRelease.class.getCanonicalName(), arg);
        } else if ("product".equals(item.getPublishType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getProduct().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentProductDetailNewRelease.class,
                    FragmentProductDetailNewRelease.class.getCanonicalName(), arg);
        } else if ("recruitment".equals(item.getPublishType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getRecruitment().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentRecruitDetailRelease.class,
                    FragmentRecruitDetailRelease.class.getCanonicalName(), arg);
        } else if ("resume".equals(item.getPublishType())) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", String.valueOf(item.getResumes().getId()));
            FragmentManagerHelper.getInstance().addFragment(this, FragmentResumeDetailRelease.class,
                    FragmentResumeDetailRelease.class.getCanonicalName(), arg);
        }
    }

    /**
     * Builds a one-entry dialog whose text names the kind of item. Because the dialog has exactly
     * one option, any tap in it means delete.
     */
    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, final int position, Object data) {
        final Publish item = (Publish) data;
        ArrayList<String> tips = new ArrayList<String>();
        if ("inquiry".equals(item.getPublishType())) {
            tips.add("删除该求购");
        } else if ("product".equals(item.getPublishType())) {
            tips.add("删除该供应");
        } else if ("recruitment".equals(item.getPublishType())) {
            tips.add("删除该招聘");
        } else if ("resume".equals(item.getPublishType())) {
            tips.add("删除该简历");
        } else {
            // An unknown type returns false, so no dialog is shown and the long press is not
            // consumed.
            return false;
        }
        ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
        dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
        dialogBuilder
                .setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                        // The network is checked when the option is tapped, not at the long press.
                        // When offline, only a toast is shown and the item stays.
                        if (!NetUtils.isNetworkAvailable(getActivity()))
                            ToastUtils.show(getActivity(), getString(R.string.bad_network));
                        else {
                            // which is ignored because the list has a single entry; position and
                            // item come from the long press that built this dialog.
                            deleteRelease(position, item);
                        }
                    }
                })
                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .show();
        // Returning true tells the caller the long press was handled.
        return true;
    }

    /**
     * Deletes the item through the service of its type; on success the row goes and the list of
     * that type elsewhere is told to refresh.
     */
    private void deleteRelease(final int position, final Publish item) {
        // The waiting dialog is shown before the request is sent; onSuccess dismisses it.
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
        ICallBack<ResOk> callBack = new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                // The dialog is closed first so that the toast and the row removal are seen
                // without it.
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "删除成功");
                // The row is removed locally by its position, with no reload of the whole list.
                myReleaseAdapter.removeItem(position);
                // Only inquiry and product deletions post a refresh for the list of that type, and
                // the event carries that item's getType().
                if ("inquiry".equals(item.getPublishType())) {
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, item.getInquiry().getType()));
                } else if ("product".equals(item.getPublishType())) {
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, item.getProduct().getType()));
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // The failure is passed to FailureHandler together with this fragment; the row
                // stays in the list.
                FailureHandler.handleFailure(FragmentMyRelease.this, error);
            }
        };
        // deleteRelease is only reached from the dialog, which is only built for these four types,
        // so one branch always sends a request. The id goes as a String.
        if ("inquiry".equals(item.getPublishType())) {
            createService(InquiriesService.class).deleteInquiry(String.valueOf(item.getInquiry().getId()), callBack);
        } else if ("product".equals(item.getPublishType())) {
            createService(ProductService.class).deleteProduct(String.valueOf(item.getProduct().getId()), callBack);
        } else if ("recruitment".equals(item.getPublishType())) {
            createService(RecruitmentsService.class).deleteRecruitment(String.valueOf(item.getRecruitment().getId()), callBack);
        } else if ("resume".equals(item.getPublishType())) {
            createService(ResumesService.class).deleteResume(String.valueOf(item.getResumes().getId()), callBack);
        }
    }

    /**
     * EventBus delivers every posted BaseEvent here on the main thread; only REFRESH_MY_RELEASE is
     * acted on.
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        // fragmentList is null until createView has run once.
        if (baseEvent.id == EventUtils.REFRESH_MY_RELEASE && fragmentList != null) {
            // The refresh flag is set before initData so that the reload runs with it on.
            fragmentList.setRefresh(true);
            fragmentList.initData();
        }
    }
}
