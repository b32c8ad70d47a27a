/*
 * Wires OrderParameterFragment to its layout. The constructor looks up each required view, assigns
 * it to the matching fragment field, and routes each spinner's item-selected callback to a
 * fragment method with the selected position. The four spinners are also kept here so unbind can
 * detach their listeners after it clears every fragment field. A second unbind call fails because
 * the target is already null.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class OrderParameterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * cleared.
   */
  private OrderParameterFragment target;

  /**
   * Holds the auto-print spinner so unbind can remove its listener. viewSource2 to viewSource4 do
   * the same for the receive, take-out and saoma spinners.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  public OrderParameterFragment_ViewBinding(final OrderParameterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from the layout. The
    // description string names the field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.spinner_auto_print, "field 'spinnerAutoPrint' and method 'autoClick'");
    target.spinnerAutoPrint = Utils.castView(view, R.id.spinner_auto_print, "field 'spinnerAutoPrint'", Spinner.class);
    viewSource = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the selected position, passed on unchanged. Android also fires this callback for
        // setSelection calls made in code, which is why the fragment's first flag decides whether
        // to save.
        target.autoClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_receive, "field 'spinnerReceive' and method 'receiveClick'");
    target.spinnerReceive = Utils.castView(view, R.id.spinner_receive, "field 'spinnerReceive'", Spinner.class);
    viewSource2 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Also posts the takeout toggle event through the fragment, not only a config write.
        target.receiveClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_take_out, "field 'spinnerTakeOut' and method 'takeAutoClick'");
    target.spinnerTakeOut = Utils.castView(view, R.id.spinner_take_out, "field 'spinnerTakeOut'", Spinner.class);
    viewSource3 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.takeAutoClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_saoma_out, "field 'spinnerScan' and method 'takeSaomaClick'");
    target.spinnerScan = Utils.castView(view, R.id.spinner_saoma_out, "field 'spinnerScan'", Spinner.class);
    viewSource4 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.takeSaomaClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The text views have no listeners, so they are only assigned. findRequiredViewAsType also
    // checks each one against TextView.
    target.textView_FMInterface_value = Utils.findRequiredViewAsType(source, R.id.textView_FMInterface_value, "field 'textView_FMInterface_value'", TextView.class);
    target.textView_autoprocwmorder_value = Utils.findRequiredViewAsType(source, R.id.textView_autoprocwmorder_value, "field 'textView_autoprocwmorder_value'", TextView.class);
    target.textView_JDX_AUTOPRINT_value = Utils.findRequiredViewAsType(source, R.id.textView_JDX_AUTOPRINT_value, "field 'textView_JDX_AUTOPRINT_value'", TextView.class);
    target.textView_WMAftOnAutoPrnOrDeal_value = Utils.findRequiredViewAsType(source, R.id.textView_WMAftOnAutoPrnOrDeal_value, "field 'textView_WMAftOnAutoPrnOrDeal_value'", TextView.class);
    target.textView_PrintwxBillCount_value = Utils.findRequiredViewAsType(source, R.id.textView_PrintwxBillCount_value, "field 'textView_PrintwxBillCount_value'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderParameterFragment target = this.target;
    // Because target is nulled next, a repeat call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerAutoPrint = null;
    target.spinnerReceive = null;
    target.spinnerTakeOut = null;
    target.spinnerScan = null;
    target.textView_FMInterface_value = null;
    target.textView_autoprocwmorder_value = null;
    target.textView_JDX_AUTOPRINT_value = null;
    target.textView_WMAftOnAutoPrnOrDeal_value = null;
    target.textView_PrintwxBillCount_value = null;

    ((AdapterView<?>) viewSource).setOnItemSelectedListener(null);
    viewSource = null;
    ((AdapterView<?>) viewSource2).setOnItemSelectedListener(null);
    viewSource2 = null;
    ((AdapterView<?>) viewSource3).setOnItemSelectedListener(null);
    viewSource3 = null;
    ((AdapterView<?>) viewSource4).setOnItemSelectedListener(null);
    viewSource4 = null;
  }
}
