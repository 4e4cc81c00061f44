/*
 * Holds profession catalog data: professions keyed by id, one profession's details, a package list
 * and one package. Each load method sends an async request, stores the result in a field on
 * success and then calls onError(null), so the matching getter should be read after that callback.
 * Errors are passed through unchanged, except in loadProfessions, which retries. Nothing is cached
 * between calls.
 */
package com.bellenor.api.impl;

import com.bellenor.app.net.BellenorCallback;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Link;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.ProfessionCourseModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.common.ErrorCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfessionStore {
	private String resourceName = "profession";
	private List<ProfessionCourseModel> courses=new ArrayList<ProfessionCourseModel>();	
	/**
	 * Keyed by profession id. Loads only put entries and never clear, so ids from earlier loads
	 * stay and a repeated id overwrites its old entry.
	 */
	private Map<Integer, ProfessionModel> professionsById = new HashMap<Integer, ProfessionModel>();
	
	ProfessionModel profession;
	ProfessionPackageModel professionPackage;
	List<ProfessionPackageModel> packages=new ArrayList<ProfessionPackageModel>();
	
	
	public ProfessionPackageModel getProfessionPackage() {
		return professionPackage;
	}

	public void loadPackages(int professionId, final ErrorCallback callback) {
		BellenorHttpClient.getAsyn("profession/package/"+professionId+"?_format=json&expand=course,product,bought", new BellenorCallback() {

			public void handleResponse(
					BaseResponse<ProfessionPackageModel, Link, MetaModel> resp) {
			   		// Replaces the package list, so it holds only the last profession's packages.
			   		packages.clear();
					packages.addAll(resp.get_items());
					callback.onError(null);
				}
			
			@Override
			public void onError(String error) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((BaseResponse) o);
			}
		});
		
	}

	public void loadProfessions(final ErrorCallback callback) {
		BellenorHttpClient.getAsyn("profession?_format=json&expand=freeCourse", new BellenorCallback() {
			// One initial attempt plus up to five retries, six requests in all; the callback then
			// gets the last failure's error.
			int retryCount = 5;

			public void handleResponse(
					BaseResponse<ProfessionModel, Link, MetaModel> resp) {
			
				for (int i = 0; i < resp.get_items().size(); i++)
					professionsById.put(resp.get_items().get(i).getId(), resp.get_items().get(i));
				callback.onError(null);
			}
			
			@Override
			public void onError(String error) {
				if (retryCount < 1) {
					callback.onError(error);
				} else {
					retryCount--;
					// The retry passes this callback again, so the retry count carries over.
					BellenorHttpClient.getAsyn("profession?_format=json&expand=freeCourse", this);
				}
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((BaseResponse) o);
			}
		});
	}

	public List<ProfessionPackageModel> getPackages() {
		return packages;
	}

	public void loadProfession(int professionId, final ErrorCallback callback) {
		BellenorHttpClient.getAsyn("profession/"+professionId+"?_format=json&expand=freeCourse,freeLearning", new BellenorCallback() {

			public void handleResponse(ProfessionModel resp) {
				profession = resp;
				callback.onError(null);
			}
			
			@Override
			public void onError(String error) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((ProfessionModel) o);
			}
		});
		
	}

	public Map<Integer, ProfessionModel> getProfessionsById() {
		return professionsById;
	}

	public void loadPackage(int pkgId, final ErrorCallback callback) {
		BellenorHttpClient.getAsyn("package/"+pkgId, new BellenorCallback() {

			public void handleResponse(ProfessionPackageModel resp) {
				professionPackage = resp;
				callback.onError(null);
			}
			
			@Override
			public void onError(String error) {
				callback.onError(error);
			}

			@Override
			public void onResponse(Object o) {
				handleResponse((ProfessionPackageModel) o);
			}
		});
		
	}

	public ProfessionModel getProfession() {
		return profession;
	}

}
