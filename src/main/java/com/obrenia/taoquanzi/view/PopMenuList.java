/*
 * A PopupMenu subclass whose shorter constructors fill in defaults and pass everything to the
 * five-argument constructor. That constructor hands the values to PopupMenu and then calls the
 * initView hook with the same arguments.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.obrenia.taoquanzi.R;

public class PopMenuList extends PopupMenu {
    public PopMenuList(Context context, View anchor) {
        this(context, anchor, 0);
    }

    public PopMenuList(Context context, View anchor, int gravity) {
        // With only a gravity given, the menu is styled from the popupMenuStyle theme attribute
        // and the PopupMenuList style resource.
        this(context, anchor, gravity, R.attr.popupMenuStyle, R.style.PopupMenuList);
    }

    public PopMenuList(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
        initView(context, anchor, gravity, popupStyleAttr, popupStyleRes);
    }

    private void initView(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
    }
}
