/*
 * Lets the user pick a reason for refusing an order from a tag list and returns the choice as a
 * code-and-text pair. setEleMode picks which of two fixed reason lists onStart builds, onCreate
 * binds the views and wires cancel, and the caller attaches the OK action with setOkOnClick. When
 * OK is pressed, the caller reads the choice with getEleReason or getMTReason, whichever matches
 * the mode. Each getter maps tag positions back to codes, so the order of the list and the switch
 * cases must stay in step. The last tag in either list reveals a text field, and its trimmed
 * contents replace the fixed text.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ReasonAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RefuseAcceptDialog extends BaseDialog {
    /**
     * Read in onStart and in the selection listener, so it must be set before show() for the
     * matching list to appear; onStart rebuilds the list each time the dialog starts.
     */
    private boolean eleMode;
    private TextView cancelView;
    private TextView okView;
    private TagFlowLayout flowLayout;
    /**
     * Free-text reason field, shown only while the last tag is selected and read only by the last
     * case of either getter.
     */
    private EditText reasonOtherView;

    public RefuseAcceptDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public RefuseAcceptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RefuseAcceptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setEleMode(boolean eleMode) {
        this.eleMode = eleMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_refuse_accept);

        cancelView = (TextView) findViewById(R.id.cancel_ps);
        okView = (TextView) findViewById(R.id.ok_ps);
        flowLayout = (TagFlowLayout) findViewById(R.id.list_reason);
        reasonOtherView = (EditText) findViewById(R.id.input_refuse_reason);

        // Cancel only dismisses; no reason is collected.
        cancelView.setOnClickListener(v -> dismiss());

        // Passes the OK view to the base dialog; its click action comes from setOkOnClick.
        setOkView(okView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The order of this list is the contract with getEleReason and getMTReason: index i here
        // is case i there. For example, in ele mode index 4 is the fifth entry, which getEleReason
        // maps to "distanceTooFar".
        List<String> reasons = new ArrayList<>();
        if (eleMode) {
            reasons.add("用户信息错误");
            reasons.add("联系不上用户");
            reasons.add("商品已经售完");
            reasons.add("商家已经打烊");
            reasons.add("超出配送范围");
            reasons.add("商家现在太忙");
            reasons.add("用户要求取消");
            reasons.add("暂时无法配送");
            reasons.add("不满足起送要求");
            reasons.add("其他原因");
        } else {
            reasons.add("商家超时接单");
            reasons.add("非顾客原因修改订单");
            reasons.add("非客户原因取消订单");
            reasons.add("配送延迟");
            reasons.add("售后投诉");
            reasons.add("用户要求取消");
            reasons.add("店铺太忙");
            reasons.add("商品已售完");
            reasons.add("地址无法配送");
            reasons.add("店铺已打烊");
            reasons.add("联系不上用户");
            reasons.add("重复订单");
            reasons.add("配送员取餐慢");
            reasons.add("配送员送餐慢");
            reasons.add("配送员丢餐、少餐、餐洒");
            reasons.add("其他原因");
        }

        ReasonAdapter adapter = new ReasonAdapter(reasons, (byte) 5);
        flowLayout.setAdapter(adapter);
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // 9 and 15 are the last indexes of the two lists; if either list changes length,
                // this index and the matching getter case must move with it.
                if (eleMode) {
                    if (selectPosSet.contains(9)) {
                        reasonOtherView.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding keeps any typed text, but the getters only read the field when
                        // the last index is selected, so that text is ignored.
                        reasonOtherView.setVisibility(View.GONE);
                    }
                } else {
                    if (selectPosSet.contains(15)) {
                        reasonOtherView.setVisibility(View.VISIBLE);
                    } else {
                        reasonOtherView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * okView is assigned only in onCreate, so call this after the dialog has been shown, otherwise
     * okView is still null.
     */
    public void setOkOnClick(View.OnClickListener onClick) {
        okView.setOnClickListener(onClick);
    }

    /**
     * Each selected position overwrites both slots, so with several selections the last position
     * the set's iterator yields wins, and with none selected both slots stay null. Slot 0 holds
     * the code and slot 1 the display text.
     */
    public String[] getEleReason() {
        Set<Integer> positions = flowLayout.getSelectedList();
        // 0 = code; 1 = msg
        String result[] = new String[2];
        for (int pos : positions) {
            switch (pos) {
                case 0:
                    result[0] = "fakeOrder";
                    result[1] = "用户信息错误";
                    break;
                case 1:
                    result[0] = "contactUserFailed";
                    result[1] = "联系不上用户";
                    break;
                case 2:
                    result[0] = "foodSoldOut";
                    result[1] = "商品已经售完";
                    break;
                case 3:
                    result[0] = "restaurantClosed";
                    result[1] = "商家已经打烊";
                    break;
                case 4:
                    result[0] = "distanceTooFar";
                    result[1] = "超出配送范围";
                    break;
                case 5:
                    result[0] = "restaurantTooBusy";
                    result[1] = "商家现在太忙";
                    break;
                case 6:
                    result[0] = "forceRejectOrder";
                    result[1] = "用户要求取消";
                    break;
                case 7:
                    result[0] = "deliveryFault";
                    result[1] = "暂时无法配送";
                    break;
                case 8:
                    result[0] = "notSatisfiedDeliveryRequirement";
                    result[1] = "不满足起送要求";
                    break;
                case 9: // 其他原因
                    // Can be an empty string when the user typed nothing or only spaces.
                    result[1] = reasonOtherView.getText().toString().trim();
                    result[0] = "others";
                    break;
            }
        }

        return result;
    }

    /**
     * Works like getEleReason but returns numeric string codes that are not simply the index plus
     * a constant: position 6 gives "2008", because "2007" belongs to position 15, the free-text
     * entry.
     */
    public String[] getMTReason() {
        Set<Integer> positions = flowLayout.getSelectedList();
        // 0 = code; 1 = msg
        String result[] = new String[2];
        for (int pos : positions) {
            switch (pos) {
                case 0:
                    result[0] = "2001";
                    result[1] = "商家超时接单";
                    break;
                case 1:
                    result[0] = "2002";
                    result[1] = "非顾客原因修改订单";
                    break;
                case 2:
                    result[0] = "2003";
                    result[1] = "非客户原因取消订单";
                    break;
                case 3:
                    result[0] = "2004";
                    result[1] = "配送延迟";
                    break;
                case 4:
                    result[0] = "2005";
                    result[1] = "售后投诉";
                    break;
                case 5:
                    result[0] = "2006";
                    result[1] = "用户要求取消";
                    break;
                case 6:
                    result[0] = "2008";
                    result[1] = "店铺太忙";
                    break;
                case 7:
                    result[0] = "2009";
                    result[1] = "商品已售完";
                    break;
                case 8:
                    result[0] = "2010";
                    result[1] = "地址无法配送";
                    break;
                case 9:
                    result[0] = "2011";
                    result[1] = "店铺已打烊";
                    break;
                case 10:
                    result[0] = "2012";
                    result[1] = "联系不上用户";
                    break;
                case 11:
                    result[0] = "2013";
                    result[1] = "重复订单";
                    break;
                case 12:
                    result[0] = "2014";
                    result[1] = "配送员取餐慢";
                    break;
                case 13:
                    result[0] = "2015";
                    result[1] = "配送员送餐慢";
                    break;
                case 14:
                    result[0] = "2016";
                    result[1] = "配送员丢餐、少餐、餐洒";
                    break;
                case 15: // 其他原因
                    result[1] = reasonOtherView.getText().toString().trim();
                    result[0] = "2007";
                    break;
            }
        }

        return result;
    }
}
