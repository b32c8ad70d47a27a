/*
 * Binds the fragment's layout to its fields and click handler. The constructor finds thirteen
 * views in source. It casts ten of them into the fragment's Button fields and keeps all thirteen
 * in its own fields. Each view gets a DebouncingOnClickListener that forwards the tapped view to
 * target.onClick, so one method receives every button's clicks. unbind undoes this work in
 * reverse: it clears the fragment's Button fields, detaches every listener and drops its own
 * references. A second call to unbind throws, so each instance can be unbound only once.
 */
package com.obberia.cpos.fragment.hsj;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class HSJBusinessFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its marker that bindings are
   * already cleared.
   */
  private HSJBusinessFragment target;

  /**
   * These views are kept so unbind can detach their listeners without looking them up in the
   * layout again.
   */
  private View yhView;
  private View psshView;
  private View cgView;
  private View ysView;
  private View pdView;
  private View syView;
  private View thView;
  private View jgdrView;
  private View jgdcView;
  private View goodsTzView;
  private View sspdView;
  private View psthView;
  private View spcpView;

  /**
   * findRequiredView fails when an id is absent from source, and the description string names the
   * field and method for that error. A layout missing any of the thirteen ids therefore fails here
   * rather than on a later click.
   */
  public HSJBusinessFragment_ViewBinding(final HSJBusinessFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.business_yh, "field 'businessYh' and method 'onClick'");
    target.businessYh = Utils.castView(view, R.id.business_yh, "field 'businessYh'", Button.class);
    yhView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // posted back to the main thread. Because this state is shared by all such listeners, a quick
    // second tap on any of these buttons is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_pssh, "field 'businessPssh' and method 'onClick'");
    target.businessPssh = Utils.castView(view, R.id.business_pssh, "field 'businessPssh'", Button.class);
    psshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_cg, "field 'businessCg' and method 'onClick'");
    target.businessCg = Utils.castView(view, R.id.business_cg, "field 'businessCg'", Button.class);
    cgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_ys, "field 'businessYs' and method 'onClick'");
    target.businessYs = Utils.castView(view, R.id.business_ys, "field 'businessYs'", Button.class);
    ysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_pd, "field 'businessPd' and method 'onClick'");
    target.businessPd = Utils.castView(view, R.id.business_pd, "field 'businessPd'", Button.class);
    pdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_sy, "field 'businessSy' and method 'onClick'");
    target.businessSy = Utils.castView(view, R.id.business_sy, "field 'businessSy'", Button.class);
    syView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_th, "field 'businessTh' and method 'onClick'");
    target.businessTh = Utils.castView(view, R.id.business_th, "field 'businessTh'", Button.class);
    thView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_jgdr, "field 'businessJgdr' and method 'onClick'");
    target.businessJgdr = Utils.castView(view, R.id.business_jgdr, "field 'businessJgdr'", Button.class);
    jgdrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_jgdc, "field 'businessJgdc' and method 'onClick'");
    target.businessJgdc = Utils.castView(view, R.id.business_jgdc, "field 'businessJgdc'", Button.class);
    jgdcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_goods_tz, "field 'goodsTz' and method 'onClick'");
    target.goodsTz = Utils.castView(view, R.id.business_goods_tz, "field 'goodsTz'", Button.class);
    goodsTzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three ids only need the click handler, so the view is found but not cast or stored in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.business_sspd, "method 'onClick'");
    sspdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_psth, "method 'onClick'");
    psthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_spcp, "method 'onClick'");
    spcpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads and nulls target before clearing anything, so a repeated call hits the
   * IllegalStateException instead of clearing views twice.
   */
  @Override
  public void unbind() {
    HSJBusinessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten Button fields exist on the fragment; the three listener-only views have nothing
    // to clear there.
    target.businessYh = null;
    target.businessPssh = null;
    target.businessCg = null;
    target.businessYs = null;
    target.businessPd = null;
    target.businessSy = null;
    target.businessTh = null;
    target.businessJgdr = null;
    target.businessJgdc = null;
    target.goodsTz = null;

    // Removing each listener stops the view from holding an anonymous listener that references the
    // fragment.
    yhView.setOnClickListener(null);
    yhView = null;
    psshView.setOnClickListener(null);
    psshView = null;
    cgView.setOnClickListener(null);
    cgView = null;
    ysView.setOnClickListener(null);
    ysView = null;
    pdView.setOnClickListener(null);
    pdView = null;
    syView.setOnClickListener(null);
    syView = null;
    thView.setOnClickListener(null);
    thView = null;
    jgdrView.setOnClickListener(null);
    jgdrView = null;
    jgdcView.setOnClickListener(null);
    jgdcView = null;
    goodsTzView.setOnClickListener(null);
    goodsTzView = null;
    // The listener-only views are cleared the same way as the others, because each one also
    // received a forwarding listener.
    sspdView.setOnClickListener(null);
    sspdView = null;
    psthView.setOnClickListener(null);
    psthView = null;
    spcpView.setOnClickListener(null);
    spcpView = null;
  }
}
