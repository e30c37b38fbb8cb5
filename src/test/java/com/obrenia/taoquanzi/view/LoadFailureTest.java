/*
 * Steps a LoadFailure view through its statuses. Status 0 is failed or idle and is set on creation
 * and by setFailed; setLoading gives 1; a success while loading gives 2. The success animation is
 * driven by advancing the main looper's clock, and the test checks its end is reported exactly
 * once.
 */
package com.obrenia.taoquanzi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The list screens' reload button works only at status 0; a refresh that succeeds while loading
 * (status 1) plays the success animation and then switches the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadFailureTest {

    @Test
    public void statusFollowsFailedLoadingSuccessAndTheAnimationEndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadFailure view = new LoadFailure(activity);
        // Attaches the view to the activity before any status change.
        activity.setContentView(view);
        assertEquals(0, view.getStatus());
        view.setLoading();
        assertEquals(1, view.getStatus());
        view.setFailed();
        assertEquals(0, view.getStatus());

        // Loading must come first; the success path under test is the one taken from status 1.
        view.setLoading();
        final int[] ended = {0};
        view.setSuccess(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ended[0]++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Advances the looper's clock by one second, which must be longer than the success
        // animation for the end to be reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ended[0]);
        // The status is 2 only after the animation end has been reported.
        assertEquals(2, view.getStatus());
    }
}
