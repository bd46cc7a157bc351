/*
 * Scans barcodes from the camera preview and opens the goods details for the first code decoded.
 * The camera is opened in onResume and released in onPause, while the surface callbacks keep
 * hasSurface up to date. Preview starts from whichever of onResume or surfaceCreated comes second,
 * because it needs both a camera and a surface. Every preview frame is decoded by one shared
 * MultiFormatReader, whose allowed formats are read from the settings on each resume. A successful
 * decode goes through ResultHandlerFactory; its display text is sent as the CODE extra to
 * ScannerDetailAct, and this screen finishes.
 */
package com.galdatia.corezxing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galdatia.R;
import com.galdatia.ScannerDetailAct;
import com.galdatia.corezxing.result.ResultHandler;
import com.galdatia.corezxing.result.ResultHandlerFactory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * 扫描界面：打开后置摄像头，显示预览，解码预览帧，解码成功后打开商品详情
 */
public final class CaptureActivity extends Activity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * zxing's 1D product and industrial formats.
	 */
	private static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
			BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
			BarcodeFormat.ITF, BarcodeFormat.CODABAR);

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether
	 * the preview can start now or must wait for surfaceCreated.
	 */
	private boolean hasSurface = false;
	/**
	 * Shared by all frames: its hints are set in onResume, and its state is reset after each
	 * decode attempt.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.capture);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading the hints on each resume picks up changes made in PreferencesActivity, which
		// this screen opens from its menu and returns from through a pause and resume.
		multiFormatReader.setHints(decodeHints());
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// Clearing the callback before release stops frames from arriving for a camera that is
		// about to be released.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		// Null marks the camera as closed, so a later surfaceCreated does not try to start a
		// preview on it.
		camera = null;
		super.onPause();
	}

	/**
	 * 只解码设置中选中的条码类型，未设置时都选中
	 */
	private Map<DecodeHintType, Object> decodeHints() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Example: with QR turned off and the other two settings left at their default of true,
		// the set holds the eleven 1D formats plus DATA_MATRIX.
		Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if (prefs.getBoolean("preferences_decode_1D", true)) {
			formats.addAll(ONE_D_FORMATS);
		}
		if (prefs.getBoolean("preferences_decode_QR", true)) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		if (prefs.getBoolean("preferences_decode_Data_Matrix", true)) {
			formats.add(BarcodeFormat.DATA_MATRIX);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		return hints;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			// If the surface cannot be attached, the error is only printed, and no preview runs
			// until the next onResume or surfaceCreated.
			e.printStackTrace();
		}
	}

	/**
	 * 解码一帧NV21预览数据，没有条码时等待下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		// The frame is read as a full image of the camera's current preview size: no crop offset
		// and no horizontal mirroring.
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		Result rawResult;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(
					new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// No code in this frame: the screen stays open, and the camera delivers the next frame
			// to this same callback.
			return;
		} finally {
			// Runs on both the success and the failure path, so reader state from one frame never
			// carries into the next decode.
			multiFormatReader.reset();
		}
		// The handler is used only for its display text, which is the parsed result with carriage
		// returns removed.
		ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
		Intent intent = new Intent(this, ScannerDetailAct.class);
		intent.putExtra("CODE", resultHandler.getDisplayContents());
		startActivity(intent);
		// Finishing right after starting the details means one scan opens one details screen, and
		// onPause then releases the camera.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.capture, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// camera is null before onResume and after onPause; in that case onResume starts the
		// preview later, once it has opened one.
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
