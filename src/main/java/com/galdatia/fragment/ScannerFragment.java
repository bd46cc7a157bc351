/*
 * Shows the scanner home screen: a gallery of nine ad images that advances by itself, a button
 * that opens CaptureActivity, and a toast when no network is found. A Timer made in onCreateView
 * posts a message every five seconds to handler, which moves the gallery selection; onDestroy
 * cancels it. handlerNetWork runs the network check once per view creation. onKeyDown counts back
 * presses in backcount, so the first press warns and a later one ends the process.
 */
package com.galdatia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdatia.R;
import com.galdatia.corezxing.CaptureActivity;
import com.galdatia.utils.PubUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ScannerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Application context set in onCreateView; the adapter and both handlers use it, including the
	 * toasts.
	 */
	private Context context;

	private ImageView ivBack;
	private Gallery gallery;
	private ImageView ivScanner;
	private Timer timer = null;
	private Intent intent = null;
	private int backcount = 0;

	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		private Integer[] mImage = { R.drawable.ad_0, R.drawable.ad_1,
				R.drawable.ad_2, R.drawable.ad_3, R.drawable.ad_4,
				R.drawable.ad_5, R.drawable.ad_6, R.drawable.ad_7,
				R.drawable.ad_8 };

		@Override
		public int getCount() {
			// A near-endless count lets the gallery keep scrolling forward; getView wraps each
			// position onto the nine images.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv_gallery = new ImageView(mContext);
			// Modulo picks the image, e.g. position 10 gives 10 % 9 = 1, so ad_1. A new ImageView
			// is built on each call.
			iv_gallery.setImageResource(mImage[position % mImage.length]);
			iv_gallery.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_gallery.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return iv_gallery;
		}
	}

	private Handler handlerNetWork = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The toast shows only when PubUtil.checkNetwork reports no connection; when connected
			// nothing is shown.
			if (!PubUtil.checkNetwork(context)) {
				Toast.makeText(context, "网络未连接,请检查网络状态",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	private Handler handler = new Handler() {
		int i = 0;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reads the current selection each tick, so a manual swipe is continued from. From
				// 8 the next value is 9, reset to 0, returning to the first ad; a selection
				// already past 9 keeps counting up, and getView still maps it to an image.
				i = gallery.getSelectedItemPosition();
				i++;
				if (i == 9) {
					i = 0;
				}
				gallery.setSelection(i);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.scanner_fragment, container,
				false);

		gallery = (Gallery) view.findViewById(R.id.galleryAD);
		ivScanner = (ImageView) view.findViewById(R.id.iv_scanner);
		ivBack = (ImageView) view.findViewById(R.id.btn_back);
		ivScanner.setOnClickListener(this);

		gallery.setAdapter(new ImageAdapter(context));
		if (timer == null) {
			timer = new Timer();
			// The task runs on the Timer thread, so it only posts a message and the gallery is
			// changed on the handler's thread. Each timer gets its own task, as Timer schedules a
			// task only once.
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			// Advances once straight away, then every 5000 ms. The null check keeps a second
			// timer from starting while this one runs.
			timer.schedule(timerTask, 0, 5000);
		}
		// The message content is ignored; this just triggers the network check once for this view.
		handlerNetWork.sendEmptyMessage(0);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The gallery stops with the fragment; onCreateView starts it again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_scanner) {
			intent = new Intent(getActivity(), CaptureActivity.class);
			getActivity().startActivity(intent);
		}
	}

	public void onBackPressed() {
		
	}
	public void onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:// HOME按钮
			try {
				// Logs only when the runtime's total memory is at least 19,000,000 bytes; the HOME
				// key is otherwise not acted on here.
				if (Runtime.getRuntime().totalMemory() >= 19 * 1000 * 1000) {
					Log.e("", "按HOME键退出");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case KeyEvent.KEYCODE_BACK:// back按钮
			try {
				// backcount is never lowered here, so after the first warning any later back press
				// exits through System.exit(0).
				if (backcount == 0) {
					Toast.makeText(context, "再点击一次即可退出", 2000).show();
					backcount++;
				} else {
					System.exit(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
