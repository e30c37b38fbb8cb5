package com.obrenia.taoquanzi.app;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obrenia.taoquanzi.R;

import org.robolectric.shadows.ShadowDialog;

/** Steps the job tests share: home through the first-login agreement, a home tab, the next screen. */
public class Steps {

    /** A new account logged in from the program's start, past the agreement the first login shows. */
    public static Activity home(String phone, String name) throws Exception {
        App.server().account(phone, "secret1", name);
        return homeOf(phone);
    }

    /** An existing account (password secret1) logged in from the program's start. */
    public static Activity homeOf(String phone) throws Exception {
        Activity start = App.launch();
        App.waitFor(() -> false, 300);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) start.findViewById(R.id.vp_guide);
        if (pager != null && pager.getAdapter() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            App.waitFor(() -> false, 50);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    pager.getChildAt(i).performClick();
                }
            }
        }
        final Activity login = App.next(10000);
        App.logIn(login, phone, "secret1");
        final Activity[] home = new Activity[1];
        App.waitFor(() -> {
            android.content.Intent started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (started != null) {
                return true;
            }
            View agree = login.findViewById(R.id.btn_agree);
            if (agree != null && agree.isShown()) {
                agree.performClick();
            }
            return false;
        }, 15000);
        return App.next(1000);
    }

    /** Taps a home tab and returns its fragment. */
    public static <T extends Fragment> T tab(Activity home, int tabId, Class<T> type) throws Exception {
        home.findViewById(tabId).performClick();
        return waitFor(home, type, 3000);
    }

    /** Waits until a fragment of the type is added anywhere in the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitFor(Activity activity, final Class<T> type, long millis) throws Exception {
        final Object[] found = new Object[1];
        final android.support.v4.app.FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        App.waitFor(() -> (found[0] = find(fm, type)) != null && ((Fragment) found[0]).getView() != null, millis);
        return (T) found[0];
    }

    private static Fragment find(android.support.v4.app.FragmentManager fm, Class<?> type) {
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps a view as a person would: not within the half second in which the app drops a second navigation. */
    public static void tap(View view) throws Exception {
        App.waitFor(() -> false, 550);
        view.performClick();
        App.waitFor(() -> false, 50);
    }

    /** Taps the view with the id in the fragment's view. */
    public static void tap(Fragment fragment, int id) throws Exception {
        tap(fragment.getView().findViewById(id));
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> false, 50);
    }

    /** Runs the looper until the condition holds, letting the looper's clock run so that views are laid out. */
    public static boolean until(App.Condition c, long millis) throws Exception {
        return App.waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return c.holds();
        }, millis);
    }
}
