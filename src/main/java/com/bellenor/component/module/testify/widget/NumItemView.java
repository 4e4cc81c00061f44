/*
 * Shows one value as a fixed square text badge whose text and background colours come from a small
 * integer type code. The constructors only size the badge and centre its text. setItemValue then
 * sets the text and picks the colour pair: codes 1 and 5 share one pair, 2 and 4 another, 3 and 6
 * a third, 0 gets its own grey pair, and every other code gets a default.
 */
package com.bellenor.component.module.testify.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.bellenor.app.R;
import com.bellenor.utils.DimenUtil;

/**
 * @Description: 数字模式
 */
public class NumItemView extends AppCompatTextView {
    public NumItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NumItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Width and height both come from the px100 dimension, so the badge stays square whatever
        // the length of its text.
        setWidth(DimenUtil.getDimenFromApp(R.dimen.px100));
        setHeight(DimenUtil.getDimenFromApp(R.dimen.px100));
        setTextSize(DimenUtil.getDimenSp(context,R.dimen.px34));
        setGravity(Gravity.CENTER);
    }
    /**
     * The text is set before the switch, so it changes even for an unknown code; type 7, for
     * example, falls to the default branch.
     */
    public void setItemValue(int type,String currentValue){
        this.setText(currentValue);
        switch (type){
            case 1:
            case 5:
                this.setTextColor(Color.parseColor("#00BD8B"));
                this.setBackgroundResource(R.drawable.shape_color_e5f8f3_bg_radius_px50);
                break;
            case 2:
            case 4:
                this.setTextColor(Color.parseColor("#FF4E54"));
                this.setBackgroundResource(R.drawable.shape_color_ffecf0_bg_radius_px50);
                break;
            case 3:
            case 6:
                this.setTextColor(Color.parseColor("#3292FD"));
                this.setBackgroundResource(R.drawable.shape_color_eaf6ff_bg_radius_px50);
                break;
            case 0:
                this.setTextColor(Color.parseColor("#8796A6"));
                this.setBackgroundResource(R.drawable.shape_color_d4d9de_bg_radius_px50);
                break;
            default:
                this.setTextColor(Color.parseColor("#3292FD"));
                this.setBackgroundResource(R.drawable.shape_color_e0e6ec_bg_radius_px50);
        }

    }

}
