/*
 * Invisible entry point that reports the launching intent's extras to JPush and then finishes at
 * once. It does this on creation and again for each intent delivered to an existing instance.
 */
package com.zennora.cn.external.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class GhostActivity extends Activity {

    private void handleJPushIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            JPushInterface.reportWakedData(this, intent.getExtras(), 8);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleJPushIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent inside handleJPushIntent return this new intent instead of the
        // first one.
        setIntent(intent);
        handleJPushIntent();
    }

}
