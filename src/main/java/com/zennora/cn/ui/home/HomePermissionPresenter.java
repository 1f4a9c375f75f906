package com.zennora.cn.ui.home;

import android.Manifest;

import a.a.d.e_2;

import androidx.fragment.app.d_2;

import com.zennora.cn.base.BasePresenter;

public class HomePermissionPresenter extends BasePresenter<HomeFragment> {
    /**
     * Wifi state and fine location permissions are requested together in one request.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public void requestPermissions() {
        // Nothing is requested when no view is attached.
        if (!isViewAttached()) return;

        new com.b.a.b_2((d_2) getView())
                .b(PERMISSIONS)
                .a(new e_2<com.b.a.a_2>() {
                    @Override
                    public void a(com.b.a.a_2 permission) throws Exception {
                        if (permission.b == false && permission.c == true) {
                            // The view may have detached while the request was pending.
                            if (getView() != null) {
                                getView().showToast("未授权权限，部分功能不能使用");
                            }
                        }
                    }
                });
    }
}
