/*
 * Shows individual types with a name and a selected image, and supports name search and A-Z
 * section jumps. A search goes through MyFilter, which matches against the full list last handed
 * to setNewData. publishResults stores the matches in list and passes them to
 * FilterSingleListener; the rows shown change only when setNewData is called. Section arrays are
 * set from outside through the setters. The SectionIndexer methods then translate between section
 * numbers, letters and row positions.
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
import com.beldato.www.threechooseoneloveuser.bean.SingleClassification;
import com.beldato.www.threechooseoneloveuser.callback.FilterSingleListener;

import java.util.ArrayList;
import java.util.List;

public class SingleListAdapter extends BaseQuickAdapter<SingleClassification.DataBean.IndividualTypeDTOListBean, BaseViewHolder> implements Filterable, SectionIndexer {
    private MyFilter filter = null;
    private FilterSingleListener listener = null;
    /**
     * Holds the full list that searches run against, or, after publishResults, the latest match
     * list. It is not the adapter's displayed data.
     */
    private List<SingleClassification.DataBean.IndividualTypeDTOListBean> list = new ArrayList<>();

    /**
     * Start row of each section in ascending order, paired index by index with mSectionLetters. It
     * is null until set.
     */
    private int[] mSectionIndices;
    private String[] mSectionLetters;

    public SingleListAdapter(List<SingleClassification.DataBean.IndividualTypeDTOListBean> list, FilterSingleListener listener) {
        // No data is passed up, so no rows show until setNewData is called. The constructor list
        // is kept only for searching.
        super(R.layout.car_type_list_item);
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

    @Override
    protected void convert(BaseViewHolder helper, SingleClassification.DataBean.IndividualTypeDTOListBean item) {
        helper.setText(R.id.nums, item.getName());
        ImageView select_type_ImageView = helper.getView(R.id.select_type_ImageView);
        select_type_ImageView.setSelected(item.isSelect());
    }

    @Override
    public void setNewData(List<SingleClassification.DataBean.IndividualTypeDTOListBean> data) {
        // A list other than the filter's own result is a new full list for the search.
        if (data != list) {
            // Dropping the filter makes getFilter build a new one on this list. If the listener
            // passes the match list from publishResults back in, data equals list, so the old
            // filter and its full list are kept.
            list = data;
            filter = null;
        }
        super.setNewData(data);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Each query filters the full list the screen last handed to setNewData.
            filter = new MyFilter(list);
        }
        return filter;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections, every section maps to row 0.
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            return 0;
        }
        // Out-of-range section numbers are clamped. With indices {0, 3, 7}, section 5 returns 7
        // and section -1 returns 0.
        if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return mSectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {

        if (mSectionIndices != null)
        {
            // Finds the first section starting after the position and returns the one before it.
            // With {0, 3, 7}, position 4 stops at 7 (i = 2) and returns 1, and position 0 returns
            // 0. If the first start is above 0, positions before it return -1.
            for (int i = 0; i < mSectionIndices.length; i++)
            {
                if (position < mSectionIndices[i])
                {
                    // 查询前一个N的位置（A,B,C..）
                    return i - 1;
                }
            }
            // A position at or past the last start belongs to the last section. With {0, 3, 7},
            // position 9 returns 2.
            return mSectionIndices.length - 1;
        }
        return -1;
    }


    /**
     * Returns the start row of the section whose letter equals c, plus 1, or -1 when there is no
     * match or no sections. With letters {A, B, C} and indices {0, 3, 7}, "B" returns 4.
     * mSectionLetters must be set and at least as long as mSectionIndices.
     */
    public int getSectionForLetter(String c)
    {

        if (mSectionIndices != null)
        {
            for (int i = 0; i < mSectionIndices.length; i++)
            {
                if (mSectionLetters[i].equals(c))
                {
                    // 返回N的偏移位置
                    return mSectionIndices[i] + 1;
                }
            }
        }
        return -1;
    }


    /**
     * Non-static so that publishResults can replace the adapter's list and reach its listener.
     */
    class MyFilter extends Filter {
        private List<SingleClassification.DataBean.IndividualTypeDTOListBean> original = new ArrayList<>();

        public MyFilter(List<SingleClassification.DataBean.IndividualTypeDTOListBean> original) {
            this.original = original;
        }

        /**
         * Android runs this on the Filter's worker thread and then calls publishResults on the
         * main thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query returns the full list object itself, not a copy.
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = original;
                filterResults.count = original.size();
            } else {
                List<SingleClassification.DataBean.IndividualTypeDTOListBean> mSortList = new ArrayList<>();
                for (SingleClassification.DataBean.IndividualTypeDTOListBean bean : original) {
                    // Case-insensitive substring match on the trimmed name. Each bean needs a
                    // non-null name. A query made only of spaces trims to "", which every name
                    // contains, so it returns a copy of all rows.
                    if (bean.getName().trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        mSortList.add(bean);
                    }
                }
                filterResults.values = mSortList;
                filterResults.count = mSortList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here on, list is the match list, so getFilter keeps using the filter built
            // earlier on the full list rather than this one.
            list = (List<SingleClassification.DataBean.IndividualTypeDTOListBean>) results.values;
            if (listener != null) {
                // The listener receives the matches, and it decides whether they reach the screen.
                listener.getFilterNewData(list);
            }
            notifyDataSetChanged();
        }


    }
}
