/*
 * Shows a dialog that splits a total quantity of one chosen item across a list of branch tables
 * and lets the user adjust each row. The total edit box and the rows stay in step in both
 * directions. Typing a total calls fpGoods to redistribute it over the rows. The per-row plus and
 * minus buttons change one row, and refreshAmt then writes the new sum back into the box, with the
 * isRefreshingAmt flag stopping that write-back from starting a new redistribution. Callers must
 * set the item, the starting amount and the row list before the dialog is shown, and read the
 * result afterwards through getAmt and getContent.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.LtGoodsAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DoubleUtils;

import java.util.List;

public class LtGoodsDialog extends BaseDialog {

    private TextView tvClose;
    private EditText etLTSize;
    private RecyclerView ltgoodsRecycle;
    private LtGoodsAdapter goodsAdapter;

    /**
     * Only read inside the text watcher, where a to_weigh value of 1 on its goods selects the
     * weighed split with three-decimal shares.
     */
    private HaveChooseItem haveChooseItem;
    private double amt;
    private List<BranchTable> branchTableList;
    /**
     * True only while refreshAmt rewrites the total box; afterTextChanged returns early then, so a
     * sum taken from the rows is not split back over them.
     */
    private boolean isRefreshingAmt;

    public void setHaveChooseItem(HaveChooseItem haveChooseItem) {
        this.haveChooseItem = haveChooseItem;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public void setBranchTableList(List<BranchTable> branchTableList) {
        this.branchTableList = branchTableList;
    }

    public LtGoodsDialog(Context context) {
        this(context,R.style.Transparent);
    }

    public LtGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lt_goods);

        tvClose = findViewById(R.id.tv_close);

        etLTSize = findViewById(R.id.tv_all_amt);
        // Seeds the box with the amount passed to setAmt, so 5 shows as "5.0"; this runs before
        // the watcher is attached and therefore redistributes nothing.
        etLTSize.setText(String.valueOf(amt));
        etLTSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制第一个字符不是小数点
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etLTSize.setText(s);
                    etLTSize.setSelection(2);
                }
                //限制不能输入超过三位整数
                String temp = s.toString();
                // Only the part before the decimal point is measured, but once it exceeds three
                // digits the whole text is cut to its first three characters, so "1234.5" becomes
                // "123".
                if (temp.contains(".")) {
                    temp = temp.split("\\.")[0];
                }
                if (temp.length() > 3) {
                    s = s.toString().subSequence(0, 3);
                    etLTSize.setText(s);
                    etLTSize.setSelection(s.length());
                }
            }

            // Redistributes only for edits made while the box has focus, so text written by code
            // (refreshAmt) leaves the rows as they are.
            @Override
            public void afterTextChanged(Editable s) {
                //判断获取焦点
                if (!etLTSize.hasFocus() || isRefreshingAmt) {
                    return;
                }

                //自动将数量填充
                if (BaseUtil.isNull(s.toString())) {
                    // An empty box counts as zero, which takes the whole-number path and sets
                    // every row to 0; otherwise the text is parsed as it stands.
                    fpGoods(haveChooseItem.getGoods().getTo_weigh() == 1, 0, branchTableList);
                } else {
                    fpGoods(haveChooseItem.getGoods().getTo_weigh() == 1, Double.parseDouble(s.toString()), branchTableList);
                }
            }
        });

        ltgoodsRecycle = findViewById(R.id.recycle_branchtable);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ltgoodsRecycle.setLayoutManager(layoutManager);
        // The adapter gets the same list object that fpGoods and the click handlers change in
        // place, so notifyDataSetChanged is enough to show new sizes.
        goodsAdapter = new LtGoodsAdapter(branchTableList);
        ltgoodsRecycle.setAdapter(goodsAdapter);
        goodsAdapter.setOnOperaOnClick(new LtGoodsAdapter.OnOperaOnClick() {
            @Override
            public void subOnClick(int pos) {
                BranchTable branchTable = branchTableList.get(pos);
                double goodsSize = branchTable.getGoodsSize();
                // Rows at 0 stay put, and a row holding less than 1, such as 0.5 left by a
                // fractional split, is also unchanged, because only sizes of at least 1 are
                // decremented.
                if (goodsSize == 0) {
                    return;
                }
                if (goodsSize >= 1) {
                    double xtotal = MathUtils.refinedCaculationSubt(goodsSize, 1);
                    branchTable.setGoodsSize(xtotal);
                    //更新总数
                    refreshAmt();
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void addOnClick(int pos) {
                BranchTable branchTable = branchTableList.get(pos);
                double goodsSize = branchTable.getGoodsSize();
                // Each click adds exactly 1 to the row, then refreshAmt rewrites the box with the
                // new sum of all rows.
                double xtotal = MathUtils.refinedCaculationAdd(goodsSize, 1);
                branchTable.setGoodsSize(xtotal);
                //更新总数
                refreshAmt();
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * Adds up every row with MathUtils addition and writes the sum into the box; the try/finally
     * clears the guard flag even if setText throws, so later typing still redistributes.
     */
    private void refreshAmt() {
        double all = 0;
        for (BranchTable branchTable : branchTableList) {
            double goodsSize = branchTable.getGoodsSize();
            all = MathUtils.refinedCaculationAdd(all, goodsSize);
        }
        isRefreshingAmt = true;
        try {
            etLTSize.setText(String.valueOf(all));
        } finally {
            isRefreshingAmt = false;
        }
    }

    /**
     * Returns the adapter's JSON of the rows, so it only works after onCreate has built the
     * adapter.
     */
    public String getContent() throws Exception {
        return goodsAdapter.getJson();
    }

    /**
     * Falls back to the amount given through setAmt when the box text cannot be parsed, for
     * example when the box is empty.
     */
    public double getAmt() {
        try {
            return Double.parseDouble(etLTSize.getText().toString());
        } catch (Exception e) {
            return amt;
        }
    }

    /**
     * Call only after the dialog is shown, since tvClose is looked up in onCreate.
     */
    public void closeOnClick(View.OnClickListener listener) {
        tvClose.setOnClickListener(listener);
    }

    /**
     * Zeroes every row, then splits number over the rows by one of five rules. ltBranch must be
     * non-empty, because some paths divide by its size or read its first element.
     */
    public void fpGoods(boolean isWeight, double number, List<BranchTable> ltBranch) {
        for (BranchTable branchTable : ltBranch) {
            branchTable.setGoodsSize(0);
        }
        int size = ltBranch.size();
        boolean isIntegerForDouble = DoubleUtils.isIntegerForDouble(number);
        // Weighed goods: every row gets number / size to three decimals and the rounding gap goes
        // to the first row. E.g. 10 over 3 rows gives 3.333 each, a sum of 9.999, so the first row
        // becomes 3.334.
        if (isWeight) {
            //保留三位小数
            int dou = 3;
            double res = MathUtils.refinedCaculationDivi(number, size, dou);
            double sumyue = 0;
            for (int i = 0; i < ltBranch.size(); i++) {
                ltBranch.get(i).setGoodsSize(res);
                sumyue = MathUtils.refinedCaculationAdd(res, sumyue);
            }
            if (number != sumyue) {
                //说明有差额 补第一个
                BranchTable brt = ltBranch.get(0);
                double sub = MathUtils.refinedCaculationSubt(number, sumyue);
                double goodsSize = brt.getGoodsSize();
                brt.setGoodsSize(MathUtils.refinedCaculationAdd(goodsSize, sub));
            }
        } else if (isIntegerForDouble) {
            // Whole counts split evenly and the remainder adds 1 to the leading rows. E.g. 7 over
            // 3 rows gives 2 each with remainder 1, so the rows end as 3, 2, 2.
            int intNumber = (int) number;
            int dou = intNumber / size;
            for (int i = 0; i < ltBranch.size(); i++) {
                ltBranch.get(i).setGoodsSize(dou);
            }
            int yu = intNumber % size;
            //余数平均+1
            for (int i = 0; i < yu; i++) {
                BranchTable brt = ltBranch.get(i);
                double sum = MathUtils.numberFormat(MathUtils.refinedCaculationAdd(brt.getGoodsSize(), 1), 3);
                brt.setGoodsSize(sum);
            }
        } else if (number >= size) {
            // Fractions at least as large as the row count: each row first gets the whole part of
            // number / size. The leftover is then given out 1 per row from the top until it is
            // under 1. E.g. 7.5 over 3 rows gives 2 each and a leftover of 1.5, so the rows end as
            // 3, 2.5, 2.
            int c = (int) (number / size);
            double sumyue = 0;
            for (int i = 0; i < ltBranch.size(); i++) {
                BranchTable brt = ltBranch.get(i);
                brt.setGoodsSize(c);
                sumyue = MathUtils.refinedCaculationAdd(c, sumyue);
            }
            if (number != sumyue) {
                double sub = MathUtils.refinedCaculationSubt(number, sumyue);
                if (sub >= 1) {
                    for (int i = 0; i < ltBranch.size(); i++) {
                        if (sub < 1) {
                            BranchTable brt = ltBranch.get(i);
                            brt.setGoodsSize(MathUtils.refinedCaculationAdd(brt.getGoodsSize(), sub));
                            break;
                        } else {
                            //最后是小于1的
                            double nextSub = MathUtils.refinedCaculationSubt(sub, 1);
                            if (sub >= 1) {
                                BranchTable brt = ltBranch.get(i);
                                brt.setGoodsSize(MathUtils.refinedCaculationAdd(brt.getGoodsSize(), 1));
                                sumyue = MathUtils.refinedCaculationAdd(sumyue, 1);
                                sub = nextSub;
                            }
                        }
                    }
                } else {
                    //说明有差额 补第一个
                    BranchTable brt = ltBranch.get(0);
                    // A leftover below 1 is added to the first row. E.g. 6.5 over 3 rows leaves
                    // 0.5, giving 2.5, 2, 2.
                    sub = MathUtils.refinedCaculationSubt(number, sumyue);
                    double goodsSize = brt.getGoodsSize();
                    brt.setGoodsSize(MathUtils.refinedCaculationAdd(goodsSize, sub));
                }
            }
        } else if (number < 1) {
            //只给第一个分配
            BranchTable brt = ltBranch.get(0);
            // A fraction below 1, such as 0.4, goes entirely to the first row.
            brt.setGoodsSize(MathUtils.refinedCaculationAdd(brt.getGoodsSize(), number));
        } else {
            //小于大量 一个个分配
            double sumyue = 0;
            // Fractions between 1 and the row count are given out 1 per row until under 1, and the
            // rest goes to the next row. E.g. 2.5 over 4 rows gives 1, 1, 0.5, 0. Because number
            // is below size, the fractional row is always reached before the rows run out.
            for (int i = 0; i < ltBranch.size(); i++) {
                if (number < 1) {
                    BranchTable brt = ltBranch.get(i);
                    brt.setGoodsSize(MathUtils.refinedCaculationAdd(brt.getGoodsSize(), number));
                    break;
                } else {
                    //最后是小于1的
                    double sub = MathUtils.refinedCaculationSubt(number, 1);
                    if (number >= 1) {
                        BranchTable brt = ltBranch.get(i);
                        brt.setGoodsSize(MathUtils.refinedCaculationAdd(brt.getGoodsSize(), 1));
                        sumyue = MathUtils.refinedCaculationAdd(sumyue, 1);
                        number = sub;
                    }
                }
            }
        }
        // The adapter is null only when this runs before onCreate; the rows still change but
        // nothing is redrawn.
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

}
