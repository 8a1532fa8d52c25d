/*
 * A single-screen web view opened with two string extras; nothing is kept past onCreate, and no
 * WebViewClient is set.
 */
package com.calvaria.daka.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvaria.daka.R;

/** Shows the "title" extra and loads the "location" extra in a WebView. */
public class MainWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is switched on before loadUrl, so the page's scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("location"));
    }
}
