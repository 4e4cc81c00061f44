/*
 * Holds version data as a numeric code, an update flag, a text and a url string, with no
 * comparison or parsing logic.
 */
package com.bellenor.bean;

public class VersionModel {
     private int versionCode;
     private boolean force_update;
     private String updateCon;
     private String url;
	/**
	 * Uses the get prefix for a boolean, which JavaBeans accepts; the flag is false until set.
	 */
	public boolean getForce_update() {
		return force_update;
	}
	public String getUpdateCon() {
		return updateCon;
	}
	public String getUrl() {
		return url;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setForce_update(boolean force_update) {
		this.force_update = force_update;
	}
	public void setUpdateCon(String updateCon) {
		this.updateCon = updateCon;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
     
}
