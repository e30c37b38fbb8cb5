/*
 * Keeps two FragmentIndicator children in one container and switches between them by showing one
 * and hiding the other. Their tags let createView pick them up again after a restore. The field
 * side holds the current side and drives four things: which indicator is shown, what the right and
 * third buttons open, and which page name the statistics use. createIndicator wires each
 * indicator's callbacks: the new-items notice, item clicks to detail pages, and an arrow that
 * stacks a FragmentChannelGrid on the child back stack. showSide pops that grid whenever the side
 * changes. EventBus events reload a channel in whichever indicator exists.
 */
package com.obrenia.taoquanzi.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.BaseFragmentList;
import com.obrenia.taoquanzi.fragment.FragmentAddRecruitment;
import com.obrenia.taoquanzi.fragment.FragmentAddResume;
import com.obrenia.taoquanzi.fragment.FragmentChannelGrid;
import com.obrenia.taoquanzi.fragment.FragmentIndicator;
import com.obrenia.taoquanzi.fragment.FragmentRecruitDetail;
import com.obrenia.taoquanzi.fragment.FragmentResumeDetail;
import com.obrenia.taoquanzi.fragment.FragmentSearchResume;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.PopFloatNotify;

import de.greenrobot.event.EventBus;

/**
 * 招聘大全 / 求职人才库 in one screen: the guide bar's two radio buttons switch between the
 * recruitment channels and the resume channels (a FragmentIndicator each, in the child
 * content_container). "detail_id" 0 opens on recruitments, 1 on resumes. The right button posts a
 * recruitment or a resume, the third one searches the side shown.
 */
public class FragmentRecruitAndResume extends BaseFragment {

    /**
     * The values of side and of the "detail_id" argument.
     */
    private static final int SIDE_RECRUITMENT = 0;
    private static final int SIDE_RESUME = 1;
    /**
     * Child fragment tags; createIndicator and the restore check in createView look the indicators
     * up by these.
     */
    private static final String TAG_RECRUITMENT = "FragmentIndicatorRecruitment";
    private static final String TAG_RESUME = "FragmentIndicatorResume";

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;

