/*
 * Stand-in for the CCAvenue payment kit's WebViewActivity, which no package registry serves.
 * There is no payment gateway behind this build, so this screen takes no payment. It shows the
 * order it was started with (order id, amount, currency, merchant) in views built in code, and
 * always answers unpaid: its button, like the back key, opens MainActivity with the extra
 * "transStatus" set to "Transaction Declined!" and closes this screen. It never answers
 * "Transaction Successful!".
 */
package com.elrotix.satellite.ccavenueActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotix.satellite.MainActivity;

public class WebViewActivity extends Activity {

	static final String DECLINED = "Transaction Declined!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// "amount" is a String from SplashActivity and LicenseActivity but a float from
		// MainActivity, so it is read untyped.
		Bundle extras = intent.getExtras();
		Object amount = extras == null ? null : extras.get("amount");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = Math.round(16 * getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);

		addLine(root, "Payment gateway not available: no payment is taken.");
		addLine(root, "Order: " + intent.getStringExtra("order_id"));
		addLine(root, "Amount: " + amount);
		addLine(root, "Currency: " + intent.getStringExtra("currency"));
		addLine(root, "Merchant: " + intent.getStringExtra("merchant_id"));

		Button back = new Button(this);
		back.setText("Return without paying");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerUnpaid();
			}
		});
		root.addView(back);

		setContentView(root);
	}

	private void addLine(LinearLayout root, String text) {
		TextView line = new TextView(this);
		line.setText(text);
		root.addView(line);
	}

	@Override
	public void onBackPressed() {
		answerUnpaid();
	}

	private void answerUnpaid() {
		Intent answer = new Intent(this, MainActivity.class);
		answer.putExtra("transStatus", DECLINED);
		startActivity(answer);
		finish();
	}
}
