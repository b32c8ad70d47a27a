/*
 * Binds GoodsAccountActivity's views and click handlers by id and undoes the binding on unbind.
 * The constructor looks up each view under the given root, stores it in the activity's field and,
 * for clickable views, installs a debounced listener that forwards to the activity: five views go
 * to onClick and seventeen go to onViewClicked. Clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after it has cleared the activity's fields.
 */
package com.obberia.cpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class GoodsAccountActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses a null target to detect a second call.
   */
  private GoodsAccountActivity target;

  /**
   * Each of these 22 fields mirrors one clickable view so that its listener can still be removed
   * in unbind after the activity's own fields are nulled.
   */
  private View businessTitleView;

  private View btnQueryBillView;

  private View imageBackView;

  private View textViewReportStartTimeView;

  private View textViewReportEndTimeView;

  private View tvQimoShoujiaView;

  private View tvQimoQushuiView;

  private View tvQimoHanshuiView;

  private View tvQimoShuliangView;

  private View tvTimeView;

  private View tvTypeView;

  private View tvUnitView;

  private View tvShoujiaView;

  private View tvQushuiView;

  private View tvHanshuiView;

  private View tvShuliangView;

  private View tvBillNumberView;

  private View tvQushuiJinjiaView;

  private View tvHanshuiJinjiaView;

  private View tvShoujia2View;

  private View tvPifaShoujiaView;

  private View tvPifaXiaoshouView;

  public GoodsAccountActivity_ViewBinding(GoodsAccountActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsAccountActivity_ViewBinding(final GoodsAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method if the id is
    // absent from the tree, so a layout that drops a view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.business_title, "field 'businessTitle' and method 'onClick'");
    // castView checks the found view's type and throws with the same description on a mismatch.
    target.businessTitle = Utils.castView(view, R.id.business_title, "field 'businessTitle'", TextView.class);
    businessTitleView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its re-enable
    // post, and that gate is shared by all such listeners, so two quick taps on different bound
    // views deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds the activity through target, which is why unbind must
        // remove it.
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linearLayout'", LinearLayout.class);
    target.editTextBillSearch = Utils.findRequiredViewAsType(source, R.id.editText_bill_search, "field 'editTextBillSearch'", EditText.class);
    // The query button forwards to onClick like the title, the back image and both report time
    // views, so onClick must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_query_bill, "field 'btnQueryBill' and method 'onClick'");
    target.btnQueryBill = Utils.castView(view, R.id.btn_query_bill, "field 'btnQueryBill'", Button.class);
    btnQueryBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tzDetail is a ListView bound here without any handler.
    target.tzDetail = Utils.findRequiredViewAsType(source, R.id.tz_detail, "field 'tzDetail'", ListView.class);
    // The back image also forwards to onClick; the binding itself does not close the screen.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The start and end time views are bound as TextView, and their ids differ from the field
    // names: textView_report_startTime fills textViewStartTime.
    view = Utils.findRequiredView(source, R.id.textView_report_startTime, "field 'textViewStartTime' and method 'onClick'");
    target.textViewStartTime = Utils.castView(view, R.id.textView_report_startTime, "field 'textViewStartTime'", TextView.class);
    textViewReportStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_report_endTime, "field 'textViewEndTime' and method 'onClick'");
    target.textViewEndTime = Utils.castView(view, R.id.textView_report_endTime, "field 'textViewEndTime'", TextView.class);
    textViewReportEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // First of seventeen CustomSortView views; each one passes itself to onViewClicked, so that
    // method must switch on the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_qimo_shoujia, "field 'tvQimoShoujia' and method 'onViewClicked'");
    target.tvQimoShoujia = Utils.castView(view, R.id.tv_qimo_shoujia, "field 'tvQimoShoujia'", CustomSortView.class);
    tvQimoShoujiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qimo_qushui, "field 'tvQimoQushui' and method 'onViewClicked'");
    target.tvQimoQushui = Utils.castView(view, R.id.tv_qimo_qushui, "field 'tvQimoQushui'", CustomSortView.class);
    tvQimoQushuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Every block reassigns the shared local view, so the mirror field must be set before the next
    // lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_qimo_hanshui, "field 'tvQimoHanshui' and method 'onViewClicked'");
    target.tvQimoHanshui = Utils.castView(view, R.id.tv_qimo_hanshui, "field 'tvQimoHanshui'", CustomSortView.class);
    tvQimoHanshuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qimo_shuliang, "field 'tvQimoShuliang' and method 'onViewClicked'");
    target.tvQimoShuliang = Utils.castView(view, R.id.tv_qimo_shuliang, "field 'tvQimoShuliang'", CustomSortView.class);
    tvQimoShuliangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", CustomSortView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", CustomSortView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unit, "field 'tvUnit' and method 'onViewClicked'");
    target.tvUnit = Utils.castView(view, R.id.tv_unit, "field 'tvUnit'", CustomSortView.class);
    tvUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shoujia, "field 'tvShoujia' and method 'onViewClicked'");
    target.tvShoujia = Utils.castView(view, R.id.tv_shoujia, "field 'tvShoujia'", CustomSortView.class);
    // Assigning the mirror field is what lets unbind reach this view; without it unbind would
    // throw a NullPointerException at this view.
    tvShoujiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qushui, "field 'tvQushui' and method 'onViewClicked'");
    target.tvQushui = Utils.castView(view, R.id.tv_qushui, "field 'tvQushui'", CustomSortView.class);
    tvQushuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Blocks with similar ids, such as tv_hanshui and tv_qimo_hanshui, bind different fields;
    // renaming one id in the layout breaks only the block that names it.
    view = Utils.findRequiredView(source, R.id.tv_hanshui, "field 'tvHanshui' and method 'onViewClicked'");
    target.tvHanshui = Utils.castView(view, R.id.tv_hanshui, "field 'tvHanshui'", CustomSortView.class);
    tvHanshuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shuliang, "field 'tvShuliang' and method 'onViewClicked'");
    target.tvShuliang = Utils.castView(view, R.id.tv_shuliang, "field 'tvShuliang'", CustomSortView.class);
    tvShuliangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bill_number, "field 'tvBillNumber' and method 'onViewClicked'");
    target.tvBillNumber = Utils.castView(view, R.id.tv_bill_number, "field 'tvBillNumber'", CustomSortView.class);
    tvBillNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The jinjia views are separate CustomSortView instances with their own mirror fields, handled
    // by the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_qushui_jinjia, "field 'tvQushuiJinjia' and method 'onViewClicked'");
    target.tvQushuiJinjia = Utils.castView(view, R.id.tv_qushui_jinjia, "field 'tvQushuiJinjia'", CustomSortView.class);
    tvQushuiJinjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hanshui_jinjia, "field 'tvHanshuiJinjia' and method 'onViewClicked'");
    target.tvHanshuiJinjia = Utils.castView(view, R.id.tv_hanshui_jinjia, "field 'tvHanshuiJinjia'", CustomSortView.class);
    tvHanshuiJinjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shoujia2, "field 'tvShoujia2' and method 'onViewClicked'");
    target.tvShoujia2 = Utils.castView(view, R.id.tv_shoujia2, "field 'tvShoujia2'", CustomSortView.class);
    tvShoujia2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pifa_shoujia, "field 'tvPifaShoujia' and method 'onViewClicked'");
    target.tvPifaShoujia = Utils.castView(view, R.id.tv_pifa_shoujia, "field 'tvPifaShoujia'", CustomSortView.class);
    tvPifaShoujiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last clickable binding; any new clickable view needs a mirror field, a block like this one
    // and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.tv_pifa_xiaoshou, "field 'tvPifaXiaoshou' and method 'onViewClicked'");
    target.tvPifaXiaoshou = Utils.castView(view, R.id.tv_pifa_xiaoshou, "field 'tvPifaXiaoshou'", CustomSortView.class);
    tvPifaXiaoshouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two views are plain required lookups with no listener, so unbind only nulls their
    // fields.
    target.rvlt = Utils.findRequiredViewAsType(source, R.id.rvlt, "field 'rvlt'", RelativeLayout.class);
    target.textViewBillTime = Utils.findRequiredViewAsType(source, R.id.textView_bill_time, "field 'textViewBillTime'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsAccountActivity target = this.target;
    // A second unbind throws instead of passing silently, because the mirror views below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else so the check above trips on any later call.
    this.target = null;

    // All 27 bound activity fields are nulled, 22 clickable and 5 plain, so the activity holds no
    // views after unbind.
    target.businessTitle = null;
    target.linearLayout = null;
    target.editTextBillSearch = null;
    target.btnQueryBill = null;
    target.tzDetail = null;
    target.imageBack = null;
    target.textViewStartTime = null;
    target.textViewEndTime = null;
    target.tvQimoShoujia = null;
    target.tvQimoQushui = null;
    target.tvQimoHanshui = null;
    target.tvQimoShuliang = null;
    target.tvTime = null;
    target.tvType = null;
    target.tvUnit = null;
    target.tvShoujia = null;
    target.tvQushui = null;
    target.tvHanshui = null;
    target.tvShuliang = null;
    target.tvBillNumber = null;
    target.tvQushuiJinjia = null;
    target.tvHanshuiJinjia = null;
    target.tvShoujia2 = null;
    target.tvPifaShoujia = null;
    target.tvPifaXiaoshou = null;
    target.rvlt = null;
    target.textViewBillTime = null;

    // Each listener is removed before its mirror field is dropped; otherwise the view would keep
    // the anonymous listener, and through it the activity, alive.
    businessTitleView.setOnClickListener(null);
    businessTitleView = null;
    btnQueryBillView.setOnClickListener(null);
    btnQueryBillView = null;
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    textViewReportStartTimeView.setOnClickListener(null);
    textViewReportStartTimeView = null;
    textViewReportEndTimeView.setOnClickListener(null);
    textViewReportEndTimeView = null;
    tvQimoShoujiaView.setOnClickListener(null);
    tvQimoShoujiaView = null;
    tvQimoQushuiView.setOnClickListener(null);
    tvQimoQushuiView = null;
    tvQimoHanshuiView.setOnClickListener(null);
    tvQimoHanshuiView = null;
    tvQimoShuliangView.setOnClickListener(null);
    tvQimoShuliangView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvUnitView.setOnClickListener(null);
    tvUnitView = null;
    tvShoujiaView.setOnClickListener(null);
    tvShoujiaView = null;
    tvQushuiView.setOnClickListener(null);
    tvQushuiView = null;
    tvHanshuiView.setOnClickListener(null);
    tvHanshuiView = null;
    tvShuliangView.setOnClickListener(null);
    tvShuliangView = null;
    tvBillNumberView.setOnClickListener(null);
    tvBillNumberView = null;
    tvQushuiJinjiaView.setOnClickListener(null);
    tvQushuiJinjiaView = null;
    tvHanshuiJinjiaView.setOnClickListener(null);
    tvHanshuiJinjiaView = null;
    tvShoujia2View.setOnClickListener(null);
    tvShoujia2View = null;
    tvPifaShoujiaView.setOnClickListener(null);
    tvPifaShoujiaView = null;
    tvPifaXiaoshouView.setOnClickListener(null);
    tvPifaXiaoshouView = null;
  }
}
