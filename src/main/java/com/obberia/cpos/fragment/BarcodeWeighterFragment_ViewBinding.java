/*
 * Binds the views of the barcode weighter fragment's layout to that fragment's fields and routes
 * their events to its handler methods, using Butter Knife's Utils lookups. The constructor looks
 * up each required view in source, casts it where the field has a specific widget type, and stores
 * it on the target. Where the fragment has a handler, it also attaches a listener that calls one
 * target method: spinner selections forward only the chosen position, and button and image clicks
 * go through a debouncing listener. Each view that gets a listener is also kept in a private field
 * so unbind can detach it later. unbind may be called at most once; it clears the target's fields
 * first, then the listeners.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Implements Butter Knife's Unbinder, so whoever holds the returned object can release every
 * binding and listener below with a single unbind call.
 */
public class BarcodeWeighterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared, which makes a second unbind throw.
   */
  private BarcodeWeighterFragment target;

  /**
   * These references exist only for unbind. Each of these views had a listener attached in the
   * constructor, and unbind detaches it through them because the target's own fields have already
   * been nulled by then.
   */
  private View valueBarcodeRuleView;

  private View btnMoneyView;

  private View btnWeightView;

  private View btnMoney18View;

  private View btnWeight18View;

  private View valueSale18View;

  private View imageEnableView;

  private View valueMalingRuleView;

  private View valueMalingPrecisionView;

  private View valueMoneyView;

  private View valueMoney18View;

  private View valueWeight18View;

  private View valueJijianNumberView;

  private View valueJijianNumber18View;

  /**
   * This is the only bound view with no target field, so this reference is the sole way unbind can
   * reach it to remove its click listener.
   */
  private View btnDownAllView;

  /**
   * Binds views in a fixed order. If a view is missing from source or is not of the expected
   * class, the Butter Knife lookup throws with the quoted description, and the object is never
   * returned. target is final so every anonymous listener can call back into it.
   */
  public BarcodeWeighterFragment_ViewBinding(final BarcodeWeighterFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so a failed lookup's error
    // message points at the members that depend on this id.
    view = Utils.findRequiredView(source, R.id.value_barcode_rule, "field 'ruleView' and method 'ruleOnClick'");
    target.ruleView = Utils.castView(view, R.id.value_barcode_rule, "field 'ruleView'", Spinner.class);
    valueBarcodeRuleView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Only the selected position p2 is forwarded; the row view and row id are dropped, so
      // ruleOnClick must map the index to a meaning itself. Android spinners also report their
      // initial selection after layout, so this can run without a user touch.
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.ruleOnClick(p2);
      }

      // Clearing the selection forwards nothing, so the target gets no call for that case on any
      // spinner in this class.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_money, "field 'btnMoney' and method 'moneyOnclick'");
    target.btnMoney = Utils.castView(view, R.id.btn_money, "field 'btnMoney'", Button.class);
    btnMoneyView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the re-enable
    // step posted for the previous click has run. A quick double tap therefore calls moneyOnclick
    // once. The flag is shared by every debounced listener, so a tap on another button in that
    // window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moneyOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weight, "field 'btnWeight' and method 'weightOnclick'");
    target.btnWeight = Utils.castView(view, R.id.btn_weight, "field 'btnWeight'", Button.class);
    btnWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weightOnclick();
      }
    });
    // Here the id btn_money18, the field btnMoneyAndWeight and the handler money18Onclick all have
    // different names, so trace this button by its id. btn_weight18 below follows the same
    // pattern.
    view = Utils.findRequiredView(source, R.id.btn_money18, "field 'btnMoneyAndWeight' and method 'money18Onclick'");
    target.btnMoneyAndWeight = Utils.castView(view, R.id.btn_money18, "field 'btnMoneyAndWeight'", Button.class);
    btnMoney18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money18Onclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weight18, "field 'btnWeightAndMoney' and method 'weight18Onclick'");
    target.btnWeightAndMoney = Utils.castView(view, R.id.btn_weight18, "field 'btnWeightAndMoney'", Button.class);
    btnWeight18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weight18Onclick();
      }
    });
    // saleView18 forwards its position to onvalueSaleClick in the same way as the rule spinner.
    view = Utils.findRequiredView(source, R.id.value_sale_18, "field 'saleView18' and method 'onvalueSaleClick'");
    target.saleView18 = Utils.castView(view, R.id.value_sale_18, "field 'saleView18'", Spinner.class);
    valueSale18View = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onvalueSaleClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Views with no listener use findRequiredViewAsType, which looks up and casts in one step. No
    // private reference is kept for them because unbind only has to null the target field.
    target.barIPView = Utils.findRequiredViewAsType(source, R.id.recycle_bar_ip, "field 'barIPView'", RecyclerView.class);
    target.textEnable = Utils.findRequiredViewAsType(source, R.id.textView_enable, "field 'textEnable'", TextView.class);
    // The enable image is clickable and debounced like the buttons, while the TextView bound just
    // above it gets no listener.
    view = Utils.findRequiredView(source, R.id.imageView_enable, "field 'imgEnable' and method 'onEnableClick'");
    target.imgEnable = Utils.castView(view, R.id.imageView_enable, "field 'imgEnable'", ImageView.class);
    imageEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClick();
      }
    });
    // key_maling_rule is bound only as a label, and value_maling_rule is the selectable spinner
    // paired with it. The precision row repeats the same label and spinner pairing.
    target.keyMolingView = Utils.findRequiredViewAsType(source, R.id.key_maling_rule, "field 'keyMolingView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.value_maling_rule, "field 'valueMolingView' and method 'onMoLingClick'");
    target.valueMolingView = Utils.castView(view, R.id.value_maling_rule, "field 'valueMolingView'", Spinner.class);
    valueMalingRuleView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onMoLingClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.keyPrecisionView = Utils.findRequiredViewAsType(source, R.id.key_maling_precision, "field 'keyPrecisionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.value_maling_precision, "field 'valuePrecisionView' and method 'onPrecisionClick'");
    target.valuePrecisionView = Utils.castView(view, R.id.value_maling_precision, "field 'valuePrecisionView'", Spinner.class);
    valueMalingPrecisionView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPrecisionClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // These are bound as plain View with no cast, so any widget type at these ids is accepted.
    target.mView_key_barcode_mode = Utils.findRequiredView(source, R.id.key_barcode_mode, "field 'mView_key_barcode_mode'");
    target.mView_key_barcode_rule = Utils.findRequiredView(source, R.id.key_barcode_rule, "field 'mView_key_barcode_rule'");
    // spinnerMoney forwards to onbar13Click. The two spinners after it forward to onbar18Click and
    // onbarweight18Click, and each handler receives only the position.
    view = Utils.findRequiredView(source, R.id.value_money, "field 'spinnerMoney' and method 'onbar13Click'");
    target.spinnerMoney = Utils.castView(view, R.id.value_money, "field 'spinnerMoney'", Spinner.class);
    valueMoneyView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onbar13Click(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.value_money18, "field 'spinnerMoney18' and method 'onbar18Click'");
    target.spinnerMoney18 = Utils.castView(view, R.id.value_money18, "field 'spinnerMoney18'", Spinner.class);
    valueMoney18View = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onbar18Click(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.value_weight18, "field 'spinnerWeight18' and method 'onbarweight18Click'");
    target.spinnerWeight18 = Utils.castView(view, R.id.value_weight18, "field 'spinnerWeight18'", Spinner.class);
    valueWeight18View = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onbarweight18Click(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The two jijian spinners follow the same pattern and forward their positions to onjjClick and
    // onjj18Click.
    view = Utils.findRequiredView(source, R.id.value_jijian_number, "field 'spinnerjjNumber' and method 'onjjClick'");
    target.spinnerjjNumber = Utils.castView(view, R.id.value_jijian_number, "field 'spinnerjjNumber'", Spinner.class);
    valueJijianNumberView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onjjClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.value_jijian_number18, "field 'spinnerjjNumber18' and method 'onjj18Click'");
    target.spinnerjjNumber18 = Utils.castView(view, R.id.value_jijian_number18, "field 'spinnerjjNumber18'", Spinner.class);
    valueJijianNumber18View = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onjj18Click(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The remaining display fields are looked up and cast with no listener; a wrong widget class
    // at any of these ids throws here, before btn_down_all is bound.
    target.tvMoneyAndWeight = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoneyAndWeight'", TextView.class);
    target.recyclerViewCustom = Utils.findRequiredViewAsType(source, R.id.recyclerView_custom, "field 'recyclerViewCustom'", RecyclerView.class);
    target.mView_view_line = Utils.findRequiredView(source, R.id.view_line, "field 'mView_view_line'");
    target.imgToggle13Len = Utils.findRequiredViewAsType(source, R.id.img_toggle_bar13_len, "field 'imgToggle13Len'", ImageView.class);
    target.tvjijian = Utils.findRequiredViewAsType(source, R.id.key_jijian, "field 'tvjijian'", TextView.class);
    target.tvMoney18 = Utils.findRequiredViewAsType(source, R.id.tv_money18, "field 'tvMoney18'", TextView.class);
    target.tvWeight18 = Utils.findRequiredViewAsType(source, R.id.tv_weight18, "field 'tvWeight18'", TextView.class);
    target.imgToggle18Len = Utils.findRequiredViewAsType(source, R.id.img_toggle_bar18_len, "field 'imgToggle18Len'", ImageView.class);
    target.edBar13Len = Utils.findRequiredViewAsType(source, R.id.ed_bar13_len, "field 'edBar13Len'", EditText.class);
    target.wei13 = Utils.findRequiredViewAsType(source, R.id.tv_wei_13, "field 'wei13'", TextView.class);
    target.edBar18Len = Utils.findRequiredViewAsType(source, R.id.ed_bar18_len, "field 'edBar18Len'", EditText.class);
    target.wei18 = Utils.findRequiredViewAsType(source, R.id.tv_wei_18, "field 'wei18'", TextView.class);
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_down_all, "method 'downAll'");
    btnDownAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downAll();
      }
    });
  }

  /**
   * Copies target to a local and nulls the field before doing anything else, so a repeated call
   * hits the check and throws instead of clearing twice. The views themselves are not changed,
   * except that they lose their listeners.
   */
  @Override
  public void unbind() {
    BarcodeWeighterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound, including the plain View fields
    // and the ones that never had a listener.
    target.ruleView = null;
    target.btnMoney = null;
    target.btnWeight = null;
    target.btnMoneyAndWeight = null;
    target.btnWeightAndMoney = null;
    target.saleView18 = null;
    target.barIPView = null;
    target.textEnable = null;
    target.imgEnable = null;
    target.keyMolingView = null;
    target.valueMolingView = null;
    target.keyPrecisionView = null;
    target.valuePrecisionView = null;
    target.mView_key_barcode_mode = null;
    target.mView_key_barcode_rule = null;
    target.spinnerMoney = null;
    target.spinnerMoney18 = null;
    target.spinnerWeight18 = null;
    target.spinnerjjNumber = null;
    target.spinnerjjNumber18 = null;
    target.tvMoneyAndWeight = null;
    target.recyclerViewCustom = null;
    target.mView_view_line = null;
    target.imgToggle13Len = null;
    target.tvjijian = null;
    target.tvMoney18 = null;
    target.tvWeight18 = null;
    target.imgToggle18Len = null;
    target.edBar13Len = null;
    target.wei13 = null;
    target.edBar18Len = null;
    target.wei18 = null;

    ((AdapterView<?>) valueBarcodeRuleView).setOnItemSelectedListener(null);
    valueBarcodeRuleView = null;
    // Listeners are detached through the retained references rather than the target's now-null
    // fields, which stops the views from calling back into the fragment after unbind. Spinner
    // references need the AdapterView cast because these fields are typed View.
    btnMoneyView.setOnClickListener(null);
    btnMoneyView = null;
    btnWeightView.setOnClickListener(null);
    btnWeightView = null;
    btnMoney18View.setOnClickListener(null);
    btnMoney18View = null;
    btnWeight18View.setOnClickListener(null);
    btnWeight18View = null;
    ((AdapterView<?>) valueSale18View).setOnItemSelectedListener(null);
    valueSale18View = null;
    imageEnableView.setOnClickListener(null);
    imageEnableView = null;
    ((AdapterView<?>) valueMalingRuleView).setOnItemSelectedListener(null);
    valueMalingRuleView = null;
    ((AdapterView<?>) valueMalingPrecisionView).setOnItemSelectedListener(null);
    valueMalingPrecisionView = null;
    ((AdapterView<?>) valueMoneyView).setOnItemSelectedListener(null);
    valueMoneyView = null;
    ((AdapterView<?>) valueMoney18View).setOnItemSelectedListener(null);
    valueMoney18View = null;
    ((AdapterView<?>) valueWeight18View).setOnItemSelectedListener(null);
    valueWeight18View = null;
    ((AdapterView<?>) valueJijianNumberView).setOnItemSelectedListener(null);
    valueJijianNumberView = null;
    ((AdapterView<?>) valueJijianNumber18View).setOnItemSelectedListener(null);
    valueJijianNumber18View = null;
    // btnDownAllView is cleared last; it is the one bound view that only this class ever held a
    // reference to.
    btnDownAllView.setOnClickListener(null);
    btnDownAllView = null;
  }
}
