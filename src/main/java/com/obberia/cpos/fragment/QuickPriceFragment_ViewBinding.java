/*
 * Connects QuickPriceFragment's layout to its fields and click handlers. The constructor looks up
 * each required view by id and stores most of them in the fragment's fields. For nine clickable
 * views it installs a debouncing listener that calls btnOnClick, sortClick, createClick,
 * createCategory or the shared onClick. Those nine views are also kept in this object, so unbind
 * can detach their listeners after nulling the fragment's fields. unbind may run only once; a
 * second call throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class QuickPriceFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs; unbind uses that to refuse a second call.
   */
  private QuickPriceFragment target;

  /**
   * The five buttons routed to onClick have no fragment field, so these references are the only
   * way unbind can reach them to remove their listeners.
   */
  private View btnSearchView;
  private View btnGoodsOrderView;
  private View btnGoodsCreateView;
  private View btnCategoryView;
  private View btnAllStartView;
  private View btnAllForbiddenView;
  private View btnSaveView;
  private View btnClassAllStartView;
  private View btnClassAllForbiddenView;

  /**
   * target is final so the anonymous listeners can capture it; they call the fragment directly,
   * not through this.target, until unbind removes them.
   */
  public QuickPriceFragment_ViewBinding(final QuickPriceFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_quick_name, "field 'textViewName'", TextView.class);
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textView_quick_unit, "field 'textViewUnit'", TextView.class);
    target.textViewSpecification = Utils.findRequiredViewAsType(source, R.id.textView_quick_specification, "field 'textViewSpecification'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textView_quick_price, "field 'textViewPrice'", TextView.class);
    target.textViewSwitch = Utils.findRequiredViewAsType(source, R.id.textView_quick_switch, "field 'textViewSwitch'", TextView.class);
    target.usuallySwitch = Utils.findRequiredViewAsType(source, R.id.textView_usually_switch, "field 'usuallySwitch'", TextView.class);
    target.textViewUp = Utils.findRequiredViewAsType(source, R.id.textView_quick_up, "field 'textViewUp'", TextView.class);
    target.textViewTop = Utils.findRequiredViewAsType(source, R.id.textView_quick_upTop, "field 'textViewTop'", TextView.class);
    target.textViewDown = Utils.findRequiredViewAsType(source, R.id.textView_quick_down, "field 'textViewDown'", TextView.class);
    target.textViewBottom = Utils.findRequiredViewAsType(source, R.id.textView_quick_downbottom, "field 'textViewBottom'", TextView.class);
    target.textViewEdit = Utils.findRequiredViewAsType(source, R.id.textView_quick_price_edit, "field 'textViewEdit'", TextView.class);
    target.recyclerViewThree = Utils.findRequiredViewAsType(source, R.id.recyclerView_three, "field 'recyclerViewThree'", RecyclerView.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'editTextSearch'", EditText.class);
    // The untyped view is fetched first so that it can be kept for the listener, and then it is
    // cast for the field; the description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'btnOnClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    // The debouncing listener suppresses rapid repeated clicks, so btnOnClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick();
      }
    });
    target.btnSort = Utils.findRequiredViewAsType(source, R.id.btn_category_order, "field 'btnSort'", Button.class);
    // The field receives a RecyclerView, as this typed lookup requires.
    target.mAutoFitViewPager = Utils.findRequiredViewAsType(source, R.id.avp_title, "field 'mAutoFitViewPager'", RecyclerView.class);
    target.mImageViewBtnPrePage = Utils.findRequiredViewAsType(source, R.id.imgbtn_pre_page, "field 'mImageViewBtnPrePage'", ImageView.class);
    target.mImageViewBtnNextPage = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_page, "field 'mImageViewBtnNextPage'", ImageView.class);
    target.mAutoFitViewPagerSecondKind = Utils.findRequiredViewAsType(source, R.id.avp_title_second_kind, "field 'mAutoFitViewPagerSecondKind'", RecyclerView.class);
    target.mImageViewBtnPrePageSecondKind = Utils.findRequiredViewAsType(source, R.id.imgbtn_pre_page_second_kind, "field 'mImageViewBtnPrePageSecondKind'", ImageView.class);
    target.mImageViewBtnNextPageSecondKind = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_page_second_kind, "field 'mImageViewBtnNextPageSecondKind'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_goods_order, "field 'btnGoodsOrder' and method 'sortClick'");
    target.btnGoodsOrder = Utils.castView(view, R.id.btn_goods_order, "field 'btnGoodsOrder'", Button.class);
    btnGoodsOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortClick();
      }
    });
    // progressBar is stored as a plain View, without a type cast.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.btn_goods_create, "field 'btnGoodsCreate' and method 'createClick'");
    target.btnGoodsCreate = Utils.castView(view, R.id.btn_goods_create, "field 'btnGoodsCreate'", Button.class);
    btnGoodsCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_category_create, "field 'btnCategory' and method 'createCategory'");
    target.btnCategory = Utils.castView(view, R.id.btn_category_create, "field 'btnCategory'", Button.class);
    btnCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCategory();
      }
    });
    // This button has no field; only its listener is installed. It passes the clicked view to the
    // shared onClick handler, which receives clicks from all five such buttons.
    view = Utils.findRequiredView(source, R.id.btn_all_start, "method 'onClick'");
    btnAllStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_forbidden, "method 'onClick'");
    btnAllForbiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_class_all_start, "method 'onClick'");
    btnClassAllStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_class_all_forbidden, "method 'onClick'");
    btnClassAllForbiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuickPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw instead of nulling fields twice.
    this.target = null;

    target.textViewName = null;
    target.textViewUnit = null;
    target.textViewSpecification = null;
    target.textViewPrice = null;
    target.textViewSwitch = null;
    target.usuallySwitch = null;
    target.textViewUp = null;
    target.textViewTop = null;
    target.textViewDown = null;
    target.textViewBottom = null;
    target.textViewEdit = null;
    target.recyclerViewThree = null;
    target.editTextSearch = null;
    target.btnSearch = null;
    target.btnSort = null;
    target.mAutoFitViewPager = null;
    target.mImageViewBtnPrePage = null;
    target.mImageViewBtnNextPage = null;
    target.mAutoFitViewPagerSecondKind = null;
    target.mImageViewBtnPrePageSecondKind = null;
    target.mImageViewBtnNextPageSecondKind = null;
    target.btnGoodsOrder = null;
    target.progressBar = null;
    target.btnGoodsCreate = null;
    target.btnCategory = null;

    // Each listener holds the fragment, so the listeners are detached and the views dropped to
    // release both references.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnGoodsOrderView.setOnClickListener(null);
    btnGoodsOrderView = null;
    btnGoodsCreateView.setOnClickListener(null);
    btnGoodsCreateView = null;
    btnCategoryView.setOnClickListener(null);
    btnCategoryView = null;
    btnAllStartView.setOnClickListener(null);
    btnAllStartView = null;
    btnAllForbiddenView.setOnClickListener(null);
    btnAllForbiddenView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnClassAllStartView.setOnClickListener(null);
    btnClassAllStartView = null;
    btnClassAllForbiddenView.setOnClickListener(null);
    btnClassAllForbiddenView = null;
  }
}
