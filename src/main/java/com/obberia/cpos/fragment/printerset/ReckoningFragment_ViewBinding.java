/*
 * Binds the reckoning fragment's views from an inflated layout into the fragment's fields and
 * wires click handling, then releases all of it on unbind. The constructor first lets the base
 * binding handle the shared views, then looks up each required view by ID, assigns it to the
 * matching fragment field and, for the thirteen clickable views, keeps a private reference and
 * installs a debounced listener. Those references let unbind detach every listener later. The
 * order is construct once per inflated view, then call unbind exactly once.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Extends the base bill-scheme binding, so the views that class binds are handled by the
 * superclass and this class adds only the reckoning-specific ones.
 */
public class ReckoningFragment_ViewBinding extends BaseBillSchemeFragment_ViewBinding {
    /**
     * Non-null from construction until unbind runs. unbind uses it to detect a second call, and
     * the click listeners capture the constructor parameter of the same name.
     */
    private ReckoningFragment target;

    /**
     * Each of these fields holds one view that received a click listener, kept only so unbind can
     * remove that listener. Thirteen views get listeners, and each has exactly one field here.
     */
    private View view7f0901f8;
    private View view7f0904c7;
    private View view7f0904c2;
    private View view7f0902de;
    private View view7f0902e8;
    private View view7f0902db;
    private View view7f0902e7;
    private View view7f0902d0;
    private View view7f0902d4;
    private View view7f0902d5;
    private View view7f0904c8;
    private View view7f0904c3;
    private View view7f0902df;

