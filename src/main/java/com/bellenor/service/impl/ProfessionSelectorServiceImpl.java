/*
 * Loads profession data for a selector: all professions into an id-keyed map, one profession's
 * packages into a list, and a single profession or package into a field. Each method builds a URL,
 * sends it through BellenorHttpClient and stores the parsed result before calling
 * ServiceCallBack.onCall, null for success or the error message for failure. Results stay in the
 * fields until the next call replaces them and are read through the getters afterwards.
 */
package com.bellenor.service.impl;

import com.bellenor.app.BellenorCallback;
import com.bellenor.app.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Link;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.ProfessionCourseModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.common.ServiceCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfessionSelectorServiceImpl {
	private String tagUrl = "profession";
	private List<ProfessionCourseModel> professionCourseModelList = new ArrayList<ProfessionCourseModel>();
	ProfessionModel professionModel;
	ProfessionPackageModel professionPackageModel;

	public ProfessionPackageModel getProfessionPackageModel() {
		return professionPackageModel;
	}

	public List<ProfessionPackageModel> getProfessionPackageModelList() {
		return professionPackageModelList;
	}

	/**
	 * Keyed by profession id; an entry with an id already present overwrites it, and the map is
	 * never cleared, so repeated loads update existing ids and keep the rest.
	 */
	private Map<Integer, ProfessionModel> professionModelMap = new HashMap<Integer, ProfessionModel>();
	List<ProfessionPackageModel> professionPackageModelList = new ArrayList<ProfessionPackageModel>();

	public Map<Integer, ProfessionModel> getProfessionList() {
		return professionModelMap;
	}

	public ProfessionModel getProfessionModel() {
		return professionModel;
	}

	public void getProfession(final ServiceCallBack callBack) {
		String url = "profession?_format=json&expand=freeCourse";

		BellenorCallback<BaseResponse<ProfessionModel, Link, MetaModel>> bellenorCalback = new BellenorCallback<BaseResponse<ProfessionModel, Link, MetaModel>>() {
			// Retry budget held per callback instance: each failure while it is at least 1
			// decrements it and re-sends the same request, so starting at 5 gives five retries
			// after the first failure, and the sixth failure reaches the caller.
			int loadCount = 5;

			@Override
			public void onResponse(
					BaseResponse<ProfessionModel, Link, MetaModel> resposne) {
				for (int i = 0; i < resposne.get_items().size(); i++) {
					professionModelMap.put(resposne.get_items().get(i).getId(),
							resposne.get_items().get(i));
				}
				callBack.onCall(null);
			}

			@Override
			public void onError(String msg) {
				if (loadCount < 1) {
					callBack.onCall(msg);
					return;
				}
				loadCount--;
				// Passes this so the decremented counter carries over to the next attempt.
				BellenorHttpClient.getAsyn("profession?_format=json&expand=freeCourse", this);
			}
		};
		BellenorHttpClient.getAsyn(url, bellenorCalback);
	}

	public void getProfessionPackageById(int professionId,
			final ServiceCallBack callBack) {
		String professionPackageUrl = "profession/package/" + professionId
				+ "?_format=json&expand=course,product,bought";

		BellenorCallback<BaseResponse<ProfessionPackageModel, Link, MetaModel>> bellenorCalback = new BellenorCallback<BaseResponse<ProfessionPackageModel, Link, MetaModel>>() {

			@Override
			public void onError(String msg) {
				callBack.onCall(msg);
			}

			@Override
			public void onResponse(
					BaseResponse<ProfessionPackageModel, Link, MetaModel> response) {
				// Replaces the package list so it reflects only the most recently requested
				// profession.
				professionPackageModelList.clear();
				professionPackageModelList.addAll(response.get_items());
				callBack.onCall(null);
			}
		};
		BellenorHttpClient.getAsyn(professionPackageUrl, bellenorCalback);
	}

	public void getProfessionById(int professionId,
			final ServiceCallBack callBack) {
		String professionUrl = "profession/" + professionId
				+ "?_format=json&expand=freeCourse,freeLearning";
		BellenorCallback<ProfessionModel> bellenorCalback = new BellenorCallback<ProfessionModel>() {

			@Override
			public void onError(String msg) {
				callBack.onCall(msg);
			}

			@Override
			public void onResponse(ProfessionModel response) {
				// Overwritten on each success; an error leaves the previous value in place.
				professionModel = response;
				callBack.onCall(null);
			}
		};
		BellenorHttpClient.getAsyn(professionUrl, bellenorCalback);
	}

	public void getPackageById(int packageId, final ServiceCallBack callBack) {
		// The package is fetched by id alone, with no format or expand parameters, unlike the
		// profession requests.
		String professionUrl = "package/" + packageId;
		BellenorCallback<ProfessionPackageModel> bellenorCalback = new BellenorCallback<ProfessionPackageModel>() {

			@Override
			public void onError(String msg) {

				callBack.onCall(msg);
			}

			@Override
			public void onResponse(ProfessionPackageModel response) {

				professionPackageModel = response;
				callBack.onCall(null);
			}
		};
		BellenorHttpClient.getAsyn(professionUrl, bellenorCalback);
	}

}
