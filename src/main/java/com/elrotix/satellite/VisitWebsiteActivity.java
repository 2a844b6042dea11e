/*
 * Shows a fixed web page in the layout's WebView when the screen is created and does nothing else.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class VisitWebsiteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_website);
		
		WebView wv=(WebView)findViewById(R.id.wvLoadTOMPAWebsite);
		wv.loadUrl("http://vendor-site.example/integration.html");
	}
}
