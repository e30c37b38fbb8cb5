/*
 * Shows a Holo-light dialog with a message and two buttons, forwarding each button press to the
 * listener the caller supplied. A null listener leaves that button only closing the dialog. The
 * first overload lets a touch outside dismiss the dialog. The second passes isCancle to
 * setCanceledOnTouchOutside and then calls setCancelable(false).
 */
package com.obrenia.taoquanzi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
	public static void creatDialog(final Context context,String title,
			  String positive_title, String negative_title,
			  final OnClickListener listenerPositive,
			  final OnClickListener listenerNegativ) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		// The title argument becomes the message body; no dialog title is set.
		builder.setMessage(title);
		builder.setNegativeButton(negative_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listenerNegativ != null) {
							listenerNegativ.onClick(dialog, which);
						}
					}
				});
		builder.setPositiveButton(positive_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listenerPositive != null) {
							listenerPositive.onClick(dialog, which);
						}
					}
				});
		AlertDialog adialog = builder.create();
		adialog.setCanceledOnTouchOutside(true);
		adialog.show();
	}
	
	public static void creatDialog(final Context context,String title,
			  String positive_title, String negative_title,boolean isCancle,
			  final OnClickListener listenerPositive,
			  final OnClickListener listenerNegativ) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(title);
		builder.setNegativeButton(negative_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listenerNegativ != null) {
							listenerNegativ.onClick(dialog, which);
						}
					}
				});
		builder.setPositiveButton(positive_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listenerPositive != null) {
							listenerPositive.onClick(dialog, which);
						}
					}
				});
		AlertDialog adialog = builder.create();
		adialog.setCanceledOnTouchOutside(isCancle);
		// setCancelable(false) stops the back key from cancelling the dialog.
		adialog.setCancelable(false);
		adialog.show();
	}

	/**
	 * Callback for either button; it receives the dialog and the which value Android passes for
	 * the pressed button.
	 */
	public interface OnClickListener {
		public void onClick(DialogInterface dialog, int which);
	}
}
