/*
 * Links AttachUsbDialog's view fields and handlers to the views in its layout, and clears them
 * again. The constructor looks up each view by ID and assigns it to the dialog's package-visible
 * fields. It also wires the two spinners to ruleOnClick and manufactureSelect with the selected
 * position, and the two buttons to cancleOnClick and okClick. The four views that carry listeners
 * are kept so that unbind can detach them, and unbind can succeed only once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AttachUsbDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it as the guard against a second unbind.
     */
    private AttachUsbDialog target;

    /**
     * These are held only so unbind can remove the listeners it attached.
     */
    private View spinnerRuleView;
    private View spinnerProductPrinterView;
    private View cancelPsView;
    private View okPsView;

    public AttachUsbDialog_ViewBinding(AttachUsbDialog target) {
        // Looks up views in the dialog window's decor view, so it must run after setContentView,
        // or the required lookups will not find the IDs.
        this(target, target.getWindow().getDecorView());
    }

    public AttachUsbDialog_ViewBinding(final AttachUsbDialog target, View source) {
        this.target = target;

        // A required lookup fails when the ID is absent or the view has a different type, and the
        // description string names the field in that error.
        target.titleTip = Utils.findRequiredViewAsType(source, R.id.title_tip, "field 'titleTip'", TextView.class);
        target.imgViewPrinter = Utils.findRequiredViewAsType(source, R.id.imgView_printer, "field 'imgViewPrinter'", ImageView.class);
        target.contentTip = Utils.findRequiredViewAsType(source, R.id.content_tip, "field 'contentTip'", TextView.class);
        target.textViewRule = Utils.findRequiredViewAsType(source, R.id.textView_rule, "field 'textViewRule'", TextView.class);
        // One lookup serves both the field and the listener, so the spinner gets a listener as
        // well as the field assignment.
        View view = Utils.findRequiredView(source, R.id.spinner_rule, "field 'spinnerRule' and method 'ruleOnClick'");
        target.spinnerRule = Utils.castView(view, R.id.spinner_rule, "field 'spinnerRule'", Spinner.class);
        spinnerRuleView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.ruleOnClick(p2);
            }

            // Nothing-selected is ignored, so the dialog keeps the last type it recorded.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {

            }
        });
        target.textViewProduct = Utils.findRequiredViewAsType(source, R.id.textView_product, "field 'textViewProduct'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.spinner_product_printer, "field 'spinnerProductPrinter' and method 'manufactureSelect'");
        target.spinnerProductPrinter = Utils.castView(view1, R.id.spinner_product_printer, "field 'spinnerProductPrinter'", Spinner.class);
        spinnerProductPrinterView = view1;
        ((AdapterView<?>) view1).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.manufactureSelect(p2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {

            }
        });
        View view2 = Utils.findRequiredView(source, R.id.cancel_ps, "field 'cancelPs' and method 'cancleOnClick'");
        target.cancelPs = Utils.castView(view2, R.id.cancel_ps, "field 'cancelPs'", TextView.class);
        cancelPsView = view2;
        // The debouncing listener suppresses rapid repeat clicks on the cancel button.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleOnClick();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ok_ps, "field 'okPs' and method 'okClick'");
        target.okPs = Utils.castView(view3, R.id.ok_ps, "field 'okPs'", TextView.class);
        okPsView = view3;
        // Debouncing matters most here, since each okClick inserts new printer, scheme and format
        // rows.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClick();
            }
        });
    }

    @Override
    public void unbind() {
        AttachUsbDialog target = this.target;
        // A second unbind throws instead of silently clearing a binding that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the dialog's view fields are null, so any later use of them in the dialog
        // would throw.
        target.titleTip = null;
        target.imgViewPrinter = null;
        target.contentTip = null;
        target.textViewRule = null;
        target.spinnerRule = null;
        target.textViewProduct = null;
        target.spinnerProductPrinter = null;
        target.cancelPs = null;
        target.okPs = null;

        ((AdapterView<?>) spinnerRuleView).setOnItemSelectedListener(null);
        spinnerRuleView = null;
        ((AdapterView<?>) spinnerProductPrinterView).setOnItemSelectedListener(null);
        spinnerProductPrinterView = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the dialog.
        cancelPsView.setOnClickListener(null);
        cancelPsView = null;
        okPsView.setOnClickListener(null);
        okPsView = null;
    }
}
