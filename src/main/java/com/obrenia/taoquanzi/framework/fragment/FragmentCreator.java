/*
 * Singleton registry from integer IDs to BaseFragment classes. create builds a new instance
 * through the no-argument constructor on every call and returns null when reflection fails.
 */
package com.obrenia.taoquanzi.framework.fragment;

import java.util.HashMap;

public class FragmentCreator {
    public static FragmentCreator fc;
    HashMap<Integer, Class<BaseFragment>> map = new HashMap<Integer, Class<BaseFragment>>();

    private FragmentCreator() {

    }

    public static FragmentCreator getInstance() {
        if (fc == null) {
            fc = new FragmentCreator();
        }
        return fc;
    }

    public BaseFragment create(int fragmentID) {
        Class<BaseFragment> clazz = map.get(fragmentID);
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void put(int fragmentID, Class<BaseFragment> cz) {
        map.put(fragmentID, cz);
    }


}
