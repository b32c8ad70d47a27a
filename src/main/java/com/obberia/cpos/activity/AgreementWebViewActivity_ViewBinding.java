/*
 * Connects AgreementWebViewActivity's views to its fields. The constructor looks up the web view,
 * the progress bar and three TextViews under a source view, assigns them, and attaches debouncing
 * click listeners to the three TextViews. unbind reverses this by nulling the fields and
 * listeners, and it throws if called a second time.
 */
package com.obberia.cpos.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AgreementWebViewActivity_ViewBinding implements Unbinder {
  private AgreementWebViewActivity target;

  private View cancelPsClickView;

  private View okPsClickView;

  private View nextPsClickView;

  /**
   * Uses the window's decor view as lookup root, so the activity's content view must already be
   * set.
   */
  public AgreementWebViewActivity_ViewBinding(AgreementWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgreementWebViewActivity_ViewBinding(final AgreementWebViewActivity target, View source) {
    this.target = target;

    // The required-view lookups throw if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_takeout, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_web, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_ps, "field 'cancelPs' and method 'onViewClicked'");
    target.cancelPs = Utils.castView(view, R.id.cancel_ps, "field 'cancelPs'", TextView.class);
    cancelPsClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the clicked view to
    // onViewClicked(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_ps, "field 'okPs' and method 'onViewClicked'");
    target.okPs = Utils.castView(view, R.id.ok_ps, "field 'okPs'", TextView.class);
    okPsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_ps, "field 'nextPs' and method 'onViewClicked'");
    target.nextPs = Utils.castView(view, R.id.next_ps, "field 'nextPs'", TextView.class);
    nextPsClickView = view;
    // Unlike the other two, this listener calls onViewClicked with no argument, so the activity's
    // no-argument overload handles next_ps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AgreementWebViewActivity target = this.target;
    // A null target marks a finished unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.cancelPs = null;
    target.okPs = null;
    target.nextPs = null;

    // Clearing the listeners drops the references held by the views back to the activity.
    cancelPsClickView.setOnClickListener(null);
    cancelPsClickView = null;
    okPsClickView.setOnClickListener(null);
    okPsClickView = null;
    nextPsClickView.setOnClickListener(null);
    nextPsClickView = null;
  }
}
