package com.dalrevia.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.speedtest.core.log.Logger;

public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment {

    public boolean paused = false;
    public boolean pendingShow = false;

    public Context context;
    public Activity activity;
    public View view;

    /**
     * While paused is true, the show is only recorded in pendingShow. dispatchPendingShow replays
     * it after clearing paused.
     */
    private void showDialogSafely() {
        if (paused) {
            pendingShow = true;
        } else {
            show(getFragmentManager(), "SimpleDialogFragment");
        }
    }

    @Override
    public void onResume() {
        // Clears paused and replays a deferred show before the parent call.
        dispatchPendingShow();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after the parent call. From here on, showDialogSafely defers instead of showing.
        paused = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), null);
        initView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.context = context;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException while building or committing the transaction is logged and not
        // rethrown, so the caller gets no sign that the dialog was not added.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag).addToBackStack((String) null);
            transaction.commit();
        } catch (IllegalStateException e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Clears the flag and shows the dialog if showing it was deferred.
     */
    public void dispatchPendingShow() {
        paused = false;
        if (pendingShow) {
            pendingShow = false;
            showDialogSafely();
        }
    }

    /**
     * Makes the dialog window transparent and full screen.
     */
    public void setFullScreenWindow() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onStart() {
        // If super.onStart() throws, the window is left unchanged. Any RuntimeException here is logged,
        // not rethrown.
        try {
            super.onStart();
            setFullScreenWindow();
        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
