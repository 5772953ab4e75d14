/*
 * Binding for BillListActivity: the constructor finds content_vp in the source view as a ViewPager
 * and stores it in the activity's mContentVp, and unbind clears that field and drops the target.
 */
package com.belnetor.chaoquan.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnetor.chaoquan.R;

public class BillListActivity_ViewBinding<T extends BillListActivity> implements Unbinder {
  protected T target;

  public BillListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentVp = null;

    this.target = null;
  }
}
