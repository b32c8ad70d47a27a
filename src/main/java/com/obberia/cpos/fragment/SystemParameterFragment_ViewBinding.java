/*
 * Connects a SystemParameterFragment to its inflated layout. The constructor looks up each
 * required view in source by resource id and stores it in the matching fragment field. Where a
 * handler is bound, it also attaches a listener that forwards the event to a fragment method.
 * Click bindings use a debouncing listener that calls a no-argument method, and spinner bindings
 * pass the selected position. Each view that gets a listener is also kept in a private field here,
 * so unbind can detach that listener later. unbind must run once, after the constructor, and
 * clears both the fragment's view fields and these listeners.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SystemParameterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose handlers are called. unbind sets it to null, and
   * that null is how a second unbind call is detected.
   */
  private SystemParameterFragment target;

  /**
   * Each ...ClickView or ...SelectView field holds the same View that received a listener, kept
   * only so unbind can remove it. The fragment field for that view may be of a narrower type, or
   * may not exist at all, as for the IOT and bpc buttons.
   */
  private View btnInitClickView;

  private View btnSyncClickView;

  private View btnRecoverClickView;

  private View imgBootClickView;

  private View imgLastClickView;

  private View spinnerSalesclerkSelectView;

  private View spinnerSaveTimeSelectView;

  private View imgPopWindowClickView;

  private View imgHotkeyClickView;

  private View spinnerIsRmbSelectView;

  private View spinnerStyleSelectView;

  private View imgAutoUpdateClickView;

  private View spinnerScannerClickView;

  private View imgSelfWeighClickView;

  private View spinnerLanguageSelectView;

  private View spinnerLanguageBillSelectView;

  private View spinnerTouchSetSelectView;

  private View iotButtonClickView;

  private View apbcButtonClickView;

  /**
   * Views are looked up in the order below. findRequiredView throws IllegalStateException, quoting
   * the description string, when an id is not in the layout. castView throws when the view is not
   * the expected class. So a layout that drops or retypes one of these ids fails at bind time, not
   * at first use.
   */
  public SystemParameterFragment_ViewBinding(final SystemParameterFragment target, View source) {
    this.target = target;

    // A field with no handler is found and cast in one call, and no view reference is kept because
    // there is no listener to remove.
    target.textClearView = Utils.findRequiredViewAsType(source, R.id.textView_rule, "field 'textClearView'", TextView.class);
    View view;
    // A view with both a field and a handler is fetched once untyped, cast for the fragment field,
    // and then kept untyped for unbind. The description string only feeds the error message.
    view = Utils.findRequiredView(source, R.id.btn_init, "field 'btnInit' and method 'initClick'");
    target.btnInit = Utils.castView(view, R.id.btn_init, "field 'btnInit'", Button.class);
    btnInitClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // finished on the main thread, so a quick double tap calls initClick only once. The same holds
    // for every click binding below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initClick();
      }
    });
    // Same pattern as btn_init: cast for the field, saved for unbind, debounced click forwarded to
    // syncClick.
    view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btnSync' and method 'syncClick'");
    target.btnSync = Utils.castView(view, R.id.btn_sync, "field 'btnSync'", Button.class);
    btnSyncClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recover, "field 'btnRecover' and method 'recoverOnClick'");
    target.btnRecover = Utils.castView(view, R.id.btn_recover, "field 'btnRecover'", Button.class);
    btnRecoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recoverOnClick();
      }
    });
    // syncTextView is only injected; no listener is attached to it.
    target.syncTextView = Utils.findRequiredViewAsType(source, R.id.text_title_param_sync, "field 'syncTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_switch_boot, "field 'imgBoot' and method 'bootClick'");
    target.imgBoot = Utils.castView(view, R.id.image_switch_boot, "field 'imgBoot'", ImageView.class);
    imgBootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bootClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_houjie, "field 'imgLast' and method 'lastClick'");
    target.imgLast = Utils.castView(view, R.id.image_switch_houjie, "field 'imgLast'", ImageView.class);
    imgLastClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lastClick();
      }
    });
    target.tvHouJie = Utils.findRequiredViewAsType(source, R.id.textview_houjie, "field 'tvHouJie'", TextView.class);
    // Spinner bindings pass only the selected position (p2) to the fragment and ignore the row
    // view and the row id. onNothingSelected is left empty, so losing the selection calls nothing.
    view = Utils.findRequiredView(source, R.id.spinner_salesclerk, "field 'spinnerHuiZF' and method 'HZFClick'");
    target.spinnerHuiZF = Utils.castView(view, R.id.spinner_salesclerk, "field 'spinnerHuiZF'", Spinner.class);
    spinnerSalesclerkSelectView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the zero-based index into the spinner's adapter; for example, picking the third
        // entry calls HZFClick(2).
        target.HZFClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The save-time spinner forwards its position to timeClick, in the same way as the spinner
    // above.
    view = Utils.findRequiredView(source, R.id.spinner_save_time, "field 'spinnerSaveTime' and method 'timeClick'");
    target.spinnerSaveTime = Utils.castView(view, R.id.spinner_save_time, "field 'spinnerSaveTime'", Spinner.class);
    spinnerSaveTimeSelectView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.timeClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_pop, "field 'imgPopWindow' and method 'popwindowClick'");
    target.imgPopWindow = Utils.castView(view, R.id.image_switch_pop, "field 'imgPopWindow'", ImageView.class);
    imgPopWindowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.popwindowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_switch_hotkey, "field 'imgHotkey' and method 'hotkeyClick'");
    target.imgHotkey = Utils.castView(view, R.id.image_switch_hotkey, "field 'imgHotkey'", ImageView.class);
    imgHotkeyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotkeyClick();
      }
    });
    // Positions from this spinner go to rmbClick, and those from the style spinner below go to
    // popStyleClick.
    view = Utils.findRequiredView(source, R.id.spinner_isRMB, "field 'spinnerIsRmb' and method 'rmbClick'");
    target.spinnerIsRmb = Utils.castView(view, R.id.spinner_isRMB, "field 'spinnerIsRmb'", Spinner.class);
    spinnerIsRmbSelectView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.rmbClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_style, "field 'spinnerStyle' and method 'popStyleClick'");
    target.spinnerStyle = Utils.castView(view, R.id.spinner_style, "field 'spinnerStyle'", Spinner.class);
    spinnerStyleSelectView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.popStyleClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The two TextViews here are plain field injections with no listener.
    target.textViewRoot = Utils.findRequiredViewAsType(source, R.id.textView_boot, "field 'textViewRoot'", TextView.class);
    target.textViewpwd = Utils.findRequiredViewAsType(source, R.id.textView_style, "field 'textViewpwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_switch_auto_update, "field 'imgAutoUpdate' and method 'autoUpdate'");
    target.imgAutoUpdate = Utils.castView(view, R.id.image_switch_auto_update, "field 'imgAutoUpdate'", ImageView.class);
    imgAutoUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoUpdate();
      }
    });
    target.tvAuto = Utils.findRequiredViewAsType(source, R.id.textView_auto_update, "field 'tvAuto'", TextView.class);
    // Despite its name, this view is cast to ImageView and bound with a click listener, not an
    // item-selected listener. Its handler takes no position.
    view = Utils.findRequiredView(source, R.id.spinner_scanner, "field 'spinnerScanner' and method 'scannerOnClick'");
    target.spinnerScanner = Utils.castView(view, R.id.spinner_scanner, "field 'spinnerScanner'", ImageView.class);
    spinnerScannerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scannerOnClick();
      }
    });
    target.tvScanner = Utils.findRequiredViewAsType(source, R.id.textview_scanner, "field 'tvScanner'", TextView.class);
    // The self-weigh image forwards debounced clicks to selfWeigh, and its caption TextView
    // follows as a plain field.
    view = Utils.findRequiredView(source, R.id.img_self_weight, "field 'imgSelfWeigh' and method 'selfWeigh'");
    target.imgSelfWeigh = Utils.castView(view, R.id.img_self_weight, "field 'imgSelfWeigh'", ImageView.class);
    imgSelfWeighClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selfWeigh();
      }
    });
    target.tvSelfWeigh = Utils.findRequiredViewAsType(source, R.id.textview_self_weight, "field 'tvSelfWeigh'", TextView.class);
    // Both language spinners forward their position: the first to languageClick, the bill one to
    // languageClickBill.
    view = Utils.findRequiredView(source, R.id.spinner_language, "field 'spinner_language' and method 'languageClick'");
    target.spinner_language = Utils.castView(view, R.id.spinner_language, "field 'spinner_language'", Spinner.class);
    spinnerLanguageSelectView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.languageClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.textView_language, "field 'tvLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.spinner_language_bill, "field 'spinner_language_bill' and method 'languageClickBill'");
    target.spinner_language_bill = Utils.castView(view, R.id.spinner_language_bill, "field 'spinner_language_bill'", Spinner.class);
    spinnerLanguageBillSelectView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.languageClickBill(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.tvLanguage_bill = Utils.findRequiredViewAsType(source, R.id.textView_language_bill, "field 'tvLanguage_bill'", TextView.class);
    // The touch-set spinner passes its selected position to touchSet.
    view = Utils.findRequiredView(source, R.id.spinner_touch_set, "field 'spinnerTouchSet' and method 'touchSet'");
    target.spinnerTouchSet = Utils.castView(view, R.id.spinner_touch_set, "field 'spinnerTouchSet'", Spinner.class);
    spinnerTouchSetSelectView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.touchSet(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // btn_IOT and btn_bpc have no field in the fragment; only the handler is bound.
    // findRequiredView still throws if the id is missing, but nothing is assigned to target.
    view = Utils.findRequiredView(source, R.id.btn_IOT, "method 'iotOnClick'");
    iotButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iotOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bpc, "method 'apbcOnClick'");
    apbcButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apbcOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled. The rest of the method can still
    // clear the fragment, while any later unbind call hits the null check and throws.
    SystemParameterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view hierarchy. Fragment code
    // that reads these fields after unbind gets null.
    target.textClearView = null;
    target.btnInit = null;
    target.btnSync = null;
    target.btnRecover = null;
    target.syncTextView = null;
    target.imgBoot = null;
    target.imgLast = null;
    target.tvHouJie = null;
    target.spinnerHuiZF = null;
    target.spinnerSaveTime = null;
    target.imgPopWindow = null;
    target.imgHotkey = null;
    target.spinnerIsRmb = null;
    target.spinnerStyle = null;
    target.textViewRoot = null;
    target.textViewpwd = null;
    target.imgAutoUpdate = null;
    target.tvAuto = null;
    target.spinnerScanner = null;
    target.tvScanner = null;
    target.imgSelfWeigh = null;
    target.tvSelfWeigh = null;
    target.spinner_language = null;
    target.tvLanguage = null;
    target.spinner_language_bill = null;
    target.tvLanguage_bill = null;
    target.spinnerTouchSet = null;

    // The anonymous listeners capture target, so removing each one breaks the reference from the
    // view back to the fragment. The saved view field is then nulled too.
    btnInitClickView.setOnClickListener(null);
    btnInitClickView = null;
    btnSyncClickView.setOnClickListener(null);
    btnSyncClickView = null;
    btnRecoverClickView.setOnClickListener(null);
    btnRecoverClickView = null;
    imgBootClickView.setOnClickListener(null);
    imgBootClickView = null;
    imgLastClickView.setOnClickListener(null);
    imgLastClickView = null;
    ((AdapterView<?>) spinnerSalesclerkSelectView).setOnItemSelectedListener(null);
    spinnerSalesclerkSelectView = null;
    ((AdapterView<?>) spinnerSaveTimeSelectView).setOnItemSelectedListener(null);
    spinnerSaveTimeSelectView = null;
    imgPopWindowClickView.setOnClickListener(null);
    imgPopWindowClickView = null;
    imgHotkeyClickView.setOnClickListener(null);
    imgHotkeyClickView = null;
    ((AdapterView<?>) spinnerIsRmbSelectView).setOnItemSelectedListener(null);
    spinnerIsRmbSelectView = null;
    ((AdapterView<?>) spinnerStyleSelectView).setOnItemSelectedListener(null);
    spinnerStyleSelectView = null;
    imgAutoUpdateClickView.setOnClickListener(null);
    imgAutoUpdateClickView = null;
    // This view was given a click listener in the constructor, so it is cleared with
    // setOnClickListener, not the AdapterView call used for the other spinner views.
    spinnerScannerClickView.setOnClickListener(null);
    spinnerScannerClickView = null;
    imgSelfWeighClickView.setOnClickListener(null);
    imgSelfWeighClickView = null;
    ((AdapterView<?>) spinnerLanguageSelectView).setOnItemSelectedListener(null);
    spinnerLanguageSelectView = null;
    ((AdapterView<?>) spinnerLanguageBillSelectView).setOnItemSelectedListener(null);
    spinnerLanguageBillSelectView = null;
    ((AdapterView<?>) spinnerTouchSetSelectView).setOnItemSelectedListener(null);
    spinnerTouchSetSelectView = null;
    // The IOT and bpc buttons have no fragment field to null, so clearing their listener and saved
    // view is all that is needed.
    iotButtonClickView.setOnClickListener(null);
    iotButtonClickView = null;
    apbcButtonClickView.setOnClickListener(null);
    apbcButtonClickView = null;
  }
}
