/*
 * Connects a BussGoodsView to the child views of its layout and routes their clicks back to it, in
 * the ButterKnife Unbinder style. The constructor looks up each child by resource id in a source
 * view, stores typed references in the target's fields, and attaches a debouncing click listener
 * to the keyboard keys, the digit pad and a few action views. Most listeners forward to the
 * target's single onViewClicked(View), so that method must tell the keys apart by the view it
 * receives. unbind() reverses the work once: it clears the target's fields and detaches every
 * listener this object attached.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds two kinds of state. The first is the bound target. The second is one private View
 * reference per view that got a listener, because the target does not keep a field for some of
 * those views. An instance is usable from construction until its single unbind() call.
 */
public class BussGoodsView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), and null afterwards. unbind() uses this null as its
   * marker that the bindings have already been cleared, so nothing else should reset it.
   */
  private BussGoodsView target;

  /**
   * Each of these viewBtn* fields keeps the raw view that received a click listener, so that
   * unbind() can call setOnClickListener(null) on it. The target's own Button fields are cleared
   * to null before the listeners are removed, and some listener views have no target field at all,
   * so these references are the only route back to the views.
   */
  private View viewBtnQ;

  private View viewBtnW;

  private View viewBtnE;

  private View viewBtnR;

  private View viewBtnT;

  private View viewBtnY;

  private View viewBtnU;

  private View viewBtnI;

  private View viewBtnO;

  private View viewBtnP;

  private View viewBtnA;

  private View viewBtnS;

  private View viewBtnD;

  private View viewBtnF;

  private View viewBtnG;

  private View viewBtnH;

  private View viewBtnJ;

  private View viewBtnK;

  private View viewBtnL;

  private View viewBtnTop;

  private View viewBtnZ;

  private View viewBtnX;

  private View viewBtnC;

  private View viewBtnV;

  private View viewBtnB;

  private View viewBtnN;

  private View viewBtnM;

  private View viewBtnShift;

  private View viewBtnTab;

  private View viewBtnXie;

  private View viewBtnStart;

  private View viewBtnSub;

  private View viewBtnAdd;

  private View viewBtnDelete;

  private View viewBtnOk;

  private View viewBtnSenven;

  private View viewBtnEight;

  private View viewBtnNine;

  private View viewBtnFour;

  private View viewBtnFive;

  private View viewBtnSix;

  private View viewBtnOne;

  private View viewBtnTwo;

  private View viewBtnThree;

  private View viewBtnZero;

  private View viewBtnPoint;

  /**
   * Holds the search trigger view. Only this view's listener calls showMhOnClick() instead of
   * onViewClicked(View), and the target has no field for it.
   */
  private View viewOptSearch;

  /**
   * Like viewBtnCancel below, this view is bound only for its click listener. It feeds
   * onViewClicked(View) without giving the target a typed field.
   */
  private View viewBtnKeyDown;

  private View viewBtnCancel;

  /**
   * Covers the case where the target is itself the view whose layout holds the children. The
   * target is passed as both arguments, which only compiles because BussGoodsView is a View, so
   * every lookup searches the target's own hierarchy.
   */
  public BussGoodsView_ViewBinding(BussGoodsView target) {
    this(target, target);
  }

  /**
   * Accepts a separate source so the children can be found in any view tree, not only inside the
   * target. Every lookup is a required one: if an id is absent or has the wrong type,
   * ButterKnife's Utils throws an IllegalStateException whose message includes the quoted
   * description string, and construction stops at that binding.
   */
  public BussGoodsView_ViewBinding(final BussGoodsView target, View source) {
    this.target = target;

    // One scratch variable is reused for each view that needs both a field and a listener. It is
    // reassigned before each use, so the views never share a reference.
    View view;
    // findRequiredViewAsType combines the lookup and the cast to the given class. The title list
    // and the second list are both bound as RecyclerView, while the goods grid below is a
    // GridView.
    target.recyclerViewGoodsTitle = Utils.findRequiredViewAsType(source, R.id.recyclerView_one, "field 'recyclerViewGoodsTitle'", RecyclerView.class);
    target.recyclerViewGoodTwo = Utils.findRequiredViewAsType(source, R.id.recyclerView_two, "field 'recyclerViewGoodTwo'", RecyclerView.class);
    target.gridViewGoods = Utils.findRequiredViewAsType(source, R.id.gridView_goods, "field 'gridViewGoods'", GridView.class);
    // The keyboard container and the include_mh panel are bound as layout containers only. They
    // get no listeners here, so any showing or hiding of them has to happen in the target.
    target.layoutKeyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'layoutKeyboard'", LinearLayout.class);
    target.layoutMh = Utils.findRequiredViewAsType(source, R.id.include_mh, "field 'layoutMh'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type under that id is accepted.
    target.viewLine = Utils.findRequiredView(source, R.id.guideline_cashdesk, "field 'viewLine'");
    // Typed as TextView even though the id names an edit text. The cast only needs the view to be
    // a TextView or a subclass of it.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.editText_guqing, "field 'etContent'", TextView.class);
    // The description names both the field and the method, so a missing btn_Q reports both
    // bindings that depend on it. Because findRequiredView finds the view first and castView
    // checks its type second, a missing id and a wrong type fail with different messages.
    view = Utils.findRequiredView(source, R.id.btn_Q, "field 'btnQ' and method 'onViewClicked'");
    // castView checks that the found view is a Button before it is stored. If it is not, the
    // exception message quotes only the field part of the description.
    target.btnQ = Utils.castView(view, R.id.btn_Q, "field 'btnQ'", Button.class);
    // Kept separately from target.btnQ so the listener can still be detached after unbind() has
    // nulled the target field.
    viewBtnQ = view;
    // DebouncingOnClickListener in ButterKnife uses one enabled flag shared by all such listeners.
    // Once a click is accepted, later clicks on any of these views are dropped until a re-enable
    // task posted to the view has run. Two keys tapped within the same frame therefore produce a
    // single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the constructor's final target parameter, not
        // this.target. Clearing the field in unbind() does not stop it, and only removing the
        // listener from the view does.
        target.onViewClicked(v);
      }
    });
    // The remaining letter keys repeat the exact btn_Q steps: look up, cast to Button, remember
    // the raw view, then attach a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_W, "field 'btnW' and method 'onViewClicked'");
    target.btnW = Utils.castView(view, R.id.btn_W, "field 'btnW'", Button.class);
    viewBtnW = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_E, "field 'btnE' and method 'onViewClicked'");
    target.btnE = Utils.castView(view, R.id.btn_E, "field 'btnE'", Button.class);
    viewBtnE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_R, "field 'btnR' and method 'onViewClicked'");
    target.btnR = Utils.castView(view, R.id.btn_R, "field 'btnR'", Button.class);
    viewBtnR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_T, "field 'btnT' and method 'onViewClicked'");
    target.btnT = Utils.castView(view, R.id.btn_T, "field 'btnT'", Button.class);
    viewBtnT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Y, "field 'btnY' and method 'onViewClicked'");
    target.btnY = Utils.castView(view, R.id.btn_Y, "field 'btnY'", Button.class);
    viewBtnY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_U, "field 'btnU' and method 'onViewClicked'");
    target.btnU = Utils.castView(view, R.id.btn_U, "field 'btnU'", Button.class);
    viewBtnU = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_I, "field 'btnI' and method 'onViewClicked'");
    target.btnI = Utils.castView(view, R.id.btn_I, "field 'btnI'", Button.class);
    viewBtnI = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_O, "field 'btnO' and method 'onViewClicked'");
    target.btnO = Utils.castView(view, R.id.btn_O, "field 'btnO'", Button.class);
    viewBtnO = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_P, "field 'btnP' and method 'onViewClicked'");
    target.btnP = Utils.castView(view, R.id.btn_P, "field 'btnP'", Button.class);
    viewBtnP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_A, "field 'btnA' and method 'onViewClicked'");
    target.btnA = Utils.castView(view, R.id.btn_A, "field 'btnA'", Button.class);
    viewBtnA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_S, "field 'btnS' and method 'onViewClicked'");
    target.btnS = Utils.castView(view, R.id.btn_S, "field 'btnS'", Button.class);
    viewBtnS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_D, "field 'btnD' and method 'onViewClicked'");
    target.btnD = Utils.castView(view, R.id.btn_D, "field 'btnD'", Button.class);
    viewBtnD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_F, "field 'btnF' and method 'onViewClicked'");
    target.btnF = Utils.castView(view, R.id.btn_F, "field 'btnF'", Button.class);
    viewBtnF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_G, "field 'btnG' and method 'onViewClicked'");
    target.btnG = Utils.castView(view, R.id.btn_G, "field 'btnG'", Button.class);
    viewBtnG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_H, "field 'btnH' and method 'onViewClicked'");
    target.btnH = Utils.castView(view, R.id.btn_H, "field 'btnH'", Button.class);
    viewBtnH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_J, "field 'btnJ' and method 'onViewClicked'");
    target.btnJ = Utils.castView(view, R.id.btn_J, "field 'btnJ'", Button.class);
    viewBtnJ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_K, "field 'btnK' and method 'onViewClicked'");
    target.btnK = Utils.castView(view, R.id.btn_K, "field 'btnK'", Button.class);
    viewBtnK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_L, "field 'btnL' and method 'onViewClicked'");
    target.btnL = Utils.castView(view, R.id.btn_L, "field 'btnL'", Button.class);
    viewBtnL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_top sits in the binding sequence between L and Z, and it is wired the same way as the
    // letter keys. Its behavior is decided only inside onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_top, "field 'btnTop' and method 'onViewClicked'");
    target.btnTop = Utils.castView(view, R.id.btn_top, "field 'btnTop'", Button.class);
    viewBtnTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Z, "field 'btnZ' and method 'onViewClicked'");
    target.btnZ = Utils.castView(view, R.id.btn_Z, "field 'btnZ'", Button.class);
    viewBtnZ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_X, "field 'btnX' and method 'onViewClicked'");
    target.btnX = Utils.castView(view, R.id.btn_X, "field 'btnX'", Button.class);
    viewBtnX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C, "field 'btnC' and method 'onViewClicked'");
    target.btnC = Utils.castView(view, R.id.btn_C, "field 'btnC'", Button.class);
    viewBtnC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_V, "field 'btnV' and method 'onViewClicked'");
    target.btnV = Utils.castView(view, R.id.btn_V, "field 'btnV'", Button.class);
    viewBtnV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_B, "field 'btnB' and method 'onViewClicked'");
    target.btnB = Utils.castView(view, R.id.btn_B, "field 'btnB'", Button.class);
    viewBtnB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_N, "field 'btnN' and method 'onViewClicked'");
    target.btnN = Utils.castView(view, R.id.btn_N, "field 'btnN'", Button.class);
    viewBtnN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_M, "field 'btnM' and method 'onViewClicked'");
    target.btnM = Utils.castView(view, R.id.btn_M, "field 'btnM'", Button.class);
    viewBtnM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The shift, tab, xie, start, sub, add, delete and ok keys all share onViewClicked with the
    // letters. Any difference in what they do must come from the view passed in.
    view = Utils.findRequiredView(source, R.id.btn_shift, "field 'btnShift' and method 'onViewClicked'");
    target.btnShift = Utils.castView(view, R.id.btn_shift, "field 'btnShift'", Button.class);
    viewBtnShift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab, "field 'btnTab' and method 'onViewClicked'");
    target.btnTab = Utils.castView(view, R.id.btn_tab, "field 'btnTab'", Button.class);
    viewBtnTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xie, "field 'btnXie' and method 'onViewClicked'");
    target.btnXie = Utils.castView(view, R.id.btn_xie, "field 'btnXie'", Button.class);
    viewBtnXie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sub, "field 'btnSub' and method 'onViewClicked'");
    target.btnSub = Utils.castView(view, R.id.btn_sub, "field 'btnSub'", Button.class);
    viewBtnSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The digit pad is bound in the order 7, 8, 9, 4, 5, 6, 1, 2, 3, 0, then point. Each binding
    // is independent, so this order only decides which missing id is reported first when several
    // are absent.
    view = Utils.findRequiredView(source, R.id.btn_senven, "field 'btnSenven' and method 'onViewClicked'");
    target.btnSenven = Utils.castView(view, R.id.btn_senven, "field 'btnSenven'", Button.class);
    viewBtnSenven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eight, "field 'btnEight' and method 'onViewClicked'");
    target.btnEight = Utils.castView(view, R.id.btn_eight, "field 'btnEight'", Button.class);
    viewBtnEight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nine, "field 'btnNine' and method 'onViewClicked'");
    target.btnNine = Utils.castView(view, R.id.btn_nine, "field 'btnNine'", Button.class);
    viewBtnNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_four, "field 'btnFour' and method 'onViewClicked'");
    target.btnFour = Utils.castView(view, R.id.btn_four, "field 'btnFour'", Button.class);
    viewBtnFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_five, "field 'btnFive' and method 'onViewClicked'");
    target.btnFive = Utils.castView(view, R.id.btn_five, "field 'btnFive'", Button.class);
    viewBtnFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_six, "field 'btnSix' and method 'onViewClicked'");
    target.btnSix = Utils.castView(view, R.id.btn_six, "field 'btnSix'", Button.class);
    viewBtnSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_one, "field 'btnOne' and method 'onViewClicked'");
    target.btnOne = Utils.castView(view, R.id.btn_one, "field 'btnOne'", Button.class);
    viewBtnOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_two, "field 'btnTwo' and method 'onViewClicked'");
    target.btnTwo = Utils.castView(view, R.id.btn_two, "field 'btnTwo'", Button.class);
    viewBtnTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three, "field 'btnThree' and method 'onViewClicked'");
    target.btnThree = Utils.castView(view, R.id.btn_three, "field 'btnThree'", Button.class);
    viewBtnThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zero, "field 'btnZero' and method 'onViewClicked'");
    target.btnZero = Utils.castView(view, R.id.btn_zero, "field 'btnZero'", Button.class);
    viewBtnZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_point, "field 'btnPoint' and method 'onViewClicked'");
    target.btnPoint = Utils.castView(view, R.id.btn_point, "field 'btnPoint'", Button.class);
    viewBtnPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The SmartRefreshLayout and the two views after it are bound only as typed fields. Any
    // refresh or check-change listeners for them are attached elsewhere, not here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The container and the checkbox are bound separately, so the target can change the
    // container's visibility and read the checkbox state through two different fields.
    target.mLinearLayoutUseAiMode = Utils.findRequiredViewAsType(source, R.id.ll_use_ai_mode, "field 'mLinearLayoutUseAiMode'", LinearLayout.class);
    target.mCheckBoxAiMode = Utils.findRequiredViewAsType(source, R.id.cb_enable_ai_mode, "field 'mCheckBoxAiMode'", CheckBox.class);
    // The description names only a method, which means the target has no field for this view. The
    // raw reference in viewOptSearch is the only handle used later to remove its listener.
    view = Utils.findRequiredView(source, R.id.opt_search, "method 'showMhOnClick'");
    viewOptSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This listener ignores the clicked view and calls a method with no arguments. Unlike the
        // keys, this click is not routed through onViewClicked.
        target.showMhOnClick();
      }
    });
    // btn_key_down reaches onViewClicked like the keys do, but the target holds no typed field for
    // it. Code in the target can recognise it only through the View argument, for example by its
    // id.
    view = Utils.findRequiredView(source, R.id.btn_key_down, "method 'onViewClicked'");
    viewBtnKeyDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel is bound for its click alone, in the same way as btn_key_down. It is the last
    // binding, so it is attached only after every earlier lookup has succeeded.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once, after which the target's bound fields are null and none of the
   * views here holds a listener from this object. Any target code that runs after unbind() and
   * reads those fields sees null.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the field can be nulled right away while the rest of the method
    // still reaches the target.
    BussGoodsView target = this.target;
    // A second call finds the null left by the first call and throws IllegalStateException instead
    // of clearing already-cleared fields or dereferencing listener views that are now null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other clearing, so the guard above trips even if a later step throws
    // partway through.
    this.target = null;

    // Clears every field the constructor filled, including views that also got listeners. This
    // does not remove the listeners, which is why the private viewBtn* references are kept and
    // handled next.
    target.recyclerViewGoodsTitle = null;
    target.recyclerViewGoodTwo = null;
    target.gridViewGoods = null;
    target.layoutKeyboard = null;
    target.layoutMh = null;
    target.viewLine = null;
    target.etContent = null;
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
    target.btnTop = null;
    target.btnZ = null;
    target.btnX = null;
    target.btnC = null;
    target.btnV = null;
    target.btnB = null;
    target.btnN = null;
    target.btnM = null;
    target.btnShift = null;
    target.btnTab = null;
    target.btnXie = null;
    target.btnStart = null;
    target.btnSub = null;
    target.btnAdd = null;
    target.btnDelete = null;
    target.btnOk = null;
    target.btnSenven = null;
    target.btnEight = null;
    target.btnNine = null;
    target.btnFour = null;
    target.btnFive = null;
    target.btnSix = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnThree = null;
    target.btnZero = null;
    target.btnPoint = null;
    target.refreshLayout = null;
    target.mLinearLayoutUseAiMode = null;
    target.mCheckBoxAiMode = null;

    // Each view's listener is removed before its reference is dropped. Without this, the view
    // would keep the anonymous listener, and with it the captured target, alive and still routing
    // clicks to it. These calls assume the constructor finished, because a failed constructor
    // returns no instance to call unbind() on.
    viewBtnQ.setOnClickListener(null);
    viewBtnQ = null;
    viewBtnW.setOnClickListener(null);
    viewBtnW = null;
    viewBtnE.setOnClickListener(null);
    viewBtnE = null;
    viewBtnR.setOnClickListener(null);
    viewBtnR = null;
    viewBtnT.setOnClickListener(null);
    viewBtnT = null;
    viewBtnY.setOnClickListener(null);
    viewBtnY = null;
    viewBtnU.setOnClickListener(null);
    viewBtnU = null;
    viewBtnI.setOnClickListener(null);
    viewBtnI = null;
    viewBtnO.setOnClickListener(null);
    viewBtnO = null;
    viewBtnP.setOnClickListener(null);
    viewBtnP = null;
    viewBtnA.setOnClickListener(null);
    viewBtnA = null;
    viewBtnS.setOnClickListener(null);
    viewBtnS = null;
    viewBtnD.setOnClickListener(null);
    viewBtnD = null;
    viewBtnF.setOnClickListener(null);
    viewBtnF = null;
    viewBtnG.setOnClickListener(null);
    viewBtnG = null;
    viewBtnH.setOnClickListener(null);
    viewBtnH = null;
    viewBtnJ.setOnClickListener(null);
    viewBtnJ = null;
    viewBtnK.setOnClickListener(null);
    viewBtnK = null;
    viewBtnL.setOnClickListener(null);
    viewBtnL = null;
    viewBtnTop.setOnClickListener(null);
    viewBtnTop = null;
    viewBtnZ.setOnClickListener(null);
    viewBtnZ = null;
    viewBtnX.setOnClickListener(null);
    viewBtnX = null;
    viewBtnC.setOnClickListener(null);
    viewBtnC = null;
    viewBtnV.setOnClickListener(null);
    viewBtnV = null;
    viewBtnB.setOnClickListener(null);
    viewBtnB = null;
    viewBtnN.setOnClickListener(null);
    viewBtnN = null;
    viewBtnM.setOnClickListener(null);
    viewBtnM = null;
    viewBtnShift.setOnClickListener(null);
    viewBtnShift = null;
    viewBtnTab.setOnClickListener(null);
    viewBtnTab = null;
    viewBtnXie.setOnClickListener(null);
    viewBtnXie = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewBtnSub.setOnClickListener(null);
    viewBtnSub = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnSenven.setOnClickListener(null);
    viewBtnSenven = null;
    viewBtnEight.setOnClickListener(null);
    viewBtnEight = null;
    viewBtnNine.setOnClickListener(null);
    viewBtnNine = null;
    viewBtnFour.setOnClickListener(null);
    viewBtnFour = null;
    viewBtnFive.setOnClickListener(null);
    viewBtnFive = null;
    viewBtnSix.setOnClickListener(null);
    viewBtnSix = null;
    viewBtnOne.setOnClickListener(null);
    viewBtnOne = null;
    viewBtnTwo.setOnClickListener(null);
    viewBtnTwo = null;
    viewBtnThree.setOnClickListener(null);
    viewBtnThree = null;
    viewBtnZero.setOnClickListener(null);
    viewBtnZero = null;
    viewBtnPoint.setOnClickListener(null);
    viewBtnPoint = null;
    // The search view's listener is removed here too, even though the target never had a field for
    // this view.
    viewOptSearch.setOnClickListener(null);
    viewOptSearch = null;
    viewBtnKeyDown.setOnClickListener(null);
    viewBtnKeyDown = null;
    // After this last removal, none of the views listed here keeps a listener from this object,
    // and all of the fields are null.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
