/*
 * Template for fragments: onCreateView inflates the layout named by initLayoutId, binds
 * ButterKnife fields to it, then calls initView so subclasses can use the bound views there.
 * onDestroyView releases the bindings.
 */
package com.sq.jingqi.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields once the view is gone.
        mUnbinder.unbind();
    }

    public abstract int initLayoutId();

    public abstract void initView();
}
