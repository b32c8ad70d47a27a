/*
 * Connects a ReckonkitchenFragment to the views of its inflated layout. The constructor looks up
 * each required view by resource id under the source view and stores it in the fragment's fields.
 * For clickable views it also attaches a listener that forwards taps to one of the fragment's
 * handler methods. unbind() reverses this: it nulls every fragment field the constructor set,
 * removes every listener it attached and drops its own references. The constructor must receive a
 * fully inflated layout before the fragment uses those fields, and unbind() may run only once,
 * since a second call throws IllegalStateException.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Implements ButterKnife's Unbinder, whose single unbind() method lets the holder release the
 * bound views. The view members below are kept only so unbind() can reach the views whose
 * listeners it must remove.
 */
public class ReckonkitchenFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is non-null from construction until unbind() runs,
   * and unbind() uses null here to detect a repeated call.
   */
  private ReckonkitchenFragment target;

  // Views with click listeners, kept so unbind() can detach them
  private View printerView;
  private View timeView;
  private View timeSortView;
  private View categoryView;
  private View packageAllPrintView;
  private View packageHearView;
  private View packageDetailView;
  private View printAllView;
  private View printCategoryView;
  private View printGoodsView;
  private View areaView;
  private View modifyAreaView;
  private View printView;
  private View noPrintView;
  private View exportView;
  private View heView;
  private View noHeView;
  private View noCodePrintView;
  private View noCodeNoPrintView;
  /**
   * The members from saveView to deleteView belong to views bound only for their click handler.
   * The fragment has no field for them, so these members are the only references unbind() can use
   * to detach their listeners.
   */
  private View saveView;
  private View subView;
  private View addView;
  private View deleteView;

  /**
   * Runs every lookup in a fixed order against source, the root under which all the listed ids
   * must exist. A missing id or a view of the wrong class makes ButterKnife's Utils throw
   * IllegalStateException, with the quoted description string naming the field or method involved.
   * Binding therefore fails on the first bad id, and the fields after it stay unset.
   */
  public ReckonkitchenFragment_ViewBinding(final ReckonkitchenFragment target, View source) {
    this.target = target;

    // Scratch variable that holds each clickable view from its untyped lookup, through the cast
    // into the fragment field, to the listener wiring, before it is reused for the next one.
    View view;
    // Views with no click handler use findRequiredViewAsType, which combines the lookup and the
    // cast in one call.
    target.reycleSchemeView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'reycleSchemeView'", RecyclerView.class);
    target.etScheme = Utils.findRequiredViewAsType(source, R.id.edit_scheme, "field 'etScheme'", EditText.class);
    // A view that is both a field and a click target is found once untyped, cast for the field,
    // then kept in a member so its listener can be removed later. This pattern repeats for every
    // clickable view below.
    view = Utils.findRequiredView(source, R.id.edit_printer, "field 'etPrinter' and method 'modifyPrinterOnClick'");
    target.etPrinter = Utils.castView(view, R.id.edit_printer, "field 'etPrinter'", TextView.class);
    printerView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. After a
    // tap it ignores further taps on any bound view until a re-enable posted to the main thread
    // has run, so a quick double tap reaches at most one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on. Each handler takes no arguments and works only
        // from the fragment's own state.
        target.modifyPrinterOnClick();
      }
    });
    // Only displayed here. The decrement and increment controls near the end of the constructor
    // are bound separately as click-only views.
    target.tvPrinterNum = Utils.findRequiredViewAsType(source, R.id.tv_printer_number, "field 'tvPrinterNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'timeOnClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_sort, "field 'tvTimeSort' and method 'timeSortOnClick'");
    target.tvTimeSort = Utils.castView(view, R.id.tv_time_sort, "field 'tvTimeSort'", TextView.class);
    timeSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeSortOnClick();
      }
    });
    // The category view is wired to timeCategoryOnClick, the handler name used as it stands.
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'timeCategoryOnClick'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeCategoryOnClick();
      }
    });
    // Three package views follow, and each has its own handler: packageOnClick, packageHearOnClick
    // and packageDetailOnClick.
    view = Utils.findRequiredView(source, R.id.tv_package_all_print, "field 'tvPackageAllPrint' and method 'packageOnClick'");
    target.tvPackageAllPrint = Utils.castView(view, R.id.tv_package_all_print, "field 'tvPackageAllPrint'", TextView.class);
    packageAllPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_package_hear, "field 'tvPackageHear' and method 'packageHearOnClick'");
    target.tvPackageHear = Utils.castView(view, R.id.tv_package_hear, "field 'tvPackageHear'", TextView.class);
    packageHearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageHearOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_package_detail, "field 'tvPackageDetail' and method 'packageDetailOnClick'");
    target.tvPackageDetail = Utils.castView(view, R.id.tv_package_detail, "field 'tvPackageDetail'", TextView.class);
    packageDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageDetailOnClick();
      }
    });
    // These six checkboxes are bound as fields only. No listener is attached to them here, so
    // unbind() just nulls the fields.
    target.checkBoxAll = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'checkBoxAll'", CheckBox.class);
    target.checkBoxSingle = Utils.findRequiredViewAsType(source, R.id.checkbox_single, "field 'checkBoxSingle'", CheckBox.class);
    target.checkBoxPos = Utils.findRequiredViewAsType(source, R.id.checkbox_pos, "field 'checkBoxPos'", CheckBox.class);
    target.checkBoxSao = Utils.findRequiredViewAsType(source, R.id.checkbox_sao, "field 'checkBoxSao'", CheckBox.class);
    target.checkBoxXiao = Utils.findRequiredViewAsType(source, R.id.checkbox_xiao, "field 'checkBoxXiao'", CheckBox.class);
    target.checkBoxTakeout = Utils.findRequiredViewAsType(source, R.id.checkbox_takeout, "field 'checkBoxTakeout'", CheckBox.class);
    // Three print-scope views follow, each wired to its own handler: AllOnclick, categroyOnclick
    // and goodsOnclick.
    view = Utils.findRequiredView(source, R.id.tv_print_all, "field 'tvPrinterAll' and method 'AllOnclick'");
    target.tvPrinterAll = Utils.castView(view, R.id.tv_print_all, "field 'tvPrinterAll'", TextView.class);
    printAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AllOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print_category, "field 'tvPrinterCategory' and method 'categroyOnclick'");
    target.tvPrinterCategory = Utils.castView(view, R.id.tv_print_category, "field 'tvPrinterCategory'", TextView.class);
    printCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categroyOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print_goods, "field 'tvPrinterGoods' and method 'goodsOnclick'");
    target.tvPrinterGoods = Utils.castView(view, R.id.tv_print_goods, "field 'tvPrinterGoods'", TextView.class);
    printGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsOnclick();
      }
    });
    // The view with id edit_area is stored in the field tvInclueGoods and sends its taps to
    // editGoodsAreaOnClick. The field name does not follow from the id.
    view = Utils.findRequiredView(source, R.id.edit_area, "field 'tvInclueGoods' and method 'editGoodsAreaOnClick'");
    target.tvInclueGoods = Utils.castView(view, R.id.edit_area, "field 'tvInclueGoods'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editGoodsAreaOnClick();
      }
    });
    // A long run of display-only views begins here: TextViews plus one RelativeLayout, layoutPage.
    // None of them gets a listener, so each needs only a matching null assignment in unbind().
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.textView9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'textView9'", TextView.class);
    target.textViewFangAn = Utils.findRequiredViewAsType(source, R.id.textView_name_fang_an, "field 'textViewFangAn'", TextView.class);
    target.textViewBrZero2 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero2, "field 'textViewBrZero2'", TextView.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
    target.textViewBrZero = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
    target.textViewJiezhang = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
    target.textViewBrZero1 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
    target.textViewXuhao = Utils.findRequiredViewAsType(source, R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
    target.textViewBrZero3 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero3, "field 'textViewBrZero3'", TextView.class);
    target.textViewTimeChuDa = Utils.findRequiredViewAsType(source, R.id.textView_name_time_chu_da, "field 'textViewTimeChuDa'", TextView.class);
    target.textViewTimeOrder = Utils.findRequiredViewAsType(source, R.id.textView_name_time_order, "field 'textViewTimeOrder'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewPeople = Utils.findRequiredViewAsType(source, R.id.textView_name_people, "field 'textViewPeople'", TextView.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng, "field 'textViewGoodsName'", TextView.class);
    target.textViewGoodsNameHide = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng_hide, "field 'textViewGoodsNameHide'", TextView.class);
    // Field names and ids do not always match. For example, the id textView_name_longxia fills
    // textViewGoodsNameShow, so when changing the layout, go by the id argument.
    target.textViewGoodsNameShow = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewGoodsNameShow'", TextView.class);
    target.textViewGoodsNameShow2 = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia2, "field 'textViewGoodsNameShow2'", TextView.class);
    target.textViewBr1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br, "field 'textViewBr1'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang, "field 'textViewShuliang'", TextView.class);
    target.textViewShuliangShow = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliangShow'", TextView.class);
    target.textViewBr2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br2, "field 'textViewBr2'", TextView.class);
    target.textViewDanwei = Utils.findRequiredViewAsType(source, R.id.textView_name_danewi_chu_da, "field 'textViewDanwei'", TextView.class);
    target.textViewDanweiShow = Utils.findRequiredViewAsType(source, R.id.textView_name_danwei_show_chu_da, "field 'textViewDanweiShow'", TextView.class);
    target.textViewDanjia = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia_chu_da, "field 'textViewDanjia'", TextView.class);
    target.textViewDanjiaShow = Utils.findRequiredViewAsType(source, R.id.textView_name_ddanjia_show_chu_da, "field 'textViewDanjiaShow'", TextView.class);
    target.textViewXiaojiChuDa = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji_chu_da, "field 'textViewXiaojiChuDa'", TextView.class);
    target.textViewXiaojiShowChuDa = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia_show_chu_da, "field 'textViewXiaojiShowChuDa'", TextView.class);
    target.textViewKouwei = Utils.findRequiredViewAsType(source, R.id.textView_name_kouwei, "field 'textViewKouwei'", TextView.class);
    target.textViewBr9 = Utils.findRequiredViewAsType(source, R.id.textView_name_br9, "field 'textViewBr9'", TextView.class);
    target.textViewBeizhu = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu, "field 'textViewBeizhu'", TextView.class);
    target.textViewJianshu = Utils.findRequiredViewAsType(source, R.id.textView_jian_shu, "field 'textViewJianshu'", TextView.class);
    target.textViewBr5 = Utils.findRequiredViewAsType(source, R.id.textView_name_br5, "field 'textViewBr5'", TextView.class);
    target.textViewHejiName = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu_heji_name, "field 'textViewHejiName'", TextView.class);
    target.textViewHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu_heji, "field 'textViewHeji'", TextView.class);
    target.textViewBr4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4, "field 'textViewBr4'", TextView.class);
    target.textView_name_br_text1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text1, "field 'textView_name_br_text1'", TextView.class);
    target.textView_name_br_text2_2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text2_2, "field 'textView_name_br_text2_2'", TextView.class);
    target.textView_name_br_text2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text2, "field 'textView_name_br_text2'", TextView.class);
    target.textView_name_br_text2_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text2_1, "field 'textView_name_br_text2_1'", TextView.class);
    target.textView_name_br_text3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text3, "field 'textView_name_br_text3'", TextView.class);
    // The id modify_area fills tvArea and is wired to modifyAreaOnClick. It is a separate view
    // from the edit_area view bound above.
    view = Utils.findRequiredView(source, R.id.modify_area, "field 'tvArea' and method 'modifyAreaOnClick'");
    target.tvArea = Utils.castView(view, R.id.modify_area, "field 'tvArea'", TextView.class);
    modifyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyAreaOnClick();
      }
    });
    // A pair of views follows, tv_print and tv_no_print. Each calls its own handler, PrintOnclick
    // or NoPrintOnclick.
    view = Utils.findRequiredView(source, R.id.tv_print, "field 'tvPrinter' and method 'PrintOnclick'");
    target.tvPrinter = Utils.castView(view, R.id.tv_print, "field 'tvPrinter'", TextView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PrintOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_print, "field 'tvNoPrinter' and method 'NoPrintOnclick'");
    target.tvNoPrinter = Utils.castView(view, R.id.tv_no_print, "field 'tvNoPrinter'", TextView.class);
    noPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NoPrintOnclick();
      }
    });
    // The id edit_no_area fills tvExportGoods and calls exportOnClick.
    view = Utils.findRequiredView(source, R.id.edit_no_area, "field 'tvExportGoods' and method 'exportOnClick'");
    target.tvExportGoods = Utils.castView(view, R.id.edit_no_area, "field 'tvExportGoods'", TextView.class);
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportOnClick();
      }
    });
    // The he and no-he views form another pair, each with its own handler, heOnClick and
    // noheOnClick.
    view = Utils.findRequiredView(source, R.id.tv_he, "field 'tvHe' and method 'heOnClick'");
    target.tvHe = Utils.castView(view, R.id.tv_he, "field 'tvHe'", TextView.class);
    heView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.heOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_he, "field 'tvNoHe' and method 'noheOnClick'");
    target.tvNoHe = Utils.castView(view, R.id.tv_no_he, "field 'tvNoHe'", TextView.class);
    noHeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noheOnClick();
      }
    });
    // The no-code pair follows. These two fields use underscore names, tv_no_code_print and
    // tv_no_code_no_print, which unbind() must match exactly.
    view = Utils.findRequiredView(source, R.id.tv_no_code_print, "field 'tv_no_code_print' and method 'noCodeOnClick'");
    target.tv_no_code_print = Utils.castView(view, R.id.tv_no_code_print, "field 'tv_no_code_print'", TextView.class);
    noCodePrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noCodeOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_code_no_print, "field 'tv_no_code_no_print' and method 'noCodeNoPrintOnClick'");
    target.tv_no_code_no_print = Utils.castView(view, R.id.tv_no_code_no_print, "field 'tv_no_code_no_print'", TextView.class);
    noCodeNoPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noCodeNoPrintOnClick();
      }
    });
    // From here on each description string names only a method, so no fragment field is assigned.
    // The view is reachable only through this member, which is why the member must be kept.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
    // The sub and add controls call subPrinterNumberOnClick and addPrinterNumberOnClick. They have
    // no fields of their own, unlike tvPrinterNum, which is bound as a field only.
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_sub, "method 'subPrinterNumberOnClick'");
    subView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subPrinterNumberOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_add, "method 'addPrinterNumberOnClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrinterNumberOnClick();
      }
    });
    // This is the last binding. Once it returns, every field and listener listed in unbind() has
    // been set, which unbind() relies on when it calls setOnClickListener on each member without a
    // null check.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'deleteOnClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOnClick();
      }
    });
  }

  /**
   * Tears down in three steps: it claims and clears the target, nulls the fragment's view fields,
   * then detaches the listeners. Each listener holds the fragment through the constructor's final
   * parameter, not through this.target, so clearing the target alone would not free the fragment.
   */
  @Override
  public void unbind() {
    // The target is copied to a local variable first, so the field can be cleared right away while
    // the local still gives access to the fragment for the rest of the method.
    ReckonkitchenFragment target = this.target;
    // A second call finds null and throws instead of failing later with a NullPointerException on
    // the first view member.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work means that if a later step throws, a retry still
    // reports the bindings as already cleared rather than running again.
    this.target = null;

    // This list mirrors the constructor's field assignments one for one, including fields of
    // clickable views. After it runs, fragment code that reads these fields gets null, so that
    // code must not touch them after unbind().
    target.reycleSchemeView = null;
    target.etScheme = null;
    target.etPrinter = null;
    target.tvPrinterNum = null;
    target.tvTime = null;
    target.tvTimeSort = null;
    target.tvCategory = null;
    target.tvPackageAllPrint = null;
    target.tvPackageHear = null;
    target.tvPackageDetail = null;
    target.checkBoxAll = null;
    target.checkBoxSingle = null;
    target.checkBoxPos = null;
    target.checkBoxSao = null;
    target.checkBoxXiao = null;
    target.checkBoxTakeout = null;
    target.tvPrinterAll = null;
    target.tvPrinterCategory = null;
    target.tvPrinterGoods = null;
    target.tvInclueGoods = null;
    target.tv6 = null;
    target.textView9 = null;
    target.textViewFangAn = null;
    target.textViewBrZero2 = null;
    target.textViewBranchName = null;
    target.tvBaseLine = null;
    // layoutPage is the only non-TextView, non-checkbox, non-RecyclerView field. It is still
    // cleared like the rest.
    target.layoutPage = null;
    target.textViewBrZero = null;
    target.textViewJiezhang = null;
    target.textViewBrZero1 = null;
    target.textViewXuhao = null;
    target.textViewBrZero3 = null;
    target.textViewTimeChuDa = null;
    target.textViewTimeOrder = null;
    target.textViewNumber = null;
    target.textViewPeople = null;
    target.textViewGoodsName = null;
    target.textViewGoodsNameHide = null;
    target.textViewGoodsNameShow = null;
    target.textViewGoodsNameShow2 = null;
    target.textViewBr1 = null;
    target.textViewShuliang = null;
    target.textViewShuliangShow = null;
    target.textViewBr2 = null;
    target.textViewDanwei = null;
    target.textViewDanweiShow = null;
    target.textViewDanjia = null;
    target.textViewDanjiaShow = null;
    target.textViewXiaojiChuDa = null;
    target.textViewXiaojiShowChuDa = null;
    target.textViewKouwei = null;
    target.textViewBr9 = null;
    target.textViewBeizhu = null;
    target.textViewJianshu = null;
    target.textViewBr5 = null;
    target.textViewHejiName = null;
    target.textViewHeji = null;
    target.textViewBr4 = null;
    target.textView_name_br_text1 = null;
    target.textView_name_br_text2_2 = null;
    target.textView_name_br_text2 = null;
    target.textView_name_br_text2_1 = null;
    target.textView_name_br_text3 = null;
    target.tvArea = null;
    target.tvPrinter = null;
    target.tvNoPrinter = null;
    target.tvExportGoods = null;
    target.tvHe = null;
    target.tvNoHe = null;
    target.tv_no_code_print = null;
    target.tv_no_code_no_print = null;

    // Setting a null listener breaks the chain from each view through its anonymous listener to
    // the fragment. The view can outlive this object, and without this step it would keep the
    // fragment alive and could still call its handlers.
    printerView.setOnClickListener(null);
    // Nulling the member as well leaves this object holding no views once unbind() finishes.
    printerView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    timeSortView.setOnClickListener(null);
    timeSortView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    packageAllPrintView.setOnClickListener(null);
    packageAllPrintView = null;
    packageHearView.setOnClickListener(null);
    packageHearView = null;
    packageDetailView.setOnClickListener(null);
    packageDetailView = null;
    printAllView.setOnClickListener(null);
    printAllView = null;
    printCategoryView.setOnClickListener(null);
    printCategoryView = null;
    printGoodsView.setOnClickListener(null);
    printGoodsView = null;
    // The members areaView and modifyAreaView belong to the ids edit_area and modify_area. They
    // are cleared independently, with no order between them.
    areaView.setOnClickListener(null);
    areaView = null;
    modifyAreaView.setOnClickListener(null);
    modifyAreaView = null;
    printView.setOnClickListener(null);
    printView = null;
    noPrintView.setOnClickListener(null);
    noPrintView = null;
    exportView.setOnClickListener(null);
    exportView = null;
    heView.setOnClickListener(null);
    heView = null;
    noHeView.setOnClickListener(null);
    noHeView = null;
    noCodePrintView.setOnClickListener(null);
    noCodePrintView = null;
    noCodeNoPrintView.setOnClickListener(null);
    noCodeNoPrintView = null;
    // The four views bound only for a handler, save, sub, add and delete, have no fragment field
    // to null. So removing their listeners here is the only cleanup they get.
    saveView.setOnClickListener(null);
    saveView = null;
    subView.setOnClickListener(null);
    subView = null;
    addView.setOnClickListener(null);
    addView = null;
    // Every member set in the constructor is now detached and nulled. Together with the cleared
    // target, neither the fragment nor any view is referenced from this object any longer.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
