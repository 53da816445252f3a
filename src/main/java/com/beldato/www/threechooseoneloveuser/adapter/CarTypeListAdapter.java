/*
 * Lists car types with a name and a selection marker and searches them by name. The first
 * getFilter call builds the filter over the list passed to the constructor, and that list stays
 * its base for every later query. setNewData is not overridden here, so new data does not change
 * what is searched. Each result is stored in list and passed to FilterCarTypeListener before a
 * redraw.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.CarType;
import com.beldato.www.threechooseoneloveuser.callback.FilterCarTypeListener;

import java.util.ArrayList;
import java.util.List;

public class CarTypeListAdapter extends BaseQuickAdapter<CarType.DataBean, BaseViewHolder> implements Filterable {


    private MyFilter filter = null;
    private FilterCarTypeListener listener = null;
    private List<CarType.DataBean> list = new ArrayList<>();


    /**
     * Rows come from setNewData; this list is only the search base.
     */
    public CarTypeListAdapter(List<CarType.DataBean> list, FilterCarTypeListener listener) {
        super(R.layout.car_type_list_item);
        this.list = list;
        this.listener = listener;

    }


    @Override
    protected void convert(BaseViewHolder helper, CarType.DataBean item) {
        helper.setText(R.id.nums, item.getName());

        ImageView select_type_ImageView = helper.getView(R.id.select_type_ImageView);

        select_type_ImageView.setSelected(item.isSelect());


    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter(list);
        }

        return filter;
    }

    class MyFilter extends Filter {

        private List<CarType.DataBean> original = new ArrayList<>();

        public MyFilter(List<CarType.DataBean> list) {
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            FilterResults filterResults = new FilterResults();
            // An empty query returns the base list itself.
            if (TextUtils.isEmpty(charSequence)) {
                filterResults.values = original;
                filterResults.count = original.size();

            } else {
                List<CarType.DataBean> list = new ArrayList<>();
                for (CarType.DataBean item : original) {
                    // Case-insensitive, trimmed substring test on the name: "cam" matches "
                    // Camry".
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

            // Called on the main thread; the adapter's rows change only if the listener sets them.
            list = (List<CarType.DataBean>) filterResults.values;
            if (listener != null) {
                listener.getFilterData(list);
            }
            notifyDataSetChanged();
        }
    }
}
