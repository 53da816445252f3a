/*
 * Lists car parts with a name and a selection marker, and supports a name search plus a letter
 * index. The list field holds the full list the search runs over. setNewData swaps in a new list
 * and drops the cached filter. The filter's publishResults points the same field at each result,
 * passes it to FilterCarPartListener and calls notifyDataSetChanged without changing the adapter's
 * rows itself. Because the field is assigned before the listener runs, a result handed back to
 * setNewData matches it and keeps the filter's base list. The section arrays come from the
 * setters: same length, ascending starts.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.PartsDTOListBean;
import com.beldato.www.threechooseoneloveuser.callback.FilterCarPartListener;

import java.util.ArrayList;
import java.util.List;

public class CarPartListAdapter extends BaseQuickAdapter<PartsDTOListBean, BaseViewHolder> implements Filterable, SectionIndexer {


    private MyFilter filter = null;
    private FilterCarPartListener listener = null;
    /**
     * Shared by the adapter and its filter: it is the base for a new filter, and after a search it
     * holds the latest result.
     */
    private List<PartsDTOListBean> list = new ArrayList<>();


    /**
     * The base class receives only the layout, so rows stay empty until setNewData; the list given
     * here only seeds the search.
     */
    public CarPartListAdapter(List<PartsDTOListBean> list, FilterCarPartListener listener) {
        super(R.layout.car_brand_three_leveal_list_item);
        this.list = list;
        this.listener = listener;

    }


    public int[] getmSectionIndices() {
        return mSectionIndices;
    }

    public void setmSectionIndices(int[] mSectionIndices) {
        this.mSectionIndices = mSectionIndices;
    }

    public String[] getmSectionLetters() {
        return mSectionLetters;
    }

    public void setmSectionLetters(String[] mSectionLetters) {
        this.mSectionLetters = mSectionLetters;
    }


    private int[] mSectionIndices;

    private String[] mSectionLetters;

    @Override
    protected void convert(BaseViewHolder helper, PartsDTOListBean item) {
        helper.setText(R.id.nums, item.getName());
        ImageView select_type_ImageView = helper.getView(R.id.select_type_ImageView);
        // The marker's look follows the item's flag; a flag change needs a notify before it shows.
        select_type_ImageView.setSelected(item.isSelect());
    }

    @Override
    public void setNewData(List<PartsDTOListBean> data) {
        // A list other than the filter's own result is a new full list for the search.
        if (data != list) {
            // Dropping the filter makes the next getFilter build one over this new list.
            list = data;
            filter = null;
        }
        super.setNewData(data);
    }

    @Override
    public Filter getFilter() {
        // Each query filters the full list the screen last handed to setNewData, not the
        // previous result.
        if (filter == null) {
            filter = new MyFilter(list);
        }

        return filter;
    }

    /**
     * Built over a fixed base list, so every query is matched against that list and never against
     * the previous result.
     */
    class MyFilter extends Filter {

        private List<PartsDTOListBean> original = new ArrayList<>();

        public MyFilter(List<PartsDTOListBean> list) {
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            FilterResults filterResults = new FilterResults();
            // An empty or null query returns the base list itself rather than a copy, which brings
            // back the full list.
            if (TextUtils.isEmpty(charSequence)) {
                filterResults.values = original;
                filterResults.count = original.size();

            } else {
                List<PartsDTOListBean> list = new ArrayList<>();
                for (PartsDTOListBean item : original) {
                    // Case-insensitive substring test on the trimmed name and the trimmed query:
                    // query " Fil " matches "Oil Filter".
                    if (item.getName().trim().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                        list.add(item);
                    }
                }

                filterResults.values = list;
                filterResults.count = list.size();
            }


            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Runs on the main thread after filtering. Assigning list first lets setNewData
            // recognise this result when the listener hands it back.
            list = (List<PartsDTOListBean>) filterResults.values;
            if (listener != null) {
                listener.getFilterData(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取所有字母
     */
    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * 获取指定组的首次出现在列表中的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // No sections means the first row. Otherwise the index is clamped, so with starts {0, 4},
        // section 3 gives 4.
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            return 0;
        }
        if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return mSectionIndices[sectionIndex];
    }

    /**
     * 根据位置获取组
     */
    @Override
    public int getSectionForPosition(int position) {
        if (mSectionIndices == null) {
            return -1;
        }
        // Returns the section before the first start above the position. With starts {0, 4},
        // position 2 gives 0 and position 7 gives 1; a position before the first start gives -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;

    }

    /**
     * 根据字母获取位置
     */
    public int getSectionForLetter(String letter) {
        if (mSectionIndices != null) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                // Exact, case-sensitive match; the answer is the stored start plus one, and -1
                // when nothing matches.
                if (mSectionLetters[i].equals(letter)) {
                    return mSectionIndices[i] + 1;
                }
            }
        }
        return -1;
    }
}
