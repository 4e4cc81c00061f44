/*
 * Four int counts for a subject, each 0 until set; nothing here adds them up or checks that they
 * are non-negative.
 */
package com.bellenor.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the computed one changes whenever any field changes.
 */
public class SubjectStatsModel implements Serializable {
	private int bases;
	private int cases;
	private int homework;
	private int lives;
	
	public int getBases() {
		return bases;
	}
	public int getCases() {
		return cases;
	}
	public int getHomework() {
		return homework;
	}
	public int getLives() {
		return lives;
	}
	public void setBases(int bases) {
		this.bases = bases;
	}
	public void setCases(int cases) {
		this.cases = cases;
	}
	public void setHomework(int homework) {
		this.homework = homework;
	}
	public void setLives(int lives) {
		this.lives = lives;
	}
	
	

}
