/*
 * Hooks a WebView into WebviewActivity's loading state. A page start shows the activity's progress
 * bar and a page finish hides it, but only while showLoading is set. Every link the user follows
 * loads in the same WebView. When homeLoaded is set, the next page to finish clears the back
 * history and resets the flag.
 */
package app.quiz;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miberio.quizzer.WebviewActivity;

public final class ArticleWebViewClient extends WebViewClient {
    public final WebviewActivity activity;

    public ArticleWebViewClient(WebviewActivity webviewActivity) {
        this.activity = webviewActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The flag is cleared before the history is cleared, so only the first page to finish
        // after the flag was set wipes the back stack.
        if (activity.homeLoaded) {
            activity.homeLoaded = false;
            webView.clearHistory();
        }
        if (activity.showLoading) {
            // 8 is View.GONE, which hides the bar and frees its space in the layout.
            activity.progressBar.setVisibility(8);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (activity.showLoading) {
            // 0 is View.VISIBLE.
            activity.progressBar.setVisibility(0);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loads the URL in this view; returning true stops the WebView from loading it a second
        // time.
        webView.loadUrl(url);
        return true;
    }
}
