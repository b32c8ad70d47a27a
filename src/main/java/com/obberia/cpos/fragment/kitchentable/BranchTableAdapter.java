/*
 * Shows a list of BranchTable rows in one of four layouts, chosen by each row's table_status, and
 * sends button and row clicks to an OnKiTableItemClickListener. Click handlers change flags on the
 * objects in the shared list (choose, TarTable, JoinTable), then call the listener's refreshData
 * and redraw every row so the backgrounds match the new flags. What a row click does depends on
 * the row's ZtStatus and LtStatus flags. With ZtStatus the row toggles as the single TarTable
 * target. With LtStatus it toggles JoinTable. Otherwise it becomes the only chosen row. The public
 * getters read these flags back for the caller, and the listener must be set before any bound row
 * can be clicked.
 */
package com.obberia.cpos.fragment.kitchentable;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.handler.AppHandler;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class BranchTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the context of the parent that most recently inflated a holder.
     */
    private Context mContext;
    /**
     * The caller's list itself, not a copy; click handlers change flags on its elements, so the
     * caller sees those changes directly.
     */
    private List<BranchTable> dataSet;
    /**
     * Receives every click callback; handlers call it directly, so it must be set before rows are
     * shown.
     */
    private OnKiTableItemClickListener onKiTableItemClickListener;


    public void setOnKiTableItemClickListener(OnKiTableItemClickListener onKiTableItemClickListener) {
        this.onKiTableItemClickListener = onKiTableItemClickListener;
    }

    /**
     * Keeps the given reference and rebinds every row. A null list is allowed: getItemCount then
     * reports 0 and onBindViewHolder returns early.
     */
    public void setDataSet(List<BranchTable> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list, including any flags changed by clicks since it was set.
     */
    public List<BranchTable> getDataSet() {
        return dataSet;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // viewType is the row's table_status from getItemViewType: 1 inflates the opened layout, 2
        // the clear layout, and 3 the empty layout bound through OpenedTableholder fields. Any
        // other value, including 0 for a null row, gets the plain table layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_branchtable_opened, parent, false);
            return new OpenedTableholder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_clear, parent, false);
            return new ClearTableViewholder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_empty, parent, false);
            return new BranchTableAdapter.EmptyTableholder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_branchtable, parent, false);
            return new BranchTableAdapter.TableViewholder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (dataSet == null) return;
        // Rows may be null; such a position is left as it is, with no data or listeners bound.
        BranchTable bt = dataSet.get(position);
        if (bt == null) return;
        // Recomputes the type from the same row, so the cast below matches the holder class that
        // onCreateViewHolder built for it.
        int type = getItemViewType(position);
        if (type == 3) {
            EmptyTableholder openedTableholder = (EmptyTableholder) holder;
            // Queried by table id on every bind. The pair's first value switches the buttons and
            // texts in setDataForOpen, and its second value supplies the list that people count
            // and amount are read from.
            Pair<Boolean, List<BranchTableTempOrder>> daiJieDan = KitTableControl.isDaiJieDan(bt.getId());
            setDataForOpen(bt, openedTableholder, daiJieDan.first, daiJieDan.second);
        } else if (type == 1) {
            // Type 1 rows are always bound with the flag false and a null list, so setDataForOpen
            // never reads the list for them.
            setDataForOpen(bt, (OpenedTableholder) holder, false, null);
        } else if (type == 2) {//清台
            ClearTableViewholder tableholder = (ClearTableViewholder) holder;
            // Outside ZtStatus the background only reflects choose; inside it, DzTable takes
            // priority over TarTable.
            if (!bt.isZtStatus()) {//不是转台状态
                if (bt.isChoose()) {//选中的桌台
                    tableholder.imgStatus.setBackgroundResource(R.drawable.kit_select_table_back);
                } else {
                    tableholder.imgStatus.setBackgroundColor(android.R.color.transparent);
                }
            } else {
                //已经再转台状态了
                if (bt.isDzTable()) {
                    //选中的待转台桌台icon高亮
                    tableholder.imgStatus.setBackgroundResource(R.drawable.kit_select_table_back);
                } else if (bt.isTarTable()) {
                    // 转台目标背景
                    tableholder.imgStatus.setBackgroundResource(R.drawable.zz_table_back);
                } else {
                    // 透明背景
                    tableholder.imgStatus.setBackgroundColor(android.R.color.transparent);
                }
            }
            tableholder.tableNameView.setText(bt.getName());
            tableholder.tableCodeView.setText(String.format("%s", bt.getCode()));
            // For example, 4 people gives "4人".
            tableholder.tableNumView.setText(String.format("%d人", bt.getPeople()));
            // Listeners are replaced on every bind because holders are recycled, and each one
            // captures the bt of the row currently bound.
            tableholder.clear_table_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击刷新 清台
                    if (!bt.isZtStatus() && !bt.isLtStatus()) {
                        onKiTableItemClickListener.onRefresh(bt);
                    }
                }
            });
            // A pzSize of 0 or 1 clears the label listener and clickability, because a recycled
            // view may still carry the listener set for a row with a larger pzSize.
            if (bt.getPzSize() <= 1) {//未拼台 => 联台 或无
                tableholder.tvlable.setOnClickListener(null);
                tableholder.tvlable.setClickable(false);
                if (!BaseUtil.isNull(bt.getJoinCode())) {
                    //联台
                    tableholder.tvlable.setVisibility(View.VISIBLE);
                    // For example, joinCode "A" gives "联-A".
                    tableholder.tvlable.setText(String.format("联-%s", bt.getJoinCode()));
                    tableholder.tvlable.setBackgroundResource(R.drawable.kit_pin_round);
                    tableholder.tvlable.setTextColor(Color.parseColor("#67A1F2"));
                } else {
                    tableholder.tvlable.setVisibility(View.GONE);
                }
            } else {
                //拼台
                tableholder.tvlable.setVisibility(View.VISIBLE);
                // For example, pzSize 3 gives "拼3桌".
                tableholder.tvlable.setText(String.format("拼%s桌", bt.getPzSize()));
                tableholder.tvlable.setBackgroundResource(R.drawable.kit_pin_round);
                tableholder.tvlable.setTextColor(Color.parseColor("#67A1F2"));
                tableholder.tvlable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看拼台信息
                        if (bt.isZtStatus()) return;
                        onKiTableItemClickListener.showPZInfo(bt);
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bt.isZtStatus()) {
                        // A DzTable row cannot become its own target, so the click does nothing,
                        // not even a redraw.
                        if (bt.isDzTable()) return;
                        //点击转台到待转台
                        for (BranchTable table : dataSet) {
                            if (table.getId() == bt.getId()) {
                                if (bt.isTarTable()) {//选中点位空闲桌台
                                    bt.setTarTable(false);
                                } else {
                                    bt.setTarTable(true);
                                }
                            } else {
                                //其余选中的桌台不显示选为待转置空
                                table.setTarTable(false);
                            }
                        }
                    } else {
                        // Clear-layout rows refuse LtStatus clicks, with a toast. Returning here
                        // also skips refreshData and the redraw.
                        if (bt.isLtStatus()) {
                            AppHandler.showUIToast("无法关联待清桌台");
                            return;
                        }
                        // Clears every row first so that only this row stays chosen.
                        for (BranchTable table : dataSet) {
                            table.setChoose(false);
                        }
                        bt.setChoose(true);
                        onKiTableItemClickListener.onShowDqTableOpera(bt);
                    }
                    // Runs after any branch that did not return, so the listener can react to the
                    // new flags before all rows are rebound.
                    onKiTableItemClickListener.refreshData();
                    notifyDataSetChanged();
                }
            });
        } else {
            // Covers table_status values other than 1, 2 and 3.
            TableViewholder tableholder = (TableViewholder) holder;
            // Checks in order ZtStatus, then LtStatus, then choose, so a row with both mode flags
            // shows the ZtStatus backgrounds.
            if (bt.isZtStatus()) {
                //已经再转台状态了
                if (bt.isDzTable()) {
                    //选中的待转台桌台icon高亮
                    tableholder.imgStatus.setBackgroundResource(R.drawable.kit_select_table_back);
                } else if (bt.isTarTable()) {
                    // 转台目标背景
                    tableholder.imgStatus.setBackgroundResource(R.drawable.zz_table_back);
                } else {
                    // 透明背景
                    tableholder.imgStatus.setBackgroundColor(android.R.color.transparent);
                }
            } else if (bt.isLtStatus()) {
                //联台状态
                if (bt.isJoinTable()) {
                    //设置为待联台桌台
                    tableholder.imgStatus.setBackgroundResource(R.drawable.lt_table_back);
                } else {
                    // 透明背景
                    tableholder.imgStatus.setBackgroundColor(android.R.color.transparent);
                }
            } else {
                if (bt.isChoose()) {//选中的桌台
                    tableholder.imgStatus.setBackgroundResource(R.drawable.kit_select_table_back);
                } else {
                    tableholder.imgStatus.setBackgroundResource(android.R.color.transparent);
                }
            }
            //联台
            if (!BaseUtil.isNull(bt.getJoinCode())) {
                tableholder.tvlable.setVisibility(View.VISIBLE);
                tableholder.tvlable.setText(String.format("联-%s", bt.getJoinCode()));
                tableholder.tvlable.setBackgroundResource(R.drawable.kit_pin_round);
                tableholder.tvlable.setTextColor(Color.parseColor("#282F34"));
            } else {
                tableholder.tvlable.setVisibility(View.GONE);
            }
            String text = bt.getName();
            tableholder.tableNameView.setText(text);
            tableholder.tableCodeView.setText(String.format("%s", bt.getCode()));
            tableholder.tableNumView.setText(String.format("%d人", bt.getPeople()));

            // Quick open is ignored while the row is in ZtStatus or LtStatus.
            tableholder.openTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击开台
                    if (!bt.isZtStatus() && !bt.isLtStatus()) {
                        onKiTableItemClickListener.onQuickOpen(bt);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bt.isZtStatus()) {
                        if (bt.isDzTable()) return;
                        //点击转台到待转台
                        for (BranchTable table : dataSet) {
                            if (table.getId() == bt.getId()) {
                                if (bt.isTarTable()) {//选中点位空闲桌台
                                    bt.setTarTable(false);
                                } else {
                                    bt.setTarTable(true);
                                }
                            } else {
                                //其余选中的桌台不显示选为待转置空
                                table.setTarTable(false);
                            }
                        }
                    } else if (bt.isLtStatus()) {
                        //联台
                        BranchTable selectedTable = getSelectedTable();
                        if (selectedTable == null) {
                            AppHandler.showUIToast("请重新选择桌台联台");
                            return;
                        }
                        // When the chosen row has no joinCode, rows that already have one are
                        // refused. When the chosen row has a joinCode, any row may toggle
                        // JoinTable.
                        if (BaseUtil.isNull(selectedTable.getJoinCode())) {
                            //默认桌台(不存在联台)
                            if (!BaseUtil.isNull(bt.getJoinCode())) {
                                AppHandler.showUIToast("无法关联已联台桌台");
                                return;
                            }
                            // JoinTable is not exclusive: other rows keep their flags, so several
                            // rows can be marked at once.
                            if (bt.isJoinTable()) {//选中点位空闲桌台
                                bt.setJoinTable(false);
                            } else {
                                bt.setJoinTable(true);
                            }
                        } else {
                            if (bt.isJoinTable()) {//选中点位空闲桌台
                                bt.setJoinTable(false);
                            } else {
                                bt.setJoinTable(true);
                            }
                        }

                    } else {
                        // Normal mode: this row becomes the only chosen row before the listener is
                        // told.
                        for (BranchTable table : dataSet) {
                            table.setChoose(false);
                        }
                        bt.setChoose(true);
                        onKiTableItemClickListener.onHideOpera(bt);
                    }
                    onKiTableItemClickListener.refreshData();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Binds both opened (type 1) and empty (type 3) holders. When daiJieDan is true, jiedanTst
     * must hold at least one entry, because its first element supplies the people count and the
     * amount. The flag is also captured by the order-button and row click listeners.
     */
    private void setDataForOpen(BranchTable bt, OpenedTableholder openedTableholder, boolean daiJieDan, List<BranchTableTempOrder> jiedanTst) {

        // With the flag set, the cash button is hidden and the order button gets the dj_bill text.
        // Its click then goes to jieDan instead of onDcan.
        if (daiJieDan) {
            openedTableholder.jieBtn.setVisibility(View.GONE);
            openedTableholder.diancanBtn.setText(openedTableholder.itemView.getContext().getString(R.string.dj_bill));
        } else {
            openedTableholder.jieBtn.setVisibility(View.VISIBLE);
            openedTableholder.diancanBtn.setText(openedTableholder.itemView.getContext().getString(R.string.order_order));
        }

        if (bt.isZtStatus()) {
            //已经再转台状态了
            if (bt.isDzTable()) {
                //选中的待转台桌台icon高亮
                openedTableholder.imgStatus.setBackgroundResource(R.drawable.kit_select_table_back);
            } else {
                // A pzSize above 9 overrides the TarTable background with a grey overlay. This
                // matches the row click below, which refuses to make such a row the target.
                if (bt.getPzSize() > 9) {
                    //桌位满 灰色置灰
                    openedTableholder.imgStatus.setBackgroundColor(Color.parseColor("#66000000"));
                } else if (bt.isTarTable()) {
                    // 转台目标背景
                    openedTableholder.imgStatus.setBackgroundResource(R.drawable.zz_table_back);
                } else {
                    // 透明背景
                    openedTableholder.imgStatus.setBackgroundColor(android.R.color.transparent);
                }
            }
        } else if (bt.isLtStatus()) {
            if (bt.isJoinTable()) {
                //设置为待联台桌台
                openedTableholder.imgStatus.setBackgroundResource(R.drawable.lt_table_back);
            } else {
                // 透明背景
                openedTableholder.imgStatus.setBackgroundColor(android.R.color.transparent);
            }
        } else {
            if (bt.isChoose()) {//选中的桌台
                openedTableholder.imgStatus.setBackgroundResource(R.drawable.kit_select_table_back);
            } else {
                openedTableholder.imgStatus.setBackgroundColor(android.R.color.transparent);
            }
        }
        openedTableholder.tableNameView.setText(bt.getName());
        openedTableholder.tableCodeView.setText(String.format("%s", bt.getCode()));
        // For example, first temp order people 2 and table people 6 give "2/6人".
        if (daiJieDan) {
            openedTableholder.tableNumView.setText(String.format("%s/%s人", jiedanTst.get(0).getPeople(), bt.getPeople()));
        } else {
            // Uses getNum when there is no joinCode and getLdNum otherwise. For example, num 3 and
            // people 4 give "3/4人".
            openedTableholder.tableNumView.setText(String.format("%s/%s人", BaseUtil.isNull(bt.getJoinCode()) ? bt.getNum() : bt.getLdNum(), bt.getPeople()));

        }
        openedTableholder.tableTimeView.setText(bt.getTime());
        // The amount comes from the first temp order when the flag is set, else from getAmt; for
        // example 58.5 gives "￥58.5".
        openedTableholder.imgPin.setText(String.format("￥%s", daiJieDan ? jiedanTst.get(0).getOrderAmt() : (bt.getAmt())));
        // Made visible before the pzSize branch, so a recycled view hidden by an earlier bind
        // shows again unless the branch below hides it.
        openedTableholder.imgPin.setVisibility(View.VISIBLE);
        // Clears any label listener left on a recycled view by a row with pzSize above 1.
        if (bt.getPzSize() <= 1) {
            openedTableholder.tvlable.setOnClickListener(null);
            openedTableholder.tvlable.setClickable(false);
            if (!BaseUtil.isNull(bt.getJoinCode())) {
                //联台
                openedTableholder.tvlable.setVisibility(View.VISIBLE);
                openedTableholder.tvlable.setText(String.format("联-%s", bt.getJoinCode()));
                openedTableholder.tvlable.setBackgroundResource(R.drawable.kit_pin_round);
                openedTableholder.tvlable.setTextColor(Color.parseColor("#F58808"));
            } else {
                openedTableholder.tvlable.setVisibility(View.GONE);
                // Restores the time view that the pzSize branch may have set INVISIBLE on a
                // recycled view.
                openedTableholder.tableTimeView.setVisibility(View.VISIBLE);
            }
        } else if (bt.getPzSize() > 1) {
            //拼台
            openedTableholder.imgPin.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the time's space in the layout.
            openedTableholder.tableTimeView.setVisibility(View.INVISIBLE);
            openedTableholder.tvlable.setVisibility(View.VISIBLE);
            openedTableholder.tvlable.setText(String.format("拼%s桌", bt.getPzSize()));
            openedTableholder.tvlable.setBackgroundResource(R.drawable.kit_pin_round);
            openedTableholder.tvlable.setTextColor(Color.parseColor("#F58808"));
            openedTableholder.tvlable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看拼台信息
                    if (bt.isZtStatus() || bt.isLtStatus()) return;
                    onKiTableItemClickListener.showPZInfo(bt);
                }
            });
        }
        openedTableholder.jieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结账
                if (!bt.isZtStatus() && !bt.isLtStatus()) {
                    // Cash is only allowed outside ZtStatus and LtStatus.
                    onKiTableItemClickListener.onCash(bt);
                }
            }
        });
        // Uses the daiJieDan value captured at bind time, not a fresh query.
        openedTableholder.diancanBtn.setOnClickListener(v -> {
            if (bt.isZtStatus() || bt.isLtStatus()) return;
            //点餐
            if (daiJieDan) {
                onKiTableItemClickListener.jieDan(bt, jiedanTst);
            } else {
                onKiTableItemClickListener.onDcan(bt);
            }
        });
        openedTableholder.itemView.setOnClickListener(view -> {
            if (bt.isZtStatus()) {
                // A DzTable row cannot be its own target, so the click does nothing.
                if (bt.isDzTable()) return;
                //点击转台到待转台
                for (BranchTable table : dataSet) {
                    if (table.getId() == bt.getId()) {
                        if (bt.isTarTable()) {//选中点位空闲桌台
                            bt.setTarTable(false);
                        } else {
                            // A row with pzSize above 9 shows a toast and is not marked. The loop
                            // still clears TarTable on every other row, so this click removes any
                            // earlier target.
                            if (bt.getPzSize() > 9) {
                                AppHandler.showUIToast("当前桌台已满，无法转台");
                            } else {
                                bt.setTarTable(true);
                            }
                        }
                    } else {
                        //其余选中的桌台不显示选为待转置空
                        table.setTarTable(false);
                    }
                }
            } else if (bt.isLtStatus()) {
                //联台
                if (bt.getPzSize() > 1) {
                    // Rows with pzSize above 1 cannot join; the toast and return skip the redraw.
                    AppHandler.showUIToast("无法关联拼台桌台");
                    return;
                }
                BranchTable selectedTable = getSelectedTable();
                if (selectedTable == null) {
                    AppHandler.showUIToast("请重新选择桌台联台");
                    return;
                }

                // Same rule as the plain layout: a chosen row without a joinCode refuses rows that
                // already have one.
                if (BaseUtil.isNull(selectedTable.getJoinCode())) {
                    //默认桌台(不存在联台)
                    if (!BaseUtil.isNull(bt.getJoinCode())) {
                        AppHandler.showUIToast("无法关联已联台桌台");
                        return;
                    }
                    if (bt.isJoinTable()) {//选中点位空闲桌台
                        bt.setJoinTable(false);
                    } else {
                        bt.setJoinTable(true);
                    }
                } else {
                    //存在联台
                    if (bt.isJoinTable()) {//选中点位空闲桌台
                        bt.setJoinTable(false);
                    } else {
                        bt.setJoinTable(true);
                    }
                }

            } else {
                for (BranchTable table : dataSet) {
                    table.setChoose(false);
                }
                bt.setChoose(true);
                // Passes the bind-time flag so the listener can show the matching operations.
                onKiTableItemClickListener.onShowOpenTableOpera(bt, daiJieDan);
            }
            onKiTableItemClickListener.refreshData();
            // Runs only for branches that did not return early.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Reads dataSet without a null check; RecyclerView only asks for positions below
        // getItemCount, which is 0 when dataSet is null.
        BranchTable table = dataSet.get(position);
        if (table == null) return 0;
        // table_status is the value onCreateViewHolder switches on (1, 2, 3, or any other value
        // for the plain layout).
        return table.getTable_status();
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Looks up the opened layout's views once, so each rebind only sets data.
     */
    static class OpenedTableholder extends RecyclerView.ViewHolder {
        private TextView tableCodeView;
        private TextView tableNameView;
        private TextView tableNumView;
        private TextView tableTimeView;
        private TextView imgPin;
        private TextView tvlable;
        private TextView diancanBtn;
        private TextView jieBtn;
        private View viewTop;
        private LinearLayout layoutBtn;
        private ImageView imgStatus;

        OpenedTableholder(View itemView) {
            super(itemView);
            tableCodeView = (TextView) itemView.findViewById(R.id.code_branch_table);
            tableNameView = (TextView) itemView.findViewById(R.id.table_name);
            tableNumView = (TextView) itemView.findViewById(R.id.text_tablenum);
            tableTimeView = (TextView) itemView.findViewById(R.id.text_open_time);
            imgPin = (TextView) itemView.findViewById(R.id.text_money_or_p);
            tvlable = (TextView) itemView.findViewById(R.id.tv_lable);
            diancanBtn = (TextView) itemView.findViewById(R.id.shop_table_btn);
            jieBtn = (TextView) itemView.findViewById(R.id.cash_table_btn);
            viewTop = itemView.findViewById(R.id.view_top);
            layoutBtn = itemView.findViewById(R.id.layout_btn_group);
            imgStatus = itemView.findViewById(R.id.img_zz_status);
        }
    }

    /**
     * Gets its own class for the empty layout while keeping OpenedTableholder's fields, so
     * setDataForOpen can bind it.
     */
    static class EmptyTableholder extends BranchTableAdapter.OpenedTableholder {

        EmptyTableholder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the clear layout, which has a clear button in place of the order and cash
     * buttons.
     */
    static class ClearTableViewholder extends RecyclerView.ViewHolder {
        private TextView tableCodeView;
        private TextView tableNameView;
        private TextView tableNumView;
        private TextView clear_table_btn;
        private View viewTop;
        private ImageView imgStatus;
        private TextView tvlable;


        ClearTableViewholder(View itemView) {
            super(itemView);
            tableCodeView = (TextView) itemView.findViewById(R.id.code_branch_table);
            tableNameView = (TextView) itemView.findViewById(R.id.table_name);
            tableNumView = (TextView) itemView.findViewById(R.id.text_tablenum);
            clear_table_btn = (TextView) itemView.findViewById(R.id.clear_table_btn);
            viewTop = itemView.findViewById(R.id.view_top);
            imgStatus = itemView.findViewById(R.id.img_zz_status);
            tvlable = (TextView) itemView.findViewById(R.id.tv_lable);
        }
    }

    /**
     * Holder for the plain layout, whose button sends onQuickOpen.
     */
    static class TableViewholder extends RecyclerView.ViewHolder {
        private TextView tableCodeView;
        private TextView tableNameView;
        private TextView tableNumView;
        private TextView openTable;
        private View viewTop;
        private ImageView imgStatus;
        private TextView tvlable;

        TableViewholder(View itemView) {
            super(itemView);
            tableCodeView = (TextView) itemView.findViewById(R.id.code_branch_table);
            tableNameView = (TextView) itemView.findViewById(R.id.table_name);
            tableNumView = (TextView) itemView.findViewById(R.id.text_tablenum);
            openTable = (TextView) itemView.findViewById(R.id.open_table_btn);
            viewTop = itemView.findViewById(R.id.view_top);
            imgStatus = itemView.findViewById(R.id.img_zz_status);
            tvlable = (TextView) itemView.findViewById(R.id.tv_lable);
        }
    }

    /**
     * Callbacks fired from the click handlers. refreshData is called after each row click that
     * changes flags, just before the adapter redraws.
     */
    public interface OnKiTableItemClickListener {
        void onHideOpera(BranchTable branchTable);

        void onShowDqTableOpera(BranchTable branchTable);

        void onShowOpenTableOpera(BranchTable branchTable, boolean isDaiJieDan);

        void onDcan(BranchTable branchTable);

        void jieDan(BranchTable branchTable, List<BranchTableTempOrder> list);

        void onCash(BranchTable branchTable);

        void onTableClick(BranchTable branchTable);

        void refreshData();

        void onQuickOpen(BranchTable branchTable);

        void onRefresh(BranchTable branchTable);

        void showPZInfo(BranchTable branchTable);
    }

    public BranchTable getSelectedTable() {
        // Returns the first chosen row, or null when there is no data or no row is chosen.
        if (dataSet == null) return null;
        // Row clicks leave at most one chosen row, but a list set through setDataSet may arrive
        // with several.
        for (BranchTable branchTable : dataSet) {
            if (branchTable.isChoose()) {
                return branchTable;
            }
        }
        return null;
    }


    public void refreshChoose() {
        // Only clears the flags; it does not notify, so the caller must redraw for the backgrounds
        // to change.
        if (dataSet == null) return;
        for (BranchTable branchTable : dataSet) {
            branchTable.setChoose(false);
        }
    }

    /**
     * 获取待转台选中台位
     */
    public BranchTable getDzTable() {
        // Returns the first DzTable row, or null. This adapter only reads DzTable; the flag comes
        // with the objects the caller supplies.
        if (dataSet == null) return null;
        for (BranchTable branchTable : dataSet) {
            if (branchTable.isDzTable()) {
                return branchTable;
            }
        }
        return null;
    }


    /**
     * 获取转台台位
     */
    public BranchTable getZzTable() {
        // Returns the TarTable row, or null; row clicks keep at most one such row.
        if (dataSet == null) return null;
        for (BranchTable branchTable : dataSet) {
            if (branchTable.isTarTable()) {
                return branchTable;
            }
        }
        return null;
    }

    /**
     * 获取联台选中台位
     */
    public List<BranchTable> getLTTable() {
        // Null when there is no data. Otherwise the list may be empty, and it may hold several
        // rows, because JoinTable toggles never clear other rows.
        if (dataSet == null) return null;
        List<BranchTable> list = new ArrayList<>();
        for (BranchTable branchTable : dataSet) {
            if (branchTable.isJoinTable()) {
                list.add(branchTable);
            }
        }
        return list;
    }
}
