/*
 * Backs a ListView-style widget with a list of SimpleData, showing each item's name in a row and
 * marking the row selected when the item's id is empty. The data is copied into the adapter's own
 * list, so after construction only setStrings changes what is shown.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.SimpleData;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {
    List<SimpleData> strings = new ArrayList<>();
    private LayoutInflater mInflater;
    Context mContext;

    private class ViewHolder {
        TextView titleTv;
        View line;
    }

    public MyAdapter(List<SimpleData> tabs, Context con) {
        mContext = con;
        // A null list leaves the adapter empty.
        if (tabs != null) {
            strings.clear();
            strings.addAll(tabs);
        }
        mInflater = LayoutInflater.from(con);
    }

    /**
     * Replaces all items and redraws. Unlike the constructor, this method needs a non-null tabs
     * list.
     */
    public void setStrings(List<SimpleData> tabs) {
        strings.clear();
        strings.addAll(tabs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each row is inflated once and then reused; its ViewHolder is kept in the view's tag so
        // reuse skips findViewById.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_horizontal_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleTv.setText(strings.get(position).getName());
        // TextUtils.isEmpty treats both null and "" as empty, so either one marks the row
        // selected.
        convertView.setSelected(TextUtils.isEmpty(strings.get(position).getId()));
        return convertView;
    }
}
