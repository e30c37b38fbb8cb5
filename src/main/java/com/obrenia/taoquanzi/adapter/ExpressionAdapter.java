/*
 * Grid adapter for one page of expressions. Each item is a drawable resource name, which getView
 * looks up by name and shows in iv_expression, reusing convertView when possible.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obrenia.taoquanzi.R;

import java.util.List;

/**
 * 表情格子：每项是表情图片的资源名（ee_1...，最后一项为删除键delete_expression）
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        String filename = getItem(position);
        // Resolves the name at runtime, and getIdentifier returns 0 when no drawable with that
        // name exists.
        int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
        imageView.setImageResource(resId);
        return convertView;
    }
}
