/*
 * Wires a GoodsViewGroup to its layout. The constructor looks up each view by resource id, stores
 * it in the target's fields and attaches debounced click listeners that call the target's
 * handlers. unbind() clears those fields and detaches every listener. Construction comes first and
 * unbind may run once; after it, the target's bound fields are null. The search option calls
 * onQuickInputClick and the two no-code controls call onNoCodeGoodsClick. Every other clickable
 * view calls onViewClicked with the clicked view.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomGridView;

public class GoodsViewGroup_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private GoodsViewGroup target;

  /**
   * Each of these fields keeps a clickable view only so unbind can remove its listener; they are
   * set once in the constructor and nulled in unbind.
   */
  private View optNoCodeGoodsView;

  private View optSearchView;

  private View btnOneView;

  private View btnKeyDownView;

  private View btnDeleteView;

  private View btnTwoView;

  private View btnSenvenView;

  private View btnStartView;

  private View btnFourView;

  private View btnEightView;

  private View btnSubView;

  private View btnThreeView;

  private View btnAddView;

  private View btnTopView;

  private View btnFiveView;

  private View btnNineView;

  private View btnXieView;

  private View btnSixView;

  private View btnZeroView;

  private View btnNoCodeView;

  private View btnOkView;

  private View btnPointView;

  private View btnQView;

  private View btnWView;

  private View btnEView;

  private View btnRView;

  private View btnTView;

  private View btnYView;

  private View btnUView;

  private View btnIView;

  private View btnOView;

  private View btnPView;

  private View btnAView;

  private View btnSView;

  private View btnDView;

  private View btnFView;

  private View btnGView;

  private View btnHView;

  private View btnJView;

  private View btnKView;

  private View btnLView;

  private View btnZView;

  private View btnXView;

  private View btnCView;

  private View btnVView;

  private View btnBView;

  private View btnNView;

  private View btnMView;

  private View btnShiftView;

  private View btnTabView;

  /**
   * The cancel button has no field on the target, so this is the only reference kept to it.
   */
  private View btnCancelView;

  /**
   * Uses the target itself as the view tree to search, which requires GoodsViewGroup to be a View
   * that already contains every bound id.
   */
  public GoodsViewGroup_ViewBinding(GoodsViewGroup target) {
    this(target, target);
  }

  /**
   * target is final because the anonymous listeners below capture it, so each listener keeps the
   * target reachable until unbind removes it.
   */
  public GoodsViewGroup_ViewBinding(final GoodsViewGroup target, View source) {
    this.target = target;

    // view is reused for every lookup, so each raw view is copied into its own field before the
    // next lookup overwrites it.
    View view;
    // Lookups without a click handler find and cast in one call; a missing id or wrong type raises
    // an exception whose message includes the quoted description. gridView_goods must hold a
    // CustomGridView or a subclass.
    target.gridViewGoods = Utils.findRequiredViewAsType(source, R.id.gridView_goods, "field 'gridViewGoods'", CustomGridView.class);
    // Views with a handler are first found as a plain View, so the same object can be cast into
    // the field and also receive its listener.
    view = Utils.findRequiredView(source, R.id.opt_no_code_goods, "field 'noCodeBtn' and method 'onNoCodeGoodsClick'");
    // noCodeBtn is typed TextView, so the layout element may be any TextView subclass, a Button
    // included.
    target.noCodeBtn = Utils.castView(view, R.id.opt_no_code_goods, "field 'noCodeBtn'", TextView.class);
    // Kept separately because unbind nulls target.noCodeBtn before it detaches listeners, so it
    // needs its own reference.
    optNoCodeGoodsView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself shortly after a
    // click, so a rapid repeat tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No argument is passed, so the handler receives nothing that identifies which of its two
        // views was pressed.
        target.onNoCodeGoodsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.opt_search, "field 'quickInputBtn' and method 'onQuickInputClick'");
    // The id repeated in castView only names the view in the error raised if the cast fails.
    target.quickInputBtn = Utils.castView(view, R.id.opt_search, "field 'quickInputBtn'", TextView.class);
    optSearchView = view;
    // This is the only view bound to onQuickInputClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickInputClick();
      }
    });
    // The views bound from here up to the first keypad button get no listener in this class.
    target.mLinearLayoutUseAiMode = Utils.findRequiredViewAsType(source, R.id.ll_use_ai_mode, "field 'mLinearLayoutUseAiMode'", LinearLayout.class);
    // mCheckBoxAiMode is cast to CheckBox; its checked state is neither read nor listened to in
    // this class.
    target.mCheckBoxAiMode = Utils.findRequiredViewAsType(source, R.id.cb_enable_ai_mode, "field 'mCheckBoxAiMode'", CheckBox.class);
    // Two pairs of spinners are bound, one pair with a keyboard suffix in its ids; each is a
    // distinct view, and nothing here links them.
    target.sp_accurate_search = Utils.findRequiredViewAsType(source, R.id.sp_accurate_search, "field 'sp_accurate_search'", Spinner.class);
    target.sp_search_type = Utils.findRequiredViewAsType(source, R.id.sp_search_type, "field 'sp_search_type'", Spinner.class);
    target.sp_accurate_search_keyboard = Utils.findRequiredViewAsType(source, R.id.sp_accurate_search_keyboard, "field 'sp_accurate_search_keyboard'", Spinner.class);
    target.sp_search_type_keyboard = Utils.findRequiredViewAsType(source, R.id.sp_search_type_keyboard, "field 'sp_search_type_keyboard'", Spinner.class);
    // The avp_title view is cast to RecyclerView, so the layout must place a RecyclerView or a
    // subclass at that id, whatever the field is called.
    target.mAutoFitViewPager = Utils.findRequiredViewAsType(source, R.id.avp_title, "field 'mAutoFitViewPager'", RecyclerView.class);
    // The previous and next page controls are ImageViews with no listener here, so their clicks
    // are not routed through this binding.
    target.mImageViewBtnPrePage = Utils.findRequiredViewAsType(source, R.id.imgbtn_pre_page, "field 'mImageViewBtnPrePage'", ImageView.class);
    target.mImageViewBtnNextPage = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_page, "field 'mImageViewBtnNextPage'", ImageView.class);
    // The second_kind ids repeat the list and paging controls above as a second set; the two sets
    // are independent in this class.
    target.mAutoFitViewPagerSecondKind = Utils.findRequiredViewAsType(source, R.id.avp_title_second_kind, "field 'mAutoFitViewPagerSecondKind'", RecyclerView.class);
    target.mImageViewBtnPrePageSecondKind = Utils.findRequiredViewAsType(source, R.id.imgbtn_pre_page_second_kind, "field 'mImageViewBtnPrePageSecondKind'", ImageView.class);
    target.mImageViewBtnNextPageSecondKind = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_page_second_kind, "field 'mImageViewBtnNextPageSecondKind'", ImageView.class);
    // keyboard and ll_keyboard are both LinearLayouts bound to different fields, so swapping the
    // ids would bind the wrong container without any cast error.
    target.layoutKeyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'layoutKeyboard'", LinearLayout.class);
    target.linearLayoutKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'linearLayoutKeyboard'", LinearLayout.class);
    // The lookup returns the first view with that id found under source, so the id must be unique
    // within the tree.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // The id alone selects the view; the field name and the id need not resemble each other.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.editText_guqing, "field 'etContent'", EditText.class);
    // Every keypad key passes the clicked view to onViewClicked, so one handler serves them all
    // and tells keys apart by that argument.
    view = Utils.findRequiredView(source, R.id.btn_one, "field 'btnOne' and method 'onViewClicked'");
    target.btnOne = Utils.castView(view, R.id.btn_one, "field 'btnOne'", Button.class);
    btnOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, passed through unchanged.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_key_down, "field 'btnKeyDown' and method 'onViewClicked'");
    // The key-down control is cast to ImageView, not Button, so the layout must supply an
    // ImageView or a subclass at btn_key_down.
    target.btnKeyDown = Utils.castView(view, R.id.btn_key_down, "field 'btnKeyDown'", ImageView.class);
    btnKeyDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnDelete is a plain Button routed to onViewClicked like the digits; no deletion logic lives
    // in this class.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bindings are not in numeric key order, and the order does not matter because each block
    // touches only its own id and fields.
    view = Utils.findRequiredView(source, R.id.btn_two, "field 'btnTwo' and method 'onViewClicked'");
    target.btnTwo = Utils.castView(view, R.id.btn_two, "field 'btnTwo'", Button.class);
    btnTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_senven, "field 'btnSenven' and method 'onViewClicked'");
    target.btnSenven = Utils.castView(view, R.id.btn_senven, "field 'btnSenven'", Button.class);
    btnSenvenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnStart, btnSub, btnAdd, btnTop and btnXie share onViewClicked with the digits, so their
    // actions are also decided inside that method.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each block repeats the same steps. Adding a key means a new field, a lookup block here and
    // matching lines in unbind; otherwise its listener stays attached after unbind.
    view = Utils.findRequiredView(source, R.id.btn_four, "field 'btnFour' and method 'onViewClicked'");
    target.btnFour = Utils.castView(view, R.id.btn_four, "field 'btnFour'", Button.class);
    btnFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eight, "field 'btnEight' and method 'onViewClicked'");
    target.btnEight = Utils.castView(view, R.id.btn_eight, "field 'btnEight'", Button.class);
    btnEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnSub and btnAdd are cast to Button, so the cast fails if the layout turns either into an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.btn_sub, "field 'btnSub' and method 'onViewClicked'");
    target.btnSub = Utils.castView(view, R.id.btn_sub, "field 'btnSub'", Button.class);
    btnSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three, "field 'btnThree' and method 'onViewClicked'");
    target.btnThree = Utils.castView(view, R.id.btn_three, "field 'btnThree'", Button.class);
    btnThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_top, "field 'btnTop' and method 'onViewClicked'");
    target.btnTop = Utils.castView(view, R.id.btn_top, "field 'btnTop'", Button.class);
    btnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_five, "field 'btnFive' and method 'onViewClicked'");
    target.btnFive = Utils.castView(view, R.id.btn_five, "field 'btnFive'", Button.class);
    btnFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nine, "field 'btnNine' and method 'onViewClicked'");
    target.btnNine = Utils.castView(view, R.id.btn_nine, "field 'btnNine'", Button.class);
    btnNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnXie is bound and routed exactly like the digit keys.
    view = Utils.findRequiredView(source, R.id.btn_xie, "field 'btnXie' and method 'onViewClicked'");
    target.btnXie = Utils.castView(view, R.id.btn_xie, "field 'btnXie'", Button.class);
    btnXieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_six, "field 'btnSix' and method 'onViewClicked'");
    target.btnSix = Utils.castView(view, R.id.btn_six, "field 'btnSix'", Button.class);
    btnSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zero, "field 'btnZero' and method 'onViewClicked'");
    target.btnZero = Utils.castView(view, R.id.btn_zero, "field 'btnZero'", Button.class);
    btnZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_no_code calls the same no-argument handler as opt_no_code_goods above, so pressing
    // either one runs identical code.
    view = Utils.findRequiredView(source, R.id.btn_no_code, "field 'btnNoCode' and method 'onNoCodeGoodsClick'");
    target.btnNoCode = Utils.castView(view, R.id.btn_no_code, "field 'btnNoCode'", Button.class);
    btnNoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoCodeGoodsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_point, "field 'btnPoint' and method 'onViewClicked'");
    target.btnPoint = Utils.castView(view, R.id.btn_point, "field 'btnPoint'", Button.class);
    btnPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The letter keys start here, bound in the order Q to P, A to L, then Z to M, and every one
    // routes to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_Q, "field 'btnQ' and method 'onViewClicked'");
    target.btnQ = Utils.castView(view, R.id.btn_Q, "field 'btnQ'", Button.class);
    btnQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_W, "field 'btnW' and method 'onViewClicked'");
    target.btnW = Utils.castView(view, R.id.btn_W, "field 'btnW'", Button.class);
    btnWView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_E, "field 'btnE' and method 'onViewClicked'");
    target.btnE = Utils.castView(view, R.id.btn_E, "field 'btnE'", Button.class);
    btnEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_R, "field 'btnR' and method 'onViewClicked'");
    target.btnR = Utils.castView(view, R.id.btn_R, "field 'btnR'", Button.class);
    btnRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_T, "field 'btnT' and method 'onViewClicked'");
    target.btnT = Utils.castView(view, R.id.btn_T, "field 'btnT'", Button.class);
    btnTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Y, "field 'btnY' and method 'onViewClicked'");
    target.btnY = Utils.castView(view, R.id.btn_Y, "field 'btnY'", Button.class);
    btnYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_U, "field 'btnU' and method 'onViewClicked'");
    target.btnU = Utils.castView(view, R.id.btn_U, "field 'btnU'", Button.class);
    btnUView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_I, "field 'btnI' and method 'onViewClicked'");
    target.btnI = Utils.castView(view, R.id.btn_I, "field 'btnI'", Button.class);
    btnIView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_O, "field 'btnO' and method 'onViewClicked'");
    target.btnO = Utils.castView(view, R.id.btn_O, "field 'btnO'", Button.class);
    btnOView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_P, "field 'btnP' and method 'onViewClicked'");
    target.btnP = Utils.castView(view, R.id.btn_P, "field 'btnP'", Button.class);
    btnPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id among these keys aborts the whole constructor. Fields and listeners set before
    // it stay in place, and later ones stay null.
    view = Utils.findRequiredView(source, R.id.btn_A, "field 'btnA' and method 'onViewClicked'");
    target.btnA = Utils.castView(view, R.id.btn_A, "field 'btnA'", Button.class);
    btnAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_S, "field 'btnS' and method 'onViewClicked'");
    target.btnS = Utils.castView(view, R.id.btn_S, "field 'btnS'", Button.class);
    btnSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_D, "field 'btnD' and method 'onViewClicked'");
    target.btnD = Utils.castView(view, R.id.btn_D, "field 'btnD'", Button.class);
    btnDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_F, "field 'btnF' and method 'onViewClicked'");
    target.btnF = Utils.castView(view, R.id.btn_F, "field 'btnF'", Button.class);
    btnFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_G, "field 'btnG' and method 'onViewClicked'");
    target.btnG = Utils.castView(view, R.id.btn_G, "field 'btnG'", Button.class);
    btnGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_H, "field 'btnH' and method 'onViewClicked'");
    target.btnH = Utils.castView(view, R.id.btn_H, "field 'btnH'", Button.class);
    btnHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_J, "field 'btnJ' and method 'onViewClicked'");
    target.btnJ = Utils.castView(view, R.id.btn_J, "field 'btnJ'", Button.class);
    btnJView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_K, "field 'btnK' and method 'onViewClicked'");
    target.btnK = Utils.castView(view, R.id.btn_K, "field 'btnK'", Button.class);
    btnKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_L, "field 'btnL' and method 'onViewClicked'");
    target.btnL = Utils.castView(view, R.id.btn_L, "field 'btnL'", Button.class);
    btnLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Z to M finish the letters; each raw view is saved so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_Z, "field 'btnZ' and method 'onViewClicked'");
    target.btnZ = Utils.castView(view, R.id.btn_Z, "field 'btnZ'", Button.class);
    btnZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_X, "field 'btnX' and method 'onViewClicked'");
    target.btnX = Utils.castView(view, R.id.btn_X, "field 'btnX'", Button.class);
    btnXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C, "field 'btnC' and method 'onViewClicked'");
    target.btnC = Utils.castView(view, R.id.btn_C, "field 'btnC'", Button.class);
    btnCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_V, "field 'btnV' and method 'onViewClicked'");
    target.btnV = Utils.castView(view, R.id.btn_V, "field 'btnV'", Button.class);
    btnVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_B, "field 'btnB' and method 'onViewClicked'");
    target.btnB = Utils.castView(view, R.id.btn_B, "field 'btnB'", Button.class);
    btnBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_N, "field 'btnN' and method 'onViewClicked'");
    target.btnN = Utils.castView(view, R.id.btn_N, "field 'btnN'", Button.class);
    btnNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_M, "field 'btnM' and method 'onViewClicked'");
    target.btnM = Utils.castView(view, R.id.btn_M, "field 'btnM'", Button.class);
    btnMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Shift and tab have no letter of their own but use the same handler, and this class keeps no
    // shift state.
    view = Utils.findRequiredView(source, R.id.btn_shift, "field 'btnShift' and method 'onViewClicked'");
    target.btnShift = Utils.castView(view, R.id.btn_shift, "field 'btnShift'", Button.class);
    btnShiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab, "field 'btnTab' and method 'onViewClicked'");
    target.btnTab = Utils.castView(view, R.id.btn_tab, "field 'btnTab'", Button.class);
    btnTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layoutMh gets no listener, and its id must resolve to a RelativeLayout or a subclass.
    target.layoutMh = Utils.findRequiredViewAsType(source, R.id.include_mh, "field 'layoutMh'", RelativeLayout.class);
    // The description names only the method because btn_cancel sets no target field, which makes
    // btnCancelView its sole reference.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    // Like the keys, the cancel listener calls onViewClicked with the clicked view, so that method
    // also receives btn_cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Runs at most once per binding; afterwards the target keeps no bound views, and none of the
   * listeners here can call it.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the target's fields can still be cleared after this.target is
    // nulled.
    GoodsViewGroup target = this.target;
    // A second unbind throws IllegalStateException, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned on the target, so the target must not use them
    // after unbind.
    target.gridViewGoods = null;
    target.noCodeBtn = null;
    target.quickInputBtn = null;
    target.mLinearLayoutUseAiMode = null;
    target.mCheckBoxAiMode = null;
    target.sp_accurate_search = null;
    target.sp_search_type = null;
    target.sp_accurate_search_keyboard = null;
    target.sp_search_type_keyboard = null;
    target.mAutoFitViewPager = null;
    target.mImageViewBtnPrePage = null;
    target.mImageViewBtnNextPage = null;
    target.mAutoFitViewPagerSecondKind = null;
    target.mImageViewBtnPrePageSecondKind = null;
    target.mImageViewBtnNextPageSecondKind = null;
    target.layoutKeyboard = null;
    target.linearLayoutKeyboard = null;
    target.layout = null;
    target.etContent = null;
    // The keypad fields are nulled in the order they were bound, which makes this list easy to
    // check against the constructor.
    target.btnOne = null;
    target.btnKeyDown = null;
    target.btnDelete = null;
    target.btnTwo = null;
    target.btnSenven = null;
    target.btnStart = null;
    target.btnFour = null;
    target.btnEight = null;
    target.btnSub = null;
    target.btnThree = null;
    target.btnAdd = null;
    target.btnTop = null;
    target.btnFive = null;
    target.btnNine = null;
    target.btnXie = null;
    target.btnSix = null;
    target.btnZero = null;
    target.btnNoCode = null;
    target.btnOk = null;
    target.btnPoint = null;
    // Letter key fields are cleared like the rest, so reading target.btnQ or any other after
    // unbind yields null.
    target.btnQ = null;
    target.btnW = null;
    target.btnE = null;
    target.btnR = null;
    target.btnT = null;
    target.btnY = null;
    target.btnU = null;
    target.btnI = null;
    target.btnO = null;
    target.btnP = null;
    target.btnA = null;
    target.btnS = null;
    target.btnD = null;
    target.btnF = null;
    target.btnG = null;
    target.btnH = null;
    target.btnJ = null;
    target.btnK = null;
    target.btnL = null;
    target.btnZ = null;
    target.btnX = null;
    target.btnC = null;
    target.btnV = null;
    target.btnB = null;
    target.btnN = null;
    target.btnM = null;
    target.btnShift = null;
    target.btnTab = null;
    // layoutMh is the last target field; btn_cancel has none, so nothing on the target is nulled
    // for it.
    target.layoutMh = null;

    // Removing each listener drops the anonymous object that holds the target; the saved view
    // reference is cleared afterwards.
    optNoCodeGoodsView.setOnClickListener(null);
    optNoCodeGoodsView = null;
    optSearchView.setOnClickListener(null);
    optSearchView = null;
    // The keypad listeners are removed in binding order, and each removal must come before its
    // field is nulled, or the listener could no longer be reached.
    btnOneView.setOnClickListener(null);
    btnOneView = null;
    btnKeyDownView.setOnClickListener(null);
    btnKeyDownView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnTwoView.setOnClickListener(null);
    btnTwoView = null;
    btnSenvenView.setOnClickListener(null);
    btnSenvenView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnFourView.setOnClickListener(null);
    btnFourView = null;
    btnEightView.setOnClickListener(null);
    btnEightView = null;
    btnSubView.setOnClickListener(null);
    btnSubView = null;
    btnThreeView.setOnClickListener(null);
    btnThreeView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnTopView.setOnClickListener(null);
    btnTopView = null;
    btnFiveView.setOnClickListener(null);
    btnFiveView = null;
    btnNineView.setOnClickListener(null);
    btnNineView = null;
    btnXieView.setOnClickListener(null);
    btnXieView = null;
    btnSixView.setOnClickListener(null);
    btnSixView = null;
    btnZeroView.setOnClickListener(null);
    btnZeroView = null;
    // btnNoCodeView is the second of the two views calling onNoCodeGoodsClick; after this, neither
    // can call it.
    btnNoCodeView.setOnClickListener(null);
    btnNoCodeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnPointView.setOnClickListener(null);
    btnPointView = null;
    // The letter listeners are removed in the same Q to P, A to L, Z to M order the constructor
    // used.
    btnQView.setOnClickListener(null);
    btnQView = null;
    btnWView.setOnClickListener(null);
    btnWView = null;
    btnEView.setOnClickListener(null);
    btnEView = null;
    btnRView.setOnClickListener(null);
    btnRView = null;
    btnTView.setOnClickListener(null);
    btnTView = null;
    btnYView.setOnClickListener(null);
    btnYView = null;
    btnUView.setOnClickListener(null);
    btnUView = null;
    btnIView.setOnClickListener(null);
    btnIView = null;
    btnOView.setOnClickListener(null);
    btnOView = null;
    btnPView.setOnClickListener(null);
    btnPView = null;
    btnAView.setOnClickListener(null);
    btnAView = null;
    btnSView.setOnClickListener(null);
    btnSView = null;
    btnDView.setOnClickListener(null);
    btnDView = null;
    btnFView.setOnClickListener(null);
    btnFView = null;
    btnGView.setOnClickListener(null);
    btnGView = null;
    btnHView.setOnClickListener(null);
    btnHView = null;
    btnJView.setOnClickListener(null);
    btnJView = null;
    btnKView.setOnClickListener(null);
    btnKView = null;
    btnLView.setOnClickListener(null);
    btnLView = null;
    btnZView.setOnClickListener(null);
    btnZView = null;
    btnXView.setOnClickListener(null);
    btnXView = null;
    btnCView.setOnClickListener(null);
    btnCView = null;
    btnVView.setOnClickListener(null);
    btnVView = null;
    btnBView.setOnClickListener(null);
    btnBView = null;
    btnNView.setOnClickListener(null);
    btnNView = null;
    btnMView.setOnClickListener(null);
    btnMView = null;
    btnShiftView.setOnClickListener(null);
    btnShiftView = null;
    btnTabView.setOnClickListener(null);
    btnTabView = null;
    // The cancel listener is removed as well, even though the target has no field for it, so no
    // view keeps calling onViewClicked after unbind.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
