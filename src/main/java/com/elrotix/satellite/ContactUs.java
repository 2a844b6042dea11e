/*
 * Shows the static cont layout and has no behavior of its own.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;

public class ContactUs extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cont);
	}
}
