/*
 * A Scroller that stretches or shrinks every startScroll duration by a settable factor, which
 * defaults to 1.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWithScale extends Scroller{
	private double speedScale = 1;
	
	public ScrollerWithScale(Context context, Interpolator interpolator){
		super(context, interpolator);
	}
	
	public void setScaleFactor(double scale){
		this.speedScale = scale;
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration){
		// The duration is multiplied and then truncated. For example, 250 ms at a scale of 2 gives
		// 500 ms, and at 0.3 gives 75 ms.
		super.startScroll(startX, startY, dx, dy, (int)(duration * speedScale));
	}
}
