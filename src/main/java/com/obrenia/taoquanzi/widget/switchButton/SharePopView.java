/*
 * A full-screen, focusable popup with a translucent dark background, shown as a dropdown under an
 * anchor view. Any touch that reaches its root view dismisses it. show records the anchor and the
 * three click listeners in fields before showing.
 */
package com.obrenia.taoquanzi.widget.switchButton;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.TypeAdapter;

public class SharePopView extends PopupWindow{
    private View popwindow;
    private Context context;
    private TypeAdapter adapter;
    private View viewUp; 
   
    public SharePopView(Context context){
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popwindow = inflater.inflate(R.layout.popview_share, null);
        this.setContentView(popwindow);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // An animation style of 0 makes the popup appear and disappear without animation.
        this.setAnimationStyle(0);
        ColorDrawable dw = new ColorDrawable(
                0x33000000);
        this.setBackgroundDrawable(dw);
        update();
		// Returning true consumes the touch after closing the popup, so the touch does not reach
		// anything else.
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isShowing()) {
					dismiss();
				}
				return true;
			}
		});
    }
    private View.OnClickListener listenerWeChat;
    private View.OnClickListener listenerCircle;
    private View.OnClickListener listenerReport;
    /**
     * The anchor passed here is also stored in viewUp.
     */
    public void show(View view , View.OnClickListener listenerWeChat,View.OnClickListener listenerCircle,View.OnClickListener listenReport) {    
    	viewUp = view;
    	this.listenerWeChat = listenerWeChat;
    	this.listenerCircle = listenerCircle;
    	this.listenerReport = listenReport;
        showAsDropDown(view);
    }
}
