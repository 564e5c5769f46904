/*
 * Builds the whole screen as one WebView with JavaScript enabled and watches each navigation the
 * page starts. Ordinary URLs load in the view, while the first URL starting with the callback
 * prefix ends the activity instead of loading.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Twitter authentication page of the "URL" extra. When the page goes to the callback
 * URL, the callback's oauth_verifier is returned to Midavo with RESULT_OK; a callback without a
 * verifier (access denied) or Back returns RESULT_CANCELED.
 */
public class TwitterLogin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL returns false, so the WebView loads it itself.
				if (!url.startsWith(Midavo.TWITTER_CALLBACK_URL)) {
					return false;
				}
				// The verifier is read from the query parameter named by
				// Midavo.URL_TWITTER_OAUTH_VERIFIER and returned under the same key;
				// getQueryParameter gives null when the parameter is absent.
				String verifier = Uri.parse(url).getQueryParameter(Midavo.URL_TWITTER_OAUTH_VERIFIER);
				if (verifier != null) {
					Intent data = new Intent();
					data.putExtra(Midavo.URL_TWITTER_OAUTH_VERIFIER, verifier);
					setResult(RESULT_OK, data);
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
				// Returning true keeps the WebView from loading the callback URL.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
