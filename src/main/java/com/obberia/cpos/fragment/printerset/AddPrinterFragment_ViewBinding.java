/*
 * Connects AddPrinterFragment's layout to its fields and click handlers. The constructor looks up
 * the three buttons and the RecyclerView in the source view and assigns them to the fragment. It
 * then hooks the add, modify and delete buttons to onClick, modify and delete through
 * DebouncingOnClickListener. The button views are also kept in their own fields so that unbind can
 * detach their listeners after clearing the fragment's references.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AddPrinterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the check there uses this to reject a second call.
     */
    private AddPrinterFragment target;

    private View view7f0900d6;
    private View view7f09017e;
    private View view7f090115;

    public AddPrinterFragment_ViewBinding(final AddPrinterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when an id is missing from source, using the quoted description
        // to name the field and method in the error.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'addBtn' and method 'onClick'");
        target.addBtn = Utils.castView(view, R.id.btn_add, "field 'addBtn'", Button.class);
        view7f0900d6 = view;
        // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_modify, "field 'modifyBtn' and method 'modify'");
        target.modifyBtn = Utils.castView(view, R.id.btn_modify, "field 'modifyBtn'", Button.class);
        view7f09017e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modify();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'deleteBtn' and method 'delete'");
        target.deleteBtn = Utils.castView(view, R.id.btn_delete, "field 'deleteBtn'", Button.class);
        view7f090115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });

        target.recyclerViewSerial = Utils.findRequiredViewAsType(source, R.id.recyclerView_serial, "field 'recyclerViewSerial'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddPrinterFragment target = this.target;
        // Calling unbind a second time throws here instead of failing on the already-cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addBtn = null;
        target.modifyBtn = null;
        target.deleteBtn = null;

        target.recyclerViewSerial = null;

        view7f0900d6.setOnClickListener(null);
        view7f0900d6 = null;
        view7f09017e.setOnClickListener(null);
        view7f09017e = null;
        view7f090115.setOnClickListener(null);
        view7f090115 = null;
    }
}
