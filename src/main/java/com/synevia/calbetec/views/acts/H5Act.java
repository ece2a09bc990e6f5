/*
 * Shows a web page in a WebView under a title bar, with the title and address taken from the
 * intent extras "title" and "url", and finishes when the close view is tapped. JavaScript is
 * switched on before the page loads. The WebView cache, including disk files, is cleared when the
 * activity is destroyed. No presenter or view interface is supplied to the base class.
 */
package com.synevia.calbetec.views.acts;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import app.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;

import view.BaseView;

public class H5Act extends ActBase {

    @BindView(R.id.h5act_titletv)
    public TextView tvTitle;
    @BindView(R.id.h5act_web)
    public WebView webView;
    @BindView(R.id.h5act_loading)
    public View vLoading;

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.h5act_close) {
            finish();
        }
    }

    @Override
    public boolean isSyncNeeded() {
        return true;
    }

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
    public void init() {
        Intent intent = getIntent();
        // A missing title extra gives null, which TextView shows as empty text.
        tvTitle.setText(intent.getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // The progress callback only calls the default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also deletes the cached files on disk; this runs after super.onDestroy
        // while the WebView reference is still held.
        webView.clearCache(true);
    }
}
