/*
 * Pushes BaseFragment screens into the R.id.main_content container of one BaseActivity through its
 * support FragmentManager, and uses each fragment's tag as its back-stack entry name too. init
 * must run before getInstance, because the singleton's constructor reads the FragmentManager from
 * the static activity. Calling init again drops the singleton, so the next getInstance binds the
 * new activity. The addFragment overloads pass a shared 500 ms click filter, build the fragment by
 * reflection when given a class, and finish in a commit method. That method hides the current
 * screen, adds the new one and records a back-stack entry.
 */
package com.obrenia.taoquanzi;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

public class FragmentManagerHelper {
    private static FragmentManagerHelper instance;
    private FragmentManager fm;
    /**
     * Static so that init can set it before any instance exists. The commit methods also check it
     * for null and, on API 17 and up, for isDestroyed.
     */
    private static BaseActivity mActivity;
    /**
     * Time in ms of the last addFragment call that passed isFastClick. It starts at 0, so the
     * first call passes.
     */
    long lastClickTime;

    private HashMap<String, BaseFragment> hashMap = new HashMap<String, BaseFragment>();

    /**
     * Throws NullPointerException if init has not been called, since mActivity is then null.
     */
    private FragmentManagerHelper() {
        fm = mActivity.getSupportFragmentManager();
    }

    public static void init(BaseActivity baseActivity) {
        mActivity = baseActivity;
        // Clearing the singleton makes getInstance build a new helper on this activity's
        // FragmentManager; the old map and click time go with it.
        instance = null;
    }

    public static FragmentManagerHelper getInstance() {
        if (instance == null) {
            synchronized (FragmentManagerHelper.class) {
                if (instance == null) {
                    instance = new FragmentManagerHelper();
                }
            }
        }

        return instance;
    }

    public void setHashMap(HashMap<String, BaseFragment> hashMap) {
        this.hashMap = hashMap;
    }

    public FragmentManager getFragmentManager() {
        return fm;
    }

