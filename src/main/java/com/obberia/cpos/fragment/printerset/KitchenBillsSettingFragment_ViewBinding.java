/*
 * Binds the views of a kitchen bill settings layout to fields of a KitchenBillsSettingFragment and
 * sends their clicks to the fragment's handler methods. The constructor lets the superclass bind
 * its share first. It then finds each required view by id, casts it where the fragment needs a
 * typed field, and stores it on the fragment. Each clickable view is also kept in a private field
 * here and given a debouncing listener that calls back into the fragment. unbind reverses all of
 * this once: it clears the fragment's fields, detaches every listener, drops the kept views and
 * hands off to the superclass.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Extends the base bill scheme binding, so the views the base fragment declares are bound and
 * released by the superclass and only this fragment's own views are handled here.
 */
public class KitchenBillsSettingFragment_ViewBinding extends BaseBillSchemeFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; it is set to null by unbind, which is how a
   * second unbind is detected.
   */
  private KitchenBillsSettingFragment target;

  /**
   * These fields hold only views that received a click listener, so unbind can detach those
   * listeners later; views bound without a listener need no reference here.
   */
  private View checkBoxReceiptsView;
  private View checkBoxNumberView;
  private View singlePrintBtnView;
  private View wholePrintBtnView;
  private View singleBtnView;
  private View moreBtnView;
  private View minusPrintView;
  private View addPrintView;
  private View minus5PrintView;
  private View add5PrintView;
  private View detailMinusView;
  private View detailAddView;
  private View contentMinusView;
  private View contentAddView;
  private View saveBtnView;

  public KitchenBillsSettingFragment_ViewBinding(final KitchenBillsSettingFragment target,
      View source) {
    // The superclass binds its views from the same source first; the steps below add only the
    // fields specific to this fragment.
    super(target, source);
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent from source or the view
    // is not a TextView; the quoted description is used in that error message.
    target.textViewShow = Utils.findRequiredViewAsType(source, R.id.textView_print_show, "field 'textViewShow'", TextView.class);
    target.textViewShow5 = Utils.findRequiredViewAsType(source, R.id.textView_print_show5, "field 'textViewShow5'", TextView.class);
    View view;
    // A view that is both a field and a click target is fetched once as a plain View, cast for the
    // fragment field, and kept uncast for the listener bookkeeping.
    view = Utils.findRequiredView(source, R.id.checkbox_receipts, "field 'checkBoxReceipts' and method 'onClick'");
    target.checkBoxReceipts = Utils.castView(view, R.id.checkbox_receipts, "field 'checkBoxReceipts'", CheckBox.class);
    checkBoxReceiptsView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both checkboxes and all eight plus and minus image views share this single onClick, so
        // the fragment must tell them apart by the id of the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_bill_number, "field 'checkBoxNumber' and method 'onClick'");
    target.checkBoxNumber = Utils.castView(view, R.id.checkbox_bill_number, "field 'checkBoxNumber'", CheckBox.class);
    checkBoxNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkBoxTaste = Utils.findRequiredViewAsType(source, R.id.checkbox_taste, "field 'checkBoxTaste'", CheckBox.class);
    target.checkBoxKindPrint = Utils.findRequiredViewAsType(source, R.id.checkbox_print_kind, "field 'checkBoxKindPrint'", CheckBox.class);
    target.textViewChuda = Utils.findRequiredViewAsType(source, R.id.textView_name_chuda, "field 'textViewChuda'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewKouwei = Utils.findRequiredViewAsType(source, R.id.textView_kouwei, "field 'textViewKouwei'", TextView.class);
    target.textViewLongxia = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewLongxia'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliang'", TextView.class);
    // The two print buttons call separate no-argument handlers, so the clicked view is not passed
    // on.
    view = Utils.findRequiredView(source, R.id.btn_single_print, "field 'singlePrintBtn' and method 'singlePrintClick'");
    target.singlePrintBtn = Utils.castView(view, R.id.btn_single_print, "field 'singlePrintBtn'", Button.class);
    singlePrintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.singlePrintClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_print, "field 'wholePrintBtn' and method 'wholePrintClick'");
    target.wholePrintBtn = Utils.castView(view, R.id.btn_more_print, "field 'wholePrintBtn'", Button.class);
    wholePrintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wholePrintClick();
      }
    });
    target.checkBoxPrice = Utils.findRequiredViewAsType(source, R.id.checkbox_price, "field 'checkBoxPrice'", CheckBox.class);
    target.checkBoxName = Utils.findRequiredViewAsType(source, R.id.checkbox_price_name, "field 'checkBoxName'", CheckBox.class);
    // singleBtn and moreBtn get their own handlers, distinct from the single and whole print
    // buttons above.
    view = Utils.findRequiredView(source, R.id.btn_single, "field 'singleBtn' and method 'singleClick'");
    target.singleBtn = Utils.castView(view, R.id.btn_single, "field 'singleBtn'", Button.class);
    singleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.singleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'moreBtn' and method 'moreClick'");
    target.moreBtn = Utils.castView(view, R.id.btn_more, "field 'moreBtn'", Button.class);
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreClick();
      }
    });
    target.detailSizeView = Utils.findRequiredViewAsType(source, R.id.textView_detail_show, "field 'detailSizeView'", TextView.class);
    target.contentSizeView = Utils.findRequiredViewAsType(source, R.id.textView_content_show, "field 'contentSizeView'", TextView.class);
    // These image views are bound only for their clicks; the fragment gets no field for them, so
    // the description names just the method.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus, "method 'onClick'");
    minusPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add, "method 'onClick'");
    addPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_minus5, "method 'onClick'");
    minus5PrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add5, "method 'onClick'");
    add5PrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_detail_minus, "method 'onClick'");
    detailMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_detail_add, "method 'onClick'");
    detailAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_content_minus, "method 'onClick'");
    contentMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_content_add, "method 'onClick'");
    contentAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button is bound only for its click and calls saveOnclick with no argument.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnclick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken because the field is nulled on the next line, before the fragment's
    // fields are cleared.
    KitchenBillsSettingFragment target = this.target;
    // Calling unbind a second time throws instead of silently clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after the binding is released.
    target.textViewShow = null;
    target.textViewShow5 = null;
    target.checkBoxReceipts = null;
    target.checkBoxNumber = null;
    target.checkBoxTaste = null;
    target.checkBoxKindPrint = null;
    target.textViewChuda = null;
    target.textViewNumber = null;
    target.textViewKouwei = null;
    target.textViewLongxia = null;
    target.textViewShuliang = null;
    target.singlePrintBtn = null;
    target.wholePrintBtn = null;
    target.checkBoxPrice = null;
    target.checkBoxName = null;
    target.singleBtn = null;
    target.moreBtn = null;
    target.detailSizeView = null;
    target.contentSizeView = null;

    // Each listener is removed before its view reference is dropped; the listeners capture target,
    // so a view that outlives the binding would otherwise keep calling into the fragment.
    checkBoxReceiptsView.setOnClickListener(null);
    checkBoxReceiptsView = null;
    checkBoxNumberView.setOnClickListener(null);
    checkBoxNumberView = null;
    singlePrintBtnView.setOnClickListener(null);
    singlePrintBtnView = null;
    wholePrintBtnView.setOnClickListener(null);
    wholePrintBtnView = null;
    singleBtnView.setOnClickListener(null);
    singleBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    minusPrintView.setOnClickListener(null);
    minusPrintView = null;
    addPrintView.setOnClickListener(null);
    addPrintView = null;
    minus5PrintView.setOnClickListener(null);
    minus5PrintView = null;
    add5PrintView.setOnClickListener(null);
    add5PrintView = null;
    detailMinusView.setOnClickListener(null);
    detailMinusView = null;
    detailAddView.setOnClickListener(null);
    detailAddView = null;
    contentMinusView.setOnClickListener(null);
    contentMinusView = null;
    contentAddView.setOnClickListener(null);
    contentAddView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    // The superclass is released last, after this class has cleared everything it bound in its
    // constructor.
    super.unbind();
  }
}
