/*
 * Shows injected HTML in the view that fetched it, after the fetch task posts it to the main
 * thread.
 */
package com.synevia.calbetec.views.myviews;

public class DisplayTask implements Runnable {
	final FetchTask fetchTask;
	final String html;

	public DisplayTask(FetchTask fetchTask, String html) {
		this.fetchTask = fetchTask;
		this.html = html;
	}

	@Override
	public void run() {
		fetchTask.webView.loadDataWithBaseURL(fetchTask.url, html, null, StyleInjectWebView.defaultEncoding, null);
	}
}
