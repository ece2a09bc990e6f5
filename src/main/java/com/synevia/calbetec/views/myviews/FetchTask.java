/*
 * Background step of the view's page loading: fetches the page source, adds the view's style tag,
 * then posts a display task to the main looper so the view is updated on the main thread.
 */
package com.synevia.calbetec.views.myviews;

import android.os.Handler;
import android.os.Looper;

public class FetchTask implements Runnable {
	final StyleInjectWebView webView;
	final String url;

	public FetchTask(StyleInjectWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void run() {
		//1. 通过网络请求获取源码文本
		String pageSource = webView.fetchPage(url);
		//2. 注入样式 限制视频宽度
		String newHtml = webView.injectStyle(pageSource, webView.styleTag);
		//3. (在主线程中)加载注入样式后的页面
		new Handler(Looper.getMainLooper()).post(new DisplayTask(this, newHtml));
	}
}