    /**
     * The child fragment manager, set in createView before the first showSide call.
     */
    private FragmentManager fm;
    /**
     * Null until its side is first shown or it is restored; showSide and onEventMainThread check
     * for that.
     */
    private FragmentIndicator recruitIndicator;
    private FragmentIndicator resumeIndicator;
    /**
     * Switched only in createView and showSide; pageName and the guide bar buttons read it.
     */
    private int side = SIDE_RECRUITMENT;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruit_and_resume, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // getInt defaults to SIDE_RECRUITMENT, so a missing argument or any value other than 1
        // opens on recruitments. For example, 1 gives resumes and 2 gives recruitments.
        if (getArguments() != null && SIDE_RESUME == getArguments().getInt("detail_id", SIDE_RECRUITMENT)) {
            side = SIDE_RESUME;
        }
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // side is read at click time, so the button posts for whichever side is shown then.
        guidebar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SIDE_RESUME == side) {
                    FragmentManagerHelper.getInstance().addFragment(FragmentRecruitAndResume.this, new FragmentAddResume(), FragmentAddResume.class.getCanonicalName());
                } else {
                    FragmentManagerHelper.getInstance().addFragment(FragmentRecruitAndResume.this, new FragmentAddRecruitment(), FragmentAddRecruitment.class.getCanonicalName());
                }
            }
        });
        guidebar.setOnThirdListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The search page is told which side to search by the enum constant's name.
                bundle.putString("KEY_TYPE_SEARCH", SIDE_RESUME == side ? FragmentIndicator.Type.RESUME.name() : FragmentIndicator.Type.RECRUITMENT.name());
                FragmentManagerHelper.getInstance().addFragment(FragmentRecruitAndResume.this, FragmentSearchResume.class, FragmentSearchResume.class.getCanonicalName(), bundle);
            }
        });
        // After a restore the child manager still holds the indicators under their tags.
        // createIndicator reuses them and sets their listeners again, and the non-null fields keep
        // showSide from adding them a second time.
        fm = getChildFragmentManager();
        if (fm.findFragmentByTag(TAG_RECRUITMENT) != null) {
            recruitIndicator = createIndicator(FragmentIndicator.Type.RECRUITMENT, "招聘");
        }
        if (fm.findFragmentByTag(TAG_RESUME) != null) {
            resumeIndicator = createIndicator(FragmentIndicator.Type.RESUME, "简历");
        }
        // The radio is checked before the listener is set; the side is shown once below.
        if (SIDE_RESUME == side) {
            guidebar.setOnRadioRightCheck(true);
        } else {
            guidebar.setOnRadioLeftCheck(true);
        }
        guidebar.setOnRadioGroupChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbtn_left means recruitments, and any other checked id means resumes.
                showSide(checkedId == R.id.rbtn_left ? SIDE_RECRUITMENT : SIDE_RESUME);
            }
        });
        // At this point newSide equals side, so no statistics switch happens here; onResume starts
        // the page.
        showSide(side);
        return view;
    }

    /**
     * Shows the indicator of a side, creating it the first time, and hides the other one. A channel
     * grid left open on the child back stack is closed first.
     */
    private void showSide(int newSide) {
        // The whole child back stack, that is any open channel grid, is popped at once, so the
        // grid is gone before the indicators are switched.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The page statistics move from the old name to the new one only on a real change;
        // pageName reads side, so the order of these three lines matters.
        if (newSide != side) {
            StatisticsUtils.onPageEnd(pageName());
            side = newSide;
            StatisticsUtils.onPageStart(pageName());
        }
        FragmentTransaction transaction = fm.beginTransaction();
        FragmentIndicator show;
        FragmentIndicator hide;
        // Each indicator is created and added on first use, and after that it is only shown or
        // hidden, which keeps its loaded list.
        if (SIDE_RESUME == side) {
            if (resumeIndicator == null) {
                resumeIndicator = createIndicator(FragmentIndicator.Type.RESUME, "简历");
                transaction.add(R.id.content_container, resumeIndicator, TAG_RESUME);
            }
            show = resumeIndicator;
            hide = recruitIndicator;
        } else {
            if (recruitIndicator == null) {
                recruitIndicator = createIndicator(FragmentIndicator.Type.RECRUITMENT, "招聘");
                transaction.add(R.id.content_container, recruitIndicator, TAG_RECRUITMENT);
            }
            show = recruitIndicator;
            hide = resumeIndicator;
        }
        // hide is null the first time, when the other side has never been created.
        if (hide != null) {
            transaction.hide(hide);
        }
        transaction.show(show).commit();
    }

    private FragmentIndicator createIndicator(final FragmentIndicator.Type type, final String what) {
        // Looks for an existing child with this type's tag, so a restored instance is reused and
        // not duplicated.
        Fragment restored = fm.findFragmentByTag(FragmentIndicator.Type.RESUME == type ? TAG_RESUME : TAG_RECRUITMENT);
        final FragmentIndicator indicator = restored != null ? (FragmentIndicator) restored : FragmentIndicator.newInstance();
        // Tells the user how many new items a refresh found. For example, size 3 on the
        // recruitment side gives "发现了3条新的招聘信息", and size 0 gives the "没有发现" text.
        indicator.setShowFloatNotify(new BaseFragmentList.RefreshCallback() {
            @Override
            public void callback(Context context, ViewGroup parentView, int size) {
                if (size > 0) {
                    PopFloatNotify.showNotify(context, parentView, "发现了" + size + "条新的" + what + "信息");
                } else {
                    PopFloatNotify.showNotify(context, parentView, "没有发现新的" + what + "信息");
                }
            }
        });
        indicator.setType(type);
        // Clicks are cast by the indicator's type, so a Resumes row opens the resume detail and
        // anything else is treated as a Recruitment.
        indicator.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                if (FragmentIndicator.Type.RESUME == type) {
                    openResume((Resumes) data);
                } else {
                    openRecruitment((Recruitment) data);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                // Long presses are not handled here.
                return false;
            }
        });
        indicator.onArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is added only when none is present, so repeated taps do not stack two
                // grids.
                Fragment grid = fm.findFragmentByTag(FragmentChannelGrid.class.getSimpleName());
                if (grid == null) {
                    FragmentChannelGrid fragmentChannelGrid = FragmentChannelGrid.newInstance();
                    fragmentChannelGrid.setType(type);
                    fragmentChannelGrid.setOnArrowClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fm.popBackStack();
                        }
                    });
                    // Adding the grid, hiding the indicator and pushing to the back stack happen
                    // in one transaction. Popping it, whether from the grid's arrow or from
                    // showSide, removes the grid and shows the indicator again.
                    fm.beginTransaction().add(R.id.content_container, fragmentChannelGrid, FragmentChannelGrid.class.getSimpleName())
                            .hide(indicator)
                            .addToBackStack(FragmentChannelGrid.class.getSimpleName()).commit();
                }
            }
        });
        return indicator;
    }

    private void openRecruitment(Recruitment data) {
        Bundle bundle = new Bundle();
        // The whole Recruitment object is passed to the detail page.
        bundle.putSerializable("recruit", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentRecruitDetail.class, FragmentRecruitDetail.class.getCanonicalName(), bundle);
    }

    private void openResume(Resumes data) {
        Bundle arg = new Bundle();
        // The id is taken only when data is non-null; the full object is passed as well.
        arg.putSerializable("detail_id", data == null ? null : data.getId());
        arg.putSerializable("resume", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentResumeDetail.class, FragmentResumeDetail.class.getCanonicalName(), arg);
    }

    /**
     * Depends on side, so a name is always ended under the same side it was started with, as
     * showSide switches it in between.
     */
    private String pageName() {
        return SIDE_RESUME == side ? "求职人才库" : "招聘大全";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(pageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(pageName());
    }

    /**
     * The indicators stay in the child manager; only the view bindings and the bus subscription
     * end here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * REFRESH_RECRUITMENT_LIST and REFRESH_RESUME_LIST carry the channel id to reload.
     */
    public void onEventMainThread(BaseEvent event) {
        // An indicator that has never been created drops its event, because the null checks skip
        // the reload. event.data must be a String, or the cast throws.
        if (event.id == EventUtils.REFRESH_RECRUITMENT_LIST) {
            if (recruitIndicator != null) {
                recruitIndicator.refreshFragmentList((String) event.data);
            }
        } else if (event.id == EventUtils.REFRESH_RESUME_LIST) {
            if (resumeIndicator != null) {
                resumeIndicator.refreshFragmentList((String) event.data);
            }
        }
    }
}
