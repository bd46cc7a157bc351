/*
 * Shows the scan history as a list titled 扫描历史: onCreateView inflates the layout, wires click and
 * scroll listeners, and initData fills the list from ParseGoodsUtil. A row click passes the
 * matching ScannerDto as the serializable extra "ScannerDetail" to ScannerDetailAct.
 */
package com.galdatia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdatia.R;
import com.galdatia.ScannerDetailAct;
import com.galdatia.ScannerDto;
import com.galdatia.ScannerListAdapter;
import com.galdatia.utils.ParseGoodsUtil;

import java.util.LinkedList;

public class ScannerHisFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ScannerListAdapter adapter = null;
	private Context context;
	private TextView titleTv;
	private ListView listView;
	/**
	 * Backs the adapter; row positions index straight into this list, so it must stay in step with
	 * what the adapter shows.
	 */
	private LinkedList<ScannerDto> datas = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Any failure during setup is printed or swallowed, so the returned view may be null or
		// only partly wired.
		try {
			this.context = getActivity();
			view = inflater.inflate(R.layout.his_fragment, container, false);
			titleTv = (TextView) view.findViewById(R.id.title);
			listView = (ListView) view.findViewById(R.id.list);
			titleTv.setText("扫描历史");
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		try {
			intent = new Intent(context, ScannerDetailAct.class);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// If datas is null or the position is out of range, the exception is printed and no
		// activity starts.
		try {
			Bundle bundle = new Bundle();
			bundle.putSerializable("ScannerDetail", datas.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	private void initData() {
		// Loads once per view creation with arguments 0 and 1; onResume does not reload the list.
		datas = ParseGoodsUtil.getInstance().findGoodsPage(context, 0, 1);
		adapter = new ScannerListAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view == null) {
			Log.e("ScannerHisFragment", "tab1Main onScrollStateChanged view="
					+ view);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
