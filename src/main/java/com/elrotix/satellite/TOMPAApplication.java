/*
 * Application subclass whose onCreate only runs the framework's default behaviour.
 */
package com.elrotix.satellite;

import android.app.Application;

public class TOMPAApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
