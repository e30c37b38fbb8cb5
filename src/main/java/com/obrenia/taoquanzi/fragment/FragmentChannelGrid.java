/*
 * Shows a channel editor with two grids: the user's channels in a draggable grid and the remaining
 * channels in a second grid, both loaded from a ChannelManage chosen by the fragment's type.
 * Tapping a tile snapshots it as a bitmap, appends the channel to the opposite adapter and flies
 * the snapshot across the window. Once the animation ends, the item is removed from the source
 * adapter; isMove blocks further taps while the animation runs. A button toggles sort mode, which
 * puts the user grid into drag mode and shows its item icons. The type must be set before the view
 * is created, and on view destruction both lists are handed back to the manager to be saved.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.DragChannelAdapter;
import com.obrenia.taoquanzi.adapter.OtherChannelAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.utils.DisplayTool;
import com.obrenia.taoquanzi.widget.DragGrid;
import com.obrenia.taoquanzi.widget.ItemChannelView;
import com.obrenia.taoquanzi.widget.OtherGrid;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the item-click listener for both grids and picks a branch by the grid's id. It
 * also registers with the host activity for back presses and consumes them by popping itself.
 */
public class FragmentChannelGrid extends BaseFragment implements AdapterView.OnItemClickListener, BaseActivity.OnBackPressedListener {
    public static final String TAG = FragmentChannelGrid.class.getSimpleName();

    /**
     * An empty Bundle is set as the arguments here because setType writes into getArguments(). A
     * fragment built with the plain constructor would have no arguments to write into.
     */
    public static FragmentChannelGrid newInstance() {

        Bundle args = new Bundle();
        FragmentChannelGrid fragment = new FragmentChannelGrid();
        fragment.setArguments(args);
        return fragment;
    }

    private OnBackCallback callback;

    @Bind(R.id.channel_list_switch_text)
    TextView channelListSwitchText;
    @Bind(R.id.channel_list_arrow)
    ImageButton channelListArrow;
    @Bind(R.id.channel_list_button)
    Button channelListButton;

    @Bind(R.id.channel_grid_user)
    DragGrid userGridView;
    @Bind(R.id.channel_grid_other)
    OtherGrid otherGridView;
    @Bind(R.id.channel_grid_other_root)
    RelativeLayout channelGridOtherRoot;
    @Bind(R.id.channel_grid_tools_tj)
    ImageButton channelGridToolsTj;
    @Bind(R.id.channel_grid_tools_sc)
    ImageButton channelGridToolsSc;
    @Bind(R.id.channel_grid_tools_px)
    ImageButton channelGridToolsPx;
    @Bind(R.id.channel_grid_tools)
    RelativeLayout channelGridTools;
    /**
     * 其它栏目列表适配器
     */
    OtherChannelAdapter otherAdapter;
    /**
     * 用户栏目列表适配器
     */
    DragChannelAdapter userAdapter;
    /**
     * 是否正在执行移动动画
     */
    boolean isMove = false;
    /**
     * 频道管理类
     */
    ChannelManage manager;
    /**
     * 是否处于排序模式
     */
    private boolean sortMode = false;
    /**
     * 频道类型
     */
    private FragmentIndicator.Type type;
    private View.OnClickListener mListener;
    /**
     * Holds a dp value at first and is overwritten with its pixel size in onCreateView.
     */
    private int mHorizontalSpacing = 15;
    private int mVerticalSpacing = 15;
    private int mCellWidth;
    private int mCellHeight;
    private int mRows;
    private int mColumns = 4;
    private ChannelManage.ChannelListUpdateListener listener;

    /**
     * Must be called before the view is created, because initData reads type to pick the manager.
     * It returns this for chaining. The name is also stored under the same key that
     * onSaveInstanceState uses.
     */
    public FragmentChannelGrid setType(FragmentIndicator.Type type) {
        this.type = type;
        getArguments().putString("KEY_ENUM_TYPE", type.name());
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cell size comes from dimension resources, already in pixels, and is truncated to
        // int.
        mCellWidth = (int) inflater.getContext().getResources().getDimension(R.dimen.M130);
        mCellHeight = (int) inflater.getContext().getResources().getDimension(R.dimen.M52);
        if (!EventBus.getDefault().isRegistered(this)) ;
        // Registers for BaseEvent delivery. onDestroyView unregisters, so each view creation is
        // paired with one removal.
        EventBus.getDefault().register(this);
        mHorizontalSpacing = DisplayTool.dip2px(inflater.getContext(), mHorizontalSpacing);
        mVerticalSpacing = DisplayTool.dip2px(inflater.getContext(), mVerticalSpacing);
        // The layout is inflated without a parent, then ButterKnife fills the @Bind fields from
        // it. initData and setListener run after binding because both use those fields.
        View view = inflater.inflate(R.layout.fragment_channel_grid, null);
        ButterKnife.bind(this, view);
        initView(inflater, container);
        initData(inflater, container, savedInstanceState);
        setListener();
        return view;
    }

