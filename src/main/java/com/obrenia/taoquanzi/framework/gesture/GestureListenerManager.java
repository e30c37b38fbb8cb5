/*
 * Process-wide singleton list of GestureDetectors. Each touch event given to
 * dispatchTouchEventToOnGestureListener is passed to every registered detector in the order they
 * were registered.
 */
package com.obrenia.taoquanzi.framework.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class GestureListenerManager {
    public static GestureListenerManager manager;
    public final List<GestureDetector> list;

    private GestureListenerManager() {
        manager = this;
        list = new ArrayList<GestureDetector>();
    }

    public static GestureListenerManager getInstance() {
        if (manager == null) {
            manager = new GestureListenerManager();
        }
        return manager;
    }

    public void registerOnGestureListener(GestureDetector g) {
        // Duplicate registrations are ignored, so each detector receives an event only once.
        if (!list.contains(g)) {
            list.add(g);
        }
    }

    public void unRegisterOnGestureListener(GestureDetector g) {
        if (list.contains(g)) {
            list.remove(g);
        }
    }

    public void dispatchTouchEventToOnGestureListener(MotionEvent ev) {
        // The list is iterated directly, so a detector must not register or unregister from inside
        // its callbacks while this loop runs.
        for (GestureDetector onGestureListener : list) {
            onGestureListener.onTouchEvent(ev);
        }
    }


}
