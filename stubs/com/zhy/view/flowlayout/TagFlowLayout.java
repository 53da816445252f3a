// Stand-in for hongyang's TagFlowLayout: a FlowLayout filled from a TagAdapter whose tags toggle selected on a tap.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * setAdapter links the adapter back so notifyDataChanged rebuilds the tags, clearing the selection
 * and preselecting those the adapter names. A tap toggles the tag, updates the selected positions,
 * then calls the select listener with a copy of the set before the click listener, whose return is
 * ignored.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelected = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.layout = this;
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            final View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            addView(tag);
            if (mTagAdapter.setSelected(i, mTagAdapter.getItem(i))) {
                mSelected.add(i);
                tag.setSelected(true);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.setSelected(!tag.isSelected());
                    if (tag.isSelected()) {
                        mSelected.add(position);
                    } else {
                        mSelected.remove(position);
                    }
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelected(new HashSet<>(mSelected));
                    }
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }
}
