/*
 * Indicator fed a ViewFlow and its scroll offsets along with switch events.
 */
package com.obrenia.taopengyou.common.ui.widget.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow view);
	void onScrolled(int h, int v, int oldh, int oldv);
}
