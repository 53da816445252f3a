// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: layouts per getItemType() and IExpandable rows whose sub items are inserted after them.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // An unregistered view type gives 0 here, the SparseIntArray default, where the library
        // returns its TYPE_NOT_FOUND (-404).
        return layouts.get(viewType);
    }

    /** The rows shown under an expanded item: its sub items, each followed by its own if expanded. */
    @SuppressWarnings("unchecked")
    private List<T> shownUnder(IExpandable expandable) {
        List<T> rows = new ArrayList<>();
        if (expandable.getSubItems() != null) {
            for (Object sub : expandable.getSubItems()) {
                rows.add((T) sub);
                if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                    rows.addAll(shownUnder((IExpandable) sub));
                }
            }
        }
        return rows;
    }

    public int expand(int position) {
        return expand(position, true);
    }

    public int expand(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        List<T> rows = shownUnder(expandable);
        mData.addAll(position + 1, rows);
        expandable.setExpanded(true);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, rows.size());
        } else {
            notifyDataSetChanged();
        }
        return rows.size();
    }

    public int collapse(int position) {
        return collapse(position, true);
    }

    public int collapse(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        int count = shownUnder((IExpandable) item).size();
        mData.subList(position + 1, position + 1 + count).clear();
        ((IExpandable) item).setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    /** Expands every expandable row, nested ones included. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            expandDeep(i);
        }
        notifyDataSetChanged();
    }

    private void expandDeep(int position) {
        T item = mData.get(position);
        if (!(item instanceof IExpandable)) {
            return;
        }
        IExpandable expandable = (IExpandable) item;
        if (!expandable.isExpanded()) {
            mData.addAll(position + 1, shownUnder(expandable));
            expandable.setExpanded(true);
        }
        List subs = expandable.getSubItems();
        if (subs != null) {
            for (Object sub : subs) {
                int at = mData.indexOf(sub);
                if (at > position) {
                    expandDeep(at);
                }
            }
        }
    }

    private int levelOf(T item) {
        return item instanceof IExpandable ? ((IExpandable) item).getLevel() : Integer.MAX_VALUE;
    }

    /** Position of the nearest expandable row above the item with a lower level; a level-0 row is its own parent. */
    public int getParentPosition(T item) {
        int position = mData.indexOf(item);
        int level = levelOf(item);
        if (position < 0 || level == 0) {
            return position;
        }
        for (int i = position - 1; i >= 0; i--) {
            int l = levelOf(mData.get(i));
            if (mData.get(i) instanceof IExpandable && l >= 0 && l < level) {
                return i;
            }
        }
        return -1;
    }

    /** Removes the row, the rows shown under it, and the row from its parent's sub items. */
    @Override
    public void remove(int position) {
        T item = getItem(position);
        if (item == null) {
            return;
        }
        // The library removes each shown child row through remove(), one row at a time; this stub
        // clears all shown rows at once and sends a single range notification.
        if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
            int count = shownUnder((IExpandable) item).size();
            mData.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
        }
        int parent = getParentPosition(item);
        if (parent >= 0 && parent != position && ((IExpandable) mData.get(parent)).getSubItems() != null) {
            ((IExpandable) mData.get(parent)).getSubItems().remove(item);
        }
        super.remove(position);
    }
}
