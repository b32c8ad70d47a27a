/*
 * Wires AlipaySnFragment's four view fields and its three click methods to the inflated layout,
 * and tears them down again in unbind. Each clickable view is kept in its own field so unbind can
 * remove its listener after the fragment's fields are cleared. The listeners extend Butter Knife's
 * DebouncingOnClickListener, which filters rapid repeat clicks before the fragment's own handlers
 * run.
 */
package com.obberia.cpos.fragment.pyp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AlipaySnFragment_ViewBinding implements Unbinder {
  private AlipaySnFragment target;

  private View btnJhClickView;

  private View jhDeleteClickView;

  private View jhModifyClickView;

  public AlipaySnFragment_ViewBinding(final AlipaySnFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, so the description names both uses
    // for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_jh, "field 'btnJh' and method 'jhOnClick'");
    target.btnJh = Utils.castView(view, R.id.btn_jh, "field 'btnJh'", Button.class);
    btnJhClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jhOnClick();
      }
    });
    // The status text has no click handler, so it is looked up by type directly and no view is
    // saved for unbind.
    target.tvJhM = Utils.findRequiredViewAsType(source, R.id.tv_jh_status, "field 'tvJhM'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_jh_delete, "field 'jhDelete' and method 'deleteJHM'");
    target.jhDelete = Utils.castView(view, R.id.btn_jh_delete, "field 'jhDelete'", TextView.class);
    jhDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteJHM();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jh_modify, "field 'jhModify' and method 'jhModifyOnClick'");
    target.jhModify = Utils.castView(view, R.id.btn_jh_modify, "field 'jhModify'", TextView.class);
    jhModifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jhModifyOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlipaySnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw; the listeners are then removed so the
    // views no longer call into the fragment.
    this.target = null;

    target.btnJh = null;
    target.tvJhM = null;
    target.jhDelete = null;
    target.jhModify = null;

    btnJhClickView.setOnClickListener(null);
    btnJhClickView = null;
    jhDeleteClickView.setOnClickListener(null);
    jhDeleteClickView = null;
    jhModifyClickView.setOnClickListener(null);
    jhModifyClickView = null;
  }
}
