package com.obberia.cpos.fragment.kitchentable;

import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import java.util.List;

public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    private boolean djPrint;
    private boolean jzPrint;
    private boolean saoma;
    private boolean autoClearTable;
    private boolean isOpenTable;
    private int playTableType;
    private BranchTableAdapter branchTableAdapter;
    private TemporarySalesTable currentSaleTable;
    private KitTableControl kitTableControl;

    @BindView(R.id.table_setting)
    Button settingBtn;

    @BindView(R.id.layout_open_table_opera)
    RelativeLayout layoutBranchOpera;

    @BindView(R.id.layout_pt_table_opera)
    RelativeLayout layoutPTTableOpera;

    private List<HaveChooseItem> optionalGoodsList;

    /**
     * Fills the shared cashing message for the chosen table, then moves on to goods entry. A
     * non-null data pair means an existing order: the first value must parse as an int (order id)
     * or parseInt throws, and the second is the bill code.
     */
    private void jumpGoods(BranchTable bt, String zdbz, Pair<String, String> data) {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        // An existing message is reset and reused instead of replaced, so holders of the same
        // instance see the new table.
        if (theCashingMessage != null) {
            LogUtil.I("c is not null");
            theCashingMessage.reset(true);
            if (data != null) {
                theCashingMessage.setMode(1);
            } else {
                theCashingMessage.setMode(0);
            }
            theCashingMessage.setTable_id(bt.getId());
            theCashingMessage.setTableCode(bt.getCode());
            theCashingMessage.setTableName(bt.getName());
            theCashingMessage.setTablePeople(bt.getNum());
            theCashingMessage.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            theCashingMessage.setMainMark(zdbz);
            theCashingMessage.setMainWriteSpec(zdbz);
            // keep an existing bill code, only fill it in when none is set yet
            if (data != null && BaseUtil.isNull(theCashingMessage.getBillCode())) {
                theCashingMessage.setBillCode(data.second);
                // Only reached when no bill code was set, so the bill code and order id are
                // written together.
                theCashingMessage.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
        } else {
            // Unlike the reuse branch, a fresh message always takes the bill code from data when
            // data is given.
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            message.setTable_id(bt.getId());
            message.setTableCode(bt.getCode());
            message.setTableName(bt.getName());
            message.setTablePeople(bt.getNum());
            message.setMainMark(zdbz);
            message.setMainWriteSpec(zdbz);
            if (data != null) {
                message.setMode(1);
            } else {
                message.setMode(0);
            }
            if (data != null) {
                message.setBillCode(data.second);
                message.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
            message.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            // Must be published before putRequiredGoods, which reads it back from MyResManager.
            MyResManager.getInstance().theCashingMessage = message;
        }
        kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, optionalGoodsList);
        jump();
    }

    /**
     * Preferences are reread on every open, so the popup reflects values changed elsewhere since
     * the last open.
     */
    @OnClick(R.id.table_setting)
    void settingPopWindow() {
        isOpenTable = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_open_table_people");
        autoClearTable = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_clear_table");
        djPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
        jzPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
        // Stored inverted as an int: 0 means on, 1 means off, and a missing key counts as on.
        saoma = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "saoma", 0) == 0;
        playTableType = AppBaseData.getInstance().getPlayTableType();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_kit_setting, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 这两项必须要设置，不然没法自动消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with zero specs (UNSPECIFIED) gives the popup's natural width, needed before
        // showing to compute the offset.
        view.measure(0, 0);
        // -图的宽度+设置按钮的向左偏移，margin_end
        int offsetX = -view.getMeasuredWidth() + ConvertUtils.dp2px(80.0F);
        int offsetY = ConvertUtils.dp2px(10.0F);
        popupWindow.showAsDropDown(settingBtn, offsetX, offsetY);

        ImageView toggleOpenTable = (ImageView) view.findViewById(R.id.img_people_switch);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_mp3_play);
        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.table_play_type));
        spinner.setAdapter(adapter);
        // playTableType is used as a position in table_play_type, so it must stay within that
        // array's length.
        spinner.setSelection(playTableType, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppBaseData.getInstance().setPlayTableType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (isOpenTable) {
            toggleOpenTable.setBackgroundResource(R.drawable.open);
        } else {
            toggleOpenTable.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleClearTable = (ImageView) view.findViewById(R.id.img_clear_table_switch);
        if (autoClearTable) {
            toggleClearTable.setBackgroundResource(R.drawable.open);
        } else {
            toggleClearTable.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleBrandPrint = (ImageView) view.findViewById(R.id.img_d_table_switch);
        if (djPrint) {
            toggleBrandPrint.setBackgroundResource(R.drawable.open);
        } else {
            toggleBrandPrint.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleChefPirnt = (ImageView) view.findViewById(R.id.img_j_table_switch);
        if (jzPrint) {
            toggleChefPirnt.setBackgroundResource(R.drawable.open);
        } else {
            toggleChefPirnt.setBackgroundResource(R.drawable.close);
        }

        ImageView toggleSaoma = (ImageView) view.findViewById(R.id.img_j_saoma_toggle);
        if (saoma) {
            toggleSaoma.setBackgroundResource(R.drawable.open);
        } else {
            toggleSaoma.setBackgroundResource(R.drawable.close);
        }

        toggleSaoma.setOnClickListener(v -> {
            saoma = !saoma;
            toggleSaoma.setBackgroundResource(saoma ? R.drawable.open : R.drawable.close);
            // Writes 0 for on to match the inverted reading above.
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "saoma", saoma ? 0 : 1);
        });

        toggleOpenTable.setOnClickListener(view1 -> {
            isOpenTable = !isOpenTable;
            toggleOpenTable.setBackgroundResource(isOpenTable ? R.drawable.open : R.drawable.close);
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "is_open_table_people", isOpenTable);
        });

        toggleClearTable.setOnClickListener(view1 -> {
            autoClearTable = !autoClearTable;
            toggleClearTable.setBackgroundResource(autoClearTable ? R.drawable.open : R.drawable.close);
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "auto_clear_table", autoClearTable);
        });

        // The field is flipped first and flipped back if the change is refused, so on refusal the
        // icon and stored value stay as they were.
        toggleBrandPrint.setOnClickListener(view1 -> {
            boolean flag = !djPrint;
            djPrint = flag;
            // both print switches may not be off at the same time
            if (!flag && !jzPrint) {
                String message = ApplicationUtil.getApp1().getString(R.string.dj_and_qicai_not_all_close);
                DialogShowManager.show(message, getContext());
                djPrint = !djPrint;
            } else {
                toggleBrandPrint.setBackgroundResource(djPrint ? R.drawable.open : R.drawable.close);
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "dj_print", djPrint);
            }
        });

        // Same rule as the brand print switch: at least one of the two must stay on.
        toggleChefPirnt.setOnClickListener(view1 -> {
            boolean flag = !jzPrint;
            jzPrint = flag;
            if (!flag && !djPrint) {
                String message = ApplicationUtil.getApp1().getString(R.string.dj_and_qicai_not_all_close);
                DialogShowManager.show(message, getContext());
                jzPrint = !jzPrint;
            } else {
                toggleChefPirnt.setBackgroundResource(jzPrint ? R.drawable.open : R.drawable.close);
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "jq_print", jzPrint);
            }

        });
    }

    /**
     * Returns true when the key is consumed here, false to let the caller handle it.
     */
    public boolean dispatchKeyEvent() {
        if (branchTableAdapter != null) {
            // While currentSaleTable is set, every key is swallowed without touching the
            // selection.
            if (currentSaleTable != null) {
                LogUtil.D("当前转台操作");
                return true;
            } else {
                List<BranchTable> dataSet = branchTableAdapter.getDataSet();
                // Clears every choice, hides all three operation panels and drops the current
                // table. Consumes the key even if nothing was chosen, as long as the list is
                // non-empty.
                if (dataSet != null && !dataSet.isEmpty()) {
                    for (BranchTable bt : dataSet) {
                        bt.setChoose(false);
                    }
                    branchTableAdapter.setDataSet(dataSet);
                    layoutBranchOpera.setVisibility(View.GONE);
                    layoutDqTableOpera.setVisibility(View.GONE);
                    layoutPTTableOpera.setVisibility(View.GONE);
                    currentTable = null;
                    setEnable(false);
                    return true;
                }
            }
        }
        // Reached with no adapter or an empty or null data set.
        return false;
    }

    @BindView(R.id.layout_dq_table_opera)
    RelativeLayout layoutDqTableOpera;

    private BranchTable currentTable;
    /**
     * All five buttons act on currentTable, so a selection is required first.
     */
    @OnClick({R.id.table_clear_table, R.id.table_try_print, R.id.table_fanjie, R.id.table_fanjie2, R.id.table_try_print2})
    void dqOnClick(View view) {
        if (currentTable == null) {
            String msg = ApplicationUtil.getApp1().getString(R.string.please_select_table);
            AppHandler.showUIToast(msg);
            return;
        }
        switch (view.getId()) {
            case R.id.table_clear_table:
                clear(currentTable);
                break;
            case R.id.table_fanjie:
            case R.id.table_fanjie2:
                // The lambda reads the currentTable field when it runs, not at click time, so a
                // selection change or clear before the permission check completes changes what
                // fanJie receives.
                AuthUtil.checkLoginEmpPermission(137, getContext(),
                        ()-> BranchTableListFragment.this.fanJie(currentTable));
                break;
            case R.id.table_try_print:
            case R.id.table_try_print2:
                rePrint(currentTable);
                break;
            default:
                break;
        }
    }
}
