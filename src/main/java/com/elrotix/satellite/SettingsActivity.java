package com.elrotix.satellite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: check boxes over the default SharedPreferences flags that the reports and
 * voucher screens read (res/xml/preferences.xml holds the keys and their defaults).
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
