/*
 * Lists a member's available discounts from an SYVipDisInfo and reports the chosen discount id.
 * Tapping a row toggles that row's check flag and sets descID to the row's id, or to 0 when the
 * row is unchecked. Other rows keep their flags, so descID reflects only the last tap. Pressing
 * confirm hands descID to the listener.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.bean.SYVipDisInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SYVipDscInfoAdapter;

import java.util.List;

/**
 * 会员选择优惠
 */
public class SYVipDscInfoDilaog extends Dialog {


    @BindView(R.id.textView_title)
    TextView textViewTitle;
    @BindView(R.id.lv_dsc_info)
    ListView lvDscInfo;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * 0 means no discount selected, which is also what confirm reports when nothing was tapped.
     */
    private int descID = 0;
    private SYVipDisInfo syVipDisInfo;

    public SYVipDscInfoDilaog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * The only constructor that stores the discount data; onCreate reads getData().getList() from
     * it directly.
     */
    public SYVipDscInfoDilaog(Context context, SYVipDisInfo disInfo) {
        super(context);
        this.syVipDisInfo = disInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_syvip_dscinfo);
        ButterKnife.bind(this);
        // The adapter and the click handler share this list, so flags changed here show up when
        // the adapter redraws.
        final List<SYVipDisInfo.DataBean.ListBean> disInfos = syVipDisInfo.getData().getList();
        final SYVipDscInfoAdapter syVipDscInfoAdapter = new SYVipDscInfoAdapter(getContext(), disInfos);
        lvDscInfo.setAdapter(syVipDscInfoAdapter);
        lvDscInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SYVipDisInfo.DataBean.ListBean dataInfo = disInfos.get(i);
                dataInfo.setCheck(!dataInfo.isCheck());
                // For example, tapping an unchecked row with id 7 checks it and sets descID to 7;
                // tapping it again unchecks it and resets descID to 0.
                descID = dataInfo.isCheck() ? dataInfo.getId() : 0;
                // Redraws the rows so the changed check flag is shown.
                syVipDscInfoAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Confirm reports descID and dismisses; cancel only dismisses.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_sure:
                onClickListener.check(descID);
                this.dismiss();
                break;
            default:
                break;


        }
    }

    public interface OnClickListener {
        void check(int  id);
    }

    /**
     * Must be set before confirm is pressed; it is called without a null check.
     */
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
