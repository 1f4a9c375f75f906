/*
 * Requests Wi-Fi state and fine location permissions for the attached HomeFragment through
 * RxPermissions. requestEach emits one result per permission, and a toast appears for each
 * permission that was denied while the system still allows asking again; grants and permanent
 * denials stay silent.
 */
package com.zennora.cn.ui.home;

import android.Manifest;

import io.reactivex.functions.Consumer;

import com.zennora.cn.base.BasePresenter;

public class HomePermissionPresenter extends BasePresenter<HomeFragment> {
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public void requestPermissions() {
        // Without an attached view there is no fragment to request from, so nothing happens.
        if (!isViewAttached()) return;

        new com.tbruyelle.rxpermissions2.RxPermissions(getView())
                .requestEach(PERMISSIONS)
                .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                        if (!permission.granted && permission.shouldShowRequestPermissionRationale) {
                            if (getView() != null) {
                                getView().showToast("未授权权限，部分功能不能使用");
                            }
                        }
                    }
                });
    }
}
