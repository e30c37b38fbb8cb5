/*
 * Shows a short text banner inside a parent ViewGroup and removes it about two seconds later. The
 * banner is inflated, given a pop-in scale animation, tagged with a fixed id and added to the
 * parent. A delayed Runnable posted to a UI handler then removes it.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;

public class PopFloatNotify {
    public static void showNotify(Context context, final View parent, String string) {

        // isAttachedToWindow exists only from API 19, so older devices skip the attachment check.
        // A detached parent or a null context shows nothing.
        if ((Build.VERSION.SDK_INT >= 19 && !parent.isAttachedToWindow()) || context == null) {
            return;
        }
        // The fixed id doubles as a guard: while a banner is still in the parent, further calls
        // are dropped instead of stacking banners.
        if (parent.findViewById(R.id.pop_float_notify) != null) {
            return;
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_float_notify, null);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        message.setText(string);
        // Scales from 1.0 to 1.3 around the view's center over 300 ms. CycleInterpolator(0.5) runs
        // half a sine wave, so the text swells and then returns to normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setInterpolator(new CycleInterpolator(0.5f));
        message.setAnimation(scaleAnimation);
        view.setId(R.id.pop_float_notify);
        ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        // On API 19 and above, the banner is removed only if the parent is still attached. Any
        // exception is printed and swallowed.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 19 && parent.isAttachedToWindow()) {
                        ((ViewGroup) parent).removeView(view);
                    } else if (Build.VERSION.SDK_INT < 19) {
                        ((ViewGroup) parent).removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Uses the activity's UI handler when one is available, otherwise the parent's own handler
        // from its window attachment.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getUIHandler().postDelayed(r, 2000L);
        } else {
            parent.getHandler().postDelayed(r, 2000L);
        }

    }
}
