/*
 * Shows a dialog with a date picker stacked above a 24-hour time picker, both seeded from one
 * Calendar. On confirm, it formats the picked moment as "yyyy-MM-dd HH:mm", writes it into the
 * given TextView and passes the same string to the optional callback. The Calendar is set in the
 * constructor and overwritten on each confirm. Reopening the dialog from the same instance
 * therefore starts at the last confirmed value, while cancel changes nothing.
 */
package com.obrenia.taoquanzi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，选好后把"yyyy-MM-dd HH:mm"写进TextView并回调
 */
public class DateTimePickDialogUtil {
    private final Activity activity;
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Both pickers are rebuilt on every dateTimePicKDialog call, and getTime reads whichever pair
     * was built last.
     */
    private DatePicker datePicker;
    private TimePicker timePicker;

    public interface OnSelectTime {
        void finish(String time);
    }

    /**
     * @param initTime 初始显示的时间（毫秒）
     */
    public DateTimePickDialogUtil(Activity activity, long initTime) {
        this.activity = activity;
        calendar.setTimeInMillis(initTime);
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate, final OnSelectTime onSelectTime) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // Month is zero-based in both Calendar and DatePicker, so it passes through unchanged. The
        // null listener means the date is only read when the user confirms.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The string is built once, so the TextView and the callback always
                        // receive the same value.
                        String time = getTime();
                        inputDate.setText(time);
                        if (onSelectTime != null) {
                            onSelectTime.finish(time);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return dialog;
    }

    private String getTime() {
        // This set call leaves the seconds and milliseconds of the initial time in place, but the
        // format below drops them.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(calendar.getTime());
    }
}
