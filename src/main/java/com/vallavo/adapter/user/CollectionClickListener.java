/*
 * Click handler for a collect button in UserCollectionAdapter rows, holding one button and the
 * item it was bound to when created.
 */
package com.vallavo.adapter.user;

import android.view.View;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1AllBean;

public final class CollectionClickListener implements View.OnClickListener {
  public final QMUIAlphaImageButton button;
  public final UserCollectionAdapter adapter;
  public final Collection1AllBean.DataBean bean;
  
  @Override
  public final void onClick(View it) {
    // Passes the button and item captured at bind time, so the toggle acts on that pair.
    adapter.toggleCollectionState(button, bean);
  }
  
  public CollectionClickListener(QMUIAlphaImageButton button,
      UserCollectionAdapter adapter, Collection1AllBean.DataBean bean) {
    this.button = button;
    this.adapter = adapter;
    this.bean = bean;
  }

}
