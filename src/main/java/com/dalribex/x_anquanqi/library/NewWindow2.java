/*
 * Shows web pages in ContentView's WebView. onCreate builds the ContentView, finds the WebView by
 * its tag, turns on JavaScript, DOM storage, database storage and the app cache, and attaches
 * three handlers. It then loads the "url" extra if one is present, or homeUrl if not. The chrome
 * client passes page titles and load progress to ContentView, and the web client keeps link
 * navigation inside the same WebView. The download listener hands each download to DownloadManager
 * with a new notification id.
 */
package com.dalribex.x_anquanqi.library;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Random;

public class NewWindow2 extends AppCompatActivity {
    private ContentView contentView;
    private String pageTitle;
    private WebView webView;
    private String cachePath;

    private int downloadId;
    private String homeUrl = "http://www.forum-site.example/forum.php?mod=guide&mobile=2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The starting id comes from a Random seeded with the clock and is made non-negative by
        // abs, except that abs(Integer.MIN_VALUE) stays negative. Each download adds one to it.
        downloadId = Math.abs(new Random(System.currentTimeMillis()).nextInt());
        this.contentView = new ContentView(this);
        this.setContentView(this.contentView);
        // This matches the "webview" tag set in ContentView.initViews, and the generic return is
        // typed to WebView.
        this.webView = this.contentView.findViewWithTag("webview");

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        cachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        this.webView.getSettings().setAppCachePath(cachePath);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setWebViewClient(webViewClient);
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setDownloadListener(downloadListener);

        if (getIntent().hasExtra("url")) {
            this.webView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            this.contentView.loadUrl(homeUrl);
        }
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Drops the marker phrase and everything after it, so "ABC是真的吗?" becomes "ABC".
            if (title.contains("是真的吗")) {
                pageTitle = title.substring(0, title.indexOf("是真的吗"));
            } else {
                pageTitle = title;
            }
            contentView.setTitle(pageTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            contentView.showProgress();
            // The spinner hides once progress reaches 90, before the page has fully loaded, and
            // shows again for any value below 90.
            if (newProgress >= 90) {
                contentView.hideProgress();
            } else {
                contentView.showProgress();
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is refused, and retain is false, so the page is asked again on each
            // request.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(NewWindow2.this.webView);
            resultMsg.sendToTarget();
            return true;
        }
    };
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    };

    protected DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            downloadId++;
            DownloadManager.getInstance(NewWindow2.this).startDownload(url, downloadId);
            // The outer getFileName returns the prefixed text unchanged, because the inner result
            // has no slash and already ends in .apk.
            Toast.makeText(NewWindow2.this, FileNameUtils.getFileName("正在下载" + FileNameUtils.getFileName(url)), Toast.LENGTH_SHORT).show();
        }
    };
}
