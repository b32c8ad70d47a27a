/*
 * Shows a member's once-cards in a RecyclerView, one item per card row, and lets the cashier set
 * how many uses of each card to consume. setOnceCardBeanPaymentPair can first drop rows whose time
 * window does not contain the current moment. onBindViewHolder then fills in the texts, flags
 * expired rows, and wires the minus and plus buttons plus a text watcher that keeps each row's
 * tmConsume equal to the count field. The buttons go through checkPackage, which for plus loads
 * package data on a CtrlTask and may open PackSelectDialog; the row bean collects package goods,
 * add-prices and group lists as the count rises. getConsumeGoods later reads the same row beans to
 * build the account/amount JSON and the cart items.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.MemberOnceCardBean;
import com.obberia.bean.PackageInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.PackSelectDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.PackageFinder;
import com.obberia.util.BaseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1、获取一次性会员卡，长度
 * 2、循环读取会员卡，长度，把会员信息，填入卡
 * 3、添加监听事件
 */
public class OnceCardConsumeAdapter extends RecyclerView.Adapter
{
    /**
     * Context used to create the package selection dialog.
     */
    private Context mContext;

    /**
     * Card data shared by binding, counting and getConsumeGoods; when null, getItemCount returns 0
     * and getConsumeGoods returns null.
     */
    private MemberOnceCardBean onceCardBeanPaymentPair;

