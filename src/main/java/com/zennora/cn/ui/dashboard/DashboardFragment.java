/*
 * Shows one text view on the dashboard screen and fills it from a DashboardViewModel scoped to
 * this fragment. initView binds the view and subscribes it to the model's LiveData, and initData
 * does nothing.
 */
package com.zennora.cn.ui.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.haw.cn.R;
import com.zennora.cn.base.BaseFragment;

public class DashboardFragment extends BaseFragment {

    private DashboardViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public DashboardPresenter getPresenter() {
        return new DashboardPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        // Scoped to this fragment, so the same model instance lives on across configuration
        // changes for as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        final TextView textView = root.findViewById(R.id.text_dashboard);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed;
        // the current value is delivered once the view starts.
        viewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });

    }
}
