/*
 * Checks that a presenter bound to a BaseViewFragment before the fragment is added follows its
 * lifecycle. Screen returns a FrameLayout and keeps it; Recorder logs the name of each presenter
 * callback and keeps the view it saw at bind time. Adding and then removing the fragment with
 * commitNow runs the callbacks synchronously, so their recorded order can be compared as a string.
 */
package com.obrenia.taoquanzi.viewlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrenia.taoquanzi.presenter.ipresenter.IPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A presenter bound before the screen opens follows its lifecycle and receives the view once it exists. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewFragmentTest {

    /**
     * Public and static with a no-argument constructor, as the fragment manager needs to be able
     * to instantiate it.
     */
    public static class Screen extends BaseViewFragment {
        View created;

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            created = new FrameLayout(inflater.getContext());
            return created;
        }

        @Override
        public void notifyDataChange() {
        }
    }

    static class Recorder implements IPresenter<Screen> {
        final List<String> calls = new ArrayList<String>();
        /**
         * Stays null unless createView had already run when bindView was called.
         */
        View viewAtBind;

        public void onCreate() { calls.add("create"); }
        /**
         * onStar is logged as "start"; the expected order below depends on these strings.
         */
        public void onStar() { calls.add("start"); }
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroyView() { calls.add("destroyView"); }
        public void onDestroy() { calls.add("destroy"); }
        public void onRestore() { calls.add("restore"); }
        public void onSave() { calls.add("save"); }

        public void bindView(Screen iView) {
            calls.add("bind");
            viewAtBind = iView.created;
        }
    }

    @Test
    public void presenterFollowsTheScreenAndGetsItsView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        Recorder presenter = new Recorder();
        // Bound before the fragment is added, which is the case under test.
        screen.bindPresenter(presenter);

        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        assertNotNull(presenter.viewAtBind);
        // The view must exist at bind time, and bind must come after create and before restore,
        // start and resume.
        assertEquals("[create, bind, restore, start, resume]", presenter.calls.toString());

        // Cleared so that only the callbacks from removal are compared next.
        presenter.calls.clear();
        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        assertEquals("[pause, stop, destroyView, destroy]", presenter.calls.toString());
    }
}
