/*
 * Fetches a package's scheduled periods for a day and groups the returned items into pages keyed
 * by each item's date string, kept in first-seen order in the shared pages list.
 * loadLiveMainPageModels starts a fresh or appended load and records the next-page link;
 * loadLiveMainPageModelsNextPage follows that link and merges its items into the same groups.
 * getPageModelByKey finds the group to merge into, and getCurrentDatePostion maps a date key to
 * its index in pages. Callers learn the outcome through ServiceCallBack.onCall, with null for
 * success and a message for failure or end of data.
 */
package com.bellenor.service.impl;

import android.os.Handler;

import com.bellenor.app.BellenorCallback;
import com.bellenor.app.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Href;
import com.bellenor.bean.Link;
import com.bellenor.bean.LivingListItemModel;
import com.bellenor.bean.MetaModel;
import com.bellenor.common.ServiceCallBack;
import com.bellenor.service.MainSubjectLivingService;
import com.bellenor.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainSubjectLivingServiceImpl implements MainSubjectLivingService {

	private List<PageModel> pages = new ArrayList<PageModel>();

	/**
	 * Groups items that share one date string; key is that string and datas holds the items in
	 * arrival order.
	 */
	public static class PageModel {
		private String key;
		private List<LivingListItemModel> datas;

		/**
		 * @return the key
		 */
		public String getKey() {
			return key;
		}

		/**
		 * @param key
		 *            the key to set
		 */
		public void setKey(String key) {
			this.key = key;
		}

		/**
		 * @return the datas
		 */
		public List<LivingListItemModel> getDatas() {
			return datas;
		}

		/**
		 * @param datas
		 *            the datas to set
		 */
		public void setDatas(List<LivingListItemModel> datas) {
			this.datas = datas;
		}

	}

	@Override
	public List<PageModel> getDatas() {
		return pages;
	}

	/**
	 * Link to the following page from the latest response; when the server sends no next link it
	 * is null, and the next-page call then reports the end of data.
	 */
	private Href next;

	@Override
	public void loadLiveMainPageModels(String key, int id,
			final ServiceCallBack callBack, final boolean isRefresh) {
		// The package id and day key go straight into the query, e.g. id 7 and key "x" give
		// "...package_id=7&day=x".
		String url = "user/period?expand=teacher&package_id=" + id + "&day="
				+ key;
		BellenorHttpClient.getAsyn(url,
				new BellenorCallback<BaseResponse<LivingListItemModel, Link, MetaModel>>() {
					@Override
					public void onError(String msg) {
						callBack.onCall(msg);
					}

					@Override
					public void onResponse(
							BaseResponse<LivingListItemModel, Link, MetaModel> response) {
						List<LivingListItemModel> datas = response.get_items();
						// next is stored before the empty check, so an empty page still updates
						// it.
						next = response.get_links().getNext();
						// On refresh the old groups are dropped before the empty check, so a
						// refresh that returns no items leaves pages empty and still reports
						// success.
						if (isRefresh && pages.size() > 0)
							pages.clear();
						if (datas == null || datas.size() == 0) {
							callBack.onCall(null);
							return;
						}

						// Items with the same date string join one group, and a new date adds a
						// group at the end; for dates A, A, B the result is [A with 2 items, B
						// with 1 item].
						for (LivingListItemModel item : datas) {

							PageModel curModel = getPageModelByKey(item
									.getDateStr());
							if (curModel == null) {
								curModel = new PageModel();
								curModel.setKey(item.getDateStr());
								if (curModel.getDatas() == null)
									curModel
											.setDatas(new ArrayList<LivingListItemModel>());
								curModel.getDatas().add(item);
								pages.add(curModel);
							} else {
								curModel.getDatas().add(item);
							}
						}
						callBack.onCall(null);
					}
				});
	}

	@Override
	public void loadLiveMainPageModelsNextPage(final ServiceCallBack callBack) {
		if (next == null) {
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one; the end-of-data message arrives 2000 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					callBack.onCall("已加载完所有数据");
				}
			}, 2000);
		} else {
			BellenorHttpClient
					.getAsyn(
							next.getHref(),
							new OkHttpClientManager.ResultCallback<BaseResponse<LivingListItemModel, Link, MetaModel>>() {

								@Override
								public void onError(String msg, Exception e) {
									callBack.onCall(msg);
								}

								@Override
								public void onResponse(
										BaseResponse<LivingListItemModel, Link, MetaModel> response) {
									next = response.get_links().getNext();
									List<LivingListItemModel> datas = response
											.get_items();
									// Same grouping as the first load, but nothing is cleared, so
									// items for a date already present are appended to its
									// existing group.
									for (LivingListItemModel item : datas) {
										PageModel curModel = getPageModelByKey(item
												.getDateStr());
										if (curModel == null) {
											curModel = new PageModel();
											curModel.setKey(item.getDateStr());
											if (curModel.getDatas() == null)
												curModel
														.setDatas(new ArrayList<LivingListItemModel>());
											curModel.getDatas().add(item);
											pages.add(curModel);
										} else {
											curModel.getDatas().add(item);
										}
									}
									callBack.onCall(null);
								}
							}, null, true);
		}
	}

	/**
	 * Linear search by key; returns null when pages is null, empty, or holds no group with an
	 * equal key.
	 */
	private PageModel getPageModelByKey(String key) {
		PageModel model = null;
		if (pages == null) {
			return null;
		} else if (pages.size() > 0) {
			Iterator<PageModel> iterator = pages.iterator();
			while (iterator.hasNext()) {
				PageModel model1 = iterator.next();
				if (model1.getKey().equals(key)) {
					return model1;
				}
			}
		} else {
			return null;
		}

		return model;
	}

	@Override
	public int getCurrentDatePostion(String currtentDateKey) {
		for (int i = 0; i < pages.size(); i++) {
			PageModel pageModel = pages.get(i);
			if (pageModel.getKey().equals(currtentDateKey)) {
				return i;
			}
		}
		return -1;
	}

}
