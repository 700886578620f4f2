/*
 * Hosts a WebView configured from intent extras: title, start and home URLs, fullscreen, toolbar
 * visibility, zoom, a loading flag and whether the user may pick a URL. Back navigation walks the
 * WebView history first and only leaves the screen, after showing a rewarded ad, when no history
 * remains. When URL picking is enabled, the menu lets the user reload the home URL or hand the
 * page currently shown back to the caller.
 */
package com.miberio.quizzer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.quiz.ArticleWebViewClient;
import app.quiz.AdManager;

import app.handlers.ActivityHost;

public class WebviewActivity extends ActivityHost {

   public String title = "";
    public String homeUrl = "";
    public String loadUrl = "";

    public boolean hideStatusBar = false;
    public final AdManager adHelper = new AdManager();
    public boolean hideToolbar = false;
    public boolean pickUrl = false;
    public boolean enableZoom = false;
    public boolean showLoading = false;
    public boolean homeLoaded = false;

   public ProgressBar progressBar;
   public WebView webView;

    @Override
    public  void onBackPressed() {
        // A link followed inside the page is undone first, and only an empty history ends the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            adHelper.showRewarded(this);

            super.onBackPressed();
        }
    }

    @Override
    public   void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_webview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);

        // Missing boolean extras read as false, but getExtras() itself is dereferenced, so the
        // activity must be launched with an extras bundle.
        title = getIntent().getExtras().getString("EXTRA_TITLE");
        loadUrl = getIntent().getExtras().getString("EXTRA_LOAD_URL");
        homeUrl = getIntent().getExtras().getString("EXTRA_HOME_URL");
        hideStatusBar = getIntent().getExtras().getBoolean("EXTRA_HIDE_STATUS_BAR");
        hideToolbar = getIntent().getExtras().getBoolean("EXTRA_HIDE_TOOLBAR");

        pickUrl = getIntent().getExtras().getBoolean("EXTRA_PICK_URL");
        enableZoom = getIntent().getExtras().getBoolean("EXTRA_ENABLE_ZOOM");
        showLoading = getIntent().getExtras().getBoolean("EXTRA_SHOW_LOADING");

        setTitle(title);

        if (hideStatusBar)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (hideToolbar) getSupportActionBar().hide();

        webView = (WebView) findViewById(R.id.webview);
        // Overview mode together with a wide viewport renders pages zoomed out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setJavaScriptEnabled(true);
        if (enableZoom)
            webView.getSettings().setBuiltInZoomControls(true);

        webView.loadUrl(loadUrl);
        webView.setWebViewClient(new ArticleWebViewClient(this));

        adHelper.loadRewarded(this);
    }

    @Override
    public   boolean onCreateOptionsMenu(Menu menu) {
        // The home and pick actions only exist when pickUrl is set, and true is returned either
        // way.
        if (pickUrl) getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }


    @Override
    public   boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_home:
                webView.loadUrl(homeUrl);
                homeLoaded = true;
                return true;

            case R.id.action_pick_url:
                // Result code 2003 carries the WebView's current URL back under EXTRA_LOAD_URL,
                // written into the launching intent itself.
                setResult(2003, getIntent().putExtra("EXTRA_LOAD_URL", webView.getUrl()));
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
