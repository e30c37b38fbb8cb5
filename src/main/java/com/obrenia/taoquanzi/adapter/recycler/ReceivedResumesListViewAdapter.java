/*
 * Adapts a list of Resumes into rows of a ListView-style widget. Each row shows the candidate
 * name, gender and advantage text, plus a button that reports the row's position and item to a
 * callback supplied by the caller. The list and the callback can be given at construction or
 * replaced later, and setData redraws the rows. getView reuses row views by storing a holder under
 * the layout id as tag key.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Resumes;

import java.util.List;

public class ReceivedResumesListViewAdapter extends BaseAdapter {

    private Context                        context;
    private List<Resumes> data;

    /**
     * Callback fired by a row's check button with the row position and the Resumes bound to that
     * row at bind time.
     */
    public static interface onClickReceivedResumeItem {
        void onClick(int position,Resumes resumes);
    }

    /**
     * Read at click time rather than at bind time, so a listener set later through setListener
     * also applies to rows already on screen; null makes clicks do nothing.
     */
    public onClickReceivedResumeItem listener;

    public ReceivedResumesListViewAdapter(Context context) {
        this(context, null, null);
    }

    public ReceivedResumesListViewAdapter(Context context, List<Resumes> data, onClickReceivedResumeItem listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setListener(onClickReceivedResumeItem listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list by reference and asks attached views to rebuild; passing null empties the
     * widget.
     */
    public void setData(List<Resumes> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Resumes getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Resumes obj = getItem(position);
        ViewHolder viewHolder;
        // A recycled view is reused only if it carries this layout's holder under the layout id
        // key; otherwise a fresh row is inflated and tagged.
        if (convertView != null && convertView.getTag(R.layout.item_received_resume) != null) {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.item_received_resume);
        } else {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_received_resume, null);
            viewHolder.check = (Button) convertView.findViewById(R.id.check);
            viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            viewHolder.tv_experience = (TextView) convertView.findViewById(R.id.tv_experience);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(R.layout.item_received_resume,viewHolder);
        }
        viewHolder.tv_name.setText(TextUtils.isEmpty(obj.getCandidate())?"":obj.getCandidate());
        // An empty or null gender falls back to a fixed default text instead of a blank.
        viewHolder.tv_sex.setText(TextUtils.isEmpty(obj.getGender())?"男":obj.getGender());
        viewHolder.tv_experience.setText(TextUtils.isEmpty(obj.getAdvantage())?"":obj.getAdvantage());

        // A new listener is attached on every bind so a recycled button reports this row's
        // position and item, not those of the row it was first built for.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position,obj);
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        Button check;
        TextView tv_sex;
        TextView tv_experience;
        TextView tv_name;
    }
}
