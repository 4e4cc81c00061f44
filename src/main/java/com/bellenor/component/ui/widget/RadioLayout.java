/*
 * A LinearLayout that makes every CompoundButton inside it, at any depth of plain ViewGroups, act
 * as one radio group. Children are bound through a hierarchy listener as they are added, which
 * includes inflation. Each button gets a shared checked-change listener that routes to check. The
 * updating flag marks state changes made by this class, so the listener ignores its own echoes.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class RadioLayout extends LinearLayout{
	private final ViewGroup.OnHierarchyChangeListener hierarchyListener;
	private OnRadioCheckedListener listener;
	private CompoundButton checkedButton = null;
	/**
	 * True while this class changes a button's state, so CheckedChangeListener skips the callback
	 * that setChecked fires and does not recurse into check.
	 */
	private boolean updating = false;
	private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener();
	
	/**
	 * RadioGroup and nested RadioLayout subtrees are skipped because they manage their own
	 * buttons. Other ViewGroups are walked recursively and given the same hierarchy listener, so
	 * descendants added later are bound too.
	 */
	private void bindChild(View view){
		if(view instanceof CompoundButton){
			CompoundButton button = (CompoundButton)view;
			// A button that arrives already checked becomes the selection. For example, with A
			// bound and checked, adding a checked B unchecks A, sets checkedButton to B and
			// notifies the listener with B.
			if(checkedButton != button && button.isChecked()){
				updating = true;
				if(checkedButton != null){
					setButtonChecked(checkedButton, false);
				}
				updating = false;
				setChecked(button);
			}
			button.setOnCheckedChangeListener(checkedListener);
		}else if(!(view instanceof ViewGroup) || (view instanceof RadioGroup) || (view instanceof RadioLayout)){
			return;
		}else{			
			ViewGroup v = (ViewGroup)view;
			for(int i=0;i<v.getChildCount();i++){
				bindChild(v.getChildAt(i));
			}
			v.setOnHierarchyChangeListener(hierarchyListener);
		}
	}
	
	private void setButtonChecked(CompoundButton button, boolean checked){
		if(button == null){
			return;
		}else{
			button.setChecked(checked);
		}
	}
	
	private void setChecked(CompoundButton button) {
		checkedButton = button;
		if (listener != null) {
			listener.onSelected(this, button);
		}
	}
	
	public RadioLayout(Context context){
		this(context, null);
	}
	
	public RadioLayout(Context context, AttributeSet attrs){
		super(context, attrs);		
		// Removal is ignored, so a removed button stays in checkedButton.
		hierarchyListener = new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				bindChild(child);
			}
			@Override
			public void onChildViewRemoved(View parent, View child) {
				
			}
		};
		setOnHierarchyChangeListener(hierarchyListener);
	}
	
	public void check(CompoundButton button){
		// Re-checking the current button does nothing and does not notify. Passing null unchecks
		// the current button and notifies with null.
		if(button == checkedButton){
			return;
		}
		if (checkedButton != null) {
			updating = true;
			setButtonChecked(checkedButton, false);
			updating = false;
		}
		if(button != null){
			updating = true;
			setButtonChecked(button, true);
			updating = false;
		}
		setChecked(button);
	}
	
	public CompoundButton getCheckedButton(){
		return checkedButton;
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		// After inflation the recorded selection is checked again and the listener is told about
		// it.
		if(checkedButton != null){
			updating = true;
			setButtonChecked(checkedButton, true);
			updating = false;
			setChecked(checkedButton);
		}
	}
		
	public void setOnCheckedChangeListener(OnRadioCheckedListener listener){
		this.listener = listener;
	}
	
	public interface OnRadioCheckedListener{
		public void onSelected(RadioLayout layout, CompoundButton selectedButton);
	}
	
	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton button, boolean selected) {
			// A user check on a new button routes to check, which unchecks the old one. A user
			// uncheck of the current button clears the selection and notifies with null.
			if(selected && !updating){
				check(button);
			}else if (checkedButton == button && !updating){
				updating = true;
				setButtonChecked(checkedButton, false);
				updating = false;
				setChecked(null);
			}
		}
	}
}