    /**
     * 切换Fragment
     *
     * @param baseFragment
     */
    public void switchFragment(BaseFragment baseFragment, String tag) {
        // Replaces whatever is in main_content instead of hiding it, and skips the click filter.
        // commitAllowingStateLoss avoids an exception after the activity has saved its state, but
        // this change may then be lost on restore.
        fm.beginTransaction()
                .replace(R.id.main_content, baseFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * 添加一个新的fragment
     *
     * @param curFragment 当前fragment
     * @param to          跳转的fragment
     */
    public <T extends BaseFragment> void addFragment(BaseFragment curFragment, Class<T> to, String tag) {
        addFragment(curFragment, to, tag, null);
    }

    /**
     * 添加一个新的fragment
     *
     * @param curFragment 当前fragment
     * @param to          跳转的fragment
     */
    public <T extends BaseFragment> void addFragment(BaseFragment curFragment, Class<T> to) {
        // getFragmentByClass uses the same canonical-name tag, so fragments added this way can be
        // found again by class.
        String tag = to.getCanonicalName();
        addFragment(curFragment, to, tag, null);
    }


    /**
     * Returns true without updating lastClickTime when under 500 ms have passed since the last
     * accepted call. Example: after a call accepted at 1000, a call at 1400 is rejected. A call at
     * 1600 is accepted, because the gap is measured from 1000, not 1400.
     */
    private synchronized boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;
        if ((currentTime - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * 添加一个新的fragment
     *
     * @param curFragment 当前fragment
     * @param to          跳转的fragment
     * @param tag         跳转到fragment的tag
     */
    public <T extends BaseFragment> void addFragment(BaseFragment curFragment, Class<T> to, String tag, Bundle args) {
        if (isFastClick()) {
            return;
        }
        // Both branches call add the same way; an existing tag is handled later, inside commit.
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            add(curFragment, to, tag, args);
        } else {
            add(curFragment, to, tag, args);
        }
    }

    /**
     * 添加一个新的fragment
     *
     * @param curFragment 当前fragment
     * @param to          跳转的fragment
     * @param tag         跳转到fragment的tag
     */
    public void addFragment(BaseFragment curFragment, BaseFragment to, String tag) {
        if (isFastClick()) {
            return;
        }
        Activity activity = curFragment.getActivity();
        SystemUtils.hideKeybord(activity);
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            // The given instance is committed as is, with no reflection and no arguments. commit
            // hides curFragment rather than the visible fragment.
            commit(curFragment, tag, to);
        } else {
            commit(curFragment, tag, to);
        }
    }

    public <T extends BaseFragment> void addFragment(Activity activity, Class<T> to, String tag, Bundle args) {
        if (isFastClick()) {
            return;
        }
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            add(activity, to, tag, args);
        } else {
            add(activity, to, tag, args);
        }
    }

    public <T extends BaseFragment> void addFragment(Activity activity, BaseFragment to, String tag) {
        if (isFastClick()) {
            return;
        }
        if (activity == null) {
            return;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices skip this check.
        // It tests the static mActivity, not the activity argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        SystemUtils.hideKeybord(activity);
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            commit(tag, to);
        } else {
            commit(tag, to);
        }
    }

    private void commitExist(String tag) {
        // Commits an empty transaction, then synchronously pops back-stack entries down to and
        // including the one named by tag.
        fm.beginTransaction().setTransition(0).commit();
        // 退回到该tag对应的fragment，包含其自身
        fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private <T extends BaseFragment> void add(Activity activity, Class<T> to, String tag, Bundle args) {
        if (activity != null) {
            SystemUtils.hideKeybord(activity);
            T t = null;
            try {
                try {
                    // newInstance needs an accessible no-argument constructor. When that
                    // constructor is not accessible, it is made accessible and called.
                    // InstantiationException, NoSuchMethodException and InvocationTargetException
                    // skip the commit and only print the stack trace.
                    t = to.newInstance();
                } catch (IllegalAccessException e) {
                    Constructor<T> constructor = to.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    try {
                        t = constructor.newInstance();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                }
                if (t != null) {
                    // args is null when the overloads without a Bundle are used.
                    t.setArguments(args);
                }
                commit(tag, t);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    private <T extends BaseFragment> void add(BaseFragment curFragment, Class<T> to, String tag, Bundle args) {
        Activity activity = curFragment.getActivity();
        SystemUtils.hideKeybord(activity);
        T t = null;
        try {
            try {
                t = to.newInstance();
            } catch (IllegalAccessException e) {
                Constructor<T> constructor = to.getDeclaredConstructor();
                constructor.setAccessible(true);
                try {
                    t = constructor.newInstance();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }
            if (t != null) {
                t.setArguments(args);
            }
            commit(curFragment, tag, t);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private <T extends BaseFragment> void commit(String tag, T t) {
        if (mActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        // The first visible fragment in FragmentManager order is the screen that t will cover.
        Fragment f = getVisibleFragment();
        if (null != f) {
            // Every transaction here names its back-stack entry with the fragment's tag, so a tag
            // hit means an entry of that name can be popped below.
            if (fm.findFragmentByTag(tag) == null) {
                // 将当前的fragment设置为hide,并且添加到savestate

                fm.beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out)
                        .hide(f).add(R.id.main_content, t, tag).addToBackStack(tag).commitAllowingStateLoss();
            } else {
                //和下面一句是联合使用的，需要在处理前清一次栈

                fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // popBackStackImmediate finishes the pop before returning, so this lookup sees the
                // screen left behind; an asynchronous pop would still report the old one. t is
                // then re-added without animation, hiding both that screen and the earlier visible
                // one.
                Fragment f1 = getVisibleFragment();
                fm.beginTransaction().setCustomAnimations(0, 0, 0, 0)
                        .add(R.id.main_content, t, tag)
                        .hide(f1).hide(f)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
            }
        } else {
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out)
                    .add(R.id.main_content, t, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

    private <T extends BaseFragment> void commit(BaseFragment curFragment, String tag, T t) {
        if (mActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        if (fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out)
                    .add(R.id.main_content, t, tag)
                    .hide(curFragment)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        } else {
            //和下面一句是联合使用的，需要在处理前清一次栈
            fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // After the synchronous pop this is whatever screen now shows, and it may be null,
            // hence the check before hiding it. Only the enter and pop-exit animations are set on
            // this path.
            Fragment fragment = getVisibleFragment();
            FragmentTransaction ft = fm.beginTransaction()
                    .setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_right_out)
                    .add(R.id.main_content, t, tag);
            if (fragment != null) {
                ft.hide(fragment);
            }
            ft.hide(curFragment)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 获取当前可见的Fragment
     */
    public Fragment getVisibleFragment() {
        // Returns the first non-null fragment that reports isVisible, in the FragmentManager's
        // list order. Returns null if no fragment is visible or the list is null.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public BaseFragment getFragmentByTag(String fragmentTag) {
        BaseFragment f;
        // The injected map takes precedence. A tag found only in the FragmentManager must belong
        // to a BaseFragment, or the cast throws ClassCastException.
        if (hashMap.get(fragmentTag) != null) {
            f = hashMap.get(fragmentTag);
        } else {
            f = (BaseFragment) fm.findFragmentByTag(fragmentTag);
        }
        return f;
    }

    /**
     * Returns the matching fragment's getId(), which for a fragment added to a container is that
     * container's view id. With no match it returns the list size, e.g. 3 for three fragments, and
     * -1 when the list is null.
     */
    public <T extends BaseFragment> int getNumberOfBackStack(String fragmentTag) {
        BaseFragment f = getFragmentByTag(fragmentTag);
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            int num = fragments.size();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment == f) {
                    return fragment.getId();
                }
            }
            return num;
        }
        return -1;
    }

    public <T extends BaseFragment> BaseFragment getFragmentByClass(Class<T> to) {
        String tag = to.getCanonicalName();
        return getFragmentByTag(tag);
    }
}
