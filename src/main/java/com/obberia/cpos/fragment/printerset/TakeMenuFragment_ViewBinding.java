/*
 * Connects TakeMenuFragment's view fields and click handlers to the views of its layout, and later
 * disconnects them. The constructor lets the base binding run first. It then looks up each
 * required view by id and assigns the fragment's fields. For the four counter buttons and the save
 * button, it installs a DebouncingOnClickListener that calls the matching fragment method. Those
 * five clickable views are kept so unbind can remove their listeners. unbind nulls everything,
 * then calls the base unbind, and may run only once.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class TakeMenuFragment_ViewBinding extends BaseBillSchemeFragment_ViewBinding {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private TakeMenuFragment target;

    /**
     * Each of these keeps one clickable view so its listener can be removed in unbind.
     */
    private View view2131297479;
    private View view2131297474;
    private View view2131297480;
    private View view2131297475;
    private View view2131296763;

    public TakeMenuFragment_ViewBinding(final TakeMenuFragment target, View source) {
        // Base bindings are set up before this class's own views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws, quoting the description string, if the layout lacks this id, so
        // a missing view fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.imageView_print_minus, "field 'subNumView' and method 'subNumPrint'");
        // castView checks the found view really is an ImageView before assigning the field.
        target.subNumView = Utils.castView(view, R.id.imageView_print_minus, "field 'subNumView'", ImageView.class);
        view2131297479 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // debounced, so a fast double tap does not fire twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subNumPrint();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_print_add, "field 'addNumView' and method 'addNumPrint'");
        target.addNumView = Utils.castView(view, R.id.imageView_print_add, "field 'addNumView'", ImageView.class);
        view2131297474 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNumPrint();
            }
        });
        // Views without click handlers are found and type-checked in one step and need no extra
        // field here.
        target.numView = Utils.findRequiredViewAsType(source, R.id.textView_print_show, "field 'numView'", TextView.class);
        target.headBox = Utils.findRequiredViewAsType(source, R.id.checkbox_receipts, "field 'headBox'", CheckBox.class);
        target.billNumBox = Utils.findRequiredViewAsType(source, R.id.checkbox_bill_number, "field 'billNumBox'", CheckBox.class);
        target.checkBoxMember = Utils.findRequiredViewAsType(source, R.id.checkbox_member, "field 'checkBoxMember'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.imageView_print_minus2, "field 'subBottomView' and method 'subBottomPrint'");
        target.subBottomView = Utils.castView(view, R.id.imageView_print_minus2, "field 'subBottomView'", ImageView.class);
        view2131297480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subBottomPrint();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_print_add2, "field 'addBottomView' and method 'addBottomPrint'");
        target.addBottomView = Utils.castView(view, R.id.imageView_print_add2, "field 'addBottomView'", ImageView.class);
        view2131297475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addBottomPrint();
            }
        });
        target.numBottomView = Utils.findRequiredViewAsType(source, R.id.textView_print_show2, "field 'numBottomView'", TextView.class);
        target.huacaiHead = Utils.findRequiredViewAsType(source, R.id.textView_name_huacai, "field 'huacaiHead'", TextView.class);
        target.billCodeView = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'billCodeView'", TextView.class);
        target.branchView = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'branchView'", TextView.class);
        // The save button has no fragment field, so it is found but not cast; only its listener is
        // bound.
        view = Utils.findRequiredView(source, R.id.btn_save_take_menu, "method 'save'");
        view2131296763 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
    }

    @Override
    public void unbind() {
        TakeMenuFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first so any later unbind call hits the check above.
        this.target = null;

        // Nulling the fields stops the fragment from holding views after its view is gone.
        target.subNumView = null;
        target.addNumView = null;
        target.numView = null;
        target.headBox = null;
        target.billNumBox = null;
        target.checkBoxMember = null;
        target.subBottomView = null;
        target.addBottomView = null;
        target.numBottomView = null;
        target.huacaiHead = null;
        target.billCodeView = null;
        target.branchView = null;

        // Removing listeners drops each view's reference back to the fragment through the click
        // handler.
        view2131297479.setOnClickListener(null);
        view2131297479 = null;
        view2131297474.setOnClickListener(null);
        view2131297474 = null;
        view2131297480.setOnClickListener(null);
        view2131297480 = null;
        view2131297475.setOnClickListener(null);
        view2131297475 = null;
        view2131296763.setOnClickListener(null);
        view2131296763 = null;

        // Base unbind runs last, after this class has cleared its own bindings.
        super.unbind();
    }
}
