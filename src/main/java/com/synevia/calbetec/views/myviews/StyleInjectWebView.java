/*
 * Replaces URL loading with a fetch, inject and display pipeline. loadUrl starts a thread running
 * a fetch task, which calls fetchPage and injectStyle here. The result is then shown through
 * loadDataWithBaseURL on the main thread. The default encoding is static, so setDefaultEncoding
 * changes it for every instance.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class StyleInjectWebView extends WebView {

	/**
	 * Used when the response declares no charset, and again by the display step.
	 */
	public static String defaultEncoding = "UTF-8";
	public String styleTag = "<style>video{max-width: 100%; width:auto; height:auto;}</style>"; //限制 video 宽度不超出页面
	public String faqUrl = "https://vendor.example/pages/faq";
	public Context context;

	public StyleInjectWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	// 覆写 loadUrl：在子线程中用 HttpURLConnection 获取网页源码，注入样式后再调用 loadDataWithBaseURL 展示
	@Override
	public void loadUrl(String url) {
		// Each call gets its own thread with no cancellation, so overlapping loads are displayed
		// in whichever order they finish.
		Thread thread = new Thread(new FetchTask(this, url));
		thread.start();
	}

	public final String fetchPage(String urlStr) {
		StringBuilder stringBuilder = new StringBuilder();
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		// Lines are joined without separators, and an IOException returns whatever was read so
		// far, possibly an empty string.
		try {
			final URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			InputStream inputStream = conn.getInputStream();
			String encoding = charsetOf(conn.getContentType());
			if (encoding == null) {
				encoding = defaultEncoding;
			}
			reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return stringBuilder.toString();
	}

	private static String charsetOf(String contentType) {
		if (contentType == null) {
			return null;
		}
		for (String part : contentType.split(";")) {
			String p = part.trim();
			// The match ignores case. For example, "text/html; charset=\"utf-8\"" splits into
			// "text/html" and "charset=\"utf-8\"", and the second part yields utf-8 once its
			// quotes are stripped.
			if (p.regionMatches(true, 0, "charset=", 0, 8)) {
				return p.substring(8).replace("\"", "").trim();
			}
		}
		return null;
	}

	/**
	 * 在 </head> 之前插入样式标签；找不到 </head> 时在页面前补上带样式的 <head>
	 *
	 * @param pageSource 页面源代码
	 * @param styleTag   样式标签
	 * @return 注入style标签后的页面源代码
	 */
	public final String injectStyle(String pageSource, String styleTag) {
		String headEndTag = "</head>";
		int endIndex = pageSource.indexOf(headEndTag);
		// A tag at index 0 or a missing tag both take the prepend branch, and the search is
		// case-sensitive. For "<html><head></head>" the index is 12, so the style lands just
		// before the closing tag.
		if (endIndex > 0) {
			final StringBuilder head = new StringBuilder(pageSource.substring(0, endIndex));
			head.append(styleTag);
			final StringBuilder tail = new StringBuilder(pageSource.substring(endIndex, pageSource.length()));
			return head.append(tail).toString();
		} else {
			return "<head>" + styleTag + "</head>" + pageSource;
		}
	}


	public void setDefaultEncoding(String encoding) {
		defaultEncoding = encoding;
	}
}
