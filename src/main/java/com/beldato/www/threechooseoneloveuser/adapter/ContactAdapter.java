/*
 * Lists contacts with name, content and time, and searches them by name. The filter is made once
 * over the constructor's list and keeps it as its base. setNewData is not overridden, so new data
 * does not affect searching. Results are stored in list and handed to FilterContactListener before
 * a redraw.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.Contact;
import com.beldato.www.threechooseoneloveuser.callback.FilterContactListener;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> implements Filterable {


    private MyFilter filter = null;
    private FilterContactListener listener = null;
    private List<Contact> list = new ArrayList<>();


    /**
     * Rows come from setNewData; this list only seeds the search.
     */
    public ContactAdapter(List<Contact> list, FilterContactListener listener) {
        super(R.layout.item_contact_list);
        this.list = list;
        this.listener = listener;

    }


    @Override
    protected void convert(BaseViewHolder helper, Contact item) {


        helper.setText(R.id.name_TextView, item.getName())
                .setText(R.id.content_TextView, item.getContent())
                .setText(R.id.time_TextView, item.getTime());

    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter(list);
        }

        return filter;
    }

    class MyFilter extends Filter {

        private List<Contact> original = new ArrayList<>();

        public MyFilter(List<Contact> list) {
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
                List<Contact> list = new ArrayList<>();
                for (Contact kefu : original) {
                    // Only the name is searched, trimmed and lowercased on both sides: "sup"
                    // matches " Support ".
                    if (kefu.getName().trim().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                        list.add(kefu);
                    }
                }

                filterResults.values = list;
                filterResults.count = list.size();
            }


            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Runs on the main thread; the shown rows change only if the listener passes the
            // result on.
            list = (List<Contact>) filterResults.values;
            if (listener != null) {
                listener.getFilterData(list);
            }
            notifyDataSetChanged();
        }
    }


}
