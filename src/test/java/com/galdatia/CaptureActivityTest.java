/*
 * Tests the scan screen in Robolectric by feeding generated NV21 preview frames through the
 * camera's preview callback and checking which activity it starts. frame draws a zxing-encoded
 * code at the centre of a white 640x480 frame. scan builds a fresh CaptureActivity, fires one
 * frame and returns the next started intent. scan also checks that the screen finishes exactly
 * when something was started. Other tests cover the decode-format setting, which handler type the
 * factory picks for a result, the rules and hidden keys of the settings screen, and the settings
 * menu item.
 */
package com.galdatia;

import android.content.Intent;
import android.hardware.Camera;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.galdatia.corezxing.CaptureActivity;
import com.galdatia.corezxing.PreferencesActivity;
import com.galdatia.corezxing.result.ProductResultHandler;
import com.galdatia.corezxing.result.ResultHandlerFactory;
import com.galdatia.corezxing.result.TextResultHandler;
import com.galdatia.corezxing.result.URIResultHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	/**
	 * A 640x480 NV21 preview frame: white, with the code in the luminance plane.
	 */
	private static byte[] frame(String contents, BarcodeFormat format, int width, int height) throws Exception {
		// NV21 is a full-size luminance plane followed by a half-size chroma plane: 640*480 =
		// 307200 luminance bytes plus 153600 chroma bytes, 460800 in all.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// 128 is neutral chroma, so only the luminance plane carries the image.
		Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
		if (contents != null) {
			BitMatrix code = new MultiFormatWriter().encode(contents, format, width, height);
			// Centres the code. A 300x300 QR gives left 170 and top 90; a 400x200 EAN-13 gives
			// left 120 and top 140.
			int left = (WIDTH - width) / 2;
			int top = (HEIGHT - height) / 2;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (code.get(x, y)) {
						// Dark modules become luminance 0 on the white 255 background; width and
						// height must fit inside 640x480 for these indices to stay in the plane.
						frame[(top + y) * WIDTH + left + x] = 0;
					}
				}
			}
		}
		return frame;
	}

	/**
	 * Shows the frame to a capture screen and gives what it started, or null.
	 */
	private static Intent scan(byte[] frame) {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// The field is private; reflection reaches the camera that onResume opened, so its shadow
		// can deliver the frame.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		shadowOf(camera).invokePreviewCallback(frame);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A decode must both start an activity and finish the screen; a frame with no code must do
		// neither.
		assertEquals(next != null, activity.isFinishing());
		return next;
	}

	@Test
	public void qrFrameOpensDetailsWithItsCode() throws Exception {
		Intent next = scan(frame("http://86.1000.1/6901234567892", BarcodeFormat.QR_CODE, 300, 300));
		assertEquals(ScannerDetailAct.class.getName(), next.getComponent().getClassName());
		assertEquals("http://86.1000.1/6901234567892", next.getStringExtra("CODE"));
	}

	@Test
	public void blankFrameOpensNothing() throws Exception {
		// With null contents no code is drawn, leaving a plain white frame.
		assertNull(scan(frame(null, null, 0, 0)));
	}

	@Test
	public void onlyTickedKindsAreDecoded() throws Exception {
		// Written before scan builds the activity, so that activity's onResume reads it into the
		// decode hints.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("preferences_decode_QR", false).commit();
		// With QR off, the QR frame yields nothing, while the EAN-13 frame still decodes because
		// the 1D setting keeps its default of true.
		assertNull(scan(frame("http://86.1000.1/6901234567892", BarcodeFormat.QR_CODE, 300, 300)));
		Intent next = scan(frame("6901234567892", BarcodeFormat.EAN_13, 400, 200));
		assertEquals("6901234567892", next.getStringExtra("CODE"));
	}

	@Test
	public void factoryPicksHandlerByKind() {
		// A null activity is enough here, since only the handler's type is checked.
		assertTrue(ResultHandlerFactory.makeResultHandler(null,
				new Result("http://example.com/a", null, null, BarcodeFormat.QR_CODE)) instanceof URIResultHandler);
		assertTrue(ResultHandlerFactory.makeResultHandler(null,
				new Result("6901234567892", null, null, BarcodeFormat.EAN_13)) instanceof ProductResultHandler);
		assertTrue(ResultHandlerFactory.makeResultHandler(null,
				new Result("燕麦片 500克", null, null, BarcodeFormat.QR_CODE)) instanceof TextResultHandler);
	}

	@Test
	public void settingsKeepOneKindAndHideTheRest() {
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
				.findFragmentById(android.R.id.content);
		CheckBoxPreference oneD = (CheckBoxPreference) fragment.findPreference("preferences_decode_1D");
		((CheckBoxPreference) fragment.findPreference("preferences_decode_QR")).setChecked(false);
		((CheckBoxPreference) fragment.findPreference("preferences_decode_Data_Matrix")).setChecked(false);
		// Runs the main-thread work still pending before the checks.
		shadowOf(getMainLooper()).idle();
		// With QR and Data Matrix unticked, 1D must remain ticked and be disabled, so at least one
		// kind is always decoded.
		assertTrue(oneD.isChecked());
		assertFalse(oneD.isEnabled());
		// None of these keys may appear in the settings screen.
		for (String key : new String[] { "preferences_copy_to_clipboard", "preferences_custom_product_search",
				"preferences_search_country", "preferences_bulk_mode", "preferences_play_beep",
				"preferences_vibrate", "preferences_supplemental", "preferences_remember_duplicates",
				"preferences_disable_continuous_focus" }) {
			assertNull(key, fragment.findPreference(key));
		}
	}

	@Test
	public void menuOpensSettings() {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// Choosing the settings item must start PreferencesActivity.
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		assertEquals(PreferencesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
