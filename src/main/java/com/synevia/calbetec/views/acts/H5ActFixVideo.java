/*
 * Shows a web page with a title bar, taking the title and address from the "title" and "url"
 * intent extras, and lets embedded videos play fullscreen. init configures the WebView and
 * installs a WebChromeClient whose show and hide callbacks share the customView and
 * customViewCallback fields. Showing hides the WebView's grandparent layout and adds the video
 * view next to it. Hiding removes the video view and restores that layout. The close button
 * finishes the activity, and onDestroy clears the WebView cache.
 */
package com.synevia.calbetec.views.acts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;

import app.presenter.BasePresenter;

import view.BaseView;

public class H5ActFixVideo extends ActBase {
    @BindView(R.id.h5act_titletv)
    public TextView tvTitle;
    @BindView(R.id.h5act_web)
    public WebView webView;
    @BindView(R.id.h5act_loading)
    public View vLoading;

    @Override
    public int getLayoutId() {
        return R.layout.h5act;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    @Override
    public boolean isSyncNeeded() {
        return true;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        getCacheDir().getPath();
        // With LOAD_CACHE_ELSE_NETWORK, cached resources are used whenever present, even if
        // expired, and the network is used only on a cache miss; onDestroy empties that cache, so
        // the next launch starts without it.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setTextZoom(100); // 此处的 100 表示原来大小的 100%
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // Fullscreen video depends on layout depth: the WebView must sit two levels below a
        // ViewGroup that itself has a ViewGroup parent, because the video view is added to that
        // outer parent while the inner one is hidden.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                //隐藏视频UI（全屏与非全屏）
                if (customView != null) {
                    // Notifying the callback tells the WebView its custom view is gone, and
                    // nulling it lets the next onShowCustomView take the fullscreen branch again.
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                    // Show the content view.
                    //设置状态栏
                    H5ActFixVideo.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if (customView != null && customView.getParent() != null) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                        // This is the same grandparent that onShowCustomView set to GONE; making
                        // it visible brings the page back.
                        ViewGroup parent = (ViewGroup) webView.getParent().getParent();
                        if (parent != null)
                            parent.setVisibility(View.VISIBLE);
                    }
                    customView = null;
                    //解绑
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                //显示视频UI（全屏与非全屏）
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                } else {
                    //设置全屏
                    H5ActFixVideo.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ViewGroup parent = (ViewGroup) webView.getParent().getParent();
                    //隐藏根目录布局
                    parent.setVisibility(View.GONE);
                    ((ViewGroup) parent.getParent()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Keeping the view and its callback lets onHideCustomView remove exactly this
                    // view and notify the WebView.
                    customView = view;
                    //绑定
                    customViewCallback = callback;
                }
            }
        });

        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true deletes the disk cache files as well as the memory cache.
        webView.clearCache(true);
    }

    /**
     * Shared by the chrome client's show and hide callbacks; both are null while no fullscreen
     * video is on screen.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;

    /**
     * Only the close button is handled; any other id falls through the switch with no effect.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.h5act_close:
                finish();
                break;
        }
    }
}
