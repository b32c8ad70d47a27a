/*
 * Connects the MarketParameterFragment settings screen to its layout. The constructor looks up
 * each required view in the inflated source and stores it in a fragment field. Most views also get
 * a listener that forwards to a fragment method: a spinner passes its selected position, and a tap
 * on a switch or text button usually passes nothing, except three switches that share
 * onClick(View). Every view that receives a listener is also kept in a private Ref field, so
 * unbind can detach that listener and release the fragment. unbind can run once per binding; a
 * second call throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Implements ButterKnife's Unbinder. The views hold anonymous listeners that capture the fragment,
 * so calling unbind on this instance is what drops those links and nulls the fragment's view
 * fields.
 */
public class MarketParameterFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, set by the constructor and nulled by unbind. A null value here marks a
   * binding that has already been cleared, which is how a second unbind is detected.
   */
  private MarketParameterFragment target;

  /**
   * Each Ref field keeps the exact view that got a listener, so unbind can still reach it after
   * the fragment's own field for that view has been nulled. Views stored with no listener have no
   * Ref field.
   */
  private View spinnerRuleRef;
  private View spinnerUnitRef;
  private View spinnerDecimalsRef;
  private View imageSwitchSuperpositionRef;
  private View spinnerCommodityIsShowRef;
  private View imageSwitchPopwindowRef;
  private View spinnerCustomRef;
  private View imageSwitchTableRef;
  private View imageSwitchSalesclerkRef;
  private View imageSwitchPackPopCertainRef;
  private View imageSwitchZhaolingRef;
  private View spinnerWeighRef;
  private View spinnerKjzf1Ref;
  private View spinnerKjzf2Ref;
  private View imageSwitchShowBackRef;
  private View imageSwitchShezhangRef;
  private View spinnerFaceRef;
  private View imageSwitchIsOpenTasteRef;
  private View imageSwitchIswriteRef;
  private View spinnerIotRef;
  private View imageSwitchTareRef;
  private View imageSwitchAllGoodsDetailsRef;
  private View imageSwitchDiKuCunRef;
  private View imageSwitchQuickPayToggleRef;
  private View imageSwitchMemAuthCodeRef;
  private View imageSwitchMemAuthCodePopRef;
  private View spinnerRangeRef;
  private View imageSwitchPreTareWeightRef;
  private View imageSwitchTtsRef;
  private View tvSetTtsRef;
  private View tvSetTtsDownRef;
  private View imageSwitchWeightAssistRef;
  private View tvSetColsFontSizeRef;
  private View spinnerTypeShowRef;
  private View imageSwitchAccurateSearchRef;
  private View imageSwitchNoCodeGoodsRef;
  private View imageSwitchAddGoodsToTopRef;
  private View imageSwitchJiaobanRef;
  private View imageSwitchCardCreateRef;
  private View imageSwitchCardManagerRef;
  private View spinnerRandomBillCodeRef;
  private View imageSwitchWeightRef;
  private View imageSwitchSaleRef;
  private View imageSwitchMemberCouponTipRef;
  private View imageSwitchLabelRef;
  private View imageSwitchPrePackagedRef;
  private View imageSwitchCustomPopRef;
  private View imageSwitchChuzhiQuickRef;
  private View imageSwitchShowMemInfoRef;
  private View spinnerDefaultOrderRef;
  private View imageSwitchJiaobanNoPrintShiShouRef;
  private View imageSwitchIsPrintMemberCardEncryptRef;
  private View spinnerTtsOrMp3IsShowRef;
  private View imageSwitchTtsOrderRef;
  private View imageSwitchXiaoRef;
  private View imageSwitchTakeRef;
  private View imageSwitchQuickCreateGoodsRef;
  private View imageMemPayFirstRef;
  private View imageSwitchPayRef;
  private View imageSwitchShouSucceedRef;
  private View imageSwitchShouRef;
  private View imageSwitchSelfWeighCashpayRef;
  private View spinnerPaymentNormalRef;
  private View imageSwitchTimegoodsMemRef;
  private View imageSwitchGoodsCardHuaRef;
  private View imageSwitchTradeRef;
  private View spinnerTradeRuleRef;
  private View imageSwitchTradePrintRef;
  private View imageSwitchLastOrderRef;

  /**
   * Binds one view at a time in a fixed order. If an id is missing from source, or its view is not
   * of the expected class, the lookup throws IllegalStateException at that point and the
   * constructor never finishes; fields and listeners set before the failing id stay in place.
   * target must be non-null, and the fields assigned here must be visible to this package.
   */
  public MarketParameterFragment_ViewBinding(final MarketParameterFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for every view that needs both a field and a listener. Its
    // value is copied into the matching Ref field before the next lookup overwrites it.
    View view;
    // The description string only feeds the error message thrown when spinner_rule is absent; it
    // has no effect on which handler runs.
    view = Utils.findRequiredView(source, R.id.spinner_rule, "field 'spinnerRule' and method 'onRuleClick'");
    // castView confirms the view is a Spinner before storing it. Because Spinner is an
    // AdapterView, the AdapterView cast that follows cannot fail once this line returns.
    target.spinnerRule = Utils.castView(view, R.id.spinner_rule, "field 'spinnerRule'", Spinner.class);
    spinnerRuleRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Only the position p2 reaches the fragment; the parent, the row view and the row id p3 are
      // dropped. For example, picking the third entry calls onRuleClick(2). Android also reports
      // the starting selection once the spinner is first laid out, so the handler can run without
      // any user tap.
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The handler must turn the raw index into a setting itself, because no item object or id
        // is passed with it.
        target.onRuleClick(p2);
      }

      // Losing the selection, for example when the adapter becomes empty, is ignored; the fragment
      // is not told and keeps the last position it received.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Same pattern as the rule spinner: the position chosen in spinner_unit goes to onUnitClick,
    // so choosing the first entry sends 0.
    view = Utils.findRequiredView(source, R.id.spinner_unit, "field 'spinnerUnit' and method 'onUnitClick'");
    target.spinnerUnit = Utils.castView(view, R.id.spinner_unit, "field 'spinnerUnit'", Spinner.class);
    spinnerUnitRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onUnitClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // One control with three different names: the id is spinner_decimals, the field is spinnerDec
    // and the handler is onNumClick. A search by any single name will miss the others.
    view = Utils.findRequiredView(source, R.id.spinner_decimals, "field 'spinnerDec' and method 'onNumClick'");
    target.spinnerDec = Utils.castView(view, R.id.spinner_decimals, "field 'spinnerDec'", Spinner.class);
    spinnerDecimalsRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onNumClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // These three moling controls are stored with no listener, so their changes reach the fragment
    // only when it reads the fields itself. They have no Ref field, and unbind only nulls them.
    target.ed_moling_above = Utils.findRequiredViewAsType(source, R.id.ed_moling_above, "field 'ed_moling_above'", EditText.class);
    target.spinner_use_single_line_moling = Utils.findRequiredViewAsType(source, R.id.spinner_use_single_line_moling, "field 'spinner_use_single_line_moling'", Spinner.class);
    target.spinner_refund_use_moling = Utils.findRequiredViewAsType(source, R.id.spinner_refund_use_moling, "field 'spinner_refund_use_moling'", Spinner.class);
    // image_switch_superposition is stored as imageSuper, and a tap calls onSuperClick. The
    // handler gets no view and no state argument.
    view = Utils.findRequiredView(source, R.id.image_switch_superposition, "field 'imageSuper' and method 'onSuperClick'");
    target.imageSuper = Utils.castView(view, R.id.image_switch_superposition, "field 'imageSuper'", ImageView.class);
    imageSwitchSuperpositionRef = view;
    // ButterKnife's DebouncingOnClickListener runs doClick only while its shared gate is open. A
    // click closes the gate, and it reopens only when a step posted to the main thread runs. The
    // gate is shared by every such listener, so of two switches tapped in the same frame, only the
    // first one's handler fires.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds the fragment captured from the constructor parameter, which
        // is why unbind must clear this listener.
        target.onSuperClick();
      }
    });
    // spinner_commodity_isShow is stored as spinnerGoodsShow and sends its selected position to
    // onGoodsClick.
    view = Utils.findRequiredView(source, R.id.spinner_commodity_isShow, "field 'spinnerGoodsShow' and method 'onGoodsClick'");
    target.spinnerGoodsShow = Utils.castView(view, R.id.spinner_commodity_isShow, "field 'spinnerGoodsShow'", Spinner.class);
    spinnerCommodityIsShowRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onGoodsClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // A tap on the popwindow switch calls onpopClick, with a lower-case p. Renaming that method on
    // the fragment requires the same change in this call.
    view = Utils.findRequiredView(source, R.id.image_switch_popwindow, "field 'imgPopWindow' and method 'onpopClick'");
    target.imgPopWindow = Utils.castView(view, R.id.image_switch_popwindow, "field 'imgPopWindow'", ImageView.class);
    imageSwitchPopwindowRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onpopClick();
      }
    });
    // spinner_custom reports to oncustomClick. image_switch_custom_pop, bound further down, calls
    // customClick, which is a separate method.
    view = Utils.findRequiredView(source, R.id.spinner_custom, "field 'spinnerCustom' and method 'oncustomClick'");
    target.spinnerCustom = Utils.castView(view, R.id.spinner_custom, "field 'spinnerCustom'", Spinner.class);
    spinnerCustomRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.oncustomClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The table switch calls onTableClick. The textViewTable label, bound later, is stored without
    // a listener.
    view = Utils.findRequiredView(source, R.id.image_switch_table, "field 'imgTable' and method 'onTableClick'");
    target.imgTable = Utils.castView(view, R.id.image_switch_table, "field 'imgTable'", ImageView.class);
    imageSwitchTableRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTableClick();
      }
    });
    // image_switch_salesclerk is stored as imgSaleSclerk and calls onSaleClick. It does not go
    // through the shared onClick(View) that image_switch_sale uses.
    view = Utils.findRequiredView(source, R.id.image_switch_salesclerk, "field 'imgSaleSclerk' and method 'onSaleClick'");
    target.imgSaleSclerk = Utils.castView(view, R.id.image_switch_salesclerk, "field 'imgSaleSclerk'", ImageView.class);
    imageSwitchSalesclerkRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaleClick();
      }
    });
    // image_switch_pack_pop_certain is stored as imgSure and calls onSureClick. The matching
    // pack_pop_certain text is bound separately as packPopCertainView, with no listener.
    view = Utils.findRequiredView(source, R.id.image_switch_pack_pop_certain, "field 'imgSure' and method 'onSureClick'");
    target.imgSure = Utils.castView(view, R.id.image_switch_pack_pop_certain, "field 'imgSure'", ImageView.class);
    imageSwitchPackPopCertainRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick();
      }
    });
    // image_switch_zhaoling is stored as imgChange, and a tap calls onChangeClick.
    view = Utils.findRequiredView(source, R.id.image_switch_zhaoling, "field 'imgChange' and method 'onChangeClick'");
    target.imgChange = Utils.castView(view, R.id.image_switch_zhaoling, "field 'imgChange'", ImageView.class);
    imageSwitchZhaolingRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick();
      }
    });
    // spinner_weigh sends its position to onWeighClick. imgWeight and spinnerWeight, bound later,
    // are ImageViews with their own tap handlers.
    view = Utils.findRequiredView(source, R.id.spinner_weigh, "field 'spinnerWeigh' and method 'onWeighClick'");
    target.spinnerWeigh = Utils.castView(view, R.id.spinner_weigh, "field 'spinnerWeigh'", Spinner.class);
    spinnerWeighRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onWeighClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Three labels are stored with no listener. textKJZF1 and textKJZF2 match the two kjzf
    // spinners by name, but nothing in this class links a label to its spinner.
    target.textViewTable = Utils.findRequiredViewAsType(source, R.id.textView_table, "field 'textViewTable'", TextView.class);
    target.textKJZF1 = Utils.findRequiredViewAsType(source, R.id.textView_kjzf1, "field 'textKJZF1'", TextView.class);
    target.textKJZF2 = Utils.findRequiredViewAsType(source, R.id.textView_kjzf2, "field 'textKJZF2'", TextView.class);
    // The first kjzf spinner sends its position to kjzfOnClick.
    view = Utils.findRequiredView(source, R.id.spinner_kjzf1, "field 'spinnerKJZF1' and method 'kjzfOnClick'");
    target.spinnerKJZF1 = Utils.castView(view, R.id.spinner_kjzf1, "field 'spinnerKJZF1'", Spinner.class);
    spinnerKjzf1Ref = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.kjzfOnClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The second kjzf spinner has its own handler, kjzf2OnClick, so a selection in one kjzf
    // spinner never reaches the other's method.
    view = Utils.findRequiredView(source, R.id.spinner_kjzf2, "field 'spinnerKJZF2' and method 'kjzf2OnClick'");
    target.spinnerKJZF2 = Utils.castView(view, R.id.spinner_kjzf2, "field 'spinnerKJZF2'", Spinner.class);
    spinnerKjzf2Ref = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.kjzf2OnClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Stored without a listener, so it has no Ref field and unbind only nulls it.
    target.packPopCertainView = Utils.findRequiredViewAsType(source, R.id.pack_pop_certain, "field 'packPopCertainView'", TextView.class);
    // image_switch_show_back is stored as imgShowBack, and a tap calls onShowBackClick.
    view = Utils.findRequiredView(source, R.id.image_switch_show_back, "field 'imgShowBack' and method 'onShowBackClick'");
    target.imgShowBack = Utils.castView(view, R.id.image_switch_show_back, "field 'imgShowBack'", ImageView.class);
    imageSwitchShowBackRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowBackClick();
      }
    });
    // showBacktv is looked up by the generic id tv3. The source layout must contain a view with
    // that id, or binding throws here.
    target.showBacktv = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'showBacktv'", TextView.class);
    // image_switch_shezhang is stored as imgSZ, and a tap calls onSZClick.
    view = Utils.findRequiredView(source, R.id.image_switch_shezhang, "field 'imgSZ' and method 'onSZClick'");
    target.imgSZ = Utils.castView(view, R.id.image_switch_shezhang, "field 'imgSZ'", ImageView.class);
    imageSwitchShezhangRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSZClick();
      }
    });
    // spinner_face sends its selected position to faceOnClick. Like every spinner here, it can
    // also fire once for its starting selection.
    view = Utils.findRequiredView(source, R.id.spinner_face, "field 'spinnerFace' and method 'faceOnClick'");
    target.spinnerFace = Utils.castView(view, R.id.spinner_face, "field 'spinnerFace'", Spinner.class);
    spinnerFaceRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.faceOnClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // image_switch_isOpen_taste is stored as imgTaste and calls tastePopOnClick. The tasteView
    // label bound after the iswrite switch has no listener.
    view = Utils.findRequiredView(source, R.id.image_switch_isOpen_taste, "field 'imgTaste' and method 'tastePopOnClick'");
    target.imgTaste = Utils.castView(view, R.id.image_switch_isOpen_taste, "field 'imgTaste'", ImageView.class);
    imageSwitchIsOpenTasteRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tastePopOnClick();
      }
    });
    // image_switch_iswrite is stored as imgIsWrite, and a tap calls isWriteClick.
    view = Utils.findRequiredView(source, R.id.image_switch_iswrite, "field 'imgIsWrite' and method 'isWriteClick'");
    target.imgIsWrite = Utils.castView(view, R.id.image_switch_iswrite, "field 'imgIsWrite'", ImageView.class);
    imageSwitchIswriteRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isWriteClick();
      }
    });
    target.tasteView = Utils.findRequiredViewAsType(source, R.id.textView_isOpen_taste, "field 'tasteView'", TextView.class);
    // spinner_iot sends its position to iotPaymentOnClick. textViewIot, bound right after it, is a
    // plain field.
    view = Utils.findRequiredView(source, R.id.spinner_iot, "field 'spinnerIot' and method 'iotPaymentOnClick'");
    target.spinnerIot = Utils.castView(view, R.id.spinner_iot, "field 'spinnerIot'", Spinner.class);
    spinnerIotRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.iotPaymentOnClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.textViewIot = Utils.findRequiredViewAsType(source, R.id.textView_iot, "field 'textViewIot'", TextView.class);
    // image_switch_tare calls tareOnClick. It is a separate control from
    // image_switch_pre_tare_weight, which calls isPreTareClick.
    view = Utils.findRequiredView(source, R.id.image_switch_tare, "field 'imgTare' and method 'tareOnClick'");
    target.imgTare = Utils.castView(view, R.id.image_switch_tare, "field 'imgTare'", ImageView.class);
    imageSwitchTareRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tareOnClick();
      }
    });
    // image_switch_all_goods_details is stored as imgGoodsDetails, and a tap calls
    // goodsDetailsOnClick.
    view = Utils.findRequiredView(source, R.id.image_switch_all_goods_details, "field 'imgGoodsDetails' and method 'goodsDetailsOnClick'");
    target.imgGoodsDetails = Utils.castView(view, R.id.image_switch_all_goods_details, "field 'imgGoodsDetails'", ImageView.class);
    imageSwitchAllGoodsDetailsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsDetailsOnClick();
      }
    });
    // image_switch_di_ku_cun is stored as imgDiKuCun, and a tap calls diKuCunOnClick.
    view = Utils.findRequiredView(source, R.id.image_switch_di_ku_cun, "field 'imgDiKuCun' and method 'diKuCunOnClick'");
    target.imgDiKuCun = Utils.castView(view, R.id.image_switch_di_ku_cun, "field 'imgDiKuCun'", ImageView.class);
    imageSwitchDiKuCunRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.diKuCunOnClick();
      }
    });
    // The handler quickPayToggle has no click suffix, but it is still called with no arguments on
    // each tap that passes the debounce gate.
    view = Utils.findRequiredView(source, R.id.image_switch_quick_pay_toggle, "field 'imgQuickPayToggle' and method 'quickPayToggle'");
    target.imgQuickPayToggle = Utils.castView(view, R.id.image_switch_quick_pay_toggle, "field 'imgQuickPayToggle'", ImageView.class);
    imageSwitchQuickPayToggleRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quickPayToggle();
      }
    });
    // The two mem auth code switches call different methods: scanMemAuthCode here and
    // scanMemAuthCodePop next.
    view = Utils.findRequiredView(source, R.id.image_switch_mem_auth_code, "field 'imgMemAuthCode' and method 'scanMemAuthCode'");
    target.imgMemAuthCode = Utils.castView(view, R.id.image_switch_mem_auth_code, "field 'imgMemAuthCode'", ImageView.class);
    imageSwitchMemAuthCodeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanMemAuthCode();
      }
    });
    // The pop variant is the only one of the two with a bound label, tvMemAuthCodePop, which has
    // no listener.
    view = Utils.findRequiredView(source, R.id.image_switch_mem_auth_code_pop, "field 'imgMemAuthCodePop' and method 'scanMemAuthCodePop'");
    target.imgMemAuthCodePop = Utils.castView(view, R.id.image_switch_mem_auth_code_pop, "field 'imgMemAuthCodePop'", ImageView.class);
    imageSwitchMemAuthCodePopRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanMemAuthCodePop();
      }
    });
    target.tvMemAuthCodePop = Utils.findRequiredViewAsType(source, R.id.textView_mem_auth_code_pop, "field 'tvMemAuthCodePop'", TextView.class);
    // spinner_range sends its position to chooseMolingRange. It is bound apart from the three
    // moling controls stored earlier, and only this one has a listener.
    view = Utils.findRequiredView(source, R.id.spinner_range, "field 'spinnerRange' and method 'chooseMolingRange'");
    target.spinnerRange = Utils.castView(view, R.id.spinner_range, "field 'spinnerRange'", Spinner.class);
    spinnerRangeRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.chooseMolingRange(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // image_switch_pre_tare_weight calls isPreTareClick. The pre-tare layouts and weight fields
    // bound next have no listeners.
    view = Utils.findRequiredView(source, R.id.image_switch_pre_tare_weight, "field 'imgPreTareWeight' and method 'isPreTareClick'");
    target.imgPreTareWeight = Utils.castView(view, R.id.image_switch_pre_tare_weight, "field 'imgPreTareWeight'", ImageView.class);
    imageSwitchPreTareWeightRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isPreTareClick();
      }
    });
    // The field editText comes from et_ic_pwd, so the field name gives no hint of the id it holds.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_ic_pwd, "field 'editText'", EditText.class);
    // The two pre-tare LinearLayout groups are stored only, so the fragment can show or hide them
    // itself.
    target.ll_pre_tare_group_1 = Utils.findRequiredViewAsType(source, R.id.ll_pre_tare_group_1, "field 'll_pre_tare_group_1'", LinearLayout.class);
    target.ll_pre_tare_group_2 = Utils.findRequiredViewAsType(source, R.id.ll_pre_tare_group_2, "field 'll_pre_tare_group_2'", LinearLayout.class);
    // The four pre-tare weight EditTexts are stored without listeners, so typed values are seen
    // only when the fragment reads these fields.
    target.ed_pre_tare_weight_1 = Utils.findRequiredViewAsType(source, R.id.ed_pre_tare_weight_1, "field 'ed_pre_tare_weight_1'", EditText.class);
    target.ed_pre_tare_weight_2 = Utils.findRequiredViewAsType(source, R.id.ed_pre_tare_weight_2, "field 'ed_pre_tare_weight_2'", EditText.class);
    target.ed_pre_tare_weight_3 = Utils.findRequiredViewAsType(source, R.id.ed_pre_tare_weight_3, "field 'ed_pre_tare_weight_3'", EditText.class);
    target.ed_pre_tare_weight_4 = Utils.findRequiredViewAsType(source, R.id.ed_pre_tare_weight_4, "field 'ed_pre_tare_weight_4'", EditText.class);
    // image_switch_tts is stored as imgTTS, and a tap calls ttsOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_tts, "field 'imgTTS' and method 'ttsOnclick'");
    target.imgTTS = Utils.castView(view, R.id.image_switch_tts, "field 'imgTTS'", ImageView.class);
    imageSwitchTtsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttsOnclick();
      }
    });
    // The tvTTS label is stored with no listener.
    target.tvTTS = Utils.findRequiredViewAsType(source, R.id.textView_tts, "field 'tvTTS'", TextView.class);
    // tv_set_tts is a TextView that acts as a button. It is stored as tvSetTTS and calls
    // ttsSettingOnclick, behind the same shared debounce gate as the image switches.
    view = Utils.findRequiredView(source, R.id.tv_set_tts, "field 'tvSetTTS' and method 'ttsSettingOnclick'");
    target.tvSetTTS = Utils.castView(view, R.id.tv_set_tts, "field 'tvSetTTS'", TextView.class);
    tvSetTtsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttsSettingOnclick();
      }
    });
    // tv_set_tts_down is stored as tvTTSDown, and a tap calls downloadTTS.
    view = Utils.findRequiredView(source, R.id.tv_set_tts_down, "field 'tvTTSDown' and method 'downloadTTS'");
    target.tvTTSDown = Utils.castView(view, R.id.tv_set_tts_down, "field 'tvTTSDown'", TextView.class);
    tvSetTtsDownRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadTTS();
      }
    });
    // The field is named spinnerWeight, but it holds the ImageView image_switch_weight_assist and
    // reacts to taps through weightAssistOnClick, not to item selection. Its declared type in the
    // fragment must stay assignable from ImageView.
    view = Utils.findRequiredView(source, R.id.image_switch_weight_assist, "field 'spinnerWeight' and method 'weightAssistOnClick'");
    target.spinnerWeight = Utils.castView(view, R.id.image_switch_weight_assist, "field 'spinnerWeight'", ImageView.class);
    imageSwitchWeightAssistRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weightAssistOnClick();
      }
    });
    // tv_set_cols_font_size is stored as tvColSize, and a tap calls setRowLine.
    view = Utils.findRequiredView(source, R.id.tv_set_cols_font_size, "field 'tvColSize' and method 'setRowLine'");
    target.tvColSize = Utils.castView(view, R.id.tv_set_cols_font_size, "field 'tvColSize'", TextView.class);
    tvSetColsFontSizeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRowLine();
      }
    });
    // spinner_type_show is stored as spinnerType and sends its position to typeClick.
    view = Utils.findRequiredView(source, R.id.spinner_type_show, "field 'spinnerType' and method 'typeClick'");
    target.spinnerType = Utils.castView(view, R.id.spinner_type_show, "field 'spinnerType'", Spinner.class);
    spinnerTypeShowRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.typeClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // image_switch_accurate_search is stored as imgAccurateSearch, and a tap calls accurateSearch.
    view = Utils.findRequiredView(source, R.id.image_switch_accurate_search, "field 'imgAccurateSearch' and method 'accurateSearch'");
    target.imgAccurateSearch = Utils.castView(view, R.id.image_switch_accurate_search, "field 'imgAccurateSearch'", ImageView.class);
    imageSwitchAccurateSearchRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accurateSearch();
      }
    });
    // image_switch_no_code_goods is stored as imgNoCodeGoods, and a tap calls noCodeGoods.
    view = Utils.findRequiredView(source, R.id.image_switch_no_code_goods, "field 'imgNoCodeGoods' and method 'noCodeGoods'");
    target.imgNoCodeGoods = Utils.castView(view, R.id.image_switch_no_code_goods, "field 'imgNoCodeGoods'", ImageView.class);
    imageSwitchNoCodeGoodsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noCodeGoods();
      }
    });
    // image_switch_add_goods_to_top calls addGoodsToTop. Its label tvAddGoodsToTop follows, with
    // no listener.
    view = Utils.findRequiredView(source, R.id.image_switch_add_goods_to_top, "field 'imgAddGoodsToTop' and method 'addGoodsToTop'");
    target.imgAddGoodsToTop = Utils.castView(view, R.id.image_switch_add_goods_to_top, "field 'imgAddGoodsToTop'", ImageView.class);
    imageSwitchAddGoodsToTopRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGoodsToTop();
      }
    });
    target.tvAddGoodsToTop = Utils.findRequiredViewAsType(source, R.id.textView_add_goods_to_top, "field 'tvAddGoodsToTop'", TextView.class);
    // image_switch_jiaoban is stored as imgReceive and calls jiaobanClick.
    // image_switch_jiaoban_no_print_shi_shou, further down, is a separate switch with its own
    // handler.
    view = Utils.findRequiredView(source, R.id.image_switch_jiaoban, "field 'imgReceive' and method 'jiaobanClick'");
    target.imgReceive = Utils.castView(view, R.id.image_switch_jiaoban, "field 'imgReceive'", ImageView.class);
    imageSwitchJiaobanRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiaobanClick();
      }
    });
    // image_switch_card_create is stored as imgCardCreate, and a tap calls createClick.
    view = Utils.findRequiredView(source, R.id.image_switch_card_create, "field 'imgCardCreate' and method 'createClick'");
    target.imgCardCreate = Utils.castView(view, R.id.image_switch_card_create, "field 'imgCardCreate'", ImageView.class);
    imageSwitchCardCreateRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick();
      }
    });
    // image_switch_card_manager is stored as imgCardManager, and a tap calls managerClick.
    view = Utils.findRequiredView(source, R.id.image_switch_card_manager, "field 'imgCardManager' and method 'managerClick'");
    target.imgCardManager = Utils.castView(view, R.id.image_switch_card_manager, "field 'imgCardManager'", ImageView.class);
    imageSwitchCardManagerRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerClick();
      }
    });
    // Label only. Its name keeps the underscore form of its id.
    target.textView_random_bill_code = Utils.findRequiredViewAsType(source, R.id.textView_random_bill_code, "field 'textView_random_bill_code'", TextView.class);
    // spinner_random_bill_code sends its position to randomBillCode. The etManualBillCode field
    // bound next is stored without a listener.
    view = Utils.findRequiredView(source, R.id.spinner_random_bill_code, "field 'spinnerRandomBillCode' and method 'randomBillCode'");
    target.spinnerRandomBillCode = Utils.castView(view, R.id.spinner_random_bill_code, "field 'spinnerRandomBillCode'", Spinner.class);
    spinnerRandomBillCodeRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.randomBillCode(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.etManualBillCode = Utils.findRequiredViewAsType(source, R.id.editText_manual_bill_code, "field 'etManualBillCode'", EditText.class);
    // image_switch_weight is stored as imgWeight, and a tap calls weightClick.
    view = Utils.findRequiredView(source, R.id.image_switch_weight, "field 'imgWeight' and method 'weightClick'");
    target.imgWeight = Utils.castView(view, R.id.image_switch_weight, "field 'imgWeight'", ImageView.class);
    imageSwitchWeightRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weightClick();
      }
    });
    // Unlike most switches, image_switch_sale calls onClick and passes the tapped view. The label
    // and pre-packaged switches use the same onClick, so that method has to tell the three apart
    // by the view it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.image_switch_sale, "field 'imgSale' and method 'onClick'");
    target.imgSale = Utils.castView(view, R.id.image_switch_sale, "field 'imgSale'", ImageView.class);
    imageSwitchSaleRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the switch that was tapped, handed on unchanged.
        target.onClick(p0);
      }
    });
    // image_switch_member_coupon_tip is stored as imgMemCouponTip, and a tap calls clickCouponTip.
    view = Utils.findRequiredView(source, R.id.image_switch_member_coupon_tip, "field 'imgMemCouponTip' and method 'clickCouponTip'");
    target.imgMemCouponTip = Utils.castView(view, R.id.image_switch_member_coupon_tip, "field 'imgMemCouponTip'", ImageView.class);
    imageSwitchMemberCouponTipRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCouponTip();
      }
    });
    // The tvSale label has no listener. Tapping it does not reach onClick.
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.textView_sale, "field 'tvSale'", TextView.class);
    // The second of the three switches that share onClick(View); a tap here passes
    // image_switch_label's view.
    view = Utils.findRequiredView(source, R.id.image_switch_label, "field 'imgLabel' and method 'onClick'");
    target.imgLabel = Utils.castView(view, R.id.image_switch_label, "field 'imgLabel'", ImageView.class);
    imageSwitchLabelRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.textView_label, "field 'tvLabel'", TextView.class);
    // The third switch that shares onClick(View); a tap passes image_switch_pre_packaged's view.
    view = Utils.findRequiredView(source, R.id.image_switch_pre_packaged, "field 'imgPrePackaged' and method 'onClick'");
    target.imgPrePackaged = Utils.castView(view, R.id.image_switch_pre_packaged, "field 'imgPrePackaged'", ImageView.class);
    imageSwitchPrePackagedRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPrePackaged = Utils.findRequiredViewAsType(source, R.id.textView_pre_packaged, "field 'tvPrePackaged'", TextView.class);
    // image_switch_custom_pop is stored as imgIsCustom and calls customClick, which is distinct
    // from the spinner handler oncustomClick.
    view = Utils.findRequiredView(source, R.id.image_switch_custom_pop, "field 'imgIsCustom' and method 'customClick'");
    target.imgIsCustom = Utils.castView(view, R.id.image_switch_custom_pop, "field 'imgIsCustom'", ImageView.class);
    imageSwitchCustomPopRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customClick();
      }
    });
    // image_switch_chuzhi_quick is stored as imgChuzhiQuick, and a tap calls chuZhiQuick.
    view = Utils.findRequiredView(source, R.id.image_switch_chuzhi_quick, "field 'imgChuzhiQuick' and method 'chuZhiQuick'");
    target.imgChuzhiQuick = Utils.castView(view, R.id.image_switch_chuzhi_quick, "field 'imgChuzhiQuick'", ImageView.class);
    imageSwitchChuzhiQuickRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chuZhiQuick();
      }
    });
    // image_switch_show_mem_info is stored as imgShowMemInfo, and a tap calls isShowMemInfo.
    view = Utils.findRequiredView(source, R.id.image_switch_show_mem_info, "field 'imgShowMemInfo' and method 'isShowMemInfo'");
    target.imgShowMemInfo = Utils.castView(view, R.id.image_switch_show_mem_info, "field 'imgShowMemInfo'", ImageView.class);
    imageSwitchShowMemInfoRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isShowMemInfo();
      }
    });
    // spinner_default_order sends its selected position to defaultOrder.
    view = Utils.findRequiredView(source, R.id.spinner_default_order, "field 'spinnerDefaultOrder' and method 'defaultOrder'");
    target.spinnerDefaultOrder = Utils.castView(view, R.id.spinner_default_order, "field 'spinnerDefaultOrder'", Spinner.class);
    spinnerDefaultOrderRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.defaultOrder(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // image_switch_jiaoban_no_print_shi_shou is stored as imgPrintShiShou, and a tap calls
    // jiaobanPrintClick.
    view = Utils.findRequiredView(source, R.id.image_switch_jiaoban_no_print_shi_shou, "field 'imgPrintShiShou' and method 'jiaobanPrintClick'");
    target.imgPrintShiShou = Utils.castView(view, R.id.image_switch_jiaoban_no_print_shi_shou, "field 'imgPrintShiShou'", ImageView.class);
    imageSwitchJiaobanNoPrintShiShouRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiaobanPrintClick();
      }
    });
    // image_switch_is_print_member_card_encrypt is stored as imgPrintMemberCardEncrypt, and a tap
    // calls isPrintMemberCardEncrypt.
    view = Utils.findRequiredView(source, R.id.image_switch_is_print_member_card_encrypt, "field 'imgPrintMemberCardEncrypt' and method 'isPrintMemberCardEncrypt'");
    target.imgPrintMemberCardEncrypt = Utils.castView(view, R.id.image_switch_is_print_member_card_encrypt, "field 'imgPrintMemberCardEncrypt'", ImageView.class);
    imageSwitchIsPrintMemberCardEncryptRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isPrintMemberCardEncrypt();
      }
    });
    // These three views get no listener. Taps on image_switch_base_3 and image_switch_base_4 do
    // nothing through this class unless the fragment attaches its own listener.
    target.tvPrintShiShou = Utils.findRequiredViewAsType(source, R.id.textView_label_jiaoban_no_print_shi_shou, "field 'tvPrintShiShou'", TextView.class);
    target.image_switch_base_3 = Utils.findRequiredViewAsType(source, R.id.image_switch_base_3, "field 'image_switch_base_3'", ImageView.class);
    target.image_switch_base_4 = Utils.findRequiredViewAsType(source, R.id.image_switch_base_4, "field 'image_switch_base_4'", ImageView.class);
    // spinner_tts_or_mp3_isShow is stored as spinnerTtsOrMp3 and sends its position to
    // ttsOrMp3OnClick.
    view = Utils.findRequiredView(source, R.id.spinner_tts_or_mp3_isShow, "field 'spinnerTtsOrMp3' and method 'ttsOrMp3OnClick'");
    target.spinnerTtsOrMp3 = Utils.castView(view, R.id.spinner_tts_or_mp3_isShow, "field 'spinnerTtsOrMp3'", Spinner.class);
    spinnerTtsOrMp3IsShowRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.ttsOrMp3OnClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // image_switch_tts_order is stored as imageViewTtsOrMp3 and calls ttsOrderOnclick. It is a
    // different control from the spinnerTtsOrMp3 spinner above.
    view = Utils.findRequiredView(source, R.id.image_switch_tts_order, "field 'imageViewTtsOrMp3' and method 'ttsOrderOnclick'");
    target.imageViewTtsOrMp3 = Utils.castView(view, R.id.image_switch_tts_order, "field 'imageViewTtsOrMp3'", ImageView.class);
    imageSwitchTtsOrderRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttsOrderOnclick();
      }
    });
    // image_switch_xiao is stored as imageViewXiaoChengXu, and a tap calls ttsxiaoOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_xiao, "field 'imageViewXiaoChengXu' and method 'ttsxiaoOnclick'");
    target.imageViewXiaoChengXu = Utils.castView(view, R.id.image_switch_xiao, "field 'imageViewXiaoChengXu'", ImageView.class);
    imageSwitchXiaoRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttsxiaoOnclick();
      }
    });
    // image_switch_take is stored as imageViewTake, and a tap calls ttsTakeOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_take, "field 'imageViewTake' and method 'ttsTakeOnclick'");
    target.imageViewTake = Utils.castView(view, R.id.image_switch_take, "field 'imageViewTake'", ImageView.class);
    imageSwitchTakeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttsTakeOnclick();
      }
    });
    // image_switch_quick_create_goods calls quickCreateGoodsOnclick. Its label tvQuickCreateGoods
    // follows, with no listener.
    view = Utils.findRequiredView(source, R.id.image_switch_quick_create_goods, "field 'imageViewQuickCreateGoods' and method 'quickCreateGoodsOnclick'");
    target.imageViewQuickCreateGoods = Utils.castView(view, R.id.image_switch_quick_create_goods, "field 'imageViewQuickCreateGoods'", ImageView.class);
    imageSwitchQuickCreateGoodsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quickCreateGoodsOnclick();
      }
    });
    target.tvQuickCreateGoods = Utils.findRequiredViewAsType(source, R.id.textView_quick_create_goods, "field 'tvQuickCreateGoods'", TextView.class);
    // The id image_mem_pay_first has no switch prefix but is bound the same way: stored as
    // imgMemPayFirst, with a tap calling memPayFirst.
    view = Utils.findRequiredView(source, R.id.image_mem_pay_first, "field 'imgMemPayFirst' and method 'memPayFirst'");
    target.imgMemPayFirst = Utils.castView(view, R.id.image_mem_pay_first, "field 'imgMemPayFirst'", ImageView.class);
    imageMemPayFirstRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memPayFirst();
      }
    });
    // image_switch_pay is stored as imageViewSwitchPay, and a tap calls payShowOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_pay, "field 'imageViewSwitchPay' and method 'payShowOnclick'");
    target.imageViewSwitchPay = Utils.castView(view, R.id.image_switch_pay, "field 'imageViewSwitchPay'", ImageView.class);
    imageSwitchPayRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payShowOnclick();
      }
    });
    // image_switch_shou_succeed is stored as imageViewSwitchShowSucceed, and a tap calls
    // showSucceedOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_shou_succeed, "field 'imageViewSwitchShowSucceed' and method 'showSucceedOnclick'");
    target.imageViewSwitchShowSucceed = Utils.castView(view, R.id.image_switch_shou_succeed, "field 'imageViewSwitchShowSucceed'", ImageView.class);
    imageSwitchShouSucceedRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSucceedOnclick();
      }
    });
    // image_switch_shou is stored as imageViewSwitchShow, and a tap calls showMoneyOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_shou, "field 'imageViewSwitchShow' and method 'showMoneyOnclick'");
    target.imageViewSwitchShow = Utils.castView(view, R.id.image_switch_shou, "field 'imageViewSwitchShow'", ImageView.class);
    imageSwitchShouRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoneyOnclick();
      }
    });
    // image_switch_self_weigh_cashpay is stored as imgSelfWeighCashPay, and a tap calls
    // supportWeighCash.
    view = Utils.findRequiredView(source, R.id.image_switch_self_weigh_cashpay, "field 'imgSelfWeighCashPay' and method 'supportWeighCash'");
    target.imgSelfWeighCashPay = Utils.castView(view, R.id.image_switch_self_weigh_cashpay, "field 'imgSelfWeighCashPay'", ImageView.class);
    imageSwitchSelfWeighCashpayRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.supportWeighCash();
      }
    });
    // The label for the mem pay first switch, stored with no listener.
    target.textMemPayFirstView = Utils.findRequiredViewAsType(source, R.id.textView_mem_pay_first, "field 'textMemPayFirstView'", TextView.class);
    // spinner_payment_normal sends its selected position to paymentNormalOnClick.
    view = Utils.findRequiredView(source, R.id.spinner_payment_normal, "field 'spinnerPaymentNormal' and method 'paymentNormalOnClick'");
    target.spinnerPaymentNormal = Utils.castView(view, R.id.spinner_payment_normal, "field 'spinnerPaymentNormal'", Spinner.class);
    spinnerPaymentNormalRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.paymentNormalOnClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // image_switch_timegoods_mem is stored as imgMemTimeGoods, and a tap calls
    // timeGoodsMemDscOnClick.
    view = Utils.findRequiredView(source, R.id.image_switch_timegoods_mem, "field 'imgMemTimeGoods' and method 'timeGoodsMemDscOnClick'");
    target.imgMemTimeGoods = Utils.castView(view, R.id.image_switch_timegoods_mem, "field 'imgMemTimeGoods'", ImageView.class);
    imageSwitchTimegoodsMemRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeGoodsMemDscOnClick();
      }
    });
    // image_switch_goods_card_hua is stored as imageViewGoodsCardShow, and a tap calls
    // goodsHuaOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_goods_card_hua, "field 'imageViewGoodsCardShow' and method 'goodsHuaOnclick'");
    target.imageViewGoodsCardShow = Utils.castView(view, R.id.image_switch_goods_card_hua, "field 'imageViewGoodsCardShow'", ImageView.class);
    imageSwitchGoodsCardHuaRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsHuaOnclick();
      }
    });
    // image_switch_trade is stored as imageViewSwitchTradeGit, and a tap calls tradeOpenOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_trade, "field 'imageViewSwitchTradeGit' and method 'tradeOpenOnclick'");
    target.imageViewSwitchTradeGit = Utils.castView(view, R.id.image_switch_trade, "field 'imageViewSwitchTradeGit'", ImageView.class);
    imageSwitchTradeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tradeOpenOnclick();
      }
    });
    // spinner_trade_rule is stored under the field spinnerTradeGift and sends its position to
    // tradeSpinnerClick.
    view = Utils.findRequiredView(source, R.id.spinner_trade_rule, "field 'spinnerTradeGift' and method 'tradeSpinnerClick'");
    target.spinnerTradeGift = Utils.castView(view, R.id.spinner_trade_rule, "field 'spinnerTradeGift'", Spinner.class);
    spinnerTradeRuleRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.tradeSpinnerClick(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The tvTradeRule label is stored without a listener.
    target.tvTradeRule = Utils.findRequiredViewAsType(source, R.id.textView_trade_rule, "field 'tvTradeRule'", TextView.class);
    // image_switch_trade_print is stored as imageViewSwitchPrint, and a tap calls
    // printtradeOpenOnclick.
    view = Utils.findRequiredView(source, R.id.image_switch_trade_print, "field 'imageViewSwitchPrint' and method 'printtradeOpenOnclick'");
    target.imageViewSwitchPrint = Utils.castView(view, R.id.image_switch_trade_print, "field 'imageViewSwitchPrint'", ImageView.class);
    imageSwitchTradePrintRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printtradeOpenOnclick();
      }
    });
    // image_switch_last_order is stored as imageSwitchLastOrder, and a tap calls switchLastOrder.
    // This is the last listener attached.
    view = Utils.findRequiredView(source, R.id.image_switch_last_order, "field 'imageSwitchLastOrder' and method 'switchLastOrder'");
    target.imageSwitchLastOrder = Utils.castView(view, R.id.image_switch_last_order, "field 'imageSwitchLastOrder'", ImageView.class);
    imageSwitchLastOrderRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLastOrder();
      }
    });
    // The final lookup. If it throws, every field and listener above is already in place.
    target.tvTradePrint = Utils.findRequiredViewAsType(source, R.id.textView_trade_print, "field 'tvTradePrint'", TextView.class);
  }

  /**
   * Releases the binding in two passes: first every fragment field this class assigned is nulled,
   * then every listener is removed through its Ref field.
   */
  @Override
  public void unbind() {
    // A local copy lets the fields be nulled after this.target is cleared.
    MarketParameterFragment target = this.target;
    // A second unbind finds target already null and throws instead of running against views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a failure later in this method still leaves the binding
    // marked as unbound.
    this.target = null;

    // Every field assigned in the constructor is reset, including the ones stored with no
    // listener. After this, the fragment must not touch these views until a new binding is made.
    target.spinnerRule = null;
    target.spinnerUnit = null;
    target.spinnerDec = null;
    target.ed_moling_above = null;
    target.spinner_use_single_line_moling = null;
    target.spinner_refund_use_moling = null;
    target.imageSuper = null;
    target.spinnerGoodsShow = null;
    target.imgPopWindow = null;
    target.spinnerCustom = null;
    target.imgTable = null;
    target.imgSaleSclerk = null;
    target.imgSure = null;
    target.imgChange = null;
    target.spinnerWeigh = null;
    target.textViewTable = null;
    target.textKJZF1 = null;
    target.textKJZF2 = null;
    target.spinnerKJZF1 = null;
    target.spinnerKJZF2 = null;
    target.packPopCertainView = null;
    target.imgShowBack = null;
    target.showBacktv = null;
    target.imgSZ = null;
    target.spinnerFace = null;
    target.imgTaste = null;
    target.imgIsWrite = null;
    target.tasteView = null;
    target.spinnerIot = null;
    target.textViewIot = null;
    target.imgTare = null;
    target.imgGoodsDetails = null;
    target.imgDiKuCun = null;
    target.imgQuickPayToggle = null;
    target.imgMemAuthCode = null;
    target.imgMemAuthCodePop = null;
    target.tvMemAuthCodePop = null;
    target.spinnerRange = null;
    target.imgPreTareWeight = null;
    target.editText = null;
    target.ll_pre_tare_group_1 = null;
    target.ll_pre_tare_group_2 = null;
    target.ed_pre_tare_weight_1 = null;
    target.ed_pre_tare_weight_2 = null;
    target.ed_pre_tare_weight_3 = null;
    target.ed_pre_tare_weight_4 = null;
    target.imgTTS = null;
    target.tvTTS = null;
    target.tvSetTTS = null;
    target.tvTTSDown = null;
    target.spinnerWeight = null;
    target.tvColSize = null;
    target.spinnerType = null;
    target.imgAccurateSearch = null;
    target.imgNoCodeGoods = null;
    target.imgAddGoodsToTop = null;
    target.tvAddGoodsToTop = null;
    target.imgReceive = null;
    target.imgCardCreate = null;
    target.imgCardManager = null;
    target.textView_random_bill_code = null;
    target.spinnerRandomBillCode = null;
    target.etManualBillCode = null;
    target.imgWeight = null;
    target.imgSale = null;
    target.imgMemCouponTip = null;
    target.tvSale = null;
    target.imgLabel = null;
    target.tvLabel = null;
    target.imgPrePackaged = null;
    target.tvPrePackaged = null;
    target.imgIsCustom = null;
    target.imgChuzhiQuick = null;
    target.imgShowMemInfo = null;
    target.spinnerDefaultOrder = null;
    target.imgPrintShiShou = null;
    target.imgPrintMemberCardEncrypt = null;
    target.tvPrintShiShou = null;
    target.image_switch_base_3 = null;
    target.image_switch_base_4 = null;
    target.spinnerTtsOrMp3 = null;
    target.imageViewTtsOrMp3 = null;
    target.imageViewXiaoChengXu = null;
    target.imageViewTake = null;
    target.imageViewQuickCreateGoods = null;
    target.tvQuickCreateGoods = null;
    target.imgMemPayFirst = null;
    target.imageViewSwitchPay = null;
    target.imageViewSwitchShowSucceed = null;
    target.imageViewSwitchShow = null;
    target.imgSelfWeighCashPay = null;
    target.textMemPayFirstView = null;
    target.spinnerPaymentNormal = null;
    target.imgMemTimeGoods = null;
    target.imageViewGoodsCardShow = null;
    target.imageViewSwitchTradeGit = null;
    target.spinnerTradeGift = null;
    target.tvTradeRule = null;
    target.imageViewSwitchPrint = null;
    target.imageSwitchLastOrder = null;
    target.tvTradePrint = null;

    ((AdapterView<?>) spinnerRuleRef).setOnItemSelectedListener(null);
    // Removing the item-selected listener first drops the view's reference to the anonymous class
    // that holds the fragment; only then is the Ref field cleared.
    spinnerRuleRef = null;
    ((AdapterView<?>) spinnerUnitRef).setOnItemSelectedListener(null);
    spinnerUnitRef = null;
    ((AdapterView<?>) spinnerDecimalsRef).setOnItemSelectedListener(null);
    spinnerDecimalsRef = null;
    // Click switches are released the same way, with setOnClickListener(null) in place of the
    // item-selected call.
    imageSwitchSuperpositionRef.setOnClickListener(null);
    imageSwitchSuperpositionRef = null;
    ((AdapterView<?>) spinnerCommodityIsShowRef).setOnItemSelectedListener(null);
    spinnerCommodityIsShowRef = null;
    imageSwitchPopwindowRef.setOnClickListener(null);
    imageSwitchPopwindowRef = null;
    ((AdapterView<?>) spinnerCustomRef).setOnItemSelectedListener(null);
    spinnerCustomRef = null;
    imageSwitchTableRef.setOnClickListener(null);
    imageSwitchTableRef = null;
    imageSwitchSalesclerkRef.setOnClickListener(null);
    imageSwitchSalesclerkRef = null;
    imageSwitchPackPopCertainRef.setOnClickListener(null);
    imageSwitchPackPopCertainRef = null;
    imageSwitchZhaolingRef.setOnClickListener(null);
    imageSwitchZhaolingRef = null;
    ((AdapterView<?>) spinnerWeighRef).setOnItemSelectedListener(null);
    spinnerWeighRef = null;
    ((AdapterView<?>) spinnerKjzf1Ref).setOnItemSelectedListener(null);
    spinnerKjzf1Ref = null;
    ((AdapterView<?>) spinnerKjzf2Ref).setOnItemSelectedListener(null);
    spinnerKjzf2Ref = null;
    imageSwitchShowBackRef.setOnClickListener(null);
    imageSwitchShowBackRef = null;
    imageSwitchShezhangRef.setOnClickListener(null);
    imageSwitchShezhangRef = null;
    ((AdapterView<?>) spinnerFaceRef).setOnItemSelectedListener(null);
    spinnerFaceRef = null;
    imageSwitchIsOpenTasteRef.setOnClickListener(null);
    imageSwitchIsOpenTasteRef = null;
    imageSwitchIswriteRef.setOnClickListener(null);
    imageSwitchIswriteRef = null;
    ((AdapterView<?>) spinnerIotRef).setOnItemSelectedListener(null);
    spinnerIotRef = null;
    imageSwitchTareRef.setOnClickListener(null);
    imageSwitchTareRef = null;
    imageSwitchAllGoodsDetailsRef.setOnClickListener(null);
    imageSwitchAllGoodsDetailsRef = null;
    imageSwitchDiKuCunRef.setOnClickListener(null);
    imageSwitchDiKuCunRef = null;
    imageSwitchQuickPayToggleRef.setOnClickListener(null);
    imageSwitchQuickPayToggleRef = null;
    imageSwitchMemAuthCodeRef.setOnClickListener(null);
    imageSwitchMemAuthCodeRef = null;
    imageSwitchMemAuthCodePopRef.setOnClickListener(null);
    imageSwitchMemAuthCodePopRef = null;
    ((AdapterView<?>) spinnerRangeRef).setOnItemSelectedListener(null);
    spinnerRangeRef = null;
    imageSwitchPreTareWeightRef.setOnClickListener(null);
    imageSwitchPreTareWeightRef = null;
    imageSwitchTtsRef.setOnClickListener(null);
    imageSwitchTtsRef = null;
    // The two TTS text buttons are cleared like the image switches, because they were bound with
    // the same debounced click listener.
    tvSetTtsRef.setOnClickListener(null);
    tvSetTtsRef = null;
    tvSetTtsDownRef.setOnClickListener(null);
    tvSetTtsDownRef = null;
    imageSwitchWeightAssistRef.setOnClickListener(null);
    imageSwitchWeightAssistRef = null;
    tvSetColsFontSizeRef.setOnClickListener(null);
    tvSetColsFontSizeRef = null;
    ((AdapterView<?>) spinnerTypeShowRef).setOnItemSelectedListener(null);
    spinnerTypeShowRef = null;
    imageSwitchAccurateSearchRef.setOnClickListener(null);
    imageSwitchAccurateSearchRef = null;
    imageSwitchNoCodeGoodsRef.setOnClickListener(null);
    imageSwitchNoCodeGoodsRef = null;
    imageSwitchAddGoodsToTopRef.setOnClickListener(null);
    imageSwitchAddGoodsToTopRef = null;
    imageSwitchJiaobanRef.setOnClickListener(null);
    imageSwitchJiaobanRef = null;
    imageSwitchCardCreateRef.setOnClickListener(null);
    imageSwitchCardCreateRef = null;
    imageSwitchCardManagerRef.setOnClickListener(null);
    imageSwitchCardManagerRef = null;
    ((AdapterView<?>) spinnerRandomBillCodeRef).setOnItemSelectedListener(null);
    spinnerRandomBillCodeRef = null;
    imageSwitchWeightRef.setOnClickListener(null);
    imageSwitchWeightRef = null;
    // The three switches that share onClick(View) each had their own listener instance, so each
    // one is cleared separately.
    imageSwitchSaleRef.setOnClickListener(null);
    imageSwitchSaleRef = null;
    imageSwitchMemberCouponTipRef.setOnClickListener(null);
    imageSwitchMemberCouponTipRef = null;
    imageSwitchLabelRef.setOnClickListener(null);
    imageSwitchLabelRef = null;
    imageSwitchPrePackagedRef.setOnClickListener(null);
    imageSwitchPrePackagedRef = null;
    imageSwitchCustomPopRef.setOnClickListener(null);
    imageSwitchCustomPopRef = null;
    imageSwitchChuzhiQuickRef.setOnClickListener(null);
    imageSwitchChuzhiQuickRef = null;
    imageSwitchShowMemInfoRef.setOnClickListener(null);
    imageSwitchShowMemInfoRef = null;
    ((AdapterView<?>) spinnerDefaultOrderRef).setOnItemSelectedListener(null);
    spinnerDefaultOrderRef = null;
    imageSwitchJiaobanNoPrintShiShouRef.setOnClickListener(null);
    imageSwitchJiaobanNoPrintShiShouRef = null;
    imageSwitchIsPrintMemberCardEncryptRef.setOnClickListener(null);
    imageSwitchIsPrintMemberCardEncryptRef = null;
    ((AdapterView<?>) spinnerTtsOrMp3IsShowRef).setOnItemSelectedListener(null);
    spinnerTtsOrMp3IsShowRef = null;
    imageSwitchTtsOrderRef.setOnClickListener(null);
    imageSwitchTtsOrderRef = null;
    imageSwitchXiaoRef.setOnClickListener(null);
    imageSwitchXiaoRef = null;
    imageSwitchTakeRef.setOnClickListener(null);
    imageSwitchTakeRef = null;
    imageSwitchQuickCreateGoodsRef.setOnClickListener(null);
    imageSwitchQuickCreateGoodsRef = null;
    imageMemPayFirstRef.setOnClickListener(null);
    imageMemPayFirstRef = null;
    imageSwitchPayRef.setOnClickListener(null);
    imageSwitchPayRef = null;
    imageSwitchShouSucceedRef.setOnClickListener(null);
    imageSwitchShouSucceedRef = null;
    imageSwitchShouRef.setOnClickListener(null);
    imageSwitchShouRef = null;
    imageSwitchSelfWeighCashpayRef.setOnClickListener(null);
    imageSwitchSelfWeighCashpayRef = null;
    ((AdapterView<?>) spinnerPaymentNormalRef).setOnItemSelectedListener(null);
    spinnerPaymentNormalRef = null;
    imageSwitchTimegoodsMemRef.setOnClickListener(null);
    imageSwitchTimegoodsMemRef = null;
    imageSwitchGoodsCardHuaRef.setOnClickListener(null);
    imageSwitchGoodsCardHuaRef = null;
    imageSwitchTradeRef.setOnClickListener(null);
    imageSwitchTradeRef = null;
    ((AdapterView<?>) spinnerTradeRuleRef).setOnItemSelectedListener(null);
    spinnerTradeRuleRef = null;
    imageSwitchTradePrintRef.setOnClickListener(null);
    imageSwitchTradePrintRef = null;
    // The last Ref cleared. After this, no listener created by the constructor remains on any
    // view.
    imageSwitchLastOrderRef.setOnClickListener(null);
    imageSwitchLastOrderRef = null;
  }
}
