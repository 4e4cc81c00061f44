/*
 * Holds the user's course tags, course list, a live channel model and live course info, each
 * loaded asynchronously and read afterwards through the getters. Tags, course lists and course
 * info are cached on disk under the MD5 of their request URL; a cache hit fills the fields at
 * once, while a miss or a refresh fetches and then rewrites the cache. The course list is paged:
 * each full load replaces mySubjectModels and records nextHref and metaModel, and the next-page
 * call appends and advances them. Every loader reports through ServiceCallBack.onCall, with null
 * for success and a message for failure.
 */
package com.bellenor.service.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.bellenor.app.BellenorCallback;
import com.bellenor.app.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Href;
import com.bellenor.bean.Link;
import com.bellenor.bean.LivingCourseInfoModel;
import com.bellenor.bean.LivingModel;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.MySubjectModel;
import com.bellenor.bean.MySubjectTagModel;
import com.bellenor.common.ServiceCallBack;
import com.bellenor.service.MySubjectService;
import com.bellenor.utils.EncryptionMD5Util;
import com.bellenor.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MySubjectServiceImpl extends BaseServiceImpl implements
		MySubjectService {

	private LivingModel livingModel = null;
	/**
	 * Next-page link of the course list; together with metaModel it decides
	 * isMySubjectListLoadComplete.
	 */
	private Href nextHref;
	private MetaModel metaModel;
	private List<MySubjectModel> mySubjectModels = new ArrayList<MySubjectModel>();
	private List<MySubjectTagModel> mMySubjectTagModel = new ArrayList<MySubjectTagModel>();
	private LivingCourseInfoModel livingCourseInfoModel;

	@Override
	public List<MySubjectModel> getMySubjectModels() {
		return mySubjectModels;
	}

	@Override
	public List<MySubjectTagModel> getSubjectTagModels() {
		return mMySubjectTagModel;
	}

	@Override
	public LivingModel getLivingModel() {
		return livingModel;
	}

	@Override
	public LivingCourseInfoModel getLivingCourseInfoModel() {
		return livingCourseInfoModel;
	}

	@Override
	public void loadSubjectTagList(final ServiceCallBack callBack) {
		final String URL = "user/profession?_format=json&hasPage=0";
		final String FILE = EncryptionMD5Util.encodeByMD5(URL);
		if (isExistDataCache(FILE)) {
			// Unchecked cast; the cache holds the whole response as saved by the private loader,
			// already including its added all-courses entry.
			BaseResponse<MySubjectTagModel, Link, MetaModel> data = (BaseResponse<MySubjectTagModel, Link, MetaModel>) readObject(FILE);
			if (data != null) {
				if (!mMySubjectTagModel.isEmpty()) {
					mMySubjectTagModel.clear();
				}
				mMySubjectTagModel.addAll(data.get_items());
				callBack.onCall(null);
			} else {
				// A null read from an existing cache entry falls back to the network just like a
				// miss.
				loadSubjectTagList(URL, FILE, callBack);
			}
		} else {
			loadSubjectTagList(URL, FILE, callBack);
		}
	}

	private void loadSubjectTagList(final String url, final String file,
			final ServiceCallBack callBack) {
		BellenorHttpClient
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseResponse<MySubjectTagModel, Link, MetaModel>>() {

							@Override
							public void onError(String msg, Exception e) {
								callBack.onCall(msg);
							}

							@Override
							public void onResponse(
									BaseResponse<MySubjectTagModel, Link, MetaModel> model) {
								if (!mMySubjectTagModel.isEmpty()) {
									mMySubjectTagModel.clear();
								}
								// A synthetic entry with id -1 is put first; loadMySubjectList
								// treats any negative tag id as all courses and queries
								// "user/course/" without a profession filter.
								MySubjectTagModel tagModel = new MySubjectTagModel();
								tagModel.setId(-1);
								tagModel.setName("全部课程");
								mMySubjectTagModel.add(tagModel);
								mMySubjectTagModel.addAll(model.get_items());
								callBack.onCall(null);
								// The entry is also inserted into the response items before
								// saving, so a later cache read already has it at index 0 and need
								// not add it again.
								model.get_items().add(0, tagModel);
								saveObject(model, file);
							}
						});
	}

	@Override
	public void loadMySubjectList(int tagId, final ServiceCallBack callBack,
			boolean isRefresh) {
		final String URL;
		if (tagId < 0) {
			URL = "user/course/";
		} else {
			URL = "user/course?_format=json&profession_id=" + tagId;
		}
		final String FILE = EncryptionMD5Util.encodeByMD5(URL);

		// Refresh skips the cache entirely; the network result then overwrites the cache entry.
		if (isRefresh) {
			loadMySubjectList(URL, callBack, FILE);
		} else {
			if (isExistDataCache(FILE)) { // 判断是否存在数据缓存
				BaseResponse<MySubjectModel, Link, MetaModel> data = (BaseResponse<MySubjectModel, Link, MetaModel>) readObject(FILE);
				if (data != null) {
					if (mySubjectModels.size() > 0)
						mySubjectModels.clear(); // 首页刷新数据，清空之前存储的
					mySubjectModels.addAll(data.get_items());
					nextHref = data.get_links().getNext(); // 保存下一页链接
					metaModel = data.get_meta();
					callBack.onCall(null);
				} else {
					loadMySubjectList(URL, callBack, FILE);
				}
			} else {
				loadMySubjectList(URL, callBack, FILE);
			}
		}
	}

	@Override
	public boolean isMySubjectListLoadComplete() {
		// Complete when no next link exists or the loaded count equals the server's total; e.g. a
		// total of 25 with 25 items loaded counts as complete even if a link remains.
		return (nextHref == null)
				|| (metaModel != null && metaModel.getTotalCount() == mySubjectModels
						.size());
	}

	private void loadMySubjectList(final String url,
			final ServiceCallBack callBack, final String file) {
		BellenorHttpClient
				.getAsyn(
						url,
						new OkHttpClientManager.ResultCallback<BaseResponse<MySubjectModel, Link, MetaModel>>() {

							@Override
							public void onError(String msg, Exception e) {
								callBack.onCall(msg);
							}

							@Override
							public void onResponse(
									BaseResponse<MySubjectModel, Link, MetaModel> data) {
								// A full load replaces the list, unlike the next-page path, which
								// appends.
								if (mySubjectModels.size() > 0)
									mySubjectModels.clear();
								mySubjectModels.addAll(data.get_items());
								nextHref = data.get_links().getNext(); // 保存下一页链接
								metaModel = data.get_meta();
								callBack.onCall(null);
								saveObject(data, file); // 保存数据缓存
							}
						});
	}

	@Override
	public void loadMySubjectListNextPage(final ServiceCallBack callBack) {
		if (nextHref == null) {
			// 没有下一页时延迟通知已加载完毕
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					callBack.onCall("已加载完所有数据");
				}
			}, 2000);
		} else {
			// Appends the next page and takes its link and meta, so isMySubjectListLoadComplete
			// reflects the latest response.
			BellenorHttpClient
					.getAsyn(
							nextHref.getHref(),
							new OkHttpClientManager.ResultCallback<BaseResponse<MySubjectModel, Link, MetaModel>>() {
								@Override
								public void onError(String msg, Exception e) {
									callBack.onCall(msg);
								}

								@Override
								public void onResponse(
										BaseResponse<MySubjectModel, Link, MetaModel> response) {
									mySubjectModels.addAll(response.get_items());
									nextHref = response.get_links().getNext();
									metaModel = response.get_meta();
									callBack.onCall(null);
								}
							}, null, true);
		}
	}

	@Override
	public void loadLivingModel(String id, final ServiceCallBack callBack) {
		// An empty or null id returns at once without calling the callback.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		String url = "http://live.polyv.net/service/v1/channel.json?uid=YOUR_POLYV_UID";
		// nextInt(9999999) yields 0 to 9999998, so ran falls in 10000000..19999998 and gives each
		// request a different query string.
		int ran = 10000000 + new Random().nextInt(9999999);
		url = url + "&vid=" + id + "&ran=" + ran;
		// Sent through OkHttpClientManager directly with an absolute URL, unlike the other loads,
		// which pass paths such as "user/course" to BellenorHttpClient; no cache is used here.
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<LivingModel>() {
					@Override
					public void onError(String msg, Exception e) {
						callBack.onCall(msg);
					}

					@Override
					public void onResponse(LivingModel respone) {
						livingModel = respone;
						callBack.onCall(null);
					}
				});
	}

	@Override
	public void loadLivingCourseInfoModel(int courseId,
			final ServiceCallBack callBack) {
		final String url = "user/live/" + courseId;
		final String cacheKey = EncryptionMD5Util.encodeByMD5(url);
		if (isExistDataCache(cacheKey)) {
			// A cache hit assigns whatever readObject returns for this key and reports success at
			// once.
			livingCourseInfoModel = (LivingCourseInfoModel) readObject(cacheKey);
			callBack.onCall(null);
		} else {
			BellenorHttpClient
					.getAsyn(url, new BellenorCallback<LivingCourseInfoModel>() {

						@Override
						public void onResponse(LivingCourseInfoModel response) {
							livingCourseInfoModel = response;
							callBack.onCall(null);
							saveObject(response, cacheKey); // 保存缓存
						}

						@Override
						public void onError(String msg) {
							callBack.onCall(msg);
						}
					});
		}
	}
}
