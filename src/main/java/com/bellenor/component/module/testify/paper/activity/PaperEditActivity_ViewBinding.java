/*
 * Binds PaperEditActivity's views and sends clicks on the close button, the operation area and the
 * image button to target.onClick. The constructor looks up each view by id, assigns the five view
 * fields and attaches a DebouncingOnClickListener to the three clickable views. unbind reverses
 * this: it nulls the fields, removes the listeners and nulls target, so a second call throws.
 */
package com.bellenor.component.module.testify.paper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.app.R;
import com.bellenor.component.module.testify.widget.PictureAndTextEditorView;

public class PaperEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there to detect a repeated call.
   */
  private PaperEditActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the operation area and image button have
   * no field on the activity.
   */
  private View closeView;
  private View operationView;
  private View imageView;

  public PaperEditActivity_ViewBinding(PaperEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.btnClose, "field 'mBtnClose'", ImageView.class);
    closeView =  view;
    // The debouncing listener suppresses rapid repeated clicks before target.onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
    target.mOprationTv = Utils.findRequiredViewAsType(source, R.id.oprationTv, "field 'mOprationTv'", TextView.class);
    target.mMaxCountTv = Utils.findRequiredViewAsType(source, R.id.maxCountTv, "field 'mMaxCountTv'", TextView.class);
    target.mPictureAndTxTv = Utils.findRequiredViewAsType(source, R.id.pictureAndTxTv, "field 'mPictureAndTxTv'", PictureAndTextEditorView.class);

    view = Utils.findRequiredView(source, R.id.oprationLL, "method 'onClick'");
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "method 'onClick'");
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaperEditActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTitleTv = null;
    target.mOprationTv = null;
    target.mMaxCountTv = null;
    target.mPictureAndTxTv = null;

    // Listeners are removed so the views no longer call into the activity.
    closeView.setOnClickListener(null);
    closeView = null;

    operationView.setOnClickListener(null);
    operationView = null;

    imageView.setOnClickListener(null);
    imageView = null;

  }
}
