/*
 * Speed-test screen with a back button. While it exists, it listens for broadcasts carrying test
 * results. onCreate registers the receiver for the filter's action, and onDestroy unregisters it,
 * so the two calls must stay paired. The receiver reads download, upload, ping, jitter, packet
 * loss and a Wi-Fi name from the extras and only writes them to the debug log. The screen does not
 * update from them. The ViewModel is fetched through ViewModelProvider, so it is tied to this
 * activity.
 */
package com.zennora.cn.ui.speedtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.haw.cn.R;

public class SpeedTestActivity extends AppCompatActivity {

    private SpeedTestViewModel viewModel;
    private Button backButton;

    private BroadcastReceiver speedTestReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);

        // ViewModelProvider returns the same SpeedTestViewModel across configuration changes of
        // this activity.
        viewModel = new ViewModelProvider(this).get(SpeedTestViewModel.class);

        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
        });


        //broadcast receiver
        speedTestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A missing extra reads as 0, so an absent value cannot be told apart from a real
                // zero.
                double download = intent.getDoubleExtra( "download", 0);
                double upload = intent.getDoubleExtra( "upload", 0);
                double ping = intent.getDoubleExtra( "ping", 0);
                double jitter = intent.getDoubleExtra( "jitter", 0);
                double pckLoss = intent.getDoubleExtra( "pckLoss", 0);
                String wifiName = intent.getStringExtra( "wifiName");
                Log.d("SpeedTestA", "onReceive: download -> " + download);
                Log.d("SpeedTestA", "onReceive: upload -> " + upload);
                Log.d("SpeedTestA", "onReceive: ping -> " + ping);
                Log.d("SpeedTestA", "onReceive: jitter -> " + jitter);
                Log.d("SpeedTestA", "onReceive: pckLoss -> " + pckLoss);
                Log.d("SpeedTestA", "onReceive: wifiName -> " + wifiName);
            }
        };

        //register receiver
        IntentFilter intentFilter = new IntentFilter("cn.dalvetix.sdk");
        // Registered here and removed in onDestroy, so results arrive only between those two
        // points.
        registerReceiver(speedTestReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the activity's
        // context.
        unregisterReceiver(speedTestReceiver);
        super.onDestroy();
    }
}
