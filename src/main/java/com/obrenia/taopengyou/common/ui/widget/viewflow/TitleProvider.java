/*
 * Supplies a title string for each page position.
 */
package com.obrenia.taopengyou.common.ui.widget.viewflow;

public interface TitleProvider{

    String getTitle(int position);
    
}
