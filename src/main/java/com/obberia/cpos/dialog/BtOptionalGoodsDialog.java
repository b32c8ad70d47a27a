/*
 * Lets the user pick quantities for a list of optional goods, with one row per HaveChooseItem and
 * add and subtract buttons that change each item's amount in place. Adding a package item first
 * opens PackSelectDialog. On confirm, a clone of the item carrying the chosen components and their
 * extra price is stored in choosedPackGoods. Subtracting a package removes the newest stored clone
 * with the same goods id. The caller attaches close and confirm actions after the dialog is
 * created, then reads the changed items and getChoosedPackGoods.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class BtOptionalGoodsDialog extends BaseDialog {

    protected ImageView closeView;
    protected TextView okView;
    private ListView listView;
    /**
     * Items shown by the adapter; the buttons change their amounts directly, so the caller's list
     * objects carry the chosen counts.
     */
    private List<HaveChooseItem> optionalGoodsList;

    public BtOptionalGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BtOptionalGoodsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * One clone per confirmed package selection, kept in the order added so the subtract button
     * can remove the newest match first.
     */
    private List<HaveChooseItem> choosedPackGoods = new ArrayList<>();

    public BtOptionalGoodsDialog(Context context, List<HaveChooseItem> optionalGoodsList) {
        this(context, R.style.Transparent);
        this.optionalGoodsList = optionalGoodsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_choose_bt_optional_goods);
        this.closeView = (ImageView) this.findViewById(R.id.imageView_close);
        okView = (TextView) this.findViewById(R.id.ok_required_goods);
        listView = (ListView) this.findViewById(R.id.listview_required_goods);

        OptionalGoodsAdapter adapter = new OptionalGoodsAdapter(optionalGoodsList);
        listView.setAdapter(adapter);
    }

    /**
     * closeView and okView exist only after onCreate, so earlier calls to this method and to
     * setOnClickAddBtn do nothing.
     */
    public void setOnClickClose(View.OnClickListener listener) {
        if (this.closeView != null) {
            this.closeView.setOnClickListener(listener);
        }
    }

    public void setOnClickAddBtn(View.OnClickListener listener) {
        if (this.okView != null) {
            this.okView.setOnClickListener(listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Back and Escape are consumed on both press and release; on press, the close view's
        // listener runs through performClick and then the dialog closes.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // ESC
            if (action == KeyEvent.ACTION_DOWN) {
                if (this.closeView != null) {
                    this.closeView.performClick();
                }
                dismiss();
            }
            return true;
        }


        return super.dispatchKeyEvent(event);
    }

    private class OptionalGoodsAdapter extends BaseAdapter {
        private List<HaveChooseItem> ogList;

        public OptionalGoodsAdapter(List<HaveChooseItem> optionalGoodsList) {
            ogList = optionalGoodsList;
        }

        @Override
        public int getCount() {
            // A null or empty list shows no rows.
            if (ogList == null || ogList.isEmpty()) return 0;

            return ogList.size();
        }

        @Override
        public Object getItem(int position) {
            if (ogList == null) return null;

            return ogList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused through the ViewHolder kept in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_goods, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name_optional_goods);
                holder.priceUnitView = (TextView) convertView.findViewById(R.id.price_unit_optional_goods);
                holder.addImgView = (ImageView) convertView.findViewById(R.id.add_optional_goods);
                holder.subImgView = (ImageView) convertView.findViewById(R.id.sub_optional_goods);
                holder.numView = (TextView) convertView.findViewById(R.id.num_optional_goods);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final HaveChooseItem item = ogList.get(position);
            LogUtil.D("###" + item.toString());
            holder.nameView.setText(item.getGoods().getGoods_name());
            double salePrice = item.getGoods().getSale_price();
            String goodsUnitName = item.getGoods().getGoodsUnitName();
            // Price and unit appear as "price/unit", e.g. 12.5 and cup give "12.5/cup"; the amount
            // is shown truncated to an int.
            holder.priceUnitView.setText(String.format("%s/%s", salePrice, goodsUnitName));
            holder.numView.setText(String.valueOf((int)item.getAmount()));
            // Listeners are set again on every bind, so a reused row always acts on the item at
            // its current position.
            holder.addImgView.setOnClickListener((v)-> {
                //如果是套餐
                if (item.getIsPackage() == 1) {

                    final PackSelectDialog packSelectDialog = new PackSelectDialog(parent.getContext());
                    packSelectDialog.setPackId(item.getGoods().getId());
                    packSelectDialog.show();
                    //设置最大选择分组
                    packSelectDialog.setMaxGroup(BaseUtil.isNull(item.getGoods().getMaxGroup()) ? String.valueOf(-9900) : String.valueOf(item.getGoods().getMaxGroup()));
                    packSelectDialog.setTitle(item.getGoods().getGoods_name());
                    //确定事件
                    packSelectDialog.setOnComfirmClick((v1)->{
                        Pair selectedPackGoods = packSelectDialog.getSelectedPackGoods();
                        try {
                            // When the picker returns no selection, no clone is stored, but the
                            // amount still rises by one after the picker closes.
                            HaveChooseItem clone = item.clone();
                            if (selectedPackGoods != null) {
                                clone.setPackDetailList((List) selectedPackGoods.second);
                                clone.setPackageDetailAddPrice((Double) selectedPackGoods.first);
                                choosedPackGoods.add(clone);
                            }
                        } catch (CloneNotSupportedException e) {
                            // A CloneNotSupportedException is rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                        packSelectDialog.dismiss();
                        item.setAmount(((int)item.getAmount())+1);
                        //刷新
                        notifyDataSetChanged();
                    });
                } else {
                    item.setAmount(((int)item.getAmount())+1);
                    //刷新
                    notifyDataSetChanged();
                }
            });
            holder.subImgView.setOnClickListener((v)-> {
                //如果是套餐
                if (item.getIsPackage() == 1) {
                    // Scans from the end so the most recently added clone for this goods id is
                    // removed, at most one per press.
                    int size = choosedPackGoods.size();
                    if (size > 0) {
                        for (int i = size-1; i >= 0; i--) {
                            HaveChooseItem itemTmp = choosedPackGoods.get(i);
                            int goodsId = itemTmp.getGoods().getId();
                            if (item.getGoods().getId() == goodsId) {
                                choosedPackGoods.remove(i);
                                break;
                            }
                        }
                    }
                }
                // The amount never goes below zero, e.g. 1 becomes 0 and a further press leaves it
                // at 0; for packages, the clone scan above runs either way.
                int amountTemp = (int)item.getAmount() - 1;
                if (amountTemp >= 0) {
                    item.setAmount(amountTemp);
                    //刷新
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView priceUnitView;
            ImageView addImgView;
            ImageView subImgView;
            TextView numView;
        }
    }

    /**
     * Returns the list itself, so later button presses change what the caller holds.
     */
    public List<HaveChooseItem> getChoosedPackGoods () {
        return choosedPackGoods;
    }
}
