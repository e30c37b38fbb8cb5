/*
 * Singleton cache of fragment instances by ID. createFragment returns the cached fragment, or asks
 * FragmentCreator for a new one and caches it. Each ID therefore yields the same instance until it
 * is removed or cleared. destory drops both the map and the singleton, so the next getInstacne
 * starts empty.
 */
package com.obrenia.taoquanzi.framework.fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    private static FragmentFactory instacne;
    private Map<Integer, BaseFragment> fsMap = new HashMap<>();

    private FragmentFactory() {
    }

    public static FragmentFactory getInstacne() {
        if (instacne == null) {
            instacne = new FragmentFactory();
        }
        return instacne;
    }

    public BaseFragment createFragment(int fragmentID) {
        BaseFragment f;
        if (fsMap.containsKey(fragmentID)) {
            f = fsMap.get(fragmentID);
        } else {
            f = FragmentCreator.getInstance().create(fragmentID);
            // A null result is not cached, so a later call for the same ID tries creation again.
            if (f != null) {
                fsMap.put(fragmentID, f);
            }
        }
        return f;
    }

    public BaseFragment put(int fragmentID, BaseFragment f) {
        if (f == null) {
            throw new RuntimeException("BaseFragment FragmentFactory.put(),the params 'f' can not be null");
        }
        // Replaces any fragment already stored for the ID and returns the previous one, or null.
        return fsMap.put(fragmentID, f);
    }

    public BaseFragment get(int id) {
        return fsMap.get(id);
    }

    public boolean contains(int id) {
        return fsMap.containsKey(id);
    }

    public boolean contains(BaseFragment f) {
        return fsMap.containsValue(f);
    }

    public void remove(int id) {
        fsMap.remove(id);
    }

    public void clear() {
        fsMap.clear();
    }

    public void destory() {
        fsMap.clear();
        fsMap = null;
        instacne = null;
    }


}
