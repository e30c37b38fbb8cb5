/*
 * Shows a list of options in a PopupWindow and reports the tapped row's position to a
 * caller-supplied listener. The constructor inflates the content view once. initPop fills the list
 * and builds the window, so it must run before showPop, which would otherwise reach a null window.
 * A row tap dismisses the window before the listener runs. dismiss checks for a window first, so
 * it can be called before initPop or when nothing is showing.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.MyPopwindowAdapter;

/**
 * 显示一列选项的pop
 */
public class ListPopWindow {
    private PopupWindow popWindow;
    private Context mContext;
    private View vPopWindow;

    private ListView listView;

    public ListPopWindow(Context mContext){
        this.mContext = mContext;
        vPopWindow = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        listView = (ListView) vPopWindow.findViewById(R.id.listview);
    }


    /**
     * 初始化PopWindow
     */
    public void initPop(int[] ids, String[] des, final onClickPopWindowListener listener) {

        listView.setAdapter(new MyPopwindowAdapter(mContext,ids,des));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes first, so a listener that opens another window starts from a
                // closed popup.
                popWindow.dismiss();
                if(listener != null){
                    listener.onClick(position);
                }
            }
        });

        // Wrap-content sizing lets the window take the list's measured size, and the last argument
        // makes it focusable from the start.
        popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置popWindow可触摸
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        //设置该ListPopupWindows中的内容可以获取焦点
        popWindow.setFocusable(true);
        popWindow.setAnimationStyle(R.style.dialog_anim_top);
        // Together with the background drawable set in showPop, this lets a touch outside the
        // window close it.
        popWindow.setOutsideTouchable(true);
    }

    public void showPop(View parent, int gravity, int x, int y) {

        //设置背景
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E9E9E9")));
        // gravity picks the edge of parent's window that x and y are offset from. For example,
        // Gravity.TOP|Gravity.RIGHT with x=0 and y=100 puts the popup at the right edge, 100 px
        // below the top.
        popWindow.showAtLocation(parent, gravity, x, y);
        popWindow.update();
    }

    public void dismiss(){
        if(popWindow != null && popWindow.isShowing()){
            popWindow.dismiss();
        }
    }

    public interface onClickPopWindowListener{
        void onClick(int position);
    }
}
