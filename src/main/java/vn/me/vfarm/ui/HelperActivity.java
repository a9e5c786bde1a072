/*
 * Opens the help_activity layout and loads a fixed help page into its WebView.
 */
package vn.me.vfarm.ui;

import android.os.Bundle;
import android.webkit.WebView;

import vn.me.vfarm.R;
import vn.me.vfarm.policy.IWinActivity;

public class HelperActivity extends IWinActivity {
    private final String helpUrl = "http://help.example/help.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.helper_activity);
	WebView webView = (WebView) findViewById(R.id.webView);
	// The address is a constant, so every visit shows the same page.
	webView.loadUrl(helpUrl);
    }
}
