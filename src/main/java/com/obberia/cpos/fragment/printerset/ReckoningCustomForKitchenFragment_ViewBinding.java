/*
 * Looks up the fragment's widgets by resource id in an inflated layout, stores them in the
 * fragment's fields, and attaches click listeners that forward to the fragment's handler methods;
 * unbind later reverses every step. The constructor does all the lookups and wiring in one pass
 * over the source view. Each view that gets a listener is also kept in a private field here, so
 * that unbind can detach the listener without asking the fragment. Construct once after the layout
 * is inflated and call unbind exactly once when the view is torn down, because a second call
 * throws.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Holds the link between one fragment instance and one inflated view tree, and implements Unbinder
 * so the owner can release both through a single call.
 */
public class ReckoningCustomForKitchenFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value means the bindings are
   * already gone, and unbind checks for that to refuse a repeat call.
   */
  private ReckoningCustomForKitchenFragment target;

  /**
   * Each of these 21 fields holds a view that got a click listener in the constructor. They exist
   * only so unbind can remove those listeners, since the fragment fields that point at the same
   * widgets are nulled first.
   */
  private View printerView;
  private View printMinusView;
  private View printAddView;
  private View printMinus2View;
  private View printAdd2View;
  private View printMinus4View;
  private View printAdd4View;
  private View checkbox58PrinterView;
  private View checkbox80PrinterView;
  private View openPrinterView;
  private View closePrinterView;
  private View openTakeOutPrinterView;
  private View closeTakeOutPrinterView;
  private View singlePrintView;
  private View morePrintView;
  private View singleView;
  private View moreView;
  private View selectGoodsView;
  private View addSchemeView;
  private View saveView;
  private View deleteSchemeView;

  /**
   * Precondition: source must contain every id listed below. Utils.findRequiredView throws
   * IllegalStateException on the first missing id or wrong widget type. The fields assigned before
   * that point stay set and no Unbinder is returned, so the caller cannot clean them up through
   * this object.
   */
  public ReckoningCustomForKitchenFragment_ViewBinding(
      final ReckoningCustomForKitchenFragment target, View source) {
    this.target = target;

    // The quoted description is used only to build the exception message when the lookup or cast
    // fails. It has no effect when the view is found.
    target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
    target.recyclerViewScheme = Utils.findRequiredViewAsType(source,
        R.id.recyclerView_scheme, "field 'recyclerViewScheme'", RecyclerView.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source,
        R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.textViewBrZero = Utils.findRequiredViewAsType(source,
        R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
    target.textViewJiezhang = Utils.findRequiredViewAsType(source,
        R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
    target.textViewBrZero1 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
    target.textViewFangAn = Utils.findRequiredViewAsType(source,
        R.id.textView_name_fang_an, "field 'textViewFangAn'", TextView.class);
    target.textViewBrZero2 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_brzero2, "field 'textViewBrZero2'", TextView.class);
    target.textViewXuhao = Utils.findRequiredViewAsType(source,
        R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
    target.textViewBrZero3 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_brzero3, "field 'textViewBrZero3'", TextView.class);
    target.textViewTimeChuDa = Utils.findRequiredViewAsType(source,
        R.id.textView_name_time_chu_da, "field 'textViewTimeChuDa'", TextView.class);
    target.textViewTimeOrder = Utils.findRequiredViewAsType(source,
        R.id.textView_name_time_order, "field 'textViewTimeOrder'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source,
        R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source,
        R.id.textView_name_mingcheng, "field 'textViewGoodsName'", TextView.class);
    target.textViewGoodsNameShow = Utils.findRequiredViewAsType(source,
        R.id.textView_name_longxia, "field 'textViewGoodsNameShow'", TextView.class);
    target.textViewBr1 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br, "field 'textViewBr1'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source,
        R.id.textView_name_shuliang, "field 'textViewShuliang'", TextView.class);
    target.textViewShuliangShow = Utils.findRequiredViewAsType(source,
        R.id.textView_name_shuliang_show, "field 'textViewShuliangShow'", TextView.class);
    target.textViewBr2 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br2, "field 'textViewBr2'", TextView.class);
    target.textViewDanwei = Utils.findRequiredViewAsType(source,
        R.id.textView_name_danewi_chu_da, "field 'textViewDanwei'", TextView.class);
    target.textViewDanweiShow = Utils.findRequiredViewAsType(source,
        R.id.textView_name_danwei_show_chu_da, "field 'textViewDanweiShow'", TextView.class);
    target.textViewXiaojiChuDa = Utils.findRequiredViewAsType(source,
        R.id.textView_name_xiaoji_chu_da, "field 'textViewXiaojiChuDa'", TextView.class);
    target.textViewXiaojiShowChuDa = Utils.findRequiredViewAsType(source,
        R.id.textView_name_zongjia_show_chu_da, "field 'textViewXiaojiShowChuDa'",
        TextView.class);
    target.textViewKouwei = Utils.findRequiredViewAsType(source,
        R.id.textView_name_kouwei, "field 'textViewKouwei'", TextView.class);
    target.textViewBr9 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br9, "field 'textViewBr9'", TextView.class);
    target.textViewBeizhu = Utils.findRequiredViewAsType(source,
        R.id.textView_name_beizhu, "field 'textViewBeizhu'", TextView.class);
    target.textViewHejiName = Utils.findRequiredViewAsType(source,
        R.id.textView_name_beizhu_heji_name, "field 'textViewHejiName'", TextView.class);
    target.textViewHeji = Utils.findRequiredViewAsType(source,
        R.id.textView_name_beizhu_heji, "field 'textViewHeji'", TextView.class);
    target.textViewBr4 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br4, "field 'textViewBr4'", TextView.class);
    target.editTextName = Utils.findRequiredViewAsType(source,
        R.id.editText_name, "field 'editTextName'", EditText.class);
    // A view that is both a field and a click target takes two steps: findRequiredView first, so
    // the untyped view can hold the listener, then castView to fill the typed field. The single
    // description names both the field and the handler method so either failure can be traced.
    View view = Utils.findRequiredView(source, R.id.printer_shecme,
        "field 'textViewPrinter' and method 'printerOnClick'");
    target.textViewPrinter = Utils.castView(view,
        R.id.printer_shecme, "field 'textViewPrinter'", TextView.class);
    // The untyped reference is kept for unbind. The typed copy in the fragment is nulled before
    // the listeners are removed, so it cannot be used there.
    printerView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later frame,
    // so a fast double tap calls printerOnClick once, not twice. The listener captures the final
    // constructor parameter rather than this.target, so only removing the listener stops it from
    // reaching the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printerOnClick();
      }
    });
    // Three counters follow, each made of a display text view plus a minus and a plus button. The
    // buttons only call the fragment's handlers; this class never reads or changes the displayed
    // numbers.
    target.textViewPaperNumber = Utils.findRequiredViewAsType(source,
        R.id.textView_print_show, "field 'textViewPaperNumber'", TextView.class);
    // The minus button calls numberSub and the plus button calls numberAdd. Any limit on the
    // count, such as not going below a minimum, has to come from those handlers because nothing
    // here checks it.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus,
        "field 'imageViewSub' and method 'numberSub'");
    target.imageViewSub = Utils.castView(view,
        R.id.imageView_print_minus, "field 'imageViewSub'", ImageView.class);
    printMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add,
        "field 'imageViewAdd' and method 'numberAdd'");
    target.imageViewAdd = Utils.castView(view,
        R.id.imageView_print_add, "field 'imageViewAdd'", ImageView.class);
    printAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberAdd();
      }
    });
    target.textViewBottom = Utils.findRequiredViewAsType(source,
        R.id.textView_print_show2, "field 'textViewBottom'", TextView.class);
    // The second counter pairs imageViewSub2 and imageViewAdd2 with bottomSub and bottomAdd, and
    // textViewBottom shows its value.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus2,
        "field 'imageViewSub2' and method 'bottomSub'");
    target.imageViewSub2 = Utils.castView(view,
        R.id.imageView_print_minus2, "field 'imageViewSub2'", ImageView.class);
    printMinus2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add2,
        "field 'imageViewAdd2' and method 'bottomAdd'");
    target.imageViewAdd2 = Utils.castView(view,
        R.id.imageView_print_add2, "field 'imageViewAdd2'", ImageView.class);
    printAdd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomAdd();
      }
    });
    target.textViewLeft = Utils.findRequiredViewAsType(source,
        R.id.textView_print_show4, "field 'textViewLeft'", TextView.class);
    // The third counter's ids end in 4 while its fields end in 3. For example,
    // imageView_print_minus4 fills imageViewSub3 and calls leftSub. Keep that mapping when
    // renaming either side, or the wrong widget gets wired.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus4,
        "field 'imageViewSub3' and method 'leftSub'");
    target.imageViewSub3 = Utils.castView(view,
        R.id.imageView_print_minus4, "field 'imageViewSub3'", ImageView.class);
    printMinus4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add4,
        "field 'imageViewAdd3' and method 'leftAdd'");
    target.imageViewAdd3 = Utils.castView(view,
        R.id.imageView_print_add4, "field 'imageViewAdd3'", ImageView.class);
    printAdd4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftAdd();
      }
    });
    // Both paper-size views are cast to TextView. castView accepts any TextView subclass, CheckBox
    // included, so the layout may use either widget. Clicks go to paper58OnClick or
    // paper80OnClick, and any choice between the two is made there.
    view = Utils.findRequiredView(source, R.id.checkbox58_printer,
        "field 'textView58Printer' and method 'paper58OnClick'");
    target.textView58Printer = Utils.castView(view,
        R.id.checkbox58_printer, "field 'textView58Printer'", TextView.class);
    checkbox58PrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paper58OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox80_printer,
        "field 'textView80Pinter' and method 'paper80OnClick'");
    target.textView80Pinter = Utils.castView(view,
        R.id.checkbox80_printer, "field 'textView80Pinter'", TextView.class);
    checkbox80PrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paper80OnClick();
      }
    });
    // The open and close views each get their own handler, openPrinterOnClick and
    // closePrinterOnclick. Nothing here ties the two views together, so keeping them mutually
    // exclusive is the fragment's job.
    view = Utils.findRequiredView(source, R.id.open_printer,
        "field 'textViewOpenPrinter' and method 'openPrinterOnClick'");
    target.textViewOpenPrinter = Utils.castView(view,
        R.id.open_printer, "field 'textViewOpenPrinter'", TextView.class);
    openPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrinterOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_printer,
        "field 'textViewClosePrinter' and method 'closePrinterOnclick'");
    target.textViewClosePrinter = Utils.castView(view,
        R.id.close_printer, "field 'textViewClosePrinter'", TextView.class);
    closePrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrinterOnclick();
      }
    });
    // The same open and close arrangement for the second pair. These fields keep the snake_case
    // names that the description strings and unbind also use.
    view = Utils.findRequiredView(source, R.id.open_take_out_printer,
        "field 'open_take_out_printer' and method 'openTakeOutrOnClick'");
    target.open_take_out_printer = Utils.castView(view,
        R.id.open_take_out_printer, "field 'open_take_out_printer'", TextView.class);
    openTakeOutPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTakeOutrOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_take_out_printer,
        "field 'close_take_out_printer' and method 'closeTakeOutrOnClick'");
    target.close_take_out_printer = Utils.castView(view,
        R.id.close_take_out_printer, "field 'close_take_out_printer'", TextView.class);
    closeTakeOutPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTakeOutrOnClick();
      }
    });
    // These six checkboxes get no listener here, so their checked state changes only through the
    // user or the fragment's own code. For the same reason unbind only nulls their fields and has
    // no listener to remove.
    target.textViewBill = Utils.findRequiredViewAsType(source,
        R.id.bill_text, "field 'textViewBill'", CheckBox.class);
    target.textViewSend = Utils.findRequiredViewAsType(source,
        R.id.send_text, "field 'textViewSend'", CheckBox.class);
    target.textViewStore = Utils.findRequiredViewAsType(source,
        R.id.store_text, "field 'textViewStore'", CheckBox.class);
    target.mCheckBoxNewAdd = Utils.findRequiredViewAsType(source,
        R.id.cb_add_new_goods_to_this, "field 'mCheckBoxNewAdd'", CheckBox.class);
    target.mCheckBoxNoCodeGoodsAdd = Utils.findRequiredViewAsType(source,
        R.id.cb_add_no_code_goods_to_this, "field 'mCheckBoxNoCodeGoodsAdd'", CheckBox.class);
    target.mCheckBoxKindPrint = Utils.findRequiredViewAsType(source,
        R.id.print_by_category, "field 'mCheckBoxKindPrint'", CheckBox.class);
    // Bound as a field only, with no handler. It must be a RelativeLayout or the cast fails.
    target.layoutPage = Utils.findRequiredViewAsType(source,
        R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
    // Four buttons follow. Each is stored in a Button field and forwards its click to a btnClick_
    // handler of matching name.
    view = Utils.findRequiredView(source, R.id.btn_single_print,
        "field 'mButtonSinglePrint' and method 'btnClick_single_print'");
    target.mButtonSinglePrint = Utils.castView(view,
        R.id.btn_single_print, "field 'mButtonSinglePrint'", Button.class);
    singlePrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick_single_print();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_print,
        "field 'mButtonMorePrint' and method 'btnClick_more_print'");
    target.mButtonMorePrint = Utils.castView(view,
        R.id.btn_more_print, "field 'mButtonMorePrint'", Button.class);
    morePrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick_more_print();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_single,
        "field 'mButtonSingle' and method 'btnClick_single'");
    target.mButtonSingle = Utils.castView(view,
        R.id.btn_single, "field 'mButtonSingle'", Button.class);
    singleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick_single();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more,
        "field 'mButtonMore' and method 'btnClick_more'");
    target.mButtonMore = Utils.castView(view,
        R.id.btn_more, "field 'mButtonMore'", Button.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick_more();
      }
    });
    // Plain text views assigned with a single typed lookup, because they get no click handling and
    // need no extra reference here.
    target.mTextViewSelectedGoods = Utils.findRequiredViewAsType(source,
        R.id.textView_selected_goods, "field 'mTextViewSelectedGoods'", TextView.class);
    target.textView_name_br_text1 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br_text1, "field 'textView_name_br_text1'", TextView.class);
    target.textView_name_br_text2 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br_text2, "field 'textView_name_br_text2'", TextView.class);
    target.textView_name_br_text2_1 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br_text2_1, "field 'textView_name_br_text2_1'", TextView.class);
    target.textView_name_br_text3 = Utils.findRequiredViewAsType(source,
        R.id.textView_name_br_text3, "field 'textView_name_br_text3'", TextView.class);
    target.mTextViewSpecialInfo = Utils.findRequiredViewAsType(source,
        R.id.tv_special_info, "field 'mTextViewSpecialInfo'", TextView.class);
    // From here on, each view is wired for clicks only and has no fragment field. That is why the
    // description mentions just the method, and why the untyped reference in this class is the
    // only handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.btn_select_goods,
        "method 'addSelectGoods'");
    selectGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSelectGoods();
      }
    });
    // addScheme and deleteScheme sit on separate views. This class does not enforce any order
    // between adding, saving and deleting schemes.
    view = Utils.findRequiredView(source, R.id.add_scheme,
        "method 'addScheme'");
    addSchemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addScheme();
      }
    });
    // saveOnClick is reached only through this listener. Any validation of the entered name or
    // settings happens inside that method.
    view = Utils.findRequiredView(source, R.id.btn_save,
        "method 'saveOnClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_scheme,
        "method 'deleteScheme'");
    deleteSchemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteScheme();
      }
    });
  }

  /**
   * Tears down everything the constructor set up. Call it when the view tree is being destroyed,
   * so the fragment does not keep dead widgets alive.
   */
  @Override
  public void unbind() {
    ReckoningCustomForKitchenFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException with this message,
    // instead of failing later with a NullPointerException on an already nulled view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before any other work, so even if a step below throws, a retry is still
    // rejected rather than clearing things twice.
    this.target = null;

    // Every field the constructor assigned is reset, including views that only display text. After
    // this, fragment code that touches these fields gets null, so it must not run once the view is
    // destroyed.
    target.tvBaseLine = null;
    target.recyclerViewScheme = null;
    target.textViewBranchName = null;
    target.textViewBrZero = null;
    target.textViewJiezhang = null;
    target.textViewBrZero1 = null;
    target.textViewFangAn = null;
    target.textViewBrZero2 = null;
    target.textViewXuhao = null;
    target.textViewBrZero3 = null;
    target.textViewTimeChuDa = null;
    target.textViewTimeOrder = null;
    target.textViewNumber = null;
    target.textViewGoodsName = null;
    target.textViewGoodsNameShow = null;
    target.textViewBr1 = null;
    target.textViewShuliang = null;
    target.textViewShuliangShow = null;
    target.textViewBr2 = null;
    target.textViewDanwei = null;
    target.textViewDanweiShow = null;
    target.textViewXiaojiChuDa = null;
    target.textViewXiaojiShowChuDa = null;
    target.textViewKouwei = null;
    target.textViewBr9 = null;
    target.textViewBeizhu = null;
    target.textViewHejiName = null;
    target.textViewHeji = null;
    target.textViewBr4 = null;
    target.editTextName = null;
    target.textViewPrinter = null;
    target.textViewPaperNumber = null;
    target.imageViewSub = null;
    target.imageViewAdd = null;
    target.textViewBottom = null;
    target.imageViewSub2 = null;
    target.imageViewAdd2 = null;
    target.textViewLeft = null;
    target.imageViewSub3 = null;
    target.imageViewAdd3 = null;
    target.textView58Printer = null;
    target.textView80Pinter = null;
    target.textViewOpenPrinter = null;
    target.textViewClosePrinter = null;
    target.open_take_out_printer = null;
    target.close_take_out_printer = null;
    target.textViewBill = null;
    target.textViewSend = null;
    target.textViewStore = null;
    target.mCheckBoxNewAdd = null;
    target.mCheckBoxNoCodeGoodsAdd = null;
    target.mCheckBoxKindPrint = null;
    target.layoutPage = null;
    target.mButtonSinglePrint = null;
    target.mButtonMorePrint = null;
    target.mButtonSingle = null;
    target.mButtonMore = null;
    target.mTextViewSelectedGoods = null;
    target.textView_name_br_text1 = null;
    target.textView_name_br_text2 = null;
    target.textView_name_br_text2_1 = null;
    target.textView_name_br_text3 = null;
    target.mTextViewSpecialInfo = null;

    // Listeners are removed as well as references dropped. Each listener holds the fragment
    // through its captured parameter, so a view that outlives this call would otherwise keep
    // calling into the fragment and keep it reachable.
    printerView.setOnClickListener(null);
    printerView = null;
    printMinusView.setOnClickListener(null);
    printMinusView = null;
    printAddView.setOnClickListener(null);
    printAddView = null;
    printMinus2View.setOnClickListener(null);
    printMinus2View = null;
    printAdd2View.setOnClickListener(null);
    printAdd2View = null;
    printMinus4View.setOnClickListener(null);
    printMinus4View = null;
    printAdd4View.setOnClickListener(null);
    printAdd4View = null;
    checkbox58PrinterView.setOnClickListener(null);
    checkbox58PrinterView = null;
    checkbox80PrinterView.setOnClickListener(null);
    checkbox80PrinterView = null;
    openPrinterView.setOnClickListener(null);
    openPrinterView = null;
    closePrinterView.setOnClickListener(null);
    closePrinterView = null;
    openTakeOutPrinterView.setOnClickListener(null);
    openTakeOutPrinterView = null;
    closeTakeOutPrinterView.setOnClickListener(null);
    closeTakeOutPrinterView = null;
    // The button listeners are cleared the same way. A click that is still queued after this point
    // finds no listener and is ignored.
    singlePrintView.setOnClickListener(null);
    singlePrintView = null;
    morePrintView.setOnClickListener(null);
    morePrintView = null;
    singleView.setOnClickListener(null);
    singleView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    // The click-only views are handled the same way as the rest. This private reference is the
    // only path to them, so skipping this step would leave their listeners attached.
    selectGoodsView.setOnClickListener(null);
    selectGoodsView = null;
    addSchemeView.setOnClickListener(null);
    addSchemeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    // Last of the 21 listeners. After this, the object holds nothing and cannot be rebound, so a
    // new view tree needs a new instance.
    deleteSchemeView.setOnClickListener(null);
    deleteSchemeView = null;
  }
}
