/*
 * Holds one account record as plain fields with a getter and setter for each, and no logic, so
 * every value reads back exactly as it was last set. Numbers default to 0 and references to null
 * until a setter runs, and nothing here checks ranges or links one field to another.
 */
package com.bellenor.bean;

import java.io.Serializable;

/**
 * 登录请求返回的数据
 */
public class LoginModel implements Serializable {

	/**
	 * Fixed stream version for Java serialization; keep it when adding fields so earlier
	 * serialized forms still load, and change it only when the stored form must be rejected.
	 */
	private static final long serialVersionUID = 3464366617982456687L;
	private int id;
	private String username;
	private String mobile;
	private String email;
	private long login_ip;

	private int login_count;
	private long login_dt;
	private long register_ip;
	private long register_dt;
	/**
	 * Nested object held by reference; serializing this class succeeds only if that object's class
	 * is serializable too, or the field is null.
	 */
	private StudentModel student;
	private int restFreeDays;
	private String avatarUrl;
	/**
	 * Kept apart from avatarUrl; no code here fills one from the other.
	 */
	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getEmail() {
		return email;
	}

	public int getId() {
		return id;
	}

	public int getLogin_count() {
		return login_count;
	}

	public long getLogin_dt() {
		return login_dt;
	}

	public long getLogin_ip() {
		return login_ip;
	}

	public String getMobile() {
		return mobile;
	}

	public long getRegister_dt() {
		return register_dt;
	}

	public long getRegister_ip() {
		return register_ip;
	}

	public int getRestFreeDays() {
		return restFreeDays;
	}

	public StudentModel getStudent() {
		return student;
	}

	public String getUsername() {
		return username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogin_count(int login_count) {
		this.login_count = login_count;
	}

	public void setLogin_dt(long login_dt) {
		this.login_dt = login_dt;
	}

	public void setLogin_ip(long login_ip) {
		this.login_ip = login_ip;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRegister_dt(long register_dt) {
		this.register_dt = register_dt;
	}

	public void setRegister_ip(long register_ip) {
		this.register_ip = register_ip;
	}

	public void setRestFreeDays(int restFreeDays) {
		this.restFreeDays = restFreeDays;
	}

	public void setStudent(StudentModel student) {
		this.student = student;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
