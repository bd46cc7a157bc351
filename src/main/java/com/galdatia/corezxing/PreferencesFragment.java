/*
 * Builds the barcode-scanner settings screen from R.xml.preferences, hides several option entries,
 * and keeps at least one of the three barcode-format checkboxes switched on. onCreate registers
 * the fragment on the screen's SharedPreferences, so every stored change reruns
 * disableLastCheckedPref, which enables or disables the format boxes from their current checked
 * states.
 */
package com.galdatia.corezxing;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.galdatia.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Shows the available in-app preferences.
 * 
 * 显示可用的内部首选项。
 * 
 */
@SuppressLint("NewApi")
public final class PreferencesFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The three format checkboxes, looked up once in onCreate and read again on every preference
	 * change.
	 */
	private CheckBoxPreference decode1D;
	private CheckBoxPreference decodeQR;
	private CheckBoxPreference decodeDataMatrix;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.preferences);

		PreferenceScreen preferences = getPreferenceScreen();
		preferences.getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		// These lookups must finish before disableLastCheckedPref runs below, since it
		// dereferences all three fields.
		decode1D = (CheckBoxPreference) preferences
				.findPreference("preferences_decode_1D");
		decodeQR = (CheckBoxPreference) preferences
				.findPreference("preferences_decode_QR");
		decodeDataMatrix = (CheckBoxPreference) preferences
				.findPreference("preferences_decode_Data_Matrix");
		disableLastCheckedPref();

		// 隐藏设置
		PreferenceGroup option = (PreferenceGroup) preferences
				.findPreference("OPTION");

		// Each entry is taken out of the OPTION group, so it no longer appears on this screen.
		option.removePreference(preferences
				.findPreference("preferences_copy_to_clipboard"));
		option.removePreference(preferences
				.findPreference("preferences_custom_product_search"));
		option.removePreference(preferences
				.findPreference("preferences_search_country"));
		option.removePreference(preferences
				.findPreference("preferences_bulk_mode"));
		option.removePreference(preferences
				.findPreference("preferences_play_beep"));
		option.removePreference(preferences
				.findPreference("preferences_vibrate"));
		option.removePreference(preferences
				.findPreference("preferences_supplemental"));
		option.removePreference(preferences
				.findPreference("preferences_remember_duplicates"));
		option.removePreference(preferences
				.findPreference("preferences_disable_continuous_focus"));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		disableLastCheckedPref();
	}

	// Prevent decoding nothing at all
	private void disableLastCheckedPref() {
		// Collects the boxes that are checked now; when fewer than two are checked, exactly those
		// checked boxes get disabled.
		Collection<CheckBoxPreference> checked = new ArrayList<CheckBoxPreference>(
				3);
		if (decode1D.isChecked()) {
			checked.add(decode1D);
		}
		if (decodeQR.isChecked()) {
			checked.add(decodeQR);
		}
		if (decodeDataMatrix.isChecked()) {
			checked.add(decodeDataMatrix);
		}
		boolean disable = checked.size() < 2;
		for (CheckBoxPreference pref : new CheckBoxPreference[] { decode1D,
				decodeQR, decodeDataMatrix }) {
			// Worked case: only QR checked gives size 1, so disable is true; QR gets !true ||
			// !true = false and is greyed out so it cannot be unchecked, while 1D and Data Matrix
			// stay enabled. With two or three checked, or none, every box is enabled.
			pref.setEnabled(!disable || !checked.contains(pref));
		}
	}

}
