package com.beldato.www.threechooseoneloveuser.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's tabs. Subclasses inflate into view, then call bindView().
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public String TAG = getClass().getSimpleName();
    public View view;

    /**
     * 初始化控件，子类可重写
     */
    public void bindView() {
    }

    @Override
    public void onClick(View view) {
    }
}
