/*
 * Connects GoodsReturnFragment's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each required id and casts it to the field's type. It then
 * attaches a debouncing click listener that forwards to the matching fragment method and keeps a
 * reference to each clicked view. unbind reverses this: it drops the fragment reference, nulls the
 * fragment's view fields, detaches each listener and releases the kept views, then lets the base
 * binding clean up. It can run only once per binding, because a second call finds no target and
 * throws.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class GoodsReturnFragment_ViewBinding extends BaseDateReport_ViewBinding {
    /**
     * Cleared by unbind, which uses its null value as the sign that bindings were already
     * released.
     */
    private GoodsReturnFragment target;

    /**
     * These view references are kept only so unbind can remove the listeners attached in the
     * constructor.
     */
    private View rankClickView;
    private View nameClickView;
    private View typeClickView;
    private View timeClickView;
    private View reasonClickView;
    private View operatorClickView;
    private View printView;


    public GoodsReturnFragment_ViewBinding(final GoodsReturnFragment target, View source) {
        // The base binding runs first and binds whatever BaseDateReport declares, before this
        // class binds the report's own views.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field in its
        // message, if the id is missing from the layout or has the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_goods_return, "field 'recyclerView'", RecyclerView.class);
        target.numView = Utils.findRequiredViewAsType(source, R.id.textView_goods_return_message, "field 'numView'", TextView.class);
        // Each header is looked up once as a plain View, then cast for the field and reused as the
        // click source, so the field and the listener share one view.
        View viewRank = Utils.findRequiredView(source, R.id.textView_goods_return_ranking, "field 'textViewGoodsRank' and method 'rankOnClick'");
        target.textViewGoodsRank = Utils.castView(viewRank, R.id.textView_goods_return_ranking, "field 'textViewGoodsRank'", CustomSortView.class);
        rankClickView = viewRank;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, then forwards to the fragment's @OnClick method.
        viewRank.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rankOnClick();
            }
        });
        View viewName = Utils.findRequiredView(source, R.id.textView_goods_return_name, "field 'textViewGoodsName' and method 'nameOnclick'");
        target.textViewGoodsName = Utils.castView(viewName, R.id.textView_goods_return_name, "field 'textViewGoodsName'", CustomSortView.class);
        nameClickView = viewName;
        viewName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nameOnclick();
            }
        });
        View viewType = Utils.findRequiredView(source, R.id.textView_goods_return_type, "field 'textViewGoodsType' and method 'typeOnclick'");
        target.textViewGoodsType = Utils.castView(viewType, R.id.textView_goods_return_type, "field 'textViewGoodsType'", CustomSortView.class);
        typeClickView = viewType;
        viewType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.typeOnclick();
            }
        });
        View viewTime = Utils.findRequiredView(source, R.id.textView_goods_return_time, "field 'textViewReturnTime' and method 'timeOnlick'");
        target.textViewReturnTime = Utils.castView(viewTime, R.id.textView_goods_return_time, "field 'textViewReturnTime'", CustomSortView.class);
        timeClickView = viewTime;
        viewTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.timeOnlick();
            }
        });
        View viewReason = Utils.findRequiredView(source, R.id.textView_goods_return_reason, "field 'textViewReturnReason' and method 'reasonOnclick'");
        target.textViewReturnReason = Utils.castView(viewReason, R.id.textView_goods_return_reason, "field 'textViewReturnReason'", CustomSortView.class);
        reasonClickView = viewReason;
        viewReason.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reasonOnclick();
            }
        });
        View viewOperator = Utils.findRequiredView(source, R.id.textView_goods_return_operator, "field 'textViewOperator' and method 'operatorOnclick'");
        target.textViewOperator = Utils.castView(viewOperator, R.id.textView_goods_return_operator, "field 'textViewOperator'", CustomSortView.class);
        operatorClickView = viewOperator;
        viewOperator.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.operatorOnclick();
            }
        });
        // The print button has no field; only its click is bound.
        printView =Utils.findRequiredView(source, R.id.btn_return_print, "method 'returnPrintOnclick'");
        printView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnPrintOnclick();
            }
        });
    }


    @Override
    public void unbind() {
        GoodsReturnFragment target = this.target;
        // A second call finds target already null and throws, instead of nulling the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the guard above holds even if a later step
        // throws.
        this.target = null;
        target.recyclerView = null;
        target.numView = null;
        target.textViewGoodsRank = null;
        target.textViewGoodsName = null;
        target.textViewGoodsType = null;
        target.textViewReturnTime = null;
        target.textViewReturnReason = null;
        target.textViewOperator = null;

        // Each listener captures the fragment, so detaching them stops the views from holding a
        // reference to it.
        rankClickView.setOnClickListener(null);
        rankClickView = null;
        nameClickView.setOnClickListener(null);
        nameClickView = null;
        typeClickView.setOnClickListener(null);
        typeClickView = null;
        timeClickView.setOnClickListener(null);
        timeClickView = null;
        reasonClickView.setOnClickListener(null);
        reasonClickView = null;
        operatorClickView.setOnClickListener(null);
        operatorClickView = null;
        printView.setOnClickListener(null);
        printView = null;
        // The base class is released last, after this class's own fields.
        super.unbind();
    }
}
