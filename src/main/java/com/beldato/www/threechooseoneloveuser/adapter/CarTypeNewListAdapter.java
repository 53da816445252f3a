/*
 * Lists a brand's car types with a name, a picture and a selection marker, and searches them by
 * name. Calling setNewData with any list other than the current list field replaces the search
 * base and drops the cached filter, and getFilter lazily builds a new one. Each search result goes
 * into the list field and then to FilterCarTypeNewListener, so passing it back to setNewData keeps
 * the base list. Pictures load through Glide using the base class's context.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.CarBrandAndCarType;
import com.beldato.www.threechooseoneloveuser.callback.FilterCarTypeNewListener;

import java.util.ArrayList;
import java.util.List;

public class CarTypeNewListAdapter extends BaseQuickAdapter<CarBrandAndCarType.DataBean.CarTypeDTOListBean, BaseViewHolder> implements Filterable {


    private MyFilter filter = null;
    private FilterCarTypeNewListener listener = null;
    /**
     * The search base after setNewData, or the latest result after a search.
     */
    private List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> list = new ArrayList<>();


    public CarTypeNewListAdapter(List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> list, FilterCarTypeNewListener listener) {
        super(R.layout.car_type_list_item);
        this.list = list;
        this.listener = listener;

    }


    @Override
    protected void convert(BaseViewHolder helper, CarBrandAndCarType.DataBean.CarTypeDTOListBean item) {
        helper.setText(R.id.nums, item.getName());
        ImageView select_type_ImageView = helper.getView(R.id.select_type_ImageView);

        ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);

        // Null and empty URLs both take the fallback image; setting it explicitly also replaces
        // any picture left in a recycled row.
        if (item.getPicUrl() != null && !item.getPicUrl().equals("")) {
            Glide.with(mContext).load(item.getPicUrl()).into(pic_ImageView);
        } else {
            pic_ImageView.setImageResource(R.mipmap.tu_t);
        }


        select_type_ImageView.setSelected(item.isSelect());


    }

    @Override
    public void setNewData(List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> data) {
        // A list other than the filter's own result is a new full list for the search.
        if (data != list) {
            list = data;
            filter = null;
        }
        super.setNewData(data);
    }

    @Override
    public Filter getFilter() {
        // Each query filters the full list the screen last handed to setNewData.
        if (filter == null) {
            filter = new MyFilter(list);
        }

        return filter;
    }

    /**
     * Holds its base list fixed; each query is matched against it, never against an earlier
     * result.
     */
    class MyFilter extends Filter {

        private List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> original = new ArrayList<>();

        public MyFilter(List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> list) {
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            FilterResults filterResults = new FilterResults();
            // An empty query returns the base list itself, so clearing the search restores all
            // types.
            if (TextUtils.isEmpty(charSequence)) {
                filterResults.values = original;
                filterResults.count = original.size();

            } else {
                List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> list = new ArrayList<>();
                for (CarBrandAndCarType.DataBean.CarTypeDTOListBean item : original) {
                    // Trimmed, lowercase substring match on the name only.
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

            // Assigned before the listener call so the identity check in setNewData recognises the
            // result.
            list = (List<CarBrandAndCarType.DataBean.CarTypeDTOListBean>) filterResults.values;
            if (listener != null) {
                listener.getFilterNewData(list);
            }
            notifyDataSetChanged();
        }
    }


}