    /**
     * EventBus delivers a BaseEvent here on the main thread. A NOTIFY_CHANNEL_GRID event closes
     * the editor the same way the back key does.
     */
    public void onEventMainThread(BaseEvent event) {
        // EventUtils ids are not constants, so they are compared rather than switched on.
        if (event.id == EventUtils.NOTIFY_CHANNEL_GRID) {
                onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops the back stack synchronously and reports the press as handled, so the activity does
        // nothing further with it.
        getFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or the cast fails. The listener added here is removed
        // in onDetach.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.addOnBackPressedListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BaseActivity activity = (BaseActivity) getActivity();
        activity.delOnBackPressedListener(this);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the type so that initData can pick the same manager after the fragment is
        // recreated. type must already be set, or name() fails.
        outState.putString("KEY_ENUM_TYPE", type.name());
        super.onSaveInstanceState(outState);
    }

    private void initData(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved type overrides the one set through setType. Without saved state, the field keeps
        // its setType value.
        if (savedInstanceState != null) {
            String typeName = savedInstanceState.getString("KEY_ENUM_TYPE");
            if (typeName != null) {
                type = FragmentIndicator.Type.valueOf(typeName);
            }
        }
        // The manager is chosen by the type's value, and both adapters start from its current user
        // and other lists.
        manager = ChannelManage.getManager(type.value());
        //设置adapter
        userAdapter = new DragChannelAdapter(manager.getUserChannel());
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherChannelAdapter(manager.getOtherChannel());
        otherGridView.setAdapter(otherAdapter);
        //设置item点击监听
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }

    private void setListener() {
        // The arrow ends drag mode first, then forwards the click to the listener given to
        // setOnArrowClickListener, if there is one.
        channelListArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
                if (mListener != null) mListener.onClick(v);
            }
        });
        channelListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onSort or onSortComplete finishes, since both
                // re-enable it. This keeps a quick second tap from toggling twice.
                channelListButton.setClickable(false);
                if (!sortMode) {
                    onSort();
                } else {
                    onSortComplete();
                }
            }
        });
        channelGridToolsTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        channelGridToolsSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Performs the same toggle as the sort button, but does not disable any view.
                if (!sortMode) {
                    onSort();
                } else {
                    onSortComplete();
                }
            }
        });
        channelGridToolsPx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // When the manager reports new lists, both adapters take them and redraw. The listener is
        // kept in a field so that saveChannel can unregister it.
        setChannelManagerListener(new ChannelManage.ChannelListUpdateListener() {
            @Override
            public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
                userAdapter.setListDate(userList);
                otherAdapter.setListDate(otherList);
                userAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onComplete() {
        // getChildCount counts only the children currently shown. Icons are hidden from child
        // index 2 upward, so items scrolled off screen are not touched here.
        int count = userGridView.getChildCount();
        userGridView.setIsDragMode(false);
        for (int i = 2; i < count; i++) {
            ItemChannelView item = (ItemChannelView) userGridView.getChildAt(i);
            item.getImageView().setVisibility(View.INVISIBLE);
        }
    }

    public void setOnArrowClickListener(View.OnClickListener l) {
        this.mListener = l;
    }

    /**
     * 进入排序模式
     */
    private void onSort() {
        // The flag is flipped rather than set to true. This relies on onSort being called only
        // while sortMode is false, which both click handlers ensure.
        sortMode = !sortMode;
        channelListSwitchText.setText(R.string.channel_switch_drag);
        channelListButton.setText(R.string.channel_button_sort_complete_string);
        userGridView.setIsDragMode(true);
        int count = userGridView.getChildCount();
        for (int i = 2; i < count; i++) {
            ItemChannelView item = (ItemChannelView) userGridView.getChildAt(i);
            item.getImageView().setVisibility(View.VISIBLE);
        }
        channelListButton.setClickable(true);
    }

    /**
     * 退出排序模式
     */
    private void onSortComplete() {
        // Called only while sortMode is true. Unlike onSort, it leaves the item icons as they are.
        sortMode = !sortMode;
        channelListSwitchText.setText(R.string.channel_switch);
        channelListButton.setText(R.string.channel_button_sort_string);
        userGridView.setIsDragMode(false);
        channelListButton.setClickable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Channels are saved before unbinding. saveChannel reads only the adapters and the
        // manager, not the bound views.
        saveChannel();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void saveChannel() {
        // Update callbacks are stopped first. Then both adapters' current lists are handed to the
        // manager as the new user and other channels.
        manager.unRegisterUpdateListener(listener);
        manager.saveChannel(userAdapter.getChannelList(), otherAdapter.getChannelList());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Taps are ignored while a move animation is in progress.
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            case R.id.channel_grid_user:
                //position为 0 的不可以进行任何操作
                if (position != 0) {
                    // A snapshot of the tapped tile becomes the flying copy. The start point is
                    // the tile's text view, in window coordinates.
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = ((ItemChannelView) view).getTextView();
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final Tag channel = ((DragChannelAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                        // setVisible(false) is called before the channel is appended.
                        // onAnimationEnd later calls setVisible(true) and refreshes the adapter.
                        otherAdapter.setVisible(false);
                        //添加到最后一个
                        otherAdapter.addItem(channel);
                        // The 50 ms delay lets the grid lay out the appended item. The end point
                        // is then read from the last visible child. The tapped position is marked
                        // with setRemove, and the actual removal happens through remove() in
                        // onAnimationEnd. Any exception here ends the runnable with no animation
                        // and no setRemove call.
                        getUIHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final int[] endLocation = new int[2];
                                    //获取终点的坐标
                                    otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                    userAdapter.setRemove(position);
                                } catch (Exception localException) {
                                }
                            }
                        }, 50L);
                    }
                }
                break;
            case R.id.channel_grid_other:

                // Mirrors the user-grid case with the roles swapped. Every position, including 0,
                // can be moved into the user grid.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = ((ItemChannelView) view).getTextView();
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final Tag channel = ((OtherChannelAdapter) parent.getAdapter()).getItem(position);
                    userAdapter.setVisible(false);
                    //添加到最后一个
                    userAdapter.addItem(channel);
                    getUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                                otherAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
                break;
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final Tag moveChannel, final GridView clickGridView) {
        // initLocation is where the copy itself sits in the window. It becomes the copy's margins
        // inside the overlay layout.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        // The listener is attached right after startAnimation, before the next frame is drawn, so
        // onAnimationStart still reaches it and sets isMove.
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the copy, reveals the destination's hidden cell and drops the source
                // item marked earlier. isMove is cleared last, so taps resume only after both
                // adapters are updated.
                moveViewGroup.removeView(mMoveView);
                //判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
            }
        });
    }

    /**
     * 将移动的VIEW放入容器中，并定位到初始坐标
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Margins in LinearLayout.LayoutParams place the view at x, y inside the full-window
        // overlay. The view must have no parent yet, or addView throws.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动VIEW对应的布局
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds a new LinearLayout that fills the window's decor view, so the moving copy
        // is drawn above the fragment's layout. getContext must be an Activity for the cast to
        // succeed.
        ViewGroup moveViewGroup = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getContext());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 根据VIEW的绘图缓存创建用于移动的ImageView
     */
    private ImageView getView(View view) {
        // The drawing cache is rebuilt from the tile's current look. A bitmap is created from it
        // before caching is turned off again, and that bitmap is given to a new ImageView.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Registers the given listener with the manager and stores it in the field that saveChannel
     * unregisters. manager must already be set by initData.
     */
    public void setChannelManagerListener(ChannelManage.ChannelListUpdateListener listener) {
        manager.unRegisterUpdateListener(listener);
        this.listener = listener;
        manager.registerUpdateListener(this.listener);
    }

    public interface OnBackCallback {
        void onBack(List<Tag> userList, List<Tag> otherList);
    }

    public void setOnBackCallback(OnBackCallback callback) {
        this.callback = callback;
    }
}
