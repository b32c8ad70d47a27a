/*
 * Connects a ReckoningCustomForTakeoutFragment to the views inside a given root view and clears
 * those connections later. The constructor looks up each required view by resource id, stores it
 * in a field of the fragment, and for interactive views installs a click listener that forwards to
 * a fragment method. A reference to every view that received a listener is also kept here, so
 * unbind can detach the listeners again. The two calls must come in order: construct once when the
 * fragment's view exists, then call unbind exactly once before the fragment keeps living without
 * that view.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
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
 * Implements the library's Unbinder contract, so its owner holds this object only to call unbind
 * at teardown time.
 */
public class ReckoningCustomForTakeoutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private ReckoningCustomForTakeoutFragment target;

  /**
   * Each view7f… field holds one view that got a click listener, fourteen in all, kept only so
   * unbind can remove that listener; they are not read anywhere else here.
   */
  private View view7f090834;

  private View view7f0904c7;

  private View view7f0904c2;

  private View view7f0904c8;

  private View view7f0904c3;

  private View view7f0904ca;

  private View view7f0904c5;

  private View view7f0902c9;

  private View view7f0902ca;

  private View view7f0907e0;

  private View view7f090304;

  private View view7f09002a;

  private View view7f0901f8;

  private View view7f090339;

  /**
   * Every lookup here is required: if source lacks a view with the expected id, or the view is not
   * of the requested class, the library throws and binding stops partway. In that case the
   * fragment fields after the failing line stay unset, and no Unbinder is returned to clear the
   * ones already set. The description string passed with each lookup is used only in that error
   * message.
   */
  public ReckoningCustomForTakeoutFragment_ViewBinding(final ReckoningCustomForTakeoutFragment target,
      View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view. Each one is fetched first as a plain
    // View so the same object can be stored as a fragment field, kept in a view7f… field, and
    // given a listener.
    View view;
    // Display-only views are assigned directly to fragment fields; none of them gets a listener,
    // so none needs a reference kept in this class.
    target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
    target.recyclerViewScheme = Utils.findRequiredViewAsType(source, R.id.recyclerView_scheme, "field 'recyclerViewScheme'", RecyclerView.class);
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.textViewBrZero = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
    target.textViewJiezhang = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
    target.textViewBrZero1 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
    target.textViewXuhao = Utils.findRequiredViewAsType(source, R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_name_time, "field 'textViewTime'", TextView.class);
    target.textViewBaseOrderTime = Utils.findRequiredViewAsType(source, R.id.textView_base_order_time, "field 'textViewBaseOrderTime'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng, "field 'textViewGoodsName'", TextView.class);
    target.textViewGoodsNameShow = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewGoodsNameShow'", TextView.class);
    target.textViewBr1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br, "field 'textViewBr1'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang, "field 'textViewShuliang'", TextView.class);
    target.textViewShuliangShow = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliangShow'", TextView.class);
    target.textViewBr2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br2, "field 'textViewBr2'", TextView.class);
    target.tv_base_line_shu_liang = Utils.findRequiredViewAsType(source, R.id.tv_base_line_shu_liang, "field 'tv_base_line_shu_liang'", TextView.class);
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textView_name_unit, "field 'textViewUnit'", TextView.class);
    target.textViewUnitShow = Utils.findRequiredViewAsType(source, R.id.textView_name_unit_show, "field 'textViewUnitShow'", TextView.class);
    target.tv_base_line_unit = Utils.findRequiredViewAsType(source, R.id.tv_base_line_unit, "field 'tv_base_line_unit'", TextView.class);
    target.textViewDanjia = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia, "field 'textViewDanjia'", TextView.class);
    target.textViewDanjiaShow = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia_show, "field 'textViewDanjiaShow'", TextView.class);
    target.tv_base_line_jia_ge = Utils.findRequiredViewAsType(source, R.id.tv_base_line_jia_ge, "field 'tv_base_line_jia_ge'", TextView.class);
    target.textViewXiaoji = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji, "field 'textViewXiaoji'", TextView.class);
    target.textViewXiaojiShow = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia_show, "field 'textViewXiaojiShow'", TextView.class);
    target.tv_base_line_xiao_ji = Utils.findRequiredViewAsType(source, R.id.tv_base_line_xiao_ji, "field 'tv_base_line_xiao_ji'", TextView.class);
    target.textViewKouwei = Utils.findRequiredViewAsType(source, R.id.textView_name_kouwei, "field 'textViewKouwei'", TextView.class);
    target.textViewBeizhu = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu, "field 'textViewBeizhu'", TextView.class);
    target.textView_shipping_address = Utils.findRequiredViewAsType(source, R.id.textView_shipping_address, "field 'textView_shipping_address'", TextView.class);
    target.textView_receiver = Utils.findRequiredViewAsType(source, R.id.textView_receiver, "field 'textView_receiver'", TextView.class);
    target.textView_receiving_phone = Utils.findRequiredViewAsType(source, R.id.textView_receiving_phone, "field 'textView_receiving_phone'", TextView.class);
    target.textViewDiscountMoney = Utils.findRequiredViewAsType(source, R.id.textView_name_yuanjia, "field 'textViewDiscountMoney'", TextView.class);
    target.textView_packaging_fee = Utils.findRequiredViewAsType(source, R.id.textView_packaging_fee, "field 'textView_packaging_fee'", TextView.class);
    target.textView_ndelivery_fee = Utils.findRequiredViewAsType(source, R.id.textView_ndelivery_fee, "field 'textView_ndelivery_fee'", TextView.class);
    target.textViewShiShow = Utils.findRequiredViewAsType(source, R.id.textView_shishou, "field 'textViewShiShow'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView_photo1, "field 'imageView1'", ImageView.class);
    target.textViewEndFont = Utils.findRequiredViewAsType(source, R.id.textView_end1, "field 'textViewEndFont'", TextView.class);
    target.textViewBr8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br8, "field 'textViewBr8'", TextView.class);
    // Only editTextName is bound as an EditText; the other text fields are bound as TextView or
    // CheckBox and are not typed for input.
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
    // The description names both a field and a method, because a missing view breaks both
    // bindings.
    view = Utils.findRequiredView(source, R.id.printer_shecme, "field 'textViewPrinter' and method 'printerOnClick'");
    // castView reuses the view already found rather than searching source again, and checks that
    // it is a TextView.
    target.textViewPrinter = Utils.castView(view, R.id.printer_shecme, "field 'textViewPrinter'", TextView.class);
    // Storing the view here is what lets unbind clear this listener later; unbind depends on every
    // listener having a matching stored view.
    view7f090834 = view;
    // The debouncing listener filters repeated clicks that arrive in quick succession before
    // calling doClick, so a fast double tap reaches printerOnClick once. The listener captures the
    // final target parameter, which keeps the fragment reachable from the view until the listener
    // is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printerOnClick();
      }
    });
    // The paper-number display is bound before its minus and plus buttons, but the order does not
    // matter: each handler runs only on a later click, after every field has been assigned.
    target.textViewPaperNumber = Utils.findRequiredViewAsType(source, R.id.textView_print_show, "field 'textViewPaperNumber'", TextView.class);
    // The minus and plus images around each number display form a pair. For example, a tap on
    // imageView_print_minus calls numberSub and a tap on imageView_print_add calls numberAdd; any
    // changing of the number is done by the fragment.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus, "field 'imageViewSub' and method 'numberSub'");
    target.imageViewSub = Utils.castView(view, R.id.imageView_print_minus, "field 'imageViewSub'", ImageView.class);
    view7f0904c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add, "field 'imageViewAdd' and method 'numberAdd'");
    target.imageViewAdd = Utils.castView(view, R.id.imageView_print_add, "field 'imageViewAdd'", ImageView.class);
    view7f0904c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberAdd();
      }
    });
    // Same display-plus-pair pattern as above: textViewBottom sits with the minus2/add2 images,
    // which call bottomSub and bottomAdd.
    target.textViewBottom = Utils.findRequiredViewAsType(source, R.id.textView_print_show2, "field 'textViewBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_print_minus2, "field 'imageViewSub2' and method 'bottomSub'");
    target.imageViewSub2 = Utils.castView(view, R.id.imageView_print_minus2, "field 'imageViewSub2'", ImageView.class);
    view7f0904c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add2, "field 'imageViewAdd2' and method 'bottomAdd'");
    target.imageViewAdd2 = Utils.castView(view, R.id.imageView_print_add2, "field 'imageViewAdd2'", ImageView.class);
    view7f0904c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomAdd();
      }
    });
    // Third display-plus-pair group. The ids end in 4 while the fields end in 3; the mapping is
    // fixed only by these lines, so any rename must keep the id and field in step.
    target.textViewLeft = Utils.findRequiredViewAsType(source, R.id.textView_print_show4, "field 'textViewLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_print_minus4, "field 'imageViewSub3' and method 'leftSub'");
    target.imageViewSub3 = Utils.castView(view, R.id.imageView_print_minus4, "field 'imageViewSub3'", ImageView.class);
    view7f0904ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add4, "field 'imageViewAdd3' and method 'leftAdd'");
    target.imageViewAdd3 = Utils.castView(view, R.id.imageView_print_add4, "field 'imageViewAdd3'", ImageView.class);
    view7f0904c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftAdd();
      }
    });
    // Both paper-size controls are bound as TextView even though their ids suggest check boxes.
    // Either class passes the cast, because CheckBox extends TextView. A click calls
    // paper58OnClick; any state change between the two sizes is handled by the fragment.
    view = Utils.findRequiredView(source, R.id.checkbox58_printer, "field 'textView58Printer' and method 'paper58OnClick'");
    target.textView58Printer = Utils.castView(view, R.id.checkbox58_printer, "field 'textView58Printer'", TextView.class);
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paper58OnClick();
      }
    });
    // Mirrors the control above for the other paper size, calling paper80OnClick.
    view = Utils.findRequiredView(source, R.id.checkbox80_printer, "field 'textView80Pinter' and method 'paper80OnClick'");
    target.textView80Pinter = Utils.castView(view, R.id.checkbox80_printer, "field 'textView80Pinter'", TextView.class);
    view7f0902ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paper80OnClick();
      }
    });
    // The open and close printer controls each forward to their own fragment method; nothing here
    // connects them to each other.
    view = Utils.findRequiredView(source, R.id.open_printer, "field 'textViewOpenPrinter' and method 'openPrinterOnClick'");
    target.textViewOpenPrinter = Utils.castView(view, R.id.open_printer, "field 'textViewOpenPrinter'", TextView.class);
    view7f0907e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrinterOnClick();
      }
    });
    // The handler name closePrinterOnclick is spelled with a lowercase c, and the call must match
    // the fragment's method exactly.
    view = Utils.findRequiredView(source, R.id.close_printer, "field 'textViewClosePrinter' and method 'closePrinterOnclick'");
    target.textViewClosePrinter = Utils.castView(view, R.id.close_printer, "field 'textViewClosePrinter'", TextView.class);
    view7f090304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrinterOnclick();
      }
    });
    // These three are typed as CheckBox. They get no click listener here, so any response to their
    // state is set up by the fragment.
    target.textViewBill = Utils.findRequiredViewAsType(source, R.id.bill_text, "field 'textViewBill'", CheckBox.class);
    target.textViewSend = Utils.findRequiredViewAsType(source, R.id.send_text, "field 'textViewSend'", CheckBox.class);
    target.textViewStore = Utils.findRequiredViewAsType(source, R.id.store_text, "field 'textViewStore'", CheckBox.class);
    target.textViewOldHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_old_heji, "field 'textViewOldHeji'", TextView.class);
    // layoutPage is bound as a RelativeLayout, so the view with that id must be a RelativeLayout
    // or a subclass of it.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
    // The fourteen numbered text views are bound one by one, each to its own id. Adding a
    // fifteenth needs a new line here and a matching clear in unbind.
    target.textView_name_br_text1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text1, "field 'textView_name_br_text1'", TextView.class);
    target.textView_name_br_text2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text2, "field 'textView_name_br_text2'", TextView.class);
    target.textView_name_br_text3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text3, "field 'textView_name_br_text3'", TextView.class);
    target.textView_name_br_text4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text4, "field 'textView_name_br_text4'", TextView.class);
    target.textView_name_br_text5 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text5, "field 'textView_name_br_text5'", TextView.class);
    target.textView_name_br_text6 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text6, "field 'textView_name_br_text6'", TextView.class);
    target.textView_name_br_text7 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7, "field 'textView_name_br_text7'", TextView.class);
    target.textView_name_br_text8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text8, "field 'textView_name_br_text8'", TextView.class);
    target.textView_name_br_text9 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text9, "field 'textView_name_br_text9'", TextView.class);
    target.textView_name_br_text10 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text10, "field 'textView_name_br_text10'", TextView.class);
    target.textView_name_br_text11 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text11, "field 'textView_name_br_text11'", TextView.class);
    target.textView_name_br_text12 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text12, "field 'textView_name_br_text12'", TextView.class);
    target.textView_name_br_text13 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text13, "field 'textView_name_br_text13'", TextView.class);
    target.textView_name_br_text14 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text14, "field 'textView_name_br_text14'", TextView.class);
    // The special-info text and the barcode image are the last display views bound; like the other
    // display views, they are only assigned and get no listener.
    target.mTextViewSpecialInfo = Utils.findRequiredViewAsType(source, R.id.tv_special_info, "field 'mTextViewSpecialInfo'", TextView.class);
    target.imageViewBarcode = Utils.findRequiredViewAsType(source, R.id.imageView_barcode, "field 'imageViewBarcode'", ImageView.class);
    // The last three clickable views are bound for their click only. No fragment field receives
    // them, so the stored view7f… field is the only reference this class keeps to each.
    view = Utils.findRequiredView(source, R.id.add_scheme, "method 'addScheme'");
    view7f09002a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addScheme();
      }
    });
    // saveOnClick is reached only through this listener; nothing in this class calls it directly.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
    view7f0901f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
    // Last binding step. If this lookup succeeds, every field and all fourteen listeners are in
    // place.
    view = Utils.findRequiredView(source, R.id.delete_scheme, "method 'deleteScheme'");
    view7f090339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteScheme();
      }
    });
  }

  /**
   * Releases everything the constructor set, so the fragment and this object stop holding views
   * after the view hierarchy is gone. It can run only once: a second call throws.
   */
  @Override
  public void unbind() {
    // Copies target into a local first, so the field can be cleared at once while the local is
    // still used to null the fragment's fields.
    ReckoningCustomForTakeoutFragment target = this.target;
    // Guards against a second unbind. After the first call target is null, so a repeat fails here
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the remaining steps means that if a later step throws, another unbind
    // call still fails the guard above instead of running again.
    this.target = null;

    // Each fragment field bound in the constructor is set to null, in the same order, including
    // the clickable ones that also hold a listener. Fragment code that runs after this point sees
    // null views.
    target.tvBaseLine = null;
    target.recyclerViewScheme = null;
    target.imageViewPhoto = null;
    target.textViewBranchName = null;
    target.textViewBrZero = null;
    target.textViewJiezhang = null;
    target.textViewBrZero1 = null;
    target.textViewXuhao = null;
    target.textViewTime = null;
    target.textViewBaseOrderTime = null;
    target.textViewNumber = null;
    target.textViewGoodsName = null;
    target.textViewGoodsNameShow = null;
    target.textViewBr1 = null;
    target.textViewShuliang = null;
    target.textViewShuliangShow = null;
    target.textViewBr2 = null;
    target.tv_base_line_shu_liang = null;
    target.textViewUnit = null;
    target.textViewUnitShow = null;
    target.tv_base_line_unit = null;
    target.textViewDanjia = null;
    target.textViewDanjiaShow = null;
    target.tv_base_line_jia_ge = null;
    target.textViewXiaoji = null;
    target.textViewXiaojiShow = null;
    target.tv_base_line_xiao_ji = null;
    target.textViewKouwei = null;
    target.textViewBeizhu = null;
    target.textView_shipping_address = null;
    target.textView_receiver = null;
    target.textView_receiving_phone = null;
    target.textViewDiscountMoney = null;
    target.textView_packaging_fee = null;
    target.textView_ndelivery_fee = null;
    target.textViewShiShow = null;
    target.imageView1 = null;
    target.textViewEndFont = null;
    target.textViewBr8 = null;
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
    target.textViewBill = null;
    target.textViewSend = null;
    target.textViewStore = null;
    target.textViewOldHeji = null;
    target.layoutPage = null;
    target.textView_name_br_text1 = null;
    target.textView_name_br_text2 = null;
    target.textView_name_br_text3 = null;
    target.textView_name_br_text4 = null;
    target.textView_name_br_text5 = null;
    target.textView_name_br_text6 = null;
    target.textView_name_br_text7 = null;
    target.textView_name_br_text8 = null;
    target.textView_name_br_text9 = null;
    target.textView_name_br_text10 = null;
    target.textView_name_br_text11 = null;
    target.textView_name_br_text12 = null;
    target.textView_name_br_text13 = null;
    target.textView_name_br_text14 = null;
    target.mTextViewSpecialInfo = null;
    target.imageViewBarcode = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // captured target. Nulling the stored view then drops this object's own reference. Each stored
    // view must be non-null here, which holds only if the constructor finished.
    view7f090834.setOnClickListener(null);
    view7f090834 = null;
    view7f0904c7.setOnClickListener(null);
    view7f0904c7 = null;
    view7f0904c2.setOnClickListener(null);
    view7f0904c2 = null;
    view7f0904c8.setOnClickListener(null);
    view7f0904c8 = null;
    view7f0904c3.setOnClickListener(null);
    view7f0904c3 = null;
    view7f0904ca.setOnClickListener(null);
    view7f0904ca = null;
    view7f0904c5.setOnClickListener(null);
    view7f0904c5 = null;
    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
    view7f0907e0.setOnClickListener(null);
    view7f0907e0 = null;
    view7f090304.setOnClickListener(null);
    view7f090304 = null;
    view7f09002a.setOnClickListener(null);
    view7f09002a = null;
    view7f0901f8.setOnClickListener(null);
    view7f0901f8 = null;
    // Final release. After this line, this object holds no view and no fragment, and only the
    // unbind guard stays active.
    view7f090339.setOnClickListener(null);
    view7f090339 = null;
  }
}
