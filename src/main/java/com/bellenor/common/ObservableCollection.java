/*
 * ArrayList that treats elements whose compareTo returns 0 as equal, and calls its own
 * OnDatasetChanged after a change; subclasses supply that hook. add rejects such duplicates, but
 * addAll appends the whole collection without that check. clear always notifies, even on an empty
 * list.
 */
package com.bellenor.common;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ObservableCollection<E extends Comparable<E>> extends ArrayList<E> implements DatasetListener{
	
	private static final long serialVersionUID = -5609883919289172579L;

	@Override
	public boolean add(E object) {
		if(contains(object))return false;
		boolean ret  = super.add(object);
		if(ret){
			OnDatasetChanged();
		}
		return ret;
	}
	
	@Override
	public boolean addAll(Collection<? extends E> collection) {
		boolean ret = super.addAll(collection);
		if(ret){
			OnDatasetChanged();
		}
		return ret;
	}
	
	@Override
	public void clear() {
		super.clear();
		OnDatasetChanged();
	}
	
	/**
	 * Overloads rather than overrides ArrayList.contains(Object), so only calls whose static
	 * argument type is E reach this compareTo check.
	 */
	public boolean contains(E object) {
		for (int i = 0; i < size(); i++) {
			if(get(i).compareTo(object)==0)
				return true;
		}
		return false;
	}
	
	/**
	 * Picks the last element that compares equal, then removes it through super.remove(Object),
	 * which matches by equals().
	 */
	public boolean remove(E object) {
		E obj = null;
		for (int i = 0; i < size(); i++) {
			if(get(i).compareTo(object)==0)
				obj = get(i);
		}
		if(obj != null){
			if(super.remove(obj)){
				OnDatasetChanged();
				return true;
			}
		}
		return false;
	}

}
