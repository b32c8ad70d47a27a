/*
 * Wires PrintParameterFragment's layout into its fields and handlers, following Butter Knife's
 * generated-binding pattern. The constructor looks up each view in source by resource id and
 * stores it on target. For five spinners and five image switches it also attaches a listener that
 * forwards to a target method, and it keeps each of those views in a private field. unbind()
 * reverses this. It may be called only once, after the constructor, and it clears target's fields
 * before detaching the ten listeners.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class PrintParameterFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); a null value marks the binding as already
   * released.
   */
  private PrintParameterFragment target;
  /**
   * These ten fields keep the views that received listeners, so unbind() can detach them without
   * looking them up again.
   */
  private View viewSpinnerKitchen;
  private View viewSpinnerReck;
  private View viewSpinnerPeisong;
  private View viewSpinnerFormat;
  private View viewSpinnerSerialNumber;
  private View viewImageSwitchWeightAssist;
  private View viewImageSwitchTaste;
  private View viewImageSwitchLable;
  private View viewImageSwitchPing;
  private View viewImageSwitchPiao;

  public PrintParameterFragment_ViewBinding(final PrintParameterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from source or the view is not an EditText, so a layout mismatch fails at bind time
    // rather than later.
    target.editTextContent = Utils.findRequiredViewAsType(source, R.id.editText_prefix, "field 'editTextContent'", EditText.class);
    // The view is looked up once and reused: castView assigns it to the field, and the same
    // reference is kept for listener removal in unbind().
    view = Utils.findRequiredView(source, R.id.spinner_kitchen, "field 'spinnerKitchen' and method 'kitchOnclick'");
    target.spinnerKitchen = Utils.castView(view, R.id.spinner_kitchen, "field 'spinnerKitchen'", Spinner.class);
    viewSpinnerKitchen = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.kitchOnclick(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The spinner_reck, spinner_peisong, spinner_format and spinner_serial_number spinners repeat
    // the same pattern, each calling its own target method with the selected position.
    view = Utils.findRequiredView(source, R.id.spinner_reck, "field 'spinnerReck' and method 'reckOnclick'");
    target.spinnerReck = Utils.castView(view, R.id.spinner_reck, "field 'spinnerReck'", Spinner.class);
    viewSpinnerReck = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.reckOnclick(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_peisong, "field 'spinnerPeisong' and method 'peisongOnclick'");
    target.spinnerPeisong = Utils.castView(view, R.id.spinner_peisong, "field 'spinnerPeisong'", Spinner.class);
    viewSpinnerPeisong = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.peisongOnclick(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The resource id spinner_format is stored in the field spinnerPrefix, and its selections go
    // to formatOnclick.
    view = Utils.findRequiredView(source, R.id.spinner_format, "field 'spinnerPrefix' and method 'formatOnclick'");
    target.spinnerPrefix = Utils.castView(view, R.id.spinner_format, "field 'spinnerPrefix'", Spinner.class);
    viewSpinnerFormat = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.formatOnclick(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_serial_number, "field 'spinnerNumber' and method 'numberOnclick'");
    target.spinnerNumber = Utils.castView(view, R.id.spinner_serial_number, "field 'spinnerNumber'", Spinner.class);
    viewSpinnerSerialNumber = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.numberOnclick(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // From here on the views are ImageViews with no-argument handlers. Each gets a
    // DebouncingOnClickListener, which drops a click that arrives before the main thread
    // re-enables clicks after the previous one. image_switch_weight_assist feeds the field
    // spinnerTakeOutLabel and the method labelOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_weight_assist, "field 'spinnerTakeOutLabel' and method 'labelOnclick'");
    target.spinnerTakeOutLabel = Utils.castView(view, R.id.image_switch_weight_assist, "field 'spinnerTakeOutLabel'", ImageView.class);
    viewImageSwitchWeightAssist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.labelOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_taste, "field 'spinnerFlavor' and method 'flavorOnclick'");
    target.spinnerFlavor = Utils.castView(view, R.id.image_switch_taste, "field 'spinnerFlavor'", ImageView.class);
    viewImageSwitchTaste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.flavorOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_lable, "field 'spinnerLable' and method 'lableRemarkOnclick'");
    target.spinnerLable = Utils.castView(view, R.id.image_switch_lable, "field 'spinnerLable'", ImageView.class);
    viewImageSwitchLable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lableRemarkOnclick();
      }
    });
    // image_switch_ping maps to spinnerQrcode and qrcodeOnClick; image_switch_piao below maps to
    // spinnerGuadan and guadanOnClick.
    view = Utils.findRequiredView(source, R.id.image_switch_ping, "field 'spinnerQrcode' and method 'qrcodeOnClick'");
    target.spinnerQrcode = Utils.castView(view, R.id.image_switch_ping, "field 'spinnerQrcode'", ImageView.class);
    viewImageSwitchPing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qrcodeOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_piao, "field 'spinnerGuadan' and method 'guadanOnClick'");
    target.spinnerGuadan = Utils.castView(view, R.id.image_switch_piao, "field 'spinnerGuadan'", ImageView.class);
    viewImageSwitchPiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guadanOnClick();
      }
    });
    // The remaining views get no listener, so they have no private view field and unbind() only
    // nulls them on target.
    target.kitPackView = Utils.findRequiredViewAsType(source, R.id.textView_rule, "field 'kitPackView'", TextView.class);
    target.remarkLableView = Utils.findRequiredViewAsType(source, R.id.textView_lable, "field 'remarkLableView'", TextView.class);
    target.textViewRank = Utils.findRequiredViewAsType(source, R.id.textView_rank, "field 'textViewRank'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.textView_add, "field 'tvAdd'", TextView.class);
    target.textViewTakeOut = Utils.findRequiredViewAsType(source, R.id.textView_weight_assist, "field 'textViewTakeOut'", TextView.class);
    target.printTaste = Utils.findRequiredViewAsType(source, R.id.textView_taste, "field 'printTaste'", TextView.class);
    target.tvQrcodePrint = Utils.findRequiredViewAsType(source, R.id.textView_ping, "field 'tvQrcodePrint'", TextView.class);
    target.tvGudDan = Utils.findRequiredViewAsType(source, R.id.textView_piao, "field 'tvGudDan'", TextView.class);
    target.textView_rule_reck = Utils.findRequiredViewAsType(source, R.id.textView_rule_reck, "field 'textView_rule_reck'", TextView.class);
    target.textView_peisong = Utils.findRequiredViewAsType(source, R.id.textView_peisong, "field 'textView_peisong'", TextView.class);
    target.tvNumRange = Utils.findRequiredViewAsType(source, R.id.textView_num_range, "field 'tvNumRange'", TextView.class);
    target.etRangeDown = Utils.findRequiredViewAsType(source, R.id.editText_range_down, "field 'etRangeDown'", EditText.class);
    target.tvDivideRange = Utils.findRequiredViewAsType(source, R.id.textView_divie_range, "field 'tvDivideRange'", TextView.class);
    target.etRangeUp = Utils.findRequiredViewAsType(source, R.id.editText_range_up, "field 'etRangeUp'", EditText.class);
  }

  @Override
  public void unbind() {
    PrintParameterFragment target = this.target;
    // A second call throws because the first call has already cleared target; clearing it before
    // any other step keeps that check meaningful.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is being torn
    // down.
    target.editTextContent = null;
    target.spinnerKitchen = null;
    target.spinnerReck = null;
    target.spinnerPeisong = null;
    target.spinnerPrefix = null;
    target.spinnerNumber = null;
    target.spinnerTakeOutLabel = null;
    target.spinnerFlavor = null;
    target.spinnerLable = null;
    target.spinnerQrcode = null;
    target.spinnerGuadan = null;
    target.kitPackView = null;
    target.remarkLableView = null;
    target.textViewRank = null;
    target.tvAdd = null;
    target.textViewTakeOut = null;
    target.printTaste = null;
    target.tvQrcodePrint = null;
    target.tvGudDan = null;
    target.textView_rule_reck = null;
    target.textView_peisong = null;
    target.tvNumRange = null;
    target.etRangeDown = null;
    target.tvDivideRange = null;
    target.etRangeUp = null;

    ((AdapterView<?>) viewSpinnerKitchen).setOnItemSelectedListener(null);
    viewSpinnerKitchen = null;
    ((AdapterView<?>) viewSpinnerReck).setOnItemSelectedListener(null);
    viewSpinnerReck = null;
    ((AdapterView<?>) viewSpinnerPeisong).setOnItemSelectedListener(null);
    viewSpinnerPeisong = null;
    ((AdapterView<?>) viewSpinnerFormat).setOnItemSelectedListener(null);
    viewSpinnerFormat = null;
    ((AdapterView<?>) viewSpinnerSerialNumber).setOnItemSelectedListener(null);
    viewSpinnerSerialNumber = null;
    // The image switches are cleared with plain setOnClickListener(null), matching how their
    // debouncing listeners were attached.
    viewImageSwitchWeightAssist.setOnClickListener(null);
    viewImageSwitchWeightAssist = null;
    viewImageSwitchTaste.setOnClickListener(null);
    viewImageSwitchTaste = null;
    viewImageSwitchLable.setOnClickListener(null);
    viewImageSwitchLable = null;
    viewImageSwitchPing.setOnClickListener(null);
    viewImageSwitchPing = null;
    viewImageSwitchPiao.setOnClickListener(null);
    viewImageSwitchPiao = null;
  }
}
