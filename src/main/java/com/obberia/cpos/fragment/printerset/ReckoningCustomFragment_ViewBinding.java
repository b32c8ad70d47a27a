/*
 * Connects a ReckoningCustomFragment to its inflated layout through the ButterKnife Unbinder
 * contract. The constructor looks up each required view in the source hierarchy by resource id,
 * casts it to the declared widget type and assigns it to a field on the fragment. For views that
 * react to taps, it also installs a debouncing listener that forwards the click to a fragment
 * method, and it keeps that view in a private field. unbind() undoes this: it clears every
 * fragment field and detaches every listener. It may run only once per binding, after
 * construction.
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
 * Holds the fragment only between construction and unbind, so a null target marks a binding that
 * has already been released.
 */
public class ReckoningCustomFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind(); unbind() uses its null value to
   * refuse a second call.
   */
  private ReckoningCustomFragment target;

  /**
   * Each private View field below keeps a view that received a click listener, so unbind() can
   * detach exactly those listeners; views bound only as fields have no entry here.
   */
  private View printerView;

  private View subView;

  private View addView;

  private View sub2View;

  private View add2View;

  private View sub3View;

  private View add3View;

  private View paper58View;

  private View paper80View;

  private View openPrinterView;

  private View closePrinterView;

  private View openPrintSingleLineView;

  private View closePrintSingleLineView;

  /**
   * Unlike most clickable views above it, this one and the next two are bound only for their click
   * handler and never assigned to a fragment field.
   */
  private View addSchemeView;

  private View saveView;

  private View deleteSchemeView;

  /**
   * Must run after the layout is inflated, because every lookup is required. A missing id or a
   * view of the wrong type stops construction with an exception whose message includes the quoted
   * description, such as "field 'tvBaseLine'". The target parameter is final because the anonymous
   * listeners capture it to call back into the fragment.
   */
  public ReckoningCustomFragment_ViewBinding(final ReckoningCustomFragment target, View source) {
    // Stored before any lookup so the later unbind() has the fragment to clear, and so its null
    // check can tell a live binding from a released one.
    this.target = target;

    // The quoted string is used only in the error message when the id is absent or the view is not
    // a TextView; it does not affect a successful lookup.
    target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
    // The scheme list is bound as a plain RecyclerView; attaching an adapter and layout manager is
    // left to the fragment.
    target.recyclerViewScheme = Utils.findRequiredViewAsType(source, R.id.recyclerView_scheme, "field 'recyclerViewScheme'", RecyclerView.class);
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.textViewBrZero = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
    target.textViewJiezhang = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
    target.textViewBrZero1 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
    target.textViewXuhao = Utils.findRequiredViewAsType(source, R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
    target.textViewPeople = Utils.findRequiredViewAsType(source, R.id.textView_name_people, "field 'textViewPeople'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_name_time, "field 'textViewTime'", TextView.class);
    target.textViewTimeDaYin = Utils.findRequiredViewAsType(source, R.id.textView_name_time_da_yin, "field 'textViewTimeDaYin'", TextView.class);
    target.textViewShowkuan = Utils.findRequiredViewAsType(source, R.id.textView_name_shoukuan, "field 'textViewShowkuan'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewShopNumber = Utils.findRequiredViewAsType(source, R.id.textView_shop_number, "field 'textViewShopNumber'", TextView.class);
    target.textViewPos = Utils.findRequiredViewAsType(source, R.id.textView_name_pos, "field 'textViewPos'", TextView.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng, "field 'textViewGoodsName'", TextView.class);
    target.textViewGoodsNameShow = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewGoodsNameShow'", TextView.class);
    target.textViewGoodsNameShow2 = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia2, "field 'textViewGoodsNameShow2'", TextView.class);
    target.textViewBr1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br, "field 'textViewBr1'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang, "field 'textViewShuliang'", TextView.class);
    target.textViewShuliangShow = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliangShow'", TextView.class);
    target.textViewBr2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br2, "field 'textViewBr2'", TextView.class);
    target.textViewDanjia = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia, "field 'textViewDanjia'", TextView.class);
    target.textViewDanjiaShow = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia_show, "field 'textViewDanjiaShow'", TextView.class);
    target.textViewDiscount = Utils.findRequiredViewAsType(source, R.id.textView_name_discount, "field 'textViewDiscount'", TextView.class);
    target.textViewDiscountShow = Utils.findRequiredViewAsType(source, R.id.textView_name_discount_show, "field 'textViewDiscountShow'", TextView.class);
    target.textViewXiaoji = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji, "field 'textViewXiaoji'", TextView.class);
    target.textViewXiaojiShow = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia_show, "field 'textViewXiaojiShow'", TextView.class);
    target.textViewBarCode = Utils.findRequiredViewAsType(source, R.id.textView_name_barCode, "field 'textViewBarCode'", TextView.class);
    target.textViewDanWei = Utils.findRequiredViewAsType(source, R.id.textView_name_dan_wei, "field 'textViewDanWei'", TextView.class);
    target.textViewDanWeiShow = Utils.findRequiredViewAsType(source, R.id.textView_name_dan_wei_show, "field 'textViewDanWeiShow'", TextView.class);
    target.textViewKouwei = Utils.findRequiredViewAsType(source, R.id.textView_name_kouwei, "field 'textViewKouwei'", TextView.class);
    target.textViewRefundListName = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_name, "field 'textViewRefundListName'", TextView.class);
    target.textViewRefundListCount = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_count, "field 'textViewRefundListCount'", TextView.class);
    target.textView_times_card_name = Utils.findRequiredViewAsType(source, R.id.textView_times_card_name, "field 'textView_times_card_name'", TextView.class);
    target.textView_times_card_name1 = Utils.findRequiredViewAsType(source, R.id.textView_times_card_name1, "field 'textView_times_card_name1'", TextView.class);
    target.textView_face_card_name = Utils.findRequiredViewAsType(source, R.id.textView_face_card_name, "field 'textView_face_card_name'", TextView.class);
    target.textView_face_card_name1 = Utils.findRequiredViewAsType(source, R.id.textView_face_card_name1, "field 'textView_face_card_name1'", TextView.class);
    target.textViewRefundListNameVariable = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_name_variable, "field 'textViewRefundListNameVariable'", TextView.class);
    target.textViewRefundListCountVariable = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_count_variable, "field 'textViewRefundListCountVariable'", TextView.class);
    target.textViewRefundDishReason = Utils.findRequiredViewAsType(source, R.id.textView_refund_dish_reason, "field 'textViewRefundDishReason'", TextView.class);
    target.textViewBeizhu = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu, "field 'textViewBeizhu'", TextView.class);
    target.textViewHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu_heji, "field 'textViewHeji'", TextView.class);
    target.textViewBr4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4, "field 'textViewBr4'", TextView.class);
    target.textViewBr4_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_1, "field 'textViewBr4_1'", TextView.class);
    target.textViewBr4_1_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_1_1, "field 'textViewBr4_1_1'", TextView.class);
    target.textViewBr4_1_2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_1_2, "field 'textViewBr4_1_2'", TextView.class);
    target.textViewBr4_2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_2, "field 'textViewBr4_2'", TextView.class);
    target.textViewBr4_3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_3, "field 'textViewBr4_3'", TextView.class);
    target.textViewDiscountMoney = Utils.findRequiredViewAsType(source, R.id.textView_name_yuanjia, "field 'textViewDiscountMoney'", TextView.class);
    target.textViewMolint = Utils.findRequiredViewAsType(source, R.id.textView_yingfu, "field 'textViewMolint'", TextView.class);
    target.textViewYingShow = Utils.findRequiredViewAsType(source, R.id.textView_shifu1, "field 'textViewYingShow'", TextView.class);
    target.textViewBr6 = Utils.findRequiredViewAsType(source, R.id.textView_name_br6, "field 'textViewBr6'", TextView.class);
    target.textViewXianjin = Utils.findRequiredViewAsType(source, R.id.textView_xianjin, "field 'textViewXianjin'", TextView.class);
    target.textViewZhaoling = Utils.findRequiredViewAsType(source, R.id.textView_zhaoling, "field 'textViewZhaoling'", TextView.class);
    target.textViewShiShow = Utils.findRequiredViewAsType(source, R.id.textView_shishou, "field 'textViewShiShow'", TextView.class);
    target.textViewBr7 = Utils.findRequiredViewAsType(source, R.id.textView_name_br7, "field 'textViewBr7'", TextView.class);
    target.textViewMemCard = Utils.findRequiredViewAsType(source, R.id.textView_member_card_number, "field 'textViewMemCard'", TextView.class);
    target.textViewMemName = Utils.findRequiredViewAsType(source, R.id.textView_mem_name, "field 'textViewMemName'", TextView.class);
    target.textViewMemPhone = Utils.findRequiredViewAsType(source, R.id.textView_mem_phone, "field 'textViewMemPhone'", TextView.class);
    target.textViewMemBalance = Utils.findRequiredViewAsType(source, R.id.textView_mem_balance, "field 'textViewMemBalance'", TextView.class);
    target.textViewIntegralChange = Utils.findRequiredViewAsType(source, R.id.textView_mem_integral_change, "field 'textViewIntegralChange'", TextView.class);
    target.textViewIntegral = Utils.findRequiredViewAsType(source, R.id.textView_mem_integral, "field 'textViewIntegral'", TextView.class);
    target.textViewCashier = Utils.findRequiredViewAsType(source, R.id.textView_print_cashier, "field 'textViewCashier'", TextView.class);
    target.textViewPrintTime = Utils.findRequiredViewAsType(source, R.id.textView_print_time, "field 'textViewPrintTime'", TextView.class);
    // Image views are bound the same way as text views; the requested class is the only thing that
    // changes the cast check.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView_photo1, "field 'imageView1'", ImageView.class);
    target.imageViewBarcode = Utils.findRequiredViewAsType(source, R.id.imageView_barcode, "field 'imageViewBarcode'", ImageView.class);
    target.textViewEndFont = Utils.findRequiredViewAsType(source, R.id.textView_end1, "field 'textViewEndFont'", TextView.class);
    target.textViewBr8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br8, "field 'textViewBr8'", TextView.class);
    // The only EditText in the binding; the other input-like widgets are bound as TextView or
    // CheckBox.
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
    // Views that serve both as a field and as a click source are fetched untyped first, because
    // the same View object is then cast for the field, kept for unbinding and given a listener.
    // The description names both the field and the method so a failed lookup reports both uses.
    View view = Utils.findRequiredView(source, R.id.printer_shecme, "field 'textViewPrinter' and method 'printerOnClick'");
    // castView checks the view against TextView separately from the lookup, so an id that exists
    // but holds another widget type still fails here with the field name.
    target.textViewPrinter = Utils.castView(view, R.id.printer_shecme, "field 'textViewPrinter'", TextView.class);
    // Kept so unbind() can remove this listener; without it the view would keep a reference to the
    // listener, and through it to the fragment.
    printerView = view;
    // The debouncing listener runs doClick for the first tap. Further taps are dropped until the
    // re-enable it posts to the main thread has run, and this suppression is shared across all
    // such listeners, so a fast double tap on any two of them fires only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the fragment method with no argument; the tapped view passed as p0 is ignored, so
        // the handler cannot tell which view fired it.
        target.printerOnClick();
      }
    });
    // The display next to the minus and plus buttons that follow is only a field; it has no
    // listener of its own.
    target.textViewPaperNumber = Utils.findRequiredViewAsType(source, R.id.textView_print_show, "field 'textViewPaperNumber'", TextView.class);
    // The minus and plus pairs for this display, the bottom display and the left display are wired
    // alike. Each button maps to its own fragment method, in the order numberSub, numberAdd,
    // bottomSub, bottomAdd, leftSub and leftAdd.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus, "field 'imageViewSub' and method 'numberSub'");
    target.imageViewSub = Utils.castView(view, R.id.imageView_print_minus, "field 'imageViewSub'", ImageView.class);
    subView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add, "field 'imageViewAdd' and method 'numberAdd'");
    target.imageViewAdd = Utils.castView(view, R.id.imageView_print_add, "field 'imageViewAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberAdd();
      }
    });
    // Second display with its own minus and plus buttons, which are kept in sub2View and add2View.
    target.textViewBottom = Utils.findRequiredViewAsType(source, R.id.textView_print_show2, "field 'textViewBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_print_minus2, "field 'imageViewSub2' and method 'bottomSub'");
    target.imageViewSub2 = Utils.castView(view, R.id.imageView_print_minus2, "field 'imageViewSub2'", ImageView.class);
    sub2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add2, "field 'imageViewAdd2' and method 'bottomAdd'");
    target.imageViewAdd2 = Utils.castView(view, R.id.imageView_print_add2, "field 'imageViewAdd2'", ImageView.class);
    add2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomAdd();
      }
    });
    // Third display, whose buttons are stored as imageViewSub3 and imageViewAdd3 even though their
    // ids end in 4; match by id, not by the number in the field name.
    target.textViewLeft = Utils.findRequiredViewAsType(source, R.id.textView_print_show4, "field 'textViewLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_print_minus4, "field 'imageViewSub3' and method 'leftSub'");
    target.imageViewSub3 = Utils.castView(view, R.id.imageView_print_minus4, "field 'imageViewSub3'", ImageView.class);
    sub3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add4, "field 'imageViewAdd3' and method 'leftAdd'");
    target.imageViewAdd3 = Utils.castView(view, R.id.imageView_print_add4, "field 'imageViewAdd3'", ImageView.class);
    add3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftAdd();
      }
    });
    // The id names a checkbox, but the field is typed TextView. The cast succeeds because CheckBox
    // is a subclass of TextView, so the fragment sees only the TextView side of the widget.
    view = Utils.findRequiredView(source, R.id.checkbox58_printer, "field 'textView58Printer' and method 'paper58OnClick'");
    target.textView58Printer = Utils.castView(view, R.id.checkbox58_printer, "field 'textView58Printer'", TextView.class);
    paper58View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paper58OnClick();
      }
    });
    // Same pattern as the previous view, forwarding to paper80OnClick; the two views have separate
    // listeners and separate handlers.
    view = Utils.findRequiredView(source, R.id.checkbox80_printer, "field 'textView80Pinter' and method 'paper80OnClick'");
    target.textView80Pinter = Utils.castView(view, R.id.checkbox80_printer, "field 'textView80Pinter'", TextView.class);
    paper80View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paper80OnClick();
      }
    });
    // Open and close are two separate views with separate handlers. Neither listener touches the
    // other view, so any pairing between them is left to the fragment methods.
    view = Utils.findRequiredView(source, R.id.open_printer, "field 'textViewOpenPrinter' and method 'openPrinterOnClick'");
    target.textViewOpenPrinter = Utils.castView(view, R.id.open_printer, "field 'textViewOpenPrinter'", TextView.class);
    openPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrinterOnClick();
      }
    });
    // The handler name here is closePrinterOnclick with a lowercase c, which differs from
    // openPrinterOnClick; a rename in the fragment must match this exact spelling.
    view = Utils.findRequiredView(source, R.id.close_printer, "field 'textViewClosePrinter' and method 'closePrinterOnclick'");
    target.textViewClosePrinter = Utils.castView(view, R.id.close_printer, "field 'textViewClosePrinter'", TextView.class);
    closePrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrinterOnclick();
      }
    });
    // Same open and close pattern as the printer pair, applied to the single-line views.
    view = Utils.findRequiredView(source, R.id.textView_goods_name_single_line_open, "field 'textViewOpenPrintSingleLine' and method 'openPrintNameSingleLineOnClick'");
    target.textViewOpenPrintSingleLine = Utils.castView(view, R.id.textView_goods_name_single_line_open, "field 'textViewOpenPrintSingleLine'", TextView.class);
    openPrintSingleLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrintNameSingleLineOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_goods_name_single_line_close, "field 'textViewClosePrintSingleLine' and method 'closePrintNameSingleLineOnclick'");
    target.textViewClosePrintSingleLine = Utils.castView(view, R.id.textView_goods_name_single_line_close, "field 'textViewClosePrintSingleLine'", TextView.class);
    closePrintSingleLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrintNameSingleLineOnclick();
      }
    });
    // These three fields are typed CheckBox rather than TextView, so the fragment can use CheckBox
    // members on them; they get no click listener here.
    target.textViewBill = Utils.findRequiredViewAsType(source, R.id.bill_text, "field 'textViewBill'", CheckBox.class);
    target.textViewSend = Utils.findRequiredViewAsType(source, R.id.send_text, "field 'textViewSend'", CheckBox.class);
    target.textViewStore = Utils.findRequiredViewAsType(source, R.id.store_text, "field 'textViewStore'", CheckBox.class);
    target.textViewJianShu = Utils.findRequiredViewAsType(source, R.id.textView_jian_shu, "field 'textViewJianShu'", TextView.class);
    target.textViewOldHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_old_heji, "field 'textViewOldHeji'", TextView.class);
    target.textViewGive = Utils.findRequiredViewAsType(source, R.id.textView_name_give, "field 'textViewGive'", TextView.class);
    // Bound as RelativeLayout, so the layout must declare this id with that class or a subclass,
    // or the cast check fails.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
    target.textView_name_br_text1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text1, "field 'textView_name_br_text1'", TextView.class);
    target.textView_name_br_text2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text2, "field 'textView_name_br_text2'", TextView.class);
    target.textView_name_br_text3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text3, "field 'textView_name_br_text3'", TextView.class);
    target.textView_name_br_text3_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text3_1, "field 'textView_name_br_text3_1'", TextView.class);
    target.textView_name_br_text4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text4, "field 'textView_name_br_text4'", TextView.class);
    target.textView_name_br_text5 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text5, "field 'textView_name_br_text5'", TextView.class);
    target.textView_name_br_text6 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text6, "field 'textView_name_br_text6'", TextView.class);
    target.textView_name_br_text7 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7, "field 'textView_name_br_text7'", TextView.class);
    target.textView_name_br_text7_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7_1, "field 'textView_name_br_text7_1'", TextView.class);
    target.textView_name_br_text8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text8, "field 'textView_name_br_text8'", TextView.class);
    target.textView_name_br_text9 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text9, "field 'textView_name_br_text9'", TextView.class);
    target.textView_name_br_text10_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text10_1, "field 'textView_name_br_text10_1'", TextView.class);
    target.textView_name_br_text10 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text10, "field 'textView_name_br_text10'", TextView.class);
    target.textView_name_br_text11 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text11, "field 'textView_name_br_text11'", TextView.class);
    target.textView_name_br_text12 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text12, "field 'textView_name_br_text12'", TextView.class);
    target.textView_name_br_text13 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text13, "field 'textView_name_br_text13'", TextView.class);
    target.textView_name_br_text14 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text14, "field 'textView_name_br_text14'", TextView.class);
    target.textView_name_br_text15 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text15, "field 'textView_name_br_text15'", TextView.class);
    target.textView_name_br_text16 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text16, "field 'textView_name_br_text16'", TextView.class);
    target.textView_name_br_text16_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text16_1, "field 'textView_name_br_text16_1'", TextView.class);
    target.textView_name_br_text17 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text17, "field 'textView_name_br_text17'", TextView.class);
    target.textView_name_br_text18 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text18, "field 'textView_name_br_text18'", TextView.class);
    target.textView_name_br_text19 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text19, "field 'textView_name_br_text19'", TextView.class);
    target.textView_name_br_text20 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text20, "field 'textView_name_br_text20'", TextView.class);
    target.textView_name_br_text21 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text21, "field 'textView_name_br_text21'", TextView.class);
    target.textView_name_br_text22 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text22, "field 'textView_name_br_text22'", TextView.class);
    // The last plain field binding; every lookup after this one is only for a click handler.
    target.mTextViewSpecialInfo = Utils.findRequiredViewAsType(source, R.id.tv_special_info, "field 'mTextViewSpecialInfo'", TextView.class);
    // The description says only "method 'addScheme'" because no field receives this view; it is
    // kept in addSchemeView for unbinding.
    view = Utils.findRequiredView(source, R.id.add_scheme, "method 'addScheme'");
    addSchemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addScheme();
      }
    });
    // The save button follows the same method-only pattern and forwards to saveOnClick.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
    // The last click binding; the constructor then returns with every field assigned and every
    // listener installed.
    view = Utils.findRequiredView(source, R.id.delete_scheme, "method 'deleteScheme'");
    deleteSchemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteScheme();
      }
    });
  }

  /**
   * Releases the binding. It takes the fragment out of the binding, clears every field the
   * constructor set on it, then detaches and forgets each stored listener view. A second call
   * throws IllegalStateException with the message "Bindings already cleared.". After the call,
   * fragment code that reads any of these fields gets null.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is cleared on the next lines, while the fragment is
    // still needed to null its fields.
    ReckoningCustomFragment target = this.target;
    // The guard makes unbind() single-use. Calling it twice would otherwise reach the listener
    // views, which are already null, and fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding no longer references the fragment even if a
    // later step throws.
    this.target = null;

    // Nulling each field drops the fragment's references to the old views, so a fragment that
    // outlives its view does not keep that view tree alive. The order of these assignments does
    // not matter.
    target.tvBaseLine = null;
    target.recyclerViewScheme = null;
    target.imageViewPhoto = null;
    target.textViewBranchName = null;
    target.textViewBrZero = null;
    target.textViewJiezhang = null;
    target.textViewBrZero1 = null;
    target.textViewXuhao = null;
    target.textViewPeople = null;
    target.textViewTime = null;
    target.textViewTimeDaYin = null;
    target.textViewShowkuan = null;
    target.textViewNumber = null;
    target.textViewShopNumber = null;
    target.textViewPos = null;
    target.textViewGoodsName = null;
    target.textViewGoodsNameShow = null;
    target.textViewGoodsNameShow2 = null;
    target.textViewBr1 = null;
    target.textViewShuliang = null;
    target.textViewShuliangShow = null;
    target.textViewBr2 = null;
    target.textViewDanjia = null;
    target.textViewDanjiaShow = null;
    target.textViewDiscount = null;
    target.textViewDiscountShow = null;
    target.textViewXiaoji = null;
    target.textViewXiaojiShow = null;
    target.textViewBarCode = null;
    target.textViewDanWei = null;
    target.textViewDanWeiShow = null;
    target.textViewKouwei = null;
    target.textViewRefundListName = null;
    target.textViewRefundListCount = null;
    target.textView_times_card_name = null;
    target.textView_times_card_name1 = null;
    target.textView_face_card_name = null;
    target.textView_face_card_name1 = null;
    target.textViewRefundListNameVariable = null;
    target.textViewRefundListCountVariable = null;
    target.textViewRefundDishReason = null;
    target.textViewBeizhu = null;
    target.textViewHeji = null;
    target.textViewBr4 = null;
    target.textViewBr4_1 = null;
    target.textViewBr4_1_1 = null;
    target.textViewBr4_1_2 = null;
    target.textViewBr4_2 = null;
    target.textViewBr4_3 = null;
    target.textViewDiscountMoney = null;
    target.textViewMolint = null;
    target.textViewYingShow = null;
    target.textViewBr6 = null;
    target.textViewXianjin = null;
    target.textViewZhaoling = null;
    target.textViewShiShow = null;
    target.textViewBr7 = null;
    target.textViewMemCard = null;
    target.textViewMemName = null;
    target.textViewMemPhone = null;
    target.textViewMemBalance = null;
    target.textViewIntegralChange = null;
    target.textViewIntegral = null;
    target.textViewCashier = null;
    target.textViewPrintTime = null;
    target.imageView1 = null;
    target.imageViewBarcode = null;
    target.textViewEndFont = null;
    target.textViewBr8 = null;
    target.editTextName = null;
    // This and the other clickable fields are cleared like the plain ones; their listeners are
    // removed separately below, through the private fields.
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
    target.textViewOpenPrintSingleLine = null;
    target.textViewClosePrintSingleLine = null;
    target.textViewBill = null;
    target.textViewSend = null;
    target.textViewStore = null;
    target.textViewJianShu = null;
    target.textViewOldHeji = null;
    target.textViewGive = null;
    target.layoutPage = null;
    target.textView_name_br_text1 = null;
    target.textView_name_br_text2 = null;
    target.textView_name_br_text3 = null;
    target.textView_name_br_text3_1 = null;
    target.textView_name_br_text4 = null;
    target.textView_name_br_text5 = null;
    target.textView_name_br_text6 = null;
    target.textView_name_br_text7 = null;
    target.textView_name_br_text7_1 = null;
    target.textView_name_br_text8 = null;
    target.textView_name_br_text9 = null;
    target.textView_name_br_text10_1 = null;
    target.textView_name_br_text10 = null;
    target.textView_name_br_text11 = null;
    target.textView_name_br_text12 = null;
    target.textView_name_br_text13 = null;
    target.textView_name_br_text14 = null;
    target.textView_name_br_text15 = null;
    target.textView_name_br_text16 = null;
    target.textView_name_br_text16_1 = null;
    target.textView_name_br_text17 = null;
    target.textView_name_br_text18 = null;
    target.textView_name_br_text19 = null;
    target.textView_name_br_text20 = null;
    target.textView_name_br_text21 = null;
    target.textView_name_br_text22 = null;
    target.mTextViewSpecialInfo = null;

    // Each listener is removed before its view field is nulled; the reverse order would throw a
    // NullPointerException. Removing the listener also breaks the path from the view to the
    // fragment that the anonymous class holds through the captured target.
    printerView.setOnClickListener(null);
    printerView = null;
    subView.setOnClickListener(null);
    subView = null;
    addView.setOnClickListener(null);
    addView = null;
    sub2View.setOnClickListener(null);
    sub2View = null;
    add2View.setOnClickListener(null);
    add2View = null;
    sub3View.setOnClickListener(null);
    sub3View = null;
    add3View.setOnClickListener(null);
    add3View = null;
    paper58View.setOnClickListener(null);
    paper58View = null;
    paper80View.setOnClickListener(null);
    paper80View = null;
    openPrinterView.setOnClickListener(null);
    openPrinterView = null;
    closePrinterView.setOnClickListener(null);
    closePrinterView = null;
    openPrintSingleLineView.setOnClickListener(null);
    openPrintSingleLineView = null;
    closePrintSingleLineView.setOnClickListener(null);
    closePrintSingleLineView = null;
    addSchemeView.setOnClickListener(null);
    addSchemeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    // The last pair. Every View field is then null, and the binding holds no reference to the
    // fragment or to its views.
    deleteSchemeView.setOnClickListener(null);
    deleteSchemeView = null;
  }
}
