/*
 * Inflates the index layout and, through bindView, hides the now_ll section while showing
 * fifteen_ll, so only the fifteen_ll section is visible when the view is created.
 */
package com.beldato.www.threechooseoneloveuser.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseFragment;

public class IndexFragment  extends BaseFragment {

    private LinearLayout fifteen_ll ;
    private LinearLayout now_ll ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited view field must be assigned before bindView runs, because bindView finds
        // its children through it.
        view = inflater.inflate(R.layout.index_fragment_layout,container,false) ;
        bindView();
        return  view ;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindView() {
        super.bindView();
        now_ll = (LinearLayout) view.findViewById(R.id.now_ll);
        fifteen_ll = (LinearLayout) view.findViewById(R.id.fifteen_ll);

        // Visibility is set each time the view is created, so a recreated view starts with now_ll
        // hidden again.
        now_ll.setVisibility(View.GONE);
        fifteen_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
