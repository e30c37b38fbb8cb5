// Stand-in for the map vendor's map view (com.baidu.mapapi.map.MapView): a plain placeholder, a grey
// box with a line of text that its BaiduMap fills with what the map would show.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final TextView placeholder;
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        placeholder = new TextView(context);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new BaiduMap(this);
        placeholder.setText("地图");
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Ignored; the Baidu view would show or hide its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty, unlike the Baidu view, which pauses its map engine.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    void showText(String text) {
        placeholder.setText(text);
    }
}
