/*
 * Connects a QuickLearnFragment to its layout. It fills the fragment's view fields by id and gives
 * every clickable view a debouncing listener that calls the matching fragment method. The edit
 * icon and the select-goods layout both open goods selection through selectGoodsOnClick. Every
 * clickable view is also kept here, so that unbind can detach its listener. unbind clears the
 * fragment's fields and detaches the listeners, and a second call throws.
 */
package com.obberia.cpos.fragment.ai;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class QuickLearnFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment while the bindings are live; unbind clears it first, and that marks the
     * binding as spent.
     */
    private QuickLearnFragment target;

    /**
     * The views below are kept only so unbind can remove their click listeners; the fragment has
     * fields for none of them except img_edit.
     */
    private View imgEditView;

    private View layoutSelectGoodsView;

    private View btnBackView;

    private View btnCutView;

    private View btnSaveView;

    private View btnClearView;

    private View btnClearAllView;

    private View btnLearnAllListView;

    public QuickLearnFragment_ViewBinding(final QuickLearnFragment target, View source) {
        this.target = target;

        // img_edit serves as both a field and a click source, so it is looked up once and then
        // cast to ImageView for the imageView field.
        View view = Utils.findRequiredView(source, R.id.img_edit, "field 'imageView' and method 'selectGoodsOnClick'");
        target.imageView = Utils.castView(view, R.id.img_edit, "field 'imageView'", ImageView.class);
        imgEditView = view;
        // The debouncing listener drops rapid repeat taps, so the selection dialog is not opened
        // twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectGoodsOnClick();
            }
        });

        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
        target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_center_msg, "field 'tvMsg'", TextView.class);
        target.tvMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_center_msg2, "field 'tvMsg2'", TextView.class);
        target.gridViewPhoto = Utils.findRequiredViewAsType(source, R.id.gridView_photo, "field 'gridViewPhoto'", RecyclerView.class);
        // Looked up only for its click, with no field, so this binding's reference is the only way
        // to detach its listener.
        view = Utils.findRequiredView(source, R.id.layout_select_goods, "method 'selectGoodsOnClick'");
        layoutSelectGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectGoodsOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'backOnclick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backOnclick();
            }
        });
        // Each press calls cutBtnOnClick, which takes one snapshot and stops at 10.
        view = Utils.findRequiredView(source, R.id.btn_cut, "method 'cutBtnOnClick'");
        btnCutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cutBtnOnClick();
            }
        });
        // Each press of Save starts a learning run in saveOnClick after its picture and item
        // checks.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClearOnClick'");
        btnClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClearOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_all, "method 'btnClearAllOnClick'");
        btnClearAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClearAllOnClick();
            }
        });
        // This button shows the already-learned items and needs no item to be chosen first.
        view = Utils.findRequiredView(source, R.id.btn_learn_all_list, "method 'allLearnOnClick'");
        btnLearnAllListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.allLearnOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        QuickLearnFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields, so a repeated unbind call fails on the check above instead of
        // clearing twice.
        this.target = null;

        target.imageView = null;
        target.tvGoodsName = null;
        target.tvGoodsPrice = null;
        target.imgAdd = null;
        target.tvSelect = null;
        target.imgPhoto = null;
        target.tvMsg = null;
        target.tvMsg2 = null;
        target.gridViewPhoto = null;

        // Listeners are detached as well as the references dropped, so a late tap cannot reach a
        // fragment whose view fields are now null.
        imgEditView.setOnClickListener(null);
        imgEditView = null;
        layoutSelectGoodsView.setOnClickListener(null);
        layoutSelectGoodsView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnCutView.setOnClickListener(null);
        btnCutView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnClearView.setOnClickListener(null);
        btnClearView = null;
        btnClearAllView.setOnClickListener(null);
        btnClearAllView = null;
        btnLearnAllListView.setOnClickListener(null);
        btnLearnAllListView = null;
    }
}
