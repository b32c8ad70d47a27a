/*
 * Shows the member gift groups from an HsjVipGiveInfo: an upper list of benefit groups, a lower
 * list of the benefits in one group, and a summary line covering the checked groups. Clicking a
 * group row or toggling its checkbox calls upData, which swaps the lower list and rebuilds the
 * summary. On confirm, the checked groups are counted against the allowed count; if the count is
 * within the limit, the whole info object is handed to the SelectItemLintener and the dialog
 * closes. Whether a group is checked is read from its isCheck flag, which this class reads but
 * never sets.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.bean.HsjVipGiveInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.VipGiveInfoAdapter;
import com.obberia.cpos.adapter.VipGiveInfoDetailAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.handler.AppHandler;

import java.util.List;

/**
 * 会员 赠送 有礼dialog
 */
public class HSJVipGiveDialog extends BaseDialog {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_giveinfo_ls)
    ListView dialogGiveinfoLs;
    @BindView(R.id.dialog_item_detail)
    ListView dialogItemDetail;
    @BindView(R.id.layout_member_info)
    LinearLayout layoutMemberInfo;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.dialog_select_info)
    TextView selectCountInfo;
    /**
     * Groups taken from the response data; this stays null when the data is absent.
     */
    private List<HsjVipGiveInfo.DataBean.BenefitgroupBean> benefitgroup;

    private VipGiveInfoAdapter vipGiveInfoAdapter;
    private VipGiveInfoDetailAdapter vipGiveInfoDetailAdapter;
    private List<HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean> benefitinfo;
    private HsjVipGiveInfo gvieInfo;
    private Context context;
    // 标题
    private String type;

    private SelectItemLintener selectItemLintener;
    /**
     * The maximum number of groups that may be checked; it stays 0 when the data is absent.
     */
    private int cangroupcount;
    @BindView(R.id.show_qy)
    TextView showQY;
    // 余额
    private String storeMoney;

    public HSJVipGiveDialog(Context context, HsjVipGiveInfo gvieInfo, String type, String storeMoney) {
        this(context, R.style.clear_dialog);
        this.gvieInfo = gvieInfo;
        this.context = context;
        this.type = type;
        this.storeMoney = storeMoney;
    }

    public HSJVipGiveDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hsj_vipgive);
        // Binding must follow setContentView because the binder searches the window's decor view,
        // and setOkView on the next line relies on the bound btnOk.
        ButterKnife.bind(this);
        setOkView(btnOk);
        // A type of "0", "1" or "2" picks the title; any other value leaves the layout's own
        // title.
        if ("0".equals(type)) {
            // 充值有礼
            dialogTitle.setText("充值有礼");
        } else if ("1".equals(type)) {
            // 开卡有礼
            dialogTitle.setText("开卡有礼");
        } else if ("2".equals(type)) {
            // 推荐有礼
            dialogTitle.setText("推荐有礼");
        }
        HsjVipGiveInfo.DataBean data = gvieInfo.getData();
        if (data != null) {
            cangroupcount = data.getCangroupcount();
            benefitgroup = data.getBenefitgroup();
            // Shows the group count followed by the allowed count; for example, 3 groups with
            // cangroupcount 2 show "3选2".
            selectCountInfo.setText(benefitgroup.size() + "选" + cangroupcount);
            // The lower list initially shows the first group's benefits.
            benefitinfo = benefitgroup.get(0).getBenefitinfo();
            vipGiveInfoAdapter = new VipGiveInfoAdapter(context, benefitgroup);
            vipGiveInfoDetailAdapter = new VipGiveInfoDetailAdapter(context, benefitinfo);
            dialogGiveinfoLs.setAdapter(vipGiveInfoAdapter);
            dialogItemDetail.setAdapter(vipGiveInfoDetailAdapter);
            dialogGiveinfoLs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    upData(position);
                }
            });
            vipGiveInfoAdapter.setCheckBoxListener(new VipGiveInfoAdapter.CheckBoxListener() {
                @Override
                public void onCheckedChanged(int i) {
                    upData(i);
                }
            });
        }

    }

    // 更新 下侧内容
    private void upData(int position) {
        // A new detail adapter is built for each selection instead of updating the old one.
        benefitinfo = benefitgroup.get(position).getBenefitinfo();
        vipGiveInfoDetailAdapter = new VipGiveInfoDetailAdapter(context, benefitinfo);
        dialogItemDetail.setAdapter(vipGiveInfoDetailAdapter);
        StringBuilder stringBuilder = new StringBuilder();
        // The summary covers every group whose isCheck is "1", not only the clicked one; for
        // example, one checked group holding a pretype "0" benefit with pretotal 100 gives
        // "送积分:100  ".
        for (int index = 0; index < benefitgroup.size(); index++) {
            HsjVipGiveInfo.DataBean.BenefitgroupBean item = benefitgroup.get(index);
            if ("1".equals(item.getIsCheck())) {
                for (HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean infoBean : item.getBenefitinfo()) {
                    String pretype = infoBean.getPretype();
                    // （0是积分，1是余额，2是券，3是权益）
                    if ("0".equals(pretype)) {
                        stringBuilder.append("送积分");
                    } else if ("1".equals(pretype)) {
                        stringBuilder.append("送金额");
                    } else if ("2".equals(pretype)) {
                        stringBuilder.append("送券");
                    } else if ("3".equals(pretype)) {
                        stringBuilder.append("送权益");
                    } else {
                        // An unknown pretype adds no label, so its entry starts with the colon.
                        stringBuilder.append("");
                    }
                    stringBuilder.append(":").append(infoBean.getPretotal()).append("  ");
                }
            }

        }
        showQY.setText(stringBuilder.toString());
    }

    public void setSelectItemLintener(SelectItemLintener selectItemLintener) {
        this.selectItemLintener = selectItemLintener;
    }


    @OnClick({R.id.btn_close, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // A null or empty group list counts as zero checked groups.
                int selectGroup = 0;
                if (benefitgroup != null) {
                    if (benefitgroup.size() == 0) {
                        selectGroup = 0;
                    } else {
                        for (int index = 0; index < benefitgroup.size(); index++) {
                            if ("1".equals(benefitgroup.get(index).getIsCheck())) {
                                selectGroup++;
                            }
                        }
                    }
                }
                // Reaching the limit exactly is accepted; with cangroupcount 2, two checked groups
                // pass, while three show the toast and keep the dialog open.
                if (selectGroup > cangroupcount) {
                    AppHandler.showUIToast("当前活动组最多选择" + cangroupcount);
                } else {
                    // The whole info object is passed back, and the receiver recognises the chosen
                    // groups by their isCheck flags; the listener must have been set beforehand.
                    selectItemLintener.selectItem(gvieInfo);
                    dismiss();
                }
                break;
        }
    }

    /**
     * 回调声明
     */
    public interface SelectItemLintener {
        void selectItem(HsjVipGiveInfo gvieInfo);
    }
}
