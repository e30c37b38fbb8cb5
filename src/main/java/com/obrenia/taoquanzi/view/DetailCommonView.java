/*
 * A bar of action areas: a read count, a collect icon, and share, report, delete, empty and
 * leave-message areas. The two-argument constructor inflates layout_detail_common into this view
 * and binds the fields. The one-argument constructor does neither, so every field stays null.
 * Callers attach click handlers through the setListener methods and show or hide each area through
 * the visibility setters, which also drop the handler when hiding.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class DetailCommonView extends LinearLayout{
    @Bind(R.id.tv_read)
    TextView tvRead;
    @Bind(R.id.iv_sc)
    ImageView ivSc;
    @Bind(R.id.content_read)
    RelativeLayout content_read;
    @Bind(R.id.content_collect)
    RelativeLayout content_collect;
    @Bind(R.id.content_share)
    RelativeLayout content_share;
    @Bind(R.id.content_report)
    RelativeLayout content_report;
    @Bind(R.id.content_delete)
    RelativeLayout content_delete;
    @Bind(R.id.content_empty)
    RelativeLayout content_empty;
    @Bind(R.id.btn_liuyan)
    RelativeLayout btn_liuyan;

    /**
     * Stored handlers: a setter saves one even while the views are unbound, but applies it only to
     * a view that exists at that moment.
     */
    private OnClickListener listenerSc;
    private OnClickListener listenerShare;
    private OnClickListener listenerReport;
    private OnClickListener listenerDelete;
    private OnClickListener listenerLiuyan;

    public DetailCommonView(Context context) {
        super(context);
    }

    public DetailCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as the parent, so the layout's views become children of this
        // LinearLayout and the bind below finds them there.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_common, this);
        ButterKnife.bind(this, view);
        if (listenerSc != null) {
            content_collect.setOnClickListener(listenerSc);
        }
        if (listenerShare != null) {
            content_share.setOnClickListener(listenerShare);
        }
        if (listenerReport != null) {
            content_report.setOnClickListener(listenerReport);
        }
        if (listenerDelete != null) {
            content_delete.setOnClickListener(listenerDelete);
        }
        if (listenerLiuyan != null) {
            btn_liuyan.setOnClickListener(listenerLiuyan);
        }
    }

    public RelativeLayout getBtn_liuyan() {
        return btn_liuyan;
    }

    /**
     * Null is accepted and removes the current handler from content_collect. The other setListener
     * methods follow the same store-then-apply steps for their own areas.
     */
    public void setListenerSc(OnClickListener l) {
        this.listenerSc = l;
        if (content_collect != null) {
            content_collect.setOnClickListener(listenerSc);
        }
    }
    public void setListenerShare(OnClickListener l) {
        this.listenerShare = l;
        if (content_share != null) {
            content_share.setOnClickListener(listenerShare);
        }
    }
    public void setListenerReport(OnClickListener l) {
        this.listenerReport = l;
        if (content_report != null) {
            content_report.setOnClickListener(listenerReport);
        }
    }
    public void setListenerDelete(OnClickListener l) {
        this.listenerDelete = l;
        if (content_delete != null) {
            content_delete.setOnClickListener(listenerDelete);
        }
    }
    public void setListenerLiuyan(OnClickListener l) {
        this.listenerLiuyan = l;
        if (btn_liuyan != null) {
            btn_liuyan.setOnClickListener(listenerLiuyan);
        }
    }

    public void setTvRead(String read) {
        if (tvRead != null) {
            tvRead.setText(read);
        }
    }

    /**
     * Passing true shows s2_1080 and false shows s_1080. ivSc has no null check, so the view must
     * have been built with the two-argument constructor.
     */
    public void setBackgroundSc(boolean isSuccess){
        if(isSuccess)
            ivSc.setImageResource(R.mipmap.s2_1080);
        else
            ivSc.setImageResource(R.mipmap.s_1080);
    }
    /**
     * Any value other than VISIBLE, that is INVISIBLE or GONE, also removes the click handler, and
     * passing VISIBLE later does not restore it, so call setListenerSc again after showing the
     * area. The other visibility setters, except setEmptyVisible, do the same for their areas.
     */
    public void setCollectVisible(int isvisible){
        if(isvisible!=View.VISIBLE)
            content_collect.setOnClickListener(null);
        content_collect.setVisibility(isvisible);
    }
    public void setShareVisible(int isvisible){
        if(isvisible!=View.VISIBLE)
            content_share.setOnClickListener(null);
        content_share.setVisibility(isvisible);
    }
    public void setReportVisible(int isvisible){
        if(isvisible!=View.VISIBLE)
            content_report.setOnClickListener(null);
        content_report.setVisibility(isvisible);
    }
    public void setDeleteVisible(int isvisible){
        if(isvisible!=View.VISIBLE)
            content_delete.setOnClickListener(null);
        content_delete.setVisibility(isvisible);
    }
    public void setLiuyanVisible(int isvisible){
        if(isvisible!=View.VISIBLE)
            btn_liuyan.setOnClickListener(null);
        btn_liuyan.setVisibility(isvisible);
    }
    /**
     * Only changes visibility; this class never sets a click handler on content_empty.
     */
    public void setEmptyVisible(int isvisible){
        content_empty.setVisibility(isvisible);
    }
}
