/*
 * A confirm dialog whose message and button labels are stored in fields and applied in onCreate,
 * when the dialog builds its content. showView saves the message and listener, sets the window
 * gravity and animation, then calls show(), which runs onCreate on first display. Each of the two
 * buttons notifies the optional listener and then dismisses the dialog.
 */
package com.obrenia.taoquanzi.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

public class TipsDialog extends AlertDialog {

	/**
	 * May be null; the buttons then just dismiss the dialog.
	 */
	private onTipSelectListener listener;
	private CharSequence tips;
	private String htmlString;
	private String sureText;
	/**
	 * Read only in onCreate, which Android runs once, when the dialog is first shown;
	 * setButtonText must be called before that.
	 */
	private String cancleText;

	public interface onTipSelectListener {
		public void onCancel();

		public void onSure();
	}

	public TipsDialog(Context context, int theme) {
		super(context, theme);
	}

	public TipsDialog(Context context) {
		super(context,R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tips);
		TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
		// Plain text wins over HTML. The HTML overload passes null tips, so htmlString is used
		// only when tips is empty. If neither is set, the message is blank.
		if (!TextUtils.isEmpty(tips)) {
			tv_tips.setText(tips);
		} else if (!TextUtils.isEmpty(htmlString)) {
			tv_tips.setText(Html.fromHtml(htmlString), TextView.BufferType.SPANNABLE);
		} else {
			tv_tips.setText("");
		}
		LinearLayout btn_cancle = (LinearLayout) findViewById(R.id.btn_cancle);
		LinearLayout btn_sure = (LinearLayout) findViewById(R.id.btn_sure);
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSure();
				}
				dismiss();
			}
		});
		TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
		// An empty or null label leaves the layout's default text in place.
		if (!TextUtils.isEmpty(sureText))
			tv_sure.setText(sureText);
		if (!TextUtils.isEmpty(cancleText))
			tv_cancle.setText(cancleText);

	}

	/**
	 * 显示的时候，在AlertDialog的参数，对应msg 的赋值,和是否可以点击外面消失
	 * 
	 */
	public void showView(CharSequence tips, onTipSelectListener listener,
			int gravity, boolean outsideCancled) {
		this.listener = listener;
		this.tips = tips;
		// Outside-touch cancelling is applied on every call, before show().
		setCanceledOnTouchOutside(outsideCancled);

		Window win = getWindow();

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Any gravity other than CENTER, BOTTOM or TOP matches no case, so the window keeps its
		// default attributes and animation.
		switch (gravity) {
		case Gravity.CENTER:
			params.gravity = Gravity.CENTER;
			win.setWindowAnimations(R.style.dialog_anim_center);
			win.setAttributes(params);
			break;
		case Gravity.BOTTOM:
			params.gravity = Gravity.BOTTOM;
			win.setWindowAnimations(R.style.dialog_anim_botton);
			win.setAttributes(params);
			break;
		case Gravity.TOP:
			params.gravity = Gravity.TOP;
			win.setWindowAnimations(R.style.dialog_anim_top);
			win.setAttributes(params);
			break;
		}

		show();

	}

	/**
	 * 显示HTML内容，点击外面可以消失
	 * 
	 */
	public void showView(String htmlString,
			onTipSelectListener listener, int gravity) {
		this.htmlString = htmlString;
		// The HTML variant always allows closing by a touch outside the dialog.
		showView(null, listener, gravity, true);
	}
	
	public void setButtonText(String sureText,String cancleText){
		this.sureText = sureText;
		this.cancleText = cancleText;
	}

}
