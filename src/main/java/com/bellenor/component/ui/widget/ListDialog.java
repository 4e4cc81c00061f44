/*
 * Shows a list of text rows in a Dialog that has an optional title. The constructor hands the
 * caller's item list to a ListAdapter, which keeps that same list rather than a copy. Each row
 * only shows ListItem text. Callers attach an item click listener to learn which row was chosen.
 * They then call show, and later call dismiss.
 */
package com.bellenor.component.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.app.R;

import java.util.List;


public class ListDialog {
	private TextView titleView;
	private ListView listView;
	private ListAdapter adapter;
	private Dialog dialog;
	
	public ListDialog(Context context, List<ListItem> items){
		initViews(context, items);
	}
	
	private void initViews(Context context, List<ListItem> items){
		dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_list);
        titleView = (TextView)dialog.findViewById(R.id.tvTitle);
        listView = (ListView)dialog.findViewById(R.id.listView);
        adapter = new ListAdapter(context, items);
        listView.setAdapter(adapter);
	}
	
	public void show(){
		if(dialog != null){
        	dialog.show();
        }
	}
	
	/**
	 * The listener gets the row position, and that position indexes the list passed to the
	 * constructor.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		if(listView != null){
			listView.setOnItemClickListener(listener);
		}
	}
	
	public void setTitle(String str){
		if(TextUtils.isEmpty(str)){
        	titleView.setVisibility(View.GONE);
        }else{
        	titleView.setVisibility(View.VISIBLE);
        	titleView.setText(str);
        }
	}	
	
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Row model. Only text is read by the adapter, while code and checked are stored through their
	 * setters.
	 */
	public static class ListItem{
		private String text;
		private int code;
		private boolean checked = false;
		
		public String getText(){
			return text;
		}
		
		public void setCode(int v){
			this.code = v;
		}
		
		public void setText(String str){
			this.text = str;
		}
		
		public void setChecked(boolean status){
			checked = status;
		}
	}
	
	public static class ListAdapter extends BaseAdapter{
		private List<ListItem> items;
		private final LayoutInflater inflater;
		
		/**
		 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		static class ViewHolder{
			TextView titleView;
			ImageView lineView;
		};
		
		public ListAdapter(Context context, List<ListItem> items){
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids change if the list is reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no recycled row, so a row is inflated and its
			// holder attached. Otherwise the holder stored earlier is reused.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.listview_item_list_dialog, parent, false);
				holder = new ViewHolder();
				holder.titleView = (TextView)convertView.findViewById(R.id.tvTitle);
				holder.lineView = (ImageView)convertView.findViewById(R.id.ivLine);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}			
			ListItem item = this.items.get(position);
			// The row also carries its ListItem under a separate key, next to the holder tag. A
			// click handler can read the item back from the clicked view with that key.
			convertView.setTag(R.string.key_tag, item);
			holder.titleView.setText(item.getText());
			return convertView;
		}
	}
}