    /**
     * Every lookup uses the required variants, so a layout missing any listed ID, or holding a
     * view of the wrong type, fails here with an exception rather than leaving a null field for
     * later code to hit.
     */
    public ReckoningFragment_ViewBinding(final ReckoningFragment target, View source) {
        // Runs first, so the superclass's fields on the target are already set before any
        // reckoning-specific view is bound or clicked.
        super(target, source);

        this.target = target;

        // The description string is only used in the exception message if the ID is absent. It
        // names both the field and the click method so the error points at the right member.
        View view = Utils.findRequiredView(source, R.id.imageView_print_minus, "field 'imageViewMinus' and method 'printMinusOnclick'");
        // Casts the view already found instead of searching again. The same view object then
        // serves as the field value, the saved reference and the listener owner.
        target.imageViewMinus = Utils.castView(view, R.id.imageView_print_minus, "field 'imageViewMinus'", ImageView.class);
        // Saved before the listener is set, so unbind can later call setOnClickListener(null) on
        // exactly this view.
        view7f0904c7 = view;
        // A debouncing listener suppresses rapid repeated clicks, so a double tap on the minus
        // control does not run printMinusOnclick twice back to back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Takes no view argument. This image view has its own dedicated handler instead of
                // the shared onClick.
                target.printMinusOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_print_add, "field 'imageViewAdd' and method 'printAddOnclick'");
        target.imageViewAdd = Utils.castView(view, R.id.imageView_print_add, "field 'imageViewAdd'", ImageView.class);
        view7f0904c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.printAddOnclick();
            }
        });
        // Display-only views are found and cast in one step. They get no saved reference because
        // there is no listener to remove.
        target.textViewShow = Utils.findRequiredViewAsType(source, R.id.textView_print_show, "field 'textViewShow'", TextView.class);
        target.textViewShow2 = Utils.findRequiredViewAsType(source, R.id.textView_print_show2, "field 'textViewShow2'", TextView.class);
        target.textViewEnd1 = Utils.findRequiredViewAsType(source, R.id.textView_end1, "field 'textViewEnd1'", TextView.class);
        target.textViewEnd2 = Utils.findRequiredViewAsType(source, R.id.textView_end2, "field 'textViewEnd2'", TextView.class);
        target.textViewEnd3 = Utils.findRequiredViewAsType(source, R.id.textView_end3, "field 'textViewEnd3'", TextView.class);
        target.branchView = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'branchView'", TextView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewTitle'", TextView.class);
        target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
        target.textViewXuhao = Utils.findRequiredViewAsType(source, R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
        // From here the checkboxes forward the clicked view to the fragment's single onClick, so
        // that method must tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.checkbox_receipts, "field 'checkBoxReceipts' and method 'onClick'");
        target.checkBoxReceipts = Utils.castView(view, R.id.checkbox_receipts, "field 'checkBoxReceipts'", CheckBox.class);
        view7f0902e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through unchanged. The fragment's handler decides what
                // to do from that view.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox_bill_number, "field 'checkBoxNumber' and method 'onClick'");
        target.checkBoxNumber = Utils.castView(view, R.id.checkbox_bill_number, "field 'checkBoxNumber'", CheckBox.class);
        view7f0902d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox_flavor, "field 'checkBoxFlavor' and method 'onClick'");
        target.checkBoxFlavor = Utils.castView(view, R.id.checkbox_flavor, "field 'checkBoxFlavor'", CheckBox.class);
        view7f0902d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox_member, "field 'checkBoxMember' and method 'onClick'");
        target.checkBoxMember = Utils.castView(view, R.id.checkbox_member, "field 'checkBoxMember'", CheckBox.class);
        view7f0902db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox_ranking, "field 'checkBoxRank' and method 'onClick'");
        target.checkBoxRank = Utils.castView(view, R.id.checkbox_ranking, "field 'checkBoxRank'", CheckBox.class);
        view7f0902e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two checkboxes are bound as fields only, with no listener. Clicking them toggles
        // their checked state but calls nothing on the fragment.
        target.checkBoxSales = Utils.findRequiredViewAsType(source, R.id.checkbox_sales, "field 'checkBoxSales'", CheckBox.class);
        target.checkBoxRemark = Utils.findRequiredViewAsType(source, R.id.checkbox_remark, "field 'checkBoxRemark'", CheckBox.class);
        // The layout ID checkbox_number binds to the field checkBoxLine, while the separate ID
        // checkbox_bill_number binds to checkBoxNumber. A change to either binding must keep the
        // two pairs straight.
        view = Utils.findRequiredView(source, R.id.checkbox_number, "field 'checkBoxLine' and method 'onClick'");
        target.checkBoxLine = Utils.castView(view, R.id.checkbox_number, "field 'checkBoxLine'", CheckBox.class);
        view7f0902df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox_num_weight, "field 'checkBoxNumWeight' and method 'onClick'");
        target.checkBoxNumWeight = Utils.castView(view, R.id.checkbox_num_weight, "field 'checkBoxNumWeight'", CheckBox.class);
        view7f0902de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textViewLongxia = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewLongxia'", TextView.class);
        target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliang'", TextView.class);
        target.textViewDanjia = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia_show, "field 'textViewDanjia'", TextView.class);
        target.textViewDsc = Utils.findRequiredViewAsType(source, R.id.textView_name_dsc_show, "field 'textViewDsc'", TextView.class);
        target.textViewZongjia = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia_show, "field 'textViewZongjia'", TextView.class);
        target.textViewjiajia = Utils.findRequiredViewAsType(source, R.id.textView_name_jiajia, "field 'textViewjiajia'", TextView.class);
        target.textViewkouweiPrice = Utils.findRequiredViewAsType(source, R.id.textView_name_kouwei_price, "field 'textViewkouweiPrice'", TextView.class);
        target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textView_name_kouwei_total, "field 'textViewTotal'", TextView.class);
        target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText_end1, "field 'editText1'", EditText.class);
        target.editText2 = Utils.findRequiredViewAsType(source, R.id.editText_end2, "field 'editText2'", EditText.class);
        target.editText3 = Utils.findRequiredViewAsType(source, R.id.editText_end3, "field 'editText3'", EditText.class);
        // Save has its own handler, saveOnclick, rather than going through the shared onClick.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'saveOnclick'");
        target.saveBtn = Utils.castView(view, R.id.btn_save, "field 'saveBtn'", Button.class);
        view7f0901f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveOnclick();
            }
        });
        target.textView_3 = Utils.findRequiredViewAsType(source, R.id.textView_3, "field 'textView_3'", TextView.class);
        // Unlike the first minus and add controls, this second pair is routed to the shared
        // onClick with the clicked view. Its handling therefore lives in that method's dispatch,
        // not in the print-specific handlers.
        view = Utils.findRequiredView(source, R.id.imageView_print_minus2, "field 'imageView_print_minus2' and method 'onClick'");
        target.imageView_print_minus2 = Utils.castView(view, R.id.imageView_print_minus2, "field 'imageView_print_minus2'", ImageView.class);
        view7f0904c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_print_add2, "field 'imageView_print_add2' and method 'onClick'");
        target.imageView_print_add2 = Utils.castView(view, R.id.imageView_print_add2, "field 'imageView_print_add2'", ImageView.class);
        view7f0904c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textView_print_end = Utils.findRequiredViewAsType(source, R.id.textView_print_end, "field 'textView_print_end'", TextView.class);
        target.textView_line_before = Utils.findRequiredViewAsType(source, R.id.textView_line_before, "field 'textView_line_before'", TextView.class);
        target.textView_line_before_value = Utils.findRequiredViewAsType(source, R.id.textView_line_before_value, "field 'textView_line_before_value'", TextView.class);
        target.textView_line_after = Utils.findRequiredViewAsType(source, R.id.textView_line_after, "field 'textView_line_after'", TextView.class);
        target.textView_line_after_value = Utils.findRequiredViewAsType(source, R.id.textView_line_after_value, "field 'textView_line_after_value'", TextView.class);
        // Only the RecyclerView instances are bound here. Adapters and layout managers are not set
        // in this binding.
        target.rcy_extra_info = Utils.findRequiredViewAsType(source, R.id.rcy_extra_info, "field 'rcy_extra_info'", RecyclerView.class);
        target.rcv_top_info = Utils.findRequiredViewAsType(source, R.id.rcv_top_info, "field 'rcv_top_info'", RecyclerView.class);
        target.rcv_bottom_info = Utils.findRequiredViewAsType(source, R.id.rcv_bottom_info, "field 'rcv_bottom_info'", RecyclerView.class);
        target.numTextView = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang, "field 'numTextView'", TextView.class);
        // The last listener registered. Its reference is also the last one cleared in unbind.
        view = Utils.findRequiredView(source, R.id.checkbox_integral, "field 'checkboxIntegral' and method 'onClick'");
        target.checkboxIntegral = Utils.castView(view, R.id.checkbox_integral, "field 'checkboxIntegral'", CheckBox.class);
        view7f0902d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Must be called at most once per instance. It clears the fragment's fields, detaches every
     * listener this class installed, and then lets the superclass do the same for its own
     * bindings.
     */
    @Override
    public void unbind() {
        ReckoningFragment target = this.target;
        // A second call finds the field already null and throws instead of silently running the
        // cleanup again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the cleanup, so any later unbind call fails at the check
        // above even if this one throws partway through.
        this.target = null;

        // Nulling the fragment's view fields stops the fragment from holding the view hierarchy
        // after unbind. Fragment code that touches these fields after that point will see null.
        target.imageViewMinus = null;
        target.imageViewAdd = null;
        target.textViewShow = null;
        target.textViewShow2 = null;
        target.textViewEnd1 = null;
        target.textViewEnd2 = null;
        target.textViewEnd3 = null;
        target.branchView = null;
        target.textViewTitle = null;
        target.textViewNumber = null;
        target.textViewXuhao = null;
        target.checkBoxReceipts = null;
        target.checkBoxNumber = null;
        target.checkBoxFlavor = null;
        target.checkBoxMember = null;
        target.checkBoxRank = null;
        target.checkBoxSales = null;
        target.checkBoxRemark = null;
        target.checkBoxLine = null;
        target.checkBoxNumWeight = null;
        target.textViewLongxia = null;
        target.textViewShuliang = null;
        target.textViewDanjia = null;
        target.textViewDsc = null;
        target.textViewZongjia = null;
        target.textViewjiajia = null;
        target.textViewkouweiPrice = null;
        target.textViewTotal = null;
        target.editText1 = null;
        target.editText2 = null;
        target.editText3 = null;
        target.saveBtn = null;
        target.textView_3 = null;
        target.imageView_print_minus2 = null;
        target.imageView_print_add2 = null;
        target.textView_print_end = null;
        target.textView_line_before = null;
        target.textView_line_before_value = null;
        target.textView_line_after = null;
        target.textView_line_after_value = null;
        target.rcy_extra_info = null;
        target.rcv_top_info = null;
        target.rcv_bottom_info = null;
        target.numTextView = null;
        target.checkboxIntegral = null;

        // Each listener captured the fragment, so removing it breaks the link from view to
        // fragment. The saved field is then nulled so this binding drops the view as well.
        view7f0904c7.setOnClickListener(null);
        view7f0904c7 = null;
        view7f0904c2.setOnClickListener(null);
        view7f0904c2 = null;
        view7f0902e8.setOnClickListener(null);
        view7f0902e8 = null;
        view7f0902d0.setOnClickListener(null);
        view7f0902d0 = null;
        view7f0902d4.setOnClickListener(null);
        view7f0902d4 = null;
        view7f0902db.setOnClickListener(null);
        view7f0902db = null;
        view7f0902e7.setOnClickListener(null);
        view7f0902e7 = null;
        view7f0902df.setOnClickListener(null);
        view7f0902df = null;
        view7f0902de.setOnClickListener(null);
        view7f0902de = null;
        // The save button's listener is removed along with the rest, so saveOnclick can no longer
        // fire on the fragment once unbinding has started.
        view7f0901f8.setOnClickListener(null);
        view7f0901f8 = null;
        view7f0904c8.setOnClickListener(null);
        view7f0904c8 = null;
        view7f0904c3.setOnClickListener(null);
        view7f0904c3 = null;
        view7f0902d5.setOnClickListener(null);
        view7f0902d5 = null;

        // Called last, mirroring the constructor, which bound the superclass's views first. Its
        // check against double unbinding runs only after this class's cleanup.
        super.unbind();
    }
}
