/*
 * Shows the URL passed in the "url" extra inside a WebView, with a progress bar above it.
 * BaseActivity runs bindUI before initData, so the views are found first and initData can then set
 * the title, the back button and the page load. Page progress from the WebChromeClient is posted
 * to the handler as message 1, and a final message 2 hides the bar.
 */
package com.zennora.cn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.haw.cn.R;
import com.zennora.cn.base.BaseActivity;
import com.zennora.cn.util.Logger;
import com.zennora.cn.util.StringUtils;

public class WebViewActivity extends BaseActivity {
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Message 1 carries the progress in arg1 and makes the bar visible if it is hidden; message 2
     * hides the bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private TextView titleView;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText("浏览器");
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        progressBar = findViewById(R.id.web_progress_bar);
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.tv_title);
    }

    private void initWebView() {
        String url = getIntent().getStringExtra("url");
        // A missing URL, an empty one or the literal text "null" closes the screen before any
        // WebView setup.
        if (StringUtils.isEmptyOrNull(url)) {
            finish();
            return;
        }
        Logger.logInfo("url : " + url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                handler.obtainMessage(1, newProgress, 0).sendToTarget();
                if (newProgress == 100) {
                    // At 100 the bar stays visible at full length for 800 ms before message 2
                    // hides it.
                    handler.sendEmptyMessageDelayed(2, 800);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying the WebView releases its native resources once the activity ends.
            webView.destroy();
        }
    }
}
