/*
 * Builds a two-tab main screen whose tabs share one content area. onCreate adds the scanner and
 * history tabs, and each tab gets an empty placeholder view from createTabContent. onTabChanged
 * swaps the matching fragment into realtabcontent. Both fragments are made once with the activity
 * and reused on each switch. While the scanner tab is current, key presses go to the scanner
 * fragment first, and BACK is consumed so it does not close the screen.
 */
package com.galdatia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.galdatia.fragment.ScannerFragment;
import com.galdatia.fragment.ScannerHisFragment;

/**
 * 主界面：扫描与历史两个标签页
 */
public class MainActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener, TabHost.TabContentFactory {

	private static final String TAB_SCANNER = "scanner";
	private static final String TAB_HIS = "his";

	private TabHost tabHost;
	/**
	 * Created once per activity; every replace reuses these two objects, so a fragment's fields
	 * survive tab switches.
	 */
	private ScannerFragment scannerFragment = new ScannerFragment();
	private ScannerHisFragment hisFragment = new ScannerHisFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_SCANNER).setIndicator("扫描").setContent(this));
		tabHost.addTab(tabHost.newTabSpec(TAB_HIS).setIndicator("历史").setContent(this));
		tabHost.setOnTabChangedListener(this);
		// The listener is set only after the tabs are added, so it has not run for the first tab;
		// calling it here puts the scanner fragment on screen at start.
		onTabChanged(TAB_SCANNER);
	}

	/**
	 * The tabs show their fragments in realtabcontent, so each tab's own content stays empty.
	 */
	@Override
	public View createTabContent(String tag) {
		return new View(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Any tag other than TAB_SCANNER, TAB_HIS included, selects the history fragment.
		Fragment fragment = TAB_SCANNER.equals(tabId) ? scannerFragment : hisFragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.realtabcontent, fragment).commit();
	}

	/**
	 * 扫描页显示时按键交给ScannerFragment，BACK键不直接关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (TAB_SCANNER.equals(tabHost.getCurrentTabTag())) {
			// The fragment sees every key first; keys other than BACK then still go on to the
			// default handling below.
			scannerFragment.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
