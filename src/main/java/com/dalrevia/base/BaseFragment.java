/*
 * Base for fragments that also act as views: onAttach keeps the context and host activity, and
 * onCreateView inflates the layout, keeps it in view, then runs initView and initData each time
 * the view is built.
 */
package com.dalrevia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.speedtest.core.IView;

public abstract class BaseFragment extends androidx.fragment.app.Fragment implements IView {

    public ProgressDialog progressDialog = null;
    public Context context;
    public Activity activity;
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view rebuilds, so a later onCreateView returns the same
        // view and runs initView and initData on it again.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), null);
        }
        initView();
        initData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    public abstract int getLayoutId();

    public void initData() {
    }

    public abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
