/*
 * Keeps a single loading dialog in static fields. Each showDialog first dismisses the previous one
 * if it is showing, then inflates a layout with a spinning image and an optional message and shows
 * a new dialog built from it. isShow and dismiss act on whichever dialog was created last.
 */
package com.obrenia.taoquanzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

public class WaittingDialog {

	/**
	 * Static, so it holds the last dialog and its Context until a later showDialog replaces it.
	 */
	private static Dialog loadingDialog;
	private static TextView title;
	
	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog showDialog(Context context,String msg,boolean cancelable,DialogInterface.OnCancelListener l) {
		// Closes a loading dialog that is still showing before the field is overwritten, so it is
		// not left on screen with no reference.
		dismiss();
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_waitting, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.imageview);
		title = (TextView) v.findViewById(R.id.title);
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.waiting_dialog_anim);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);

		if (TextUtils.isEmpty(msg)) {
			// INVISIBLE rather than GONE keeps the message's space, so the dialog size stays the
			// same with or without text.
			title.setVisibility(View.INVISIBLE);
		}else{
			title.setVisibility(View.VISIBLE);
			title.setText(msg);
		}

		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(cancelable);// 是否可以用“返回键”取消
		// Called only when the dialog is cancelled, for example by the back key while cancelable
		// is true, not when dismiss() is called.
		loadingDialog.setOnCancelListener(l);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		loadingDialog.show();
		return loadingDialog;
	}
	
	public static boolean isShow(){
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			return true;
		}
		
		return false;
	}
	
	public static void dismiss(){
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
