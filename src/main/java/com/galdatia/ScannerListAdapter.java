/*
 * Binds a list of ScannerDto records to list rows, showing each record's goods name and identifier
 * in two text views of an inflated row layout. getCount follows the size of the held list, and
 * getView fills one row per position, reusing recycled rows through a ViewHolder attached as the
 * row's tag.
 */
package com.galdatia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScannerListAdapter extends BaseAdapter {
	
	private List<ScannerDto> datas = new ArrayList<ScannerDto>();
	private int[] imgRsIds=new int[10];
	private Context mContext;
	private LayoutInflater minflater;
	private LinearLayout mlayout;
	private ViewHolder holder;
	
	public ScannerListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Keeps the passed list reference itself, so later changes to that list show up once the list
	 * view refreshes; a null list makes getCount throw.
	 */
	public ScannerListAdapter(Context mContext, List<ScannerDto> data) {
		super();
		this.mContext = mContext;
		this.datas = data;
	}
	
	public ScannerListAdapter(Context mContext, int[] imgRsIds,List<ScannerDto> data) {
		super();
		this.mContext = mContext;
		this.datas = data;
		this.imgRsIds = imgRsIds;
	}

	@Override
	public int getCount() {
		return datas.size();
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated and its two text views are looked up only when there is no
		// recycled view; recycled rows get their holder back from the tag set here.
		if(convertView==null){
			minflater=LayoutInflater.from(mContext);
			mlayout=(LinearLayout) minflater.inflate(R.layout.scanner_item_old,null);
			holder=new ViewHolder();
			holder.tv2=(TextView) mlayout.findViewById(R.id.tv2);
			holder.tv4=(TextView) mlayout.findViewById(R.id.tv4);
			mlayout.setTag(holder);
			convertView=mlayout;
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv2.setText(datas.get(position).getGoodsname());
		holder.tv4.setText(datas.get(position).getIdentifier());
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView icon;
		public TextView tv2;
		public TextView tv4;
	}

}
