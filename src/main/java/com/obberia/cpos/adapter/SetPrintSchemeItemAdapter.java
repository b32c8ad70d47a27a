/*
 * Lists BillScheme print schemes as checkable rows and records each check directly on the scheme's
 * choose flag. getSelectBillSchemeList returns the same list, so the caller reads the choices back
 * through isChoose. Schemes of type Constants.PRODUCE get an extra line with their area list, with
 * the name moved to the top left. Other schemes center the name vertically and hide the area line.
 * Chosen rows get a highlighted background.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BillScheme;
import com.obberia.global.Constants;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

public class SetPrintSchemeItemAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller; setChoose calls from the checkboxes change these same objects.
     */
    private List<BillScheme> billSchemeList;

    public SetPrintSchemeItemAdapter(List<BillScheme> billSchemeList) {
        this.billSchemeList = billSchemeList;
    }

    /**
     * Returns every scheme, chosen or not; the caller must filter on isChoose.
     */
    public List<BillScheme> getSelectBillSchemeList() {
        return billSchemeList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_set_printer_scheme, parent, false);
        SetSchemeHolder setSchemeHolder = new SetSchemeHolder(view);
        return setSchemeHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SetSchemeHolder schemeHolder = (SetSchemeHolder) holder;
        final BillScheme billScheme = billSchemeList.get(position);
        // Produce schemes drop vertical centering and use a 9dp top and 20dp left margin to make
        // room for the area line. The else branch restores centering and hides the area line
        // because a holder may still carry a produce row's layout.
        if (billScheme.getBill_type_id() == Constants.PRODUCE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) schemeHolder.tvSchemeName.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.topMargin = ConvertUtils.dp2px(9);
            layoutParams.leftMargin = ConvertUtils.dp2px(20);
            schemeHolder.tvSchemeName.setLayoutParams(layoutParams);
            schemeHolder.tvArea.setVisibility(View.VISIBLE);
            schemeHolder.tvArea.setText(billScheme.getProduceAreaListString());
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) schemeHolder.tvSchemeName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            schemeHolder.tvSchemeName.setLayoutParams(layoutParams);
            schemeHolder.tvArea.setVisibility(View.GONE);
        }
        if (billScheme.isChoose()) {
            schemeHolder.layout.setBackgroundResource(R.drawable.set_scheme_select_back);
        } else {
            schemeHolder.layout.setBackgroundResource(R.drawable.edit_net_address_back);
        }
        // The name is prefixed with the text BaseUtil.getType gives for the bill type id.
        schemeHolder.tvSchemeName.setText(BaseUtil.getType(billScheme.getBill_type_id()) + billScheme.getName());
        // The listener is set before setChecked below, so a reused checkbox whose old state
        // differs fires it during binding. notifyItemChanged is posted to the row view instead of
        // called at once, because RecyclerView rejects adapter notifications while it is laying
        // out.
        schemeHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                billScheme.setChoose(isChecked);
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        SetPrintSchemeItemAdapter.this.notifyItemChanged(position);
                    }
                });
            }
        });
        // This writes the stored choice back to the checkbox; if the listener fires, it stores the
        // same value, so the data stays unchanged.
        schemeHolder.checkBox.setChecked(billScheme.isChoose());

    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return billSchemeList == null ? 0 : billSchemeList.size();
    }

    /**
     * Looks up the row background, name, area and checkbox views once per holder.
     */
    private class SetSchemeHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private TextView tvSchemeName;
        private TextView tvArea;
        private CheckBox checkBox;

        public SetSchemeHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            tvSchemeName = (TextView) itemView.findViewById(R.id.tv_scheme_name);
            tvArea = (TextView) itemView.findViewById(R.id.tv_scheme_area);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

}
