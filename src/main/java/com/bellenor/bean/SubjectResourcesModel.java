/*
 * Links one resource object to a period id and an order number; the class only stores these values
 * and hands them back unchanged.
 */
package com.bellenor.bean;

import java.io.Serializable;

public class SubjectResourcesModel implements Serializable {
  
	private static final long serialVersionUID = -4989618994195253104L;
	private int learning_resources_id;
	private int period_id;
	private int sort_order;
	/**
	 * Held by reference, so serializing this class requires ResourceModel to be serializable
	 * whenever the field is set.
	 */
	private ResourceModel resource;
	
	public int getLearning_resources_id() {
		return learning_resources_id;
	}
	public int getPeriod_id() {
		return period_id;
	}
	public ResourceModel getResource() {
		return resource;
	}
	public int getSort_order() {
		return sort_order;
	}
	public void setLearning_resources_id(int learning_resources_id) {
		this.learning_resources_id = learning_resources_id;
	}
	public void setPeriod_id(int period_id) {
		this.period_id = period_id;
	}
	public void setResource(ResourceModel resource) {
		this.resource = resource;
	}
	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

}
