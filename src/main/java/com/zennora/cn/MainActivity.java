/*
 * Main screen that ties a bottom navigation bar to the navigation host. While the stored
 * first-launch flag is unset or true, it also shows the privacy dialog. BaseActivity calls bindUI
 * after inflating activity_main, so the view lookups and navigation setup happen there rather than
 * in initData.
 */
package com.zennora.cn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.haw.cn.R;
import com.zennora.cn.base.BaseActivity;
import com.zennora.cn.ui.dialog2.DismissAwareDialogFragment;
import com.zennora.cn.ui.dialog2.PrivacyDialogFragment;
import com.zennora.cn.util.DialogHelper;

public class MainActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        BottomNavigationView navView = findViewById(R.id.nav_view);

        // Home and notifications are listed as top-level destinations, so the action bar shows no
        // Up arrow on either of them.
        AppBarConfiguration appBarConfiguration =
                new AppBarConfiguration.Builder(R.id.navigation_home, R.id.navigation_notifications).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("app_wifi", Context.MODE_PRIVATE);
        // The default of true means a fresh install, with no key stored yet, counts as a first
        // launch.
        boolean isFirstLaunch = sharedPreferences.getBoolean("first_launch", true);
        if (isFirstLaunch) {
            //第一次启动
            showFirstLaunchDialog();
        }
    }

    private void showFirstLaunchDialog() {
        PrivacyDialogFragment privacyDialogFragment = new PrivacyDialogFragment();
        // Both callbacks are empty, so dismissing or cancelling the privacy dialog triggers no
        // further work here.
        privacyDialogFragment.setListener(new DismissAwareDialogFragment.DismissListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {

            }

            @Override
            public void onCancelled(DialogInterface dialog) {

            }
        });
        DialogHelper.showDialogFragment(this, privacyDialogFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