    InputMethodManager inputMethodManager =
            (InputMethodManager) ApplicationUtil.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);

    /**
     * Text cache written by the field textWatcher under the key held in etFocusPos.
     */
    SparseArray<String> etTextAry = new SparseArray<>();

    int etFocusPos = -1;

    TextWatcher textWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            etTextAry.put(etFocusPos, s.toString());
        }
    };

    public OnceCardConsumeAdapter(Context context, MemberOnceCardBean onceCardBeanPaymentPair)
    {
        this.mContext = context;
        this.onceCardBeanPaymentPair = onceCardBeanPaymentPair;
    }

    /**
     * With isFilter true, only rows valid at this moment are kept: type 2 rows between createAt
     * and createAt plus tmInterval days, type 3 rows between startTime and endTime, and every row
     * of any other type. The kept rows are wrapped in a new bean; with isFilter false the given
     * bean is stored as is. Either way the list is redrawn.
     */
    public void setOnceCardBeanPaymentPair(boolean isFilter, MemberOnceCardBean onceCardBeanPaymentPair)
    {
        if (isFilter) {
            Iterator<MemberOnceCardBean.DataBean.RowsBean> iterator = onceCardBeanPaymentPair.getData().getRows().iterator();
            List<MemberOnceCardBean.DataBean.RowsBean> currRowsBeanList = new ArrayList<>();
            // Created once and reused for every row; the pattern has to match the createAt,
            // startTime and endTime strings, because a row that fails to parse is not added.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            while (iterator.hasNext()) {
                MemberOnceCardBean.DataBean.RowsBean row;
                row = iterator.next();
                if (row.getTmIntervalType() == 2) {
                    try {
                        Date createDate = sdf.parse(row.getCreateAt());
                        Calendar c = Calendar.getInstance();
                        c.setTime(createDate);
                        // The window end is the creation time moved forward by tmInterval days,
                        // e.g. a tmInterval of 30 gives an end 30 days after creation.
                        c.add(Calendar.DATE, row.getTmInterval());
                        Date newDate = new Date();
                        // Both bounds are strict, so a row created in the future, or checked at
                        // exactly its creation or end instant, is left out.
                        boolean result = newDate.before(createDate);
                        if (!result) {
                            boolean result1 = newDate.after(createDate);
                            boolean result2 = newDate.before(c.getTime());
                            if (result1 && result2) {
                                currRowsBeanList.add(row);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (row.getTmIntervalType() == 3) {
                    try {
                        Date tmStartTime = sdf.parse(row.getStartTime());
                        Date tmEndTime = sdf.parse(row.getEndTime());
                        Date newDate = new Date();
                        boolean result = newDate.before(tmStartTime);
                        if (!result) {
                            boolean result1 = newDate.after(tmStartTime);
                            boolean result2 = newDate.before(tmEndTime);
                            if (result1 && result2) {
                                currRowsBeanList.add(row);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    currRowsBeanList.add(row);
                }
            }
            // Only data.rows is set on the new bean; other fields of the passed bean are not
            // carried over.
            MemberOnceCardBean memberOnceCardBean1 = new MemberOnceCardBean();
            MemberOnceCardBean.DataBean data1 = new MemberOnceCardBean.DataBean();
            data1.setRows(currRowsBeanList);
            memberOnceCardBean1.setData(data1);
            this.onceCardBeanPaymentPair = memberOnceCardBean1;
        } else {
            this.onceCardBeanPaymentPair = onceCardBeanPaymentPair;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_once_consume_recycleviewitem, parent, false);
        return new ConsumeHolder(view);
    }

    /**
     * Each bind recomputes the validity text and the row's expire flag, which the plus button and
     * getConsumeGoods read, and replaces the count field's watcher.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final ConsumeHolder consumeHolder = (ConsumeHolder) holder;
        // df parses the stored full timestamps; sdf formats the day-only range shown to the user.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        final MemberOnceCardBean.DataBean.RowsBean rowsBean = onceCardBeanPaymentPair.getData().getRows().get(position);
        consumeHolder.percard_name.setText(rowsBean.getTypeName());
        consumeHolder.percard_goodsname.setText(rowsBean.getTmGoodsName() + "x" + rowsBean.getTmRemainTimes());

        LogUtil.D("card name : " + rowsBean.getTypeName() + " t : " + rowsBean.getTmIntervalType() + ", gid : "
                + rowsBean.getTmGoodsId());
        if (rowsBean.getTmIntervalType() == 2) {
            try {
                Date createFormatDate = df.parse(rowsBean.getCreateAt());
                Calendar c = Calendar.getInstance();
                c.setTime(createFormatDate);
                c.add(Calendar.DATE, rowsBean.getTmInterval());
                Date newDate = new Date();
                // A card whose creation time is still ahead shows the not-expired text; inside the
                // window it shows the day range; past the window it is flagged expired. In the
                // first case and on a parse failure the expire flag is left as it was.
                boolean result = newDate.before(createFormatDate);
                if (result) {
                    consumeHolder.percard_time.setText(holder.itemView.getContext().getString(R.string.not_expired));
                } else {
                    boolean result1 = newDate.after(createFormatDate);
                    boolean result2 = newDate.before(c.getTime());
                    if (result1 && result2) {
                        // daysBetween returns the formatted range of creation day and end day, not
                        // a number of days.
                        String time = daysBetween(createFormatDate, c.getTime());
                        consumeHolder.percard_time.setText(time);
                    } else {
                        rowsBean.setExpire(true);
                        consumeHolder.percard_time.setText(holder.itemView.getContext().getString(R.string.expired));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rowsBean.getTmIntervalType() == 3) {
            try {
                Date startTime = df.parse(rowsBean.getStartTime());
                Date endTime = df.parse(rowsBean.getEndTime());
                Date newDate = new Date();
                boolean result = newDate.before(startTime);
                if (result) {
                    consumeHolder.percard_time.setText(holder.itemView.getContext().getString(R.string.not_expired));
                } else {
                    boolean result1 = newDate.after(startTime);
                    boolean result2 = newDate.before(endTime);
                    if (result1 && result2) {
                        // Shown as start day and end day joined by a hyphen.
                        consumeHolder.percard_time.setText(sdf.format(startTime) + "-" + sdf.format(endTime));
                    } else {
                        rowsBean.setExpire(true);
                        consumeHolder.percard_time.setText(holder.itemView.getContext().getString(R.string.expired));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            consumeHolder.percard_time.setText(holder.itemView.getContext().getString(R.string.indefinite_duration));
            rowsBean.setExpire(false);
        }

        // Minus reads the count from the field; text that is not a number counts as 1, so the
        // field ends at 0. A count of 0 returns, so the button never takes the field below 0.
        consumeHolder.subtract.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int count;
                try {
                    count = Integer.valueOf(consumeHolder.result.getText().toString());
                } catch (Exception e) {
                    LogUtil.w("\u8f93\u5165\u5b57\u7b26\u9519\u8bef", e);
                    count = 1;
                }
                if (count == 0) {
                    return;
                }
                // Option 0 lowers the count at once and drops the last collected package entry.
                checkPackage(0, consumeHolder, rowsBean, count);
            }
        });

        // Plus: expired rows only show a toast. Text that is not a number counts as 0. The press
        // is ignored when one more use would exceed tmRemainTimes, e.g. with 3 uses left and 3 in
        // the field nothing happens.
        consumeHolder.name_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (rowsBean.isExpire()) {
                    AppHandler.showUIToast(((RecyclerView.ViewHolder) holder).itemView.getContext().getString(R.string.this_card_expired) + "!");
                    return;
                }
                int count;
                try {
                    count = Integer.valueOf(consumeHolder.result.getText().toString());
                } catch (Exception e) {
                    LogUtil.w("\u8f93\u5165\u5b57\u7b26\u9519\u8bef", e);
                    count = 0;
                }
                if ((count + 1) > rowsBean.getTmRemainTimes()) {
                    return;
                }
                checkPackage(1, consumeHolder, rowsBean, count);
            }
        });

        // A recycled holder still carries the watcher of the row it showed before; removing it
        // first stops the setText below from writing into that other row's bean.
        if (consumeHolder.result.getTag() != null && consumeHolder.result.getTag() instanceof TextWatcher)
        {
            consumeHolder.result.removeTextChangedListener((TextWatcher) consumeHolder.result.getTag());
        }
        // The field is set before the new watcher is attached, so binding does not itself write
        // tmConsume.
        consumeHolder.result.setText(String.valueOf(rowsBean.getTmConsume()));
        consumeHolder.result.setSelection(consumeHolder.result.getText().length());
        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            // Keeps tmConsume equal to the field. One leading zero is stripped when more
            // characters follow, e.g. "05" becomes "5", and that setText runs this watcher again.
            // Empty text (per BaseUtil.isNull) stores 0; a value above tmRemainTimes is clamped,
            // e.g. 9 with 4 left stores 4 and rewrites the field; anything else is stored as
            // parsed.
            @Override
            public void afterTextChanged(Editable s)
            {
                String currentValue = s.toString();

                LogUtil.D("sss: " + s);
                if (currentValue.startsWith("0") && currentValue.length() > 1)
                {
                    currentValue = currentValue.substring(1);
                    consumeHolder.result.setText(currentValue);
                    consumeHolder.result.setSelection(currentValue.length());
                }

                if (BaseUtil.isNull(s.toString())) {
                    rowsBean.setTmConsume(0);
                } else if (Integer.parseInt(s.toString()) > rowsBean.getTmRemainTimes()) {
                    rowsBean.setTmConsume(rowsBean.getTmRemainTimes());
                    currentValue = String.valueOf(rowsBean.getTmRemainTimes());

                    consumeHolder.result.setText(currentValue);
                    consumeHolder.result.setSelection(currentValue.length());
                } else {
                    rowsBean.setTmConsume(Integer.parseInt(s.toString()));
                }
            }
        };
        consumeHolder.result.addTextChangedListener(textWatcher);
        // The tag holds this watcher so the next bind of this holder can remove it.
        consumeHolder.result.setTag(textWatcher);

        // For package rows the count can change only through the buttons, which add or remove the
        // matching package goods entries together with the count.
        if (rowsBean.isPackage()) {
            consumeHolder.result.setEnabled(false);
        }
    }

    /**
     * Formats both dates as yyyy-MM-dd and joins them with a hyphen.
     */
    private String daysBetween(Date smdate, Date bdate) throws ParseException
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(smdate) + "-" + sdf.format(bdate);
        return time;
    }

    @Override
    public int getItemCount()
    {
        return onceCardBeanPaymentPair == null ? 0 : onceCardBeanPaymentPair.getData().getRows().size();
    }

    /**
     * 筛选取出消费内容
     */
    public Pair<JSONArray, List<HaveChooseItem>> getConsumeGoods()
    {
        // For each row that is not expired and has tmConsume above 0, adds a JSON object with
        // accountId and amount as strings, and one or more cart items priced per use. Expired rows
        // are skipped even if a count was entered.
        if (onceCardBeanPaymentPair == null)
        {
            return null;
        }
        List<HaveChooseItem> haveChooseItemList = new ArrayList<>();
        List<MemberOnceCardBean.DataBean.RowsBean> rowsBeanList = onceCardBeanPaymentPair.getData().getRows();
        JSONArray json = new JSONArray();
        for (MemberOnceCardBean.DataBean.RowsBean row : rowsBeanList)
        {
            if (row.isExpire()) {
                continue;
            }

            int consume = row.getTmConsume();
            if (consume > 0)
            {
                JSONObject obj = new JSONObject();
                try
                {
                    obj.put("accountId", "" + row.getId());
                    obj.put("amount", "" + row.getTmConsume());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.w("jsonexception", e);
                }
                json.put(obj);

                // Unit price is tmPrice divided by tmTotalTimes, rounded to 2 places. Consuming
                // every use charges exactly tmPrice so rounding is not multiplied: price 100.0
                // over 3 uses gives 33.33, 3 uses charge 100.0, 2 uses charge 66.66.
                int totalCount = row.getTmTotalTimes();
                double avg = row.getTmPrice() / totalCount;
                avg = MathUtils.numberFormat(avg, 2);
                double cAmount;
                if (consume == totalCount) {
                    cAmount = row.getTmPrice();
                } else {
                    cAmount = consume * avg;
                }
                LogUtil.D("cAmount:" + cAmount);

                // Uses left after this sale; stored on each cart item built for the row.
                int remain = row.getTmRemainTimes() - consume;
                List<Goods> packageGoodList = row.getGoods();
                // Rows with no collected package goods become one cart item for tmGoodsId. The
                // goods come from the local database, or are built from the row's name and id when
                // not found; every price field is set to the unit price.
                if (packageGoodList == null || packageGoodList.isEmpty())
                {
                    Goods goods = CashierFunc.newInstance().getGoodsByGoodsId(row.getTmGoodsId());
                    String logStr = (goods == null ? " 查不到商品" : ("商品：" + goods.toString()));
                    LogUtil.I(logStr);
                    if (goods == null) {
                        goods = new Goods();
                        goods.setGoods_name(row.getTmGoodsName());
                        goods.setId(row.getTmGoodsId());
                        goods.setSale_price(avg);
                        goods.setMem_price(avg);
                        goods.setMem_price2(avg);
                        goods.setMem_price3(avg);
                        goods.setMem_price4(avg);
                        goods.setMem_price5(avg);
                        goods.setTakeout_price(avg);
                    } else {
                        goods.setSale_price(avg);
                        goods.setMem_price(avg);
                        goods.setMem_price2(avg);
                        goods.setMem_price3(avg);
                        goods.setMem_price4(avg);
                        goods.setMem_price5(avg);
                        goods.setTakeout_price(avg);
                    }
                    HaveChooseItem haveChooseItem = new HaveChooseItem(goods);
                    // One item carries the whole consumed count, with the original pay and total
                    // amounts set to cAmount.
                    haveChooseItem.amount = consume;
                    haveChooseItem.setRealPrice(avg);     //单价
                    haveChooseItem.setgood_id(row.getTmGoodsId());
                    haveChooseItem.setFavorAmt(0.0);                //优惠金额
                    haveChooseItem.setOrgPayAmt(cAmount);            //原始支付金额
                    haveChooseItem.setOrgTotalAmt(cAmount);          //原始总金额
                    haveChooseItem.setCardRemainCount(remain);
                    haveChooseItemList.add(haveChooseItem);
                } else {
                    for (int i = 0; i < packageGoodList.size(); i++) {
                        Goods goods = packageGoodList.get(i);
                        goods.setSale_price(avg);
                        goods.setMem_price(avg);
                        goods.setMem_price2(avg);
                        goods.setMem_price3(avg);
                        goods.setTakeout_price(avg);

                        HaveChooseItem haveChooseItem = new HaveChooseItem();
                        haveChooseItem.setIsPackage(1);
                        haveChooseItem.setPackageId(row.getTmGoodsId());
                        haveChooseItem.setGoods(goods);
                        haveChooseItem.setPackDetailList(row.getPgList().get(i));
                        haveChooseItem.setPackageDetailAddPrice(row.getPackageDetailAddPrice().get(i));
                        haveChooseItem.amount = 1;
                        haveChooseItem.setRealPrice(avg);     //单价
                        haveChooseItem.setFavorAmt(0.0);                //优惠金额
                        haveChooseItem.setOrgPayAmt(avg);            //原始支付金额
                        haveChooseItem.setOrgTotalAmt(avg);          //原始总金额

                        haveChooseItem.setCardRemainCount(remain);
                        haveChooseItemList.add(haveChooseItem);
                    }
                }
            }
        }
        Pair<JSONArray, List<HaveChooseItem>> resultPair = new Pair<>(json, haveChooseItemList);
        return resultPair;
    }

    /**
     * Disables both buttons, then changes the count through the field so the watcher updates
     * tmConsume. Option 0 removes the last good, add-price and group entry and writes count minus
     * 1. Otherwise a CtrlTask looks up a package by tmGoodsId and re-enables the buttons in its
     * callbacks.
     */
    public void checkPackage(int option, ConsumeHolder consumeHolder, MemberOnceCardBean.DataBean.RowsBean rowsBean,
                             int count)
    {
        consumeHolder.name_add.setEnabled(false);
        consumeHolder.subtract.setEnabled(false);
        if (option == 0) {
            // Runs for every row, package or not; what the remove calls do on empty lists is
            // decided by the bean.
            rowsBean.removeGood();
            rowsBean.removeAddPrice();
            rowsBean.removePgList();
            consumeHolder.result.setText(String.valueOf(count - 1));
            consumeHolder.name_add.setEnabled(true);
            consumeHolder.subtract.setEnabled(true);
        } else {
            // When no package matches tmGoodsId the task returns an error result, and
            // onFailOrCancel still raises the count, so a plain goods row increments this way
            // without package data.
            CtrlTask<Pair<PackageInfo, Goods>> task = new CtrlTask<>(() -> {
                CashierFunc cashierFunc = CashierFunc.newInstance();
                int packId = rowsBean.getTmGoodsId();
                com.obberia.db.entity.Package pack = cashierFunc.getPackageById(packId);
                if (pack != null) {
                    PackageInfo packageInfo = PackageFinder.getPackInfoById(packId);
                    Goods goods = BaseUtil.package2Goods(pack);
                    Pair<PackageInfo, Goods> mPair = new Pair<>(packageInfo, goods);
                    return CtrlResult.createSuccessResult(mPair);
                }
                return CtrlResult.createErrorResult("");
            }, new CtrlTask.ICtrlResp<Pair<PackageInfo, Goods>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<PackageInfo, Goods>> result) {
                    consumeHolder.name_add.setEnabled(true);
                    consumeHolder.subtract.setEnabled(true);
                    Pair<PackageInfo, Goods> pair = result.getData();
                    PackageInfo info = pair.first;
                    // A package without multiple groups is added directly when the sale config's
                    // isPackageSelect is not 0; otherwise the user picks groups in the dialog, and
                    // the count rises only when the choice is confirmed.
                    if (!info.isExistMuilteGroup() && BaseUtil.getSaleConfig().getIsPackageSelect() != 0) {
                        rowsBean.addGood(pair.second);
                        rowsBean.addPackageDetailAddPrice(info.getAddPriceAmt());
                        rowsBean.addPgList(info.getAllPGoods());
                        consumeHolder.result.setText(String.valueOf(count + 1));
                    } else {
                        showPackageDialog(consumeHolder, pair.second, rowsBean, count);
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<PackageInfo, Goods>> result) {
                    consumeHolder.name_add.setEnabled(true);
                    consumeHolder.subtract.setEnabled(true);
                    // The count rises without adding package data.
                    consumeHolder.result.setText(String.valueOf(count + 1));
                }
            });
            task.exec();
        }
    }

    /**
     * Opens the group picker for the package; on confirm, the package goods, the chosen add-price
     * (first) and group list (second) are appended to the row and the count raised by one. A null
     * selection keeps the dialog open with nothing changed.
     */
    private void showPackageDialog(ConsumeHolder consumeHolder, Goods pack,
                                   MemberOnceCardBean.DataBean.RowsBean rowsBean, int count)
    {
        PackSelectDialog dialog = new PackSelectDialog(mContext);
        dialog.setPackId(pack.getId());
        dialog.show();
        // A fixed value is passed when the package has no max group.
        dialog.setMaxGroup(BaseUtil.isNull(pack.getMaxGroup()) ? String.valueOf(-9900) : String.valueOf(pack.getMaxGroup()));
        dialog.setTitle(pack.getGoods_name());
        dialog.setOnComfirmClick(v -> {
            Pair groupPair = dialog.getSelectedPackGoods();
            if (groupPair == null) {
                return;
            }
            dialog.close();
            rowsBean.addGood(pack);
            rowsBean.addPackageDetailAddPrice((Double) groupPair.first);
            rowsBean.addPgList((List) groupPair.second);
            consumeHolder.result.setText(String.valueOf(count + 1));
        });
    }

    /**
     * Looks up the row's texts, the two buttons and the editable count field once per inflated
     * view.
     */
    private class ConsumeHolder extends RecyclerView.ViewHolder
    {
        TextView percard_name;
        TextView percard_goodsname;
        TextView percard_time;

        Button subtract;
        EditText result;
        Button name_add;

        public ConsumeHolder(View itemView)
        {
            super(itemView);
            percard_name = (TextView) itemView.findViewById(R.id.percard_name);
            percard_goodsname = (TextView) itemView.findViewById(R.id.percard_goodsname);
            percard_time = (TextView) itemView.findViewById(R.id.percard_time);

            subtract = (Button) itemView.findViewById(R.id.name_subtract);
            result = (EditText) itemView.findViewById(R.id.name_result);
            name_add = (Button) itemView.findViewById(R.id.name_add);
        }
    }
}
