/*
 * Loads the emoji list from assets once through init, resolves each entry to a drawable, and
 * splits the emojis into keyboard pages. emojiResNames maps each code to its image name. buildSpan
 * turns a drawable into an image span over a piece of text. pages stays empty until init runs, and
 * each call adds to it rather than replacing it.
 */
package com.bellenor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.bellenor.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiManager {
	//单例模式
	private EmojiManager(){
		
	}
	private static EmojiManager instance=null;
	public static EmojiManager getInstance(){
		if (instance==null) {
			instance=new EmojiManager();
		}
		return instance;
	}
	
	//每个页包含的最多小表情个数
	private int pageSize=20;
	//保存了表情符号和资源名之间的映射关系
	private HashMap<String, String> emojiResNames=new HashMap<String, String>();
	//所有小表情集合
	private List<EmojiItem> emojis=new ArrayList<EmojiItem>();
	/**
	 * Each page holds pageSize slots, padded with blank items, plus a trailing delete key, so 21
	 * items in all.
	 */
	private List<EmojiItem> getPage(int index){
		int start=index*pageSize;
		int end=start+pageSize;
		if (end>emojis.size()) {
			end=emojis.size();
		}
		List<EmojiItem> items=new ArrayList<EmojiItem>();
		items.addAll(emojis.subList(start, end));
		//如果添加个数不够pageSize则补齐
		if (items.size()<pageSize) {
			for (int i = items.size(); i < pageSize; i++) {
				items.add(new EmojiItem());
			}
		}
		if (items.size()==pageSize) {
			EmojiItem deleteItem=new EmojiItem();
			deleteItem.setResId(R.drawable.selector_face_del_icon);
			items.add(deleteItem);
		}
		return items;
	}
	
	public List<List<EmojiItem>> pages=new ArrayList<List<EmojiItem>>();
	
	/**
	 * Each line reads "name.ext,code". Every code is mapped, but only names that resolve to a
	 * drawable become emoji items. An exception stops the whole remaining load.
	 */
	private void loadEmojis(List<String> listdata,Context context) {
		if (listdata==null) {
			return;
		}
		
		try {
			for (String line : listdata) {
				String[] temp=line.split(",");
				String imgName=temp[0].substring(0,temp[0].lastIndexOf("."));
				String imgCode=temp[1];
				emojiResNames.put(imgCode, imgName);
				int resId=context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
				if (resId!=0) {
					EmojiItem item=new EmojiItem();
					item.setResId(resId);
					item.setCode(imgCode);
					item.setResName(imgName);
					emojis.add(item);
				}
			}
			
			// The integer division happens first, e.g. 45 emojis give 45/20 = 2, plus 0.1, ceiled
			// to 3 pages.
			int page=(int) Math.ceil(emojis.size()/pageSize+0.1);
			for (int i = 0; i < page; i++) {
				pages.add(getPage(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}  
	
	/**
	 * Returns null for empty text. Otherwise the scaled 40x40 px bitmap covers the whole text.
	 */
	public SpannableString buildSpan(Context context,int resId,String text){
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		Resources res=context.getResources();
		Bitmap bitmap=BitmapFactory.decodeResource(res, resId);
		//生成40x40大小的Bitmap
		Bitmap newBitmap=Bitmap.createScaledBitmap(bitmap,40,40, true);  
		ImageSpan span=new ImageSpan(context,newBitmap);
		SpannableString spanStr=new SpannableString(text);
		spanStr.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	public void init(Context context){
		List<String> listData=EmojiReader.readEmojiList(context);
		loadEmojis(listData, context);
	}
}
