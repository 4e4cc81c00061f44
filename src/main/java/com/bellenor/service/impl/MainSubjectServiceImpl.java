/*
 * Loads a package's course list into datas, serving it from a local object cache named by the MD5
 * of the request URL when present, otherwise fetching it and then writing the cache. assignData
 * replaces the list contents and reports success. The next-page call appends further items and
 * advances nextHref, which only a next-page response assigns; while it is null, that call reports
 * end of data after a delay.
 */
package com.bellenor.service.impl;

import android.os.Handler;

import com.bellenor.app.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Href;
import com.bellenor.bean.Link;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.SubjectModel;
import com.bellenor.common.ServiceCallBack;
import com.bellenor.service.MainSubjectService;
import com.bellenor.utils.EncryptionMD5Util;
import com.bellenor.utils.OkHttpClientManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainSubjectServiceImpl extends BaseServiceImpl implements
		MainSubjectService {

	private List<SubjectModel> datas = new ArrayList<SubjectModel>();
	private List<Object> images = new ArrayList<Object>();

	@Override
	public List<SubjectModel> getDatas() {
		return this.datas;
	}

	private Href nextHref;

	@Override
	public void loadMainSubjectList(int id, final ServiceCallBack callback) {
		final String URL = "package/course/" + id + "?_format=json&type=detail";
		// The cache name is the MD5 of the full URL, so each package id gets its own cache entry.
		final String FILE = EncryptionMD5Util.encodeByMD5(URL);
		if (isExistDataCache(FILE)) {
			// The cached object is cast without a check, relying on the cache having been written
			// from the same list type in onResponse.
			Object object = readObject(FILE);

			@SuppressWarnings("unchecked")
			List<SubjectModel> response = (List<SubjectModel>) object;
			assignData(response, callback);

		} else {
			BellenorHttpClient.getAsyn(URL, new OkHttpClientManager.ResultCallback<List<SubjectModel>>() {

				@Override
				public void onError(String msg, Exception e) {
					callback.onCall(msg);
				}

				@Override
				public void onResponse(List<SubjectModel> response) {
					// The callback runs before the cache write, so the caller sees the data as
					// soon as it is parsed.
					assignData(response, callback);
					saveObject((Serializable) response, FILE);
				}

			});
		}
	}

	private void assignData(List<SubjectModel> response,
			final ServiceCallBack callback) {
		// Clearing first makes each load replace, not extend, the shared list that getDatas
		// returns.
		datas.clear();
		datas.addAll(response);
		callback.onCall(null);
	}

	@Override
	public void loadMainSubjectListNextPage(final ServiceCallBack callback) {
		if (nextHref == null) {
			// Needs a Looper on the calling thread; the end-of-data message is delivered 2000 ms
			// later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					callback.onCall("已加载完所有数据");
				}
			}, 2000);
		} else {
			BellenorHttpClient
					.getAsyn(
							nextHref.getHref(),
							new OkHttpClientManager.ResultCallback<BaseResponse<SubjectModel, Link, MetaModel>>() {

								@Override
								public void onError(String msg, Exception e) {
									callback.onCall(msg);
								}

								@Override
								public void onResponse(
										BaseResponse<SubjectModel, Link, MetaModel> response) {
									datas.addAll(response.get_items());
									nextHref = response.get_links().getNext();
									callback.onCall(null);
								}

							}, null, true);
		}

	}
}
