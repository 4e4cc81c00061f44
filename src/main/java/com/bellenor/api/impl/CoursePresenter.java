/*
 * Loads the user's course list, the profession tag list, a live course's details and a channel's
 * live status, keeping each latest result in a field that a getter returns. The course, tag and
 * course-detail loads first look up a key built by CacheHelper.getKey from the URL
 * (hasObject/loadObject). On a miss they send an async request whose success handler fills the
 * field and saves the response under that key. Results go back through ErrorCallback.onError,
 * where null means success. loadMySubjects sets the paging state (nextLink, meta), which
 * refreshMySubjects and hasLiving then read.
 */
package com.bellenor.api.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.bellenor.api.MySubjectService;
import com.bellenor.app.net.BellenorCallback;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Href;
import com.bellenor.bean.Link;
import com.bellenor.bean.LivingCourseInfoModel;
import com.bellenor.bean.LivingModel;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.MySubjectModel;
import com.bellenor.bean.MySubjectTagModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.net.PolyvClient;
import com.bellenor.net.PolyvClient.PolyvCallback;
import com.bellenor.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class CoursePresenter extends ObjectCache implements MySubjectService{
	
	/**
	 * Course list handed out by reference from getMySubjects. loadMySubjects replaces its
	 * contents; refreshMySubjects appends each further page.
	 */
	private List<MySubjectModel> subjects = new ArrayList<MySubjectModel>();
	
	/**
	 * Next-page link from the last course response; null means there are no further pages.
	 */
	private Href nextLink;
	private MetaModel meta;
	private LivingModel living =null;
	private LivingCourseInfoModel liveCourse;
	private List<MySubjectTagModel> tags =new ArrayList<MySubjectTagModel>();
	
	/**
	 * Shared network path for loadMySubjects. It reports success before saving, so the callback
	 * runs even while the cache write is still to come.
	 */
	private void fetchCourses(String url, final ErrorCallback callback,
			String key) {
		BellenorHttpClient.getAsyn(url, new PolyvCallback() {

			public void handleResponse(
					BaseResponse<MySubjectModel, Link, MetaModel> resp) {
				// Clearing first makes this a replacement of the list, not an append.
				if(subjects.size()>0){
					subjects.clear();
				}
				subjects.addAll(resp.get_items());
				
				nextLink = resp.get_links().getNext();
				meta = resp.get_meta();
				callback.onError(null);
				saveObject(resp, key);
			}

			@Override
			public void onError(String error, Exception exception) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((BaseResponse) o);
			}
		});
		
	}
	
	private void fetchTags(String url, String key, final ErrorCallback callback) {
		BellenorHttpClient.getAsyn(url, new PolyvCallback() {
			public void handleResponse(
					BaseResponse<MySubjectTagModel, Link,MetaModel> resp) {
				if(!tags.isEmpty()){
					tags.clear();
				}
				// The synthetic "全部" entry with id -1 always comes first in tags.
				MySubjectTagModel tagAll=new MySubjectTagModel();
				tagAll.setId(-1);
				tagAll.setName("全部");
				tags.add(tagAll);
				tags.addAll(resp.get_items());
				callback.onError(null);
				// Inserted into the response too, so the cached copy already holds the entry; that
				// is why the cache path in loadLiving adds items without adding it again.
				resp.get_items().add(0, tagAll);
				saveObject(resp, key);
			}
			
			@Override
			public void onError(String error, Exception exception) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((BaseResponse) o);
			}
		});
	}
	
	@Override
	public List<MySubjectModel> getMySubjects() {
		return subjects;
	}

	@Override
	public void loadMySubjects(int profession,int is_history,
			final ErrorCallback callback, boolean reload) {
		String url;
		// A negative profession drops the profession filter, and is_history above 1 drops the
		// history filter. For example, profession 3 with is_history 0 gives
		// "user/course?_format=json&profession_id=3&is_history=0".
		if(profession<0){
			if(is_history>1)
				url = "user/course/";
			else
			    url = "user/course?is_history="+is_history;
		}else{
			if(is_history>1)
				url = "user/course?_format=json&profession_id="+profession;	
			else
			    url = "user/course?_format=json&profession_id="+profession+"&is_history="+is_history;	
		}
		final String key = CacheHelper.getKey(url);
		// reload skips only the cache read; fetchCourses still saves the fresh response under the
		// same key.
		if (reload) {
			fetchCourses(url, callback, key);
		} else{
			if (hasObject(key)) {
				@SuppressWarnings("unchecked")
				BaseResponse<MySubjectModel, Link,MetaModel> resp = (BaseResponse<MySubjectModel, Link, MetaModel>) loadObject(key);
				// A null cached object falls through to the network fetch below.
				if(resp != null) {
					if(subjects.size()>0){
						subjects.clear();
					}
					subjects.addAll(resp.get_items());
					
					nextLink = resp.get_links().getNext();
					meta = resp.get_meta();
					callback.onError(null);
					return;
				}
			}
			fetchCourses(url, callback, key);
		}
			
	}

	@Override
	public void loadLiving(final ErrorCallback callback) {
		String url = "user/profession?_format=json&hasPage=0";
		final String key = CacheHelper.getKey(url);
		if (hasObject(key)) {
			@SuppressWarnings("unchecked")
			BaseResponse<MySubjectTagModel, Link,MetaModel> resp =(BaseResponse<MySubjectTagModel, Link,MetaModel>) loadObject(key);
			if(resp != null) {
				if(!tags.isEmpty()){
					tags.clear();
				}
				tags.addAll(resp.get_items());
				callback.onError(null);
				return;
			}
		}

		fetchTags(url, key, callback);
	}
	

	@Override
	public void loadMySubjectDetail(int courseId,final ErrorCallback callback) {
		String url = "user/live/"+courseId;
		final String key = CacheHelper.getKey(url);
		if (hasObject(key)) {
			liveCourse = (LivingCourseInfoModel) loadObject(key);
			callback.onError(null);
			return;
		}
		BellenorHttpClient.getAsyn(url, new BellenorCallback() {
			public void handleResponse(LivingCourseInfoModel resp) {
				liveCourse = resp;
				callback.onError(null);
				saveObject(resp, key);
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((LivingCourseInfoModel) o);
			}
		});
		
	}
	
	@Override
	public LivingCourseInfoModel getLivingCourseInfo() {
		return liveCourse;
	}
    
	@Override
	public List<MySubjectTagModel> getMySubjectTags() {
		return tags;
	}
    
	/**
	 * True when there is no next page, or when meta's total count equals the number of loaded
	 * courses. With nextLink set and totalCount 40, 40 loaded gives true and 20 gives false; a
	 * null meta gives false.
	 */
	@Override
	public boolean hasLiving() {
		if (nextLink != null) {
			if (meta != null && meta.getTotalCount() == subjects.size())
				return true;
		} else {
			return true;
		}
		return false;
	}
	
	@Override
	public void refreshMySubjects(final ErrorCallback callback) {
		if (nextLink == null) {
			// new Handler() binds to the calling thread's Looper, so this must be called from a
			// thread that has one. The done message arrives after 2000 ms as a non-null string.
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					callback.onError("已加载完所有数据");
				}
			}, 2000);
			return;
		}

		BellenorHttpClient.getAsyn(nextLink.getHref(), new PolyvCallback() {

			public void handleResponse(
					BaseResponse<MySubjectModel, Link, MetaModel> resp) {
                
					// Later pages are appended and never written to the cache.
					subjects.addAll(resp.get_items()); 	
				
				nextLink = resp.get_links().getNext();
				meta = resp.get_meta();
				callback.onError(null);
			}

			@Override
			public void onError(String error, Exception exception) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((BaseResponse) o);
			}
		},null, true);
	}
	
	@Override
	public void loadMySubjectByKey(String channel_id,final ErrorCallback callback) {
		// An empty or null channel_id returns without calling the callback.
		if (TextUtils.isEmpty(channel_id))
			return;

		String url = "http://live.polyv.net/service/v1/channel_POLYV_USER_ID_"+channel_id+".json";
		
		
		PolyvClient.fetch(url, new PolyvCallback() {
			public void handleResponse(LivingModel resp) {
				living = resp;
				
				callback.onError(null);
				
			}

			@Override
			public void onError(String error, Exception exception) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((LivingModel) o);
			}
		});
	}
	
	@Override
	public LivingModel getLiving() {
			return living;
	}


}
