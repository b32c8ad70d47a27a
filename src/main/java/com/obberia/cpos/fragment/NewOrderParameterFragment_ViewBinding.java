/*
 * Connects NewOrderParameterFragment's fields to its layout views and routes their events to the
 * fragment's handlers. Item selections on the three spinners go to autoClick, takeSaomaClick and
 * takeBcClick with the selected position. Clicks on the three switch images go to receiveClick,
 * takeAutoClick and chucanOnClick. The constructor throws if any required id is missing or has the
 * wrong type. Each view with a listener is kept in a field so unbind can detach it; unbind also
 * nulls the fragment's view fields and can succeed only once.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class NewOrderParameterFragment_ViewBinding implements Unbinder {
  private NewOrderParameterFragment target;

  /**
   * One field per view that carries a listener; unbind uses each one to clear that listener.
   */
  private View viewAutoPrint;

  private View viewTakeOut;

  private View viewTakeoutPeisong;

  private View viewScan;

  private View viewBc;

  private View viewChuCan;

  /**
   * Listeners are attached as soon as each view is found, so any later selection change reaches
   * the fragment, whose first flag decides whether it is saved.
   */
  public NewOrderParameterFragment_ViewBinding(final NewOrderParameterFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.spinner_auto_print, "field 'spinnerAutoPrint' and method 'autoClick'");
    target.spinnerAutoPrint = Utils.castView(view, R.id.spinner_auto_print, "field 'spinnerAutoPrint'", Spinner.class);
    viewAutoPrint = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the selected position, which autoClick writes into order_config.
        target.autoClick(p2);
      }

      // Clearing a selection does nothing; only an actual selection reaches the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_take_out, "field 'imageViewTakeOut' and method 'receiveClick'");
    target.imageViewTakeOut = Utils.castView(view, R.id.image_switch_take_out, "field 'imageViewTakeOut'", ImageView.class);
    viewTakeOut = view;
    // Debounced so that rapid taps do not toggle the take-out switch several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_take_out_peisong, "field 'imageViewTakeoutPeisong' and method 'takeAutoClick'");
    target.imageViewTakeoutPeisong = Utils.castView(view, R.id.image_switch_take_out_peisong, "field 'imageViewTakeoutPeisong'", ImageView.class);
    viewTakeoutPeisong = view;
    // Same debounced wiring, forwarding to takeAutoClick for the delivery switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeAutoClick();
      }
    });
    // The scan spinner forwards its position to takeSaomaClick, which stores it under the saoma
    // preference.
    view = Utils.findRequiredView(source, R.id.spinner_saoma_out, "field 'spinnerScan' and method 'takeSaomaClick'");
    target.spinnerScan = Utils.castView(view, R.id.spinner_saoma_out, "field 'spinnerScan'", Spinner.class);
    viewScan = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.takeSaomaClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // These text views carry no listeners; the fragment fills them only in the HSJ flavor.
    target.textView_FMInterface_value = Utils.findRequiredViewAsType(source, R.id.textView_FMInterface_value, "field 'textView_FMInterface_value'", TextView.class);
    target.textView_autoprocwmorder_value = Utils.findRequiredViewAsType(source, R.id.textView_autoprocwmorder_value, "field 'textView_autoprocwmorder_value'", TextView.class);
    target.textView_JDX_AUTOPRINT_value = Utils.findRequiredViewAsType(source, R.id.textView_JDX_AUTOPRINT_value, "field 'textView_JDX_AUTOPRINT_value'", TextView.class);
    target.textView_WMAftOnAutoPrnOrDeal_value = Utils.findRequiredViewAsType(source, R.id.textView_WMAftOnAutoPrnOrDeal_value, "field 'textView_WMAftOnAutoPrnOrDeal_value'", TextView.class);
    target.textView_PrintwxBillCount_value = Utils.findRequiredViewAsType(source, R.id.textView_PrintwxBillCount_value, "field 'textView_PrintwxBillCount_value'", TextView.class);
    // Selections on spinnerBC go to takeBcClick, which passes the position to AppBaseData.
    view = Utils.findRequiredView(source, R.id.spinner_bc, "field 'spinnerBC' and method 'takeBcClick'");
    target.spinnerBC = Utils.castView(view, R.id.spinner_bc, "field 'spinnerBC'", Spinner.class);
    viewBc = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.takeBcClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Clicks on this image toggle the chucan flag through chucanOnClick.
    view = Utils.findRequiredView(source, R.id.image_switch_take_out_chucan, "field 'imageViewChuCan' and method 'chucanOnClick'");
    target.imageViewChuCan = Utils.castView(view, R.id.image_switch_take_out_chucan, "field 'imageViewChuCan'", ImageView.class);
    viewChuCan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chucanOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewOrderParameterFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are cleared first, then each kept view loses its listener. The spinners are cast
    // to AdapterView because they hold item-selected listeners rather than click listeners.
    target.spinnerAutoPrint = null;
    target.imageViewTakeOut = null;
    target.imageViewTakeoutPeisong = null;
    target.spinnerScan = null;
    target.textView_FMInterface_value = null;
    target.textView_autoprocwmorder_value = null;
    target.textView_JDX_AUTOPRINT_value = null;
    target.textView_WMAftOnAutoPrnOrDeal_value = null;
    target.textView_PrintwxBillCount_value = null;
    target.spinnerBC = null;
    target.imageViewChuCan = null;

    ((AdapterView<?>) viewAutoPrint).setOnItemSelectedListener(null);
    viewAutoPrint = null;
    viewTakeOut.setOnClickListener(null);
    viewTakeOut = null;
    viewTakeoutPeisong.setOnClickListener(null);
    viewTakeoutPeisong = null;
    ((AdapterView<?>) viewScan).setOnItemSelectedListener(null);
    viewScan = null;
    ((AdapterView<?>) viewBc).setOnItemSelectedListener(null);
    viewBc = null;
    viewChuCan.setOnClickListener(null);
    viewChuCan = null;
  }
}
