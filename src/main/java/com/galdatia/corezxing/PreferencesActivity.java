/*
 * Shows the scan settings by placing a PreferencesFragment as the activity's whole content view.
 */
package com.galdatia.corezxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * 扫描设置界面，显示PreferencesFragment
 */
public final class PreferencesActivity extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PreferencesFragment()).commit();
	}
}
